package com.prileria.activitis;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prileria.Apoyo;
import com.prileria.Ejecutor;
import com.prileria.motogp.R;

import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import org.jsoup.Jsoup;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorPruebas;

@RunWith(Ejecutor.class)
public class RSSActivityTest {

	Locale idioma;

	@Before
	public void antes() {
		Apoyo.preparar();
		idioma = Locale.getDefault();
	}

	@After
	public void despues() {
		Locale.setDefault(idioma);
	}

	@Test
	public void enEspanolMuestraLasNoticiasDeMarcaYAbreLaElegida() throws Exception {
		Locale.setDefault(new Locale("es", "ES"));
		Properties antes = datos("rss/marca");
		RSSActivity rss = Robolectric.buildActivity(RSSActivity.class, new Intent()).setup().get();
		ListView lista = esperarLista(rss);
		Properties despues = datos("rss/marca");

		assertEquals(titulos(antes).size(), lista.getCount());
		int cortadas = 0;
		for (int i = 0; i < lista.getCount(); i++) {
			View fila = lista.getAdapter().getView(i, null, lista);
			String item = clave(antes, "item", "title", texto(fila, R.id.tv_rss_tit));
			String descripcion = Jsoup.parse(antes.getProperty(item + "description")).text();
			if (descripcion.length() > 450) {
				cortadas++;
				descripcion = descripcion.substring(0, 450) + "...";
			}
			assertEquals(descripcion, texto(fila, R.id.tv_rss_descrip));
			assertEquals("Marca.com", texto(fila, R.id.tv_rss_autor));
			assertTrue(fechas(antes, despues, item + "pubDate", "EEE, dd MMM yyyy HH:mm:ss Z")
					.contains(texto(fila, R.id.tv_rss_fecha)));
		}
		assertEquals(1, cortadas);

		View fila = lista.getAdapter().getView(3, null, lista);
		lista.performItemClick(fila, 3, 3);
		Intent abierta = shadowOf(rss).getNextStartedActivity();
		assertEquals(Navegador.class.getName(), abierta.getComponent().getClassName());
		assertEquals(antes.getProperty(clave(antes, "item", "title", texto(fila, R.id.tv_rss_tit)) + "guid"),
				abierta.getStringExtra("url"));
	}

	@Test
	public void enOtroIdiomaMuestraLasNoticiasDeMotoGP() throws Exception {
		Locale.setDefault(Locale.US);
		Properties motogp = datos("rss/motogp");
		RSSActivity rss = Robolectric.buildActivity(RSSActivity.class, new Intent()).setup().get();
		ListView lista = esperarLista(rss);

		Set<String> mostrados = new HashSet<>();
		for (int i = 0; i < lista.getCount(); i++) {
			View fila = lista.getAdapter().getView(i, null, lista);
			mostrados.add(texto(fila, R.id.tv_rss_tit));
			assertEquals("MotoGP.com", texto(fila, R.id.tv_rss_autor));
		}
		assertEquals(titulos(motogp), mostrados);
	}

	@Test
	public void sinConexionAvisaYNoPideElFeed() throws Exception {
		ConnectivityManager red = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(red).setActiveNetworkInfo(null);

		RSSActivity rss = Robolectric.buildActivity(RSSActivity.class, new Intent()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("No dispone de conexión a internet", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog()); // loadData opens its dialog before it asks
		assertNull(((ListView) rss.findViewById(R.id.lv_rss)).getAdapter());
	}

	/** Closed while the feed loads: no dialog stays open, and the feed arriving later is no harm. */
	@Test
	public void cerradaMientrasCargaNoDejaElDialogoAbierto() throws Exception {
		ActivityController<RSSActivity> pantalla = Robolectric.buildActivity(RSSActivity.class, new Intent())
				.create().start().resume(); // the main looper does not run here, so the feed is not in yet
		Dialog dialogo = ShadowDialog.getLatestDialog();
		assertTrue(dialogo.isShowing());
		pantalla.pause().stop().destroy();
		assertFalse(dialogo.isShowing());
		esperarLista(pantalla.get());
	}

	/** The cut counts the characters left once the HTML is gone: 450 stay whole, 451 do not. */
	@Test
	public void laDescripcionSeCortaPasadosLos450CaracteresDeTexto() {
		String x450 = "x".repeat(450);
		assertEquals(x450, RSSActivity.trataCadena("<p><b>" + x450 + "</b></p>"));
		assertEquals(x450 + "...", RSSActivity.trataCadena(x450 + "y"));
		assertEquals("Ferrán & Olmedo", RSSActivity.trataCadena("<p>Ferr&aacute;n &amp; <i>Olmedo</i></p>"));
	}

	/**
	 * Idles the main looper until the feed, read on the screen's own Thread, reaches the list; ten
	 * seconds at most.
	 */
	static ListView esperarLista(RSSActivity rss) throws InterruptedException {
		ListView lista = rss.findViewById(R.id.lv_rss);
		for (int i = 0; i < 200 && lista.getAdapter() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull("no se ha cargado el feed", lista.getAdapter());
		return lista;
	}

	static Set<String> titulos(Properties feed) {
		Set<String> titulos = new HashSet<>();
		for (String k : feed.stringPropertyNames())
			if (k.startsWith("item.") && k.endsWith(".title"))
				titulos.add(feed.getProperty(k));
		return titulos;
	}

	// ------------------------------------------------------------ also used by TwitterActivityTest

	/** A data file of the stand-in, with its date marks replaced as it serves them now. */
	static Properties datos(String nombre) throws Exception {
		return ServidorPruebas.propiedades(Paths.get("stubs/datos", nombre + ".properties"));
	}

	/** The "prefijo.n." of the group whose campo holds valor. */
	static String clave(Properties p, String prefijo, String campo, String valor) {
		for (String k : p.stringPropertyNames())
			if (k.startsWith(prefijo + ".") && k.endsWith("." + campo) && p.getProperty(k).equals(valor))
				return k.substring(0, k.length() - campo.length());
		throw new AssertionError(valor + " no está en los datos");
	}

	/**
	 * The date in k as the screens show it, from the data read before and after the screen loaded
	 * (a mark like "-3h" moves on with the clock between the two).
	 */
	static List<String> fechas(Properties antes, Properties despues, String k, String formatoServido) throws Exception {
		SimpleDateFormat servido = new SimpleDateFormat(formatoServido, Locale.ENGLISH);
		SimpleDateFormat mostrado = new SimpleDateFormat("EEE, dd MMM - HH:mm");
		return Arrays.asList(mostrado.format(servido.parse(antes.getProperty(k))),
				mostrado.format(servido.parse(despues.getProperty(k))));
	}

	static String texto(View fila, int id) {
		return ((TextView) fila.findViewById(id)).getText().toString();
	}
}
