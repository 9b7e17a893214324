/*
 * Tests SplashActivity, the launcher, against the test server that Apoyo starts. Each test first
 * lets Apoyo.preparar hold AsyncTasks on a paused executor, so a run of the splash only downloads
 * once Apoyo.terminar drains that executor. Tests that need different server data first edit a
 * copy made by Apoyo.copiarDatos, and then run the splash one more time. The checks cover what is
 * stored: preferences, database rows and the next Activity started. MainActivity is opened in two
 * ways: right after a download, or from the splash's Timer thread, which esperarSiguiente polls
 * for.
 */
package com.prileria.activitis;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.prileria.Apoyo;
import com.prileria.Ejecutor;
import com.prileria.bd.ModeloBD;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowToast;

@RunWith(Ejecutor.class)
public class SplashActivityTest {

	PausedExecutorService tareas;

	@Before
	public void antes() {
		tareas = Apoyo.preparar();
	}

	@Test
	public void primeraVezDescargaTodoYAbreMain() {
		Activity splash = Apoyo.primeraVez(tareas);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(splash);
		// The first run stores these defaults: primeravez false, the Twitter settings, and alarma
		// and actualizacion both 0.
		assertFalse(pref.getBoolean("primeravez", true));
		assertEquals(0, pref.getLong("alarma", -1));
		assertEquals("10", pref.getString("numTweet", null));
		assertEquals(new HashSet<>(Arrays.asList("@MotoGPSpain_Esp", "@MediasetMotoGP", "@MotoGP")),
				pref.getStringSet("listaTwitter", null));
		assertEquals(0, pref.getInt("actualizacion", -1));

		ModeloBD modelo = new ModeloBD(splash).abrirBD();
		// These row counts are the ones the test expects to be read from the served JSON of
		// events, MotoGP riders and circuits.
		assertEquals(5, modelo.getModeloEventos().listado().size());
		assertEquals(6, modelo.getModeloPilotosGP().listado().size());
		assertEquals(3, modelo.getModeloCircuitos().listado().size());
		modelo.cerrarBD();

		// The first broadcast the application records must carry the ServiceActualizar action.
		Intent difundido = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.prileria.motogp.ServiceActualizar", difundido.getAction());
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	/** A later run with a newer data version on the server reloads only services 7,8,9,10,11,12,6,13. */
	@Test
	public void versionNuevaDescargaSoloLaParteQueCambia() throws Exception {
		Apoyo.primeraVez(tareas);
		Path datos = Apoyo.copiarDatos();
		Apoyo.cambiar(datos.resolve("ws/eventos.json"), "Grand Prix de France", "GP de Francia");
		// Both files change, but only the events are downloaded again, so the edited event name is
		// stored and the country keeps its old name.
		Apoyo.cambiar(datos.resolve("ws/paises.json"), "Italia", "Italia cambiada");

		Activity splash = Apoyo.primeraVez(tareas);

		assertEquals("Sincronizando Datos", ShadowToast.getTextOfLatestToast());
		ModeloBD modelo = new ModeloBD(splash).abrirBD();
		assertEquals("GP de Francia", modelo.getModeloEventos().buscar("3").getNombre());
		assertEquals("Italia", modelo.getModeloPaises().buscar("2").getNombre());
		modelo.cerrarBD();
		// The server's data version, 1, is stored so that the next launch finds nothing new.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(splash).getInt("actualizacion", 0));
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	/** A first download that fails is done whole again on the next launch. */
	@Test
	public void primeraDescargaFallidaSeRepite() throws Exception {
		Path datos = Apoyo.copiarDatos();
		// A date mark is replaced with text that is not a date, so the events service is expected
		// to fail.
		Apoyo.cambiar(datos.resolve("ws/eventos.json"), "${dia:+4}T14:00", "pronto");

		Activity splash = Apoyo.primeraVez(tareas);

		assertEquals("Error al sincronizar", ShadowToast.getTextOfLatestToast());
		// primeravez staying true is what makes the next launch repeat the whole download.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("primeravez", true));
	}

	/** A newer version whose download fails is not stored, so the next launch asks for it again. */
	@Test
	public void versionNuevaQueNoSeDescargaNoSeGuarda() throws Exception {
		Apoyo.primeraVez(tareas);
		Path datos = Apoyo.copiarDatos();
		Apoyo.cambiar(datos.resolve("ws/eventos.json"), "${dia:+4}T14:00", "pronto");

		Activity splash = Apoyo.primeraVez(tareas);

		assertEquals("Error al sincronizar", ShadowToast.getTextOfLatestToast());
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(splash).getInt("actualizacion", -1));
	}

	/** Leaving the splash during the first download does not close the database under it. */
	@Test
	public void salirDuranteLaDescargaNoLaInterrumpe() {
		ActivityController<SplashActivity> controlador = Robolectric.buildActivity(SplashActivity.class).setup();
		// The activity is destroyed before the paused download runs, so the task does its work
		// after the activity is gone.
		controlador.pause().stop().destroy();
		Apoyo.terminar(tareas);

		ModeloBD modelo = new ModeloBD(controlador.get()).abrirBD();
		assertEquals(5, modelo.getModeloEventos().listado().size());
		modelo.cerrarBD();
	}

	/** The same version downloads nothing and opens MainActivity after the pause. */
	@Test
	public void mismaVersionAbreMainSinDescargar() throws Exception {
		Activity primera = Apoyo.primeraVez(tareas);
		// Setting actualizacion to the served version by hand makes the launch below treat the
		// edited events as already stored.
		PreferenceManager.getDefaultSharedPreferences(primera).edit().putInt("actualizacion", 1).commit();
		Path datos = Apoyo.copiarDatos();
		Apoyo.cambiar(datos.resolve("ws/eventos.json"), "Grand Prix de France", "GP de Francia");

		Activity splash = Apoyo.primeraVez(tareas);

		// No download happens here, so MainActivity comes from the Timer and not from the paused
		// tasks; hence the polling.
		assertEquals(MainActivity.class.getName(), esperarSiguiente(splash).getComponent().getClassName());
		ModeloBD modelo = new ModeloBD(splash).abrirBD();
		assertEquals("Grand Prix de France", modelo.getModeloEventos().buscar("3").getNombre());
		modelo.cerrarBD();
	}

	@Test
	public void sinConexionAbreMainConLoGuardado() throws Exception {
		ConnectivityManager red = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(red).setActiveNetworkInfo(null);

		Activity splash = Apoyo.primeraVez(tareas);

		assertEquals("Error al sincronizar, no tiene conexion a internet", ShadowToast.getTextOfLatestToast());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("primeravez", true));
		assertEquals(MainActivity.class.getName(), esperarSiguiente(splash).getComponent().getClassName());
	}

	@Test
	public void respuestaQueNoEsJsonAvisaYAbreMain() throws Exception {
		Path datos = Apoyo.copiarDatos();
		// The images service answers with HTML, so parsing its reply as JSON fails.
		Files.write(datos.resolve("ws/imagenes.json"), "<html>Servicio no disponible</html>".getBytes());

		Activity splash = Apoyo.primeraVez(tareas);

		assertEquals("Error al sincronizar", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), esperarSiguiente(splash).getComponent().getClassName());
	}

	/** MainActivity opened by the splash's Timer thread after SPLASH_SCREEN_DELAY. */
	static Intent esperarSiguiente(Activity splash) throws InterruptedException {
		// The check waits at most 100 × 50 ms, that is 5 s. peekNextStartedActivity only looks at
		// the intent, and the getNextStartedActivity below takes it.
		for (int i = 0; i < 100 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
			Thread.sleep(50);
		}
		return shadowOf(splash).getNextStartedActivity();
	}
}
