/*
 * Drives the list screens, detail dialogs and pager screens against the data that Apoyo.primeraVez
 * loads. It checks the text and drawables each row or page shows, and the intent each click
 * starts. Each screen is opened through abrir, which sets up the activity and then passes the
 * paused executor to Apoyo.terminar before any view is read. abre checks an intent's target class
 * and one string extra, and abrir(Intent) follows that same intent into the next screen. Some
 * tests first change a row through ModeloBD so that the screen meets an unusual value.
 */
package com.prileria.activitis;

import static com.prileria.activitis.Vista.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prileria.Apoyo;
import com.prileria.Ejecutor;
import com.prileria.bd.ModeloBD;
import com.prileria.entidades.ClasificacionGP;
import com.prileria.entidades.PilotosGP;
import com.prileria.motogp.R;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenuItem;

/** Las pantallas de listas y fichas, con los datos del servidor de pruebas (stubs/datos/ws). */
@RunWith(Ejecutor.class)
public class PantallasTest {

	/**
	 * Robolectric's PausedExecutorService keeps submitted tasks queued until they are run
	 * explicitly. Each test passes this one to Apoyo.primeraVez and, through abrir, to
	 * Apoyo.terminar.
	 */
	PausedExecutorService tareas;
	/**
	 * This holds the JVM-wide default zone from before the test, so that despues can put it back.
	 */
	TimeZone zona;
	/**
	 * The application context, used to build intents and to open ModeloBD.
	 */
	Context app;

	@Before
	public void antes() {
		// The default has to be saved before setDefault, because setDefault changes the zone for
		// the whole JVM and later tests would otherwise inherit GMT+02:00.
		zona = TimeZone.getDefault();
		// la zona de las horas guardadas: se muestran tal cual
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
		// preparar has to run first, because primeraVez takes the executor that preparar returns.
		tareas = Apoyo.preparar();
		Apoyo.primeraVez(tareas);
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void despues() {
		TimeZone.setDefault(zona);
	}

	<T extends Activity> T abrir(Class<T> pantalla, Intent intent) {
		// setup() runs create, start, postCreate, resume and visible. Only after that is the
		// executor given to Apoyo.terminar, so anything the screen queued while starting is
		// already submitted when it is handed over.
		T a = Robolectric.buildActivity(pantalla, intent).setup().get();
		Apoyo.terminar(tareas);
		return a;
	}

	<T extends Activity> T abrir(Class<T> pantalla) {
		// The intent names only the component and has no extras, which suits the list screens that
		// need no key.
		return abrir(pantalla, new Intent(app, pantalla));
	}

	/** Abre la pantalla que otra ha pedido, con su intent. */
	Activity abrir(Intent pedido) throws ClassNotFoundException {
		// The target class is resolved by name from the intent's component and opened with that
		// same intent, so extras such as codEve reach the new screen. A component naming a class
		// that is not an Activity fails in asSubclass.
		return abrir(Class.forName(pedido.getComponent().getClassName()).asSubclass(Activity.class), pedido);
	}

	static void abre(Class<?> pantalla, String extra, String valor, Intent pedido) {
		// This compares class names as strings, because the started intent holds only the
		// component name and not a Class object.
		assertEquals(pantalla.getName(), pedido.getComponent().getClassName());
		assertEquals(valor, pedido.getStringExtra(extra));
	}

	/**
	 * Builds the date text the screens show for a range of days counted from today: both day
	 * numbers, then the short name of the start day's month. For example, with today the 10th of a
	 * 31-day month, dias(2, 4) gives "12 - 14 " followed by that month's name. LocalDate.now
	 * follows the default zone that antes sets, and the month name follows the default locale.
	 */
	static String dias(int ini, int fin) {
		LocalDate hoy = LocalDate.now();
		DateTimeFormatter dd = DateTimeFormatter.ofPattern("dd");
		return hoy.plusDays(ini).format(dd) + " - " + hoy.plusDays(fin).format(dd) + " "
				+ hoy.plusDays(ini).format(DateTimeFormatter.ofPattern("MMM"));
	}

	static View pagina(ViewPager paginas, int i) {
		// The page change is made without animation, and the looper is then idled so that the
		// fragment for page i gets its view before getView is called.
		paginas.setCurrentItem(i, false);
		shadowOf(Looper.getMainLooper()).idle();
		// This returns the view of the fragment that the adapter's getItem(i) gives, which is null
		// if that fragment has no view.
		return ((Fragment) ((FragmentPagerAdapter) paginas.getAdapter()).getItem(i)).getView();
	}

	@Test
	public void calendarioVerdeLoQueVieneRojoLoPasado() {
		ListCalendarioActivity cal = abrir(ListCalendarioActivity.class);
		ListView lista = cal.findViewById(R.id.lv_calendario);
		// eventos.json: días de fini y ffin desde hoy, y la bandera de su circuito
		int[][] fechas = { { -32, -30 }, { -18, -16 }, { 2, 4 }, { 16, 18 }, { 30, 32 } };
		int[] banderas = { R.drawable.bandera_espana, R.drawable.bandera_italia, R.drawable.bandera_francia,
				R.drawable.bandera_espana, R.drawable.bandera_italia };
		assertEquals(fechas.length, lista.getAdapter().getCount());
		for (int i = 0; i < fechas.length; i++) {
			View fila = fila(lista, i);
			assertEquals(dias(fechas[i][0], fechas[i][1]), texto(fila, R.id.tx_item_fecha));
			assertEquals(banderas[i], imagen(fila, R.id.bandera_item));
			// For example, {2, 4} ends 4 days ahead and expects circulo_verde, while {-18, -16}
			// has ended and expects circulo_rojo. An end offset of 0 would count as red under this
			// rule.
			assertEquals(fechas[i][1] > 0 ? R.drawable.circulo_verde : R.drawable.circulo_rojo, imagen(fila, R.id.circulo));
		}
		assertEquals("Grand Prix de France", texto(fila(lista, 2), R.id.tx_item_evento));
		// Row 2 is still to come and opens DialogoEventos, while row 0 has ended and opens
		// DialogoResultadosGP instead; both carry codEve.
		abre(DialogoEventos.class, "codEve", "3", pulsar(cal, lista, 2));
		abre(DialogoResultadosGP.class, "codEve", "1", pulsar(cal, lista, 0));
		// This checks that the ad view publi_cal is GONE once loading has finished.
		assertEquals(View.GONE, cal.findViewById(R.id.publi_cal).getVisibility());
	}

	@Test
	public void fichaDelEventoYSuCircuito() throws Exception {
		// The dialog is opened directly with codEve "3", the same event that row 2 of the calendar
		// opens.
		DialogoEventos ficha = abrir(DialogoEventos.class, new Intent(app, DialogoEventos.class).putExtra("codEve", "3"));
		assertEquals("Grand Prix de France", texto(ficha, R.id.tv_dialog_prox));
		assertEquals("Le Mans", texto(ficha, R.id.tv_dialog_prox_cir));
		assertEquals("Fecha: " + dias(2, 4), texto(ficha, R.id.tv_dialog_prox_fec));
		assertEquals("MotoGP 14:00 h.", texto(ficha, R.id.tv_dialog_prox_hora));
		assertEquals("Moto2: 12:20  |   Moto3: 11:00", texto(ficha, R.id.tv_dialog_prox_horas));
		// The remaining time depends on the clock, so only its shape is checked and not its
		// numbers.
		assertTrue(Pattern.matches("\\d+ días - \\d+ horas - \\d+ min - \\d+ seg", texto(ficha, R.id.tv_dialog_prx_falta)));
		assertEquals(R.drawable.circuito_lemans, imagen(ficha, R.id.img_dialog_prox_cir));
		assertEquals(R.drawable.bandera_francia, imagen(ficha, R.id.img_dialog_prox_ban));

		// Clicking the circuit image must start DialogoCircuitos with codCir "3", and the test
		// then follows that intent to check the circuit screen.
		Intent pedido = pulsar(ficha, ficha.findViewById(R.id.img_dialog_prox_cir));
		abre(DialogoCircuitos.class, "codCir", "3", pedido);
		Activity circuito = abrir(pedido);
		assertEquals("Circuit Bugatti - Le Mans", texto(circuito, R.id.tv_cir_nomLargo));
		assertEquals("Vueltas: GP 27 - M2 25 - M3 24", texto(circuito, R.id.tv_cir_vueltas));
		assertEquals(R.drawable.circuito_lemans, imagen(circuito, R.id.img_cir));
		assertEquals(R.drawable.bandera_francia, imagen(circuito, R.id.img_cir_ban));
	}

	@Test
	public void cerrarLaFichaDelEventoParaSuCuentaAtras() {
		// This uses the controller directly instead of abrir, so the test can drive the lifecycle
		// down to destroy.
		ActivityController<DialogoEventos> ficha = Robolectric
				.buildActivity(DialogoEventos.class, new Intent(app, DialogoEventos.class).putExtra("codEve", "3")).setup();
		String falta = texto(ficha.get(), R.id.tv_dialog_prx_falta);
		ficha.pause().stop().destroy();
		// If the text is unchanged after two seconds of looper time past destroy, no countdown
		// tick updated the view once the dialog was gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(falta, texto(ficha.get(), R.id.tv_dialog_prx_falta));
	}

	@Test
	public void clasificacionConSuMovimiento() {
		ClasificacionActivity cla = abrir(ClasificacionActivity.class);
		ListView lista = cla.findViewById(R.id.lv_clasificaciongp);
		// clasificaciongp.json: sube, baja, igual, igual, igual, sube
		int[] movimientos = { R.drawable.arriba, R.drawable.abajo, R.drawable.igual, R.drawable.igual,
				R.drawable.igual, R.drawable.arriba };
		// The list must have exactly one row per entry in movimientos, six in all.
		assertEquals(movimientos.length, lista.getAdapter().getCount());
		for (int i = 0; i < movimientos.length; i++)
			assertEquals(movimientos[i], imagen(fila(lista, i), R.id.item_mov));
		View segundo = fila(lista, 1);
		assertEquals("2", texto(segundo, R.id.item_posicion));
		assertEquals("41", texto(segundo, R.id.item_puntos));
		assertEquals("44", texto(segundo, R.id.item_numero));
		assertEquals("Andrés Olmedo", texto(segundo, R.id.item_piloto));
		assertEquals(R.drawable.bandera_espana, imagen(segundo, R.id.item_band_cla));
		// Row 1 opens the rider dialog with codPil "3", so the row position and the rider code
		// differ.
		abre(DialogoPilotosGP.class, "codPil", "3", pulsar(cla, lista, 1));
		assertEquals(View.GONE, cla.findViewById(R.id.publi_cla).getVisibility());
	}

	@Test
	public void movimientoDesconocidoOcultaElIconoYLaFilaReciclada() {
		// Before the screen opens, this blanks aux2 of classification row "6", which the test then
		// expects to hide that row's movement icon.
		ModeloBD bd = new ModeloBD(app).abrirBD();
		ClasificacionGP sexto = bd.getModeloClasificacionGP().buscar("6");
		sexto.setAux2("");
		bd.getModeloClasificacionGP().actualizar(sexto);
		bd.cerrarBD();

		ListView lista = abrir(ClasificacionActivity.class).findViewById(R.id.lv_clasificaciongp);
		View fila = fila(lista, 5);
		assertEquals(View.GONE, fila.findViewById(R.id.item_mov).getVisibility());
		// Passing the hidden row back to getView for position 0 checks that a recycled view has
		// its icon made visible again and is filled with row 0's own data.
		fila = lista.getAdapter().getView(0, fila, lista);
		assertEquals(View.VISIBLE, fila.findViewById(R.id.item_mov).getVisibility());
		assertEquals(R.drawable.arriba, imagen(fila, R.id.item_mov));
		assertEquals("Marco Dellavalle", texto(fila, R.id.item_piloto));
	}

	@Test
	public void resultadosDeUnGranPremioHastaElPilotoYSuEquipo() throws Exception {
		ResultadosActivity res = abrir(ResultadosActivity.class);
		ListView pasados = res.findViewById(R.id.lv_resultadosgp);
		// Two past events are expected from the same data, which holds five calendar events.
		assertEquals(2, pasados.getAdapter().getCount());
		assertEquals("Gran Premio de España", texto(fila(pasados, 0), R.id.tx_item_res_nomEven));
		assertEquals("Jerez", texto(fila(pasados, 0), R.id.tx_item_res_nomCir));
		assertEquals(View.GONE, res.findViewById(R.id.publi_res).getVisibility());

		Intent pedido = pulsar(res, pasados, 0);
		abre(DialogoResultadosGP.class, "codEve", "1", pedido);
		Activity gp = abrir(pedido);
		assertEquals("Gran Premio de España", texto(gp, R.id.tv_res_titulo));
		// The progress bar must be GONE once the results list is filled.
		assertEquals(View.GONE, gp.findViewById(R.id.progressbar_res).getVisibility());
		ListView lista = gp.findViewById(R.id.lv_res_dialog);
		// resultadosgp.json, evento 1: Olmedo 25, Dellavalle 20, Ferrán 16, Carrère 13, Venturi 11
		String[] pilotos = { "Andrés Olmedo", "Marco Dellavalle", "Lucas Ferrán", "Julien Carrère", "Paolo Venturi" };
		// The row count has to match the five expected names, so an extra or missing result fails
		// here.
		assertEquals(pilotos.length, lista.getAdapter().getCount());
		for (int i = 0; i < pilotos.length; i++)
			assertEquals(pilotos[i], texto(fila(lista, i), R.id.item_piloto_res));
		View primero = fila(lista, 0);
		assertEquals("1", texto(primero, R.id.item_posicion_res));
		assertEquals("25", texto(primero, R.id.item_puntos_res));
		assertEquals("41'23.456", texto(primero, R.id.item_tiempo_res));

		// The chain goes from event results to a rider's result (codRes "1"), then from the team
		// line to DialogoEquipos with codEqu "2".
		pedido = pulsar(gp, lista, 0);
		abre(DialogoPilotosResultado.class, "codRes", "1", pedido);
		Activity piloto = abrir(pedido);
		assertEquals("Andrés Olmedo", texto(piloto, R.id.tv_diag_pilot_res));
		assertEquals("Equipo: Scuderia Fulmine", texto(piloto, R.id.tv_diag_pilot_equi_res));
		assertEquals("Moto: Vantor", texto(piloto, R.id.tv_diag_pilot_moto_res));
		assertEquals("País: España", texto(piloto, R.id.tv_diag_pilot_pais_res));
		assertEquals("Puntos carrera: 25", texto(piloto, R.id.tv_diag_pilot_puntos_res));
		assertEquals("Velocidad máxima: 298.4 km/h", texto(piloto, R.id.tv_diag_pilot_velocidad_res));
		assertEquals("Tiempo: 41'23.456", texto(piloto, R.id.tv_diag_pilot_tiempo_res));
		abre(DialogoEquipos.class, "codEqu", "2", pulsar(piloto, piloto.findViewById(R.id.tv_diag_pilot_equi_res)));
	}

	@Test
	public void pilotosPorPuntosConSuFichaTitularYSuplente() throws Exception {
		PilotosActivity pil = abrir(PilotosActivity.class);
		ListView lista = pil.findViewById(R.id.lv_pilotosgp);
		// pilotosgp.json por puntos (numero): 45, 41, 36, 26, 21, 11
		String[] pilotos = { "Marco Dellavalle", "Andrés Olmedo", "Lucas Ferrán", "Julien Carrère", "Paolo Venturi",
				"Tomás Rivero" };
		// The rows must come in the order given, sorted by points from highest down.
		assertEquals(pilotos.length, lista.getAdapter().getCount());
		for (int i = 0; i < pilotos.length; i++)
			assertEquals(pilotos[i], texto(fila(lista, i), R.id.item_piloto_pil));
		assertEquals("45", texto(fila(lista, 0), R.id.item_puntos_pil));
		assertEquals(View.GONE, pil.findViewById(R.id.publi_pil).getVisibility());

		Intent pedido = pulsar(pil, lista, 0);
		abre(DialogoPilotosGP.class, "codPil", "1", pedido);
		Activity titular = abrir(pedido);
		assertEquals("12", texto(titular, R.id.tv_diag_numPil));
		assertEquals("Equipo: Equipo Rayo Azul", texto(titular, R.id.tv_diag_pilot_equi));
		assertEquals("Moto: Vantor", texto(titular, R.id.tv_diag_pilot_moto));
		assertEquals("País: Italia", texto(titular, R.id.tv_diag_pilot_pais));
		assertEquals("Puntos clasificación: 45", texto(titular, R.id.tv_diag_pilot_puntos));
		assertEquals(R.drawable.foto_piloto, imagen(titular, R.id.img_diag_pilot));
		assertEquals(R.drawable.bandera_italia, imagen(titular, R.id.img_diag_pil_ban));
		abre(DialogoEquipos.class, "codEqu", "1", pulsar(titular, titular.findViewById(R.id.tv_diag_pilot_equi)));

		// Row 5 is the substitute. Its dialog hides the team line and shows the suplente string
		// where the bike would go.
		pedido = pulsar(pil, lista, 5);
		abre(DialogoPilotosGP.class, "codPil", "6", pedido);
		Activity suplente = abrir(pedido);
		assertEquals("Tomás Rivero", texto(suplente, R.id.tv_diag_pilot));
		assertEquals(View.GONE, suplente.findViewById(R.id.tv_diag_pilot_equi).getVisibility());
		assertEquals(app.getString(R.string.suplente), texto(suplente, R.id.tv_diag_pilot_moto));
	}

	@Test
	public void equiposUnaPaginaPorEquipo() {
		EquiposActivity equ = abrir(EquiposActivity.class);
		ViewPager paginas = equ.findViewById(R.id.pager_equ);
		// equipos.json, con sus titulares de pilotosgp.json
		String[][] equipos = { { "Equipo Rayo Azul", "Vantor", "Marco Dellavalle" },
				{ "Scuderia Fulmine", "Vantor", "Andrés Olmedo" }, { "Team Horizon", "Kessler Motori", "Paolo Venturi" } };
		// The pager has one page per team, and the third names show the first titular rider of
		// each team.
		assertEquals(equipos.length, paginas.getAdapter().getCount());
		for (int i = 0; i < equipos.length; i++) {
			View pagina = pagina(paginas, i);
			assertEquals(equipos[i][0], texto(pagina, R.id.tv_equ_titulo));
			assertEquals(equipos[i][1], texto(pagina, R.id.tv_equ_fab));
			assertEquals(equipos[i][2], texto(pagina, R.id.tv_equ_pil));
		}
		View primera = pagina(paginas, 0);
		assertEquals("Julien Carrère", texto(primera, R.id.tv_equ_pil2));
		assertEquals(R.drawable.logo_equipo, imagen(primera, R.id.img_equi));
		assertEquals(R.drawable.bandera_francia, imagen(primera, R.id.img_equ_bandPil2));
		// The second rider's layout on page 0 opens the rider with codPil "2".
		abre(DialogoPilotosGP.class, "codPil", "2", pulsar(equ, primera.findViewById(R.id.ll_equi_pil2)));
	}

	@Test
	public void equipoConUnSoloTitularOcultaElSegundo() {
		// Team Horizon: Venturi titular y Rivero suplente, que no cuenta
		Activity equipo = abrir(DialogoEquipos.class, new Intent(app, DialogoEquipos.class).putExtra("codEqu", "3"));
		assertEquals("Team Horizon", texto(equipo, R.id.tv_equ_titulo));
		assertEquals("Paolo Venturi", texto(equipo, R.id.tv_equ_pil));
		assertEquals(View.GONE, equipo.findViewById(R.id.tv_equ_pil2).getVisibility());
		assertEquals(View.GONE, equipo.findViewById(R.id.img_equ_pil2).getVisibility());
	}

	@Test
	public void equipoSinTitularNoAbreNingunPiloto() {
		// Venturi pasa a suplente: Team Horizon se queda sin titulares
		ModeloBD bd = new ModeloBD(app).abrirBD();
		PilotosGP venturi = bd.getModeloPilotosGP().buscar("5");
		venturi.setAux2("suplente");
		bd.getModeloPilotosGP().actualizar(venturi);
		bd.cerrarBD();
		Activity equipo = abrir(DialogoEquipos.class, new Intent(app, DialogoEquipos.class).putExtra("codEqu", "3"));
		// With no titular rider the first name shows as empty text.
		assertEquals("", texto(equipo, R.id.tv_equ_pil));
		// The record of started activities is cleared first, so the null that pulsar returns
		// reflects this click alone.
		shadowOf(equipo).clearNextStartedActivities();
		assertNull(pulsar(equipo, equipo.findViewById(R.id.ll_equi_pil1)));
	}

	@Test
	public void circuitosUnaPaginaPorCircuito() {
		CircuitosActivity cir = abrir(CircuitosActivity.class);
		ViewPager paginas = cir.findViewById(R.id.pager_cir);
		// circuitos.json
		String[] nombres = { "Circuito de Jerez - Ángel Nieto", "Autodromo Internazionale del Mugello",
				"Circuit Bugatti - Le Mans" };
		int[] imagenes = { R.drawable.circuito_jerez, R.drawable.circuito_mugello, R.drawable.circuito_lemans };
		// The pager has one page per circuit, in the order of nombres.
		assertEquals(nombres.length, paginas.getAdapter().getCount());
		for (int i = 0; i < nombres.length; i++) {
			View pagina = pagina(paginas, i);
			assertEquals(nombres[i], texto(pagina, R.id.tv_cir_nomLargo));
			assertEquals(imagenes[i], imagen(pagina, R.id.img_cir));
		}
		// The length uses a comma as its decimal separator, as the screen formats it.
		assertEquals("Longitud: 4,4 km", texto(pagina(paginas, 0), R.id.tv_cir_long));
	}

	@Test
	public void fabricantesPorPosicionConSusEquipos() throws Exception {
		FabricantesActivity fab = abrir(FabricantesActivity.class);
		ListView lista = fab.findViewById(R.id.lv_fabricantes);
		// Two manufacturers are expected, numbered 1 and 2 in list order.
		assertEquals(2, lista.getAdapter().getCount());
		assertEquals("1", texto(fila(lista, 0), R.id.tv_fab_num));
		assertEquals("Vantor", texto(fila(lista, 0), R.id.tv_fab_nom));
		assertEquals("2", texto(fila(lista, 1), R.id.tv_fab_num));
		assertEquals("Kessler Motori", texto(fila(lista, 1), R.id.tv_fab_nom));
		assertEquals(R.drawable.logo_fabricante, imagen(fila(lista, 0), R.id.img_fab));
		assertEquals(View.GONE, fab.findViewById(R.id.publi_fab).getVisibility());

		Intent pedido = pulsar(fab, lista, 0);
		abre(DialogoFabricantes.class, "codFab", "1", pedido);
		Activity vantor = abrir(pedido);
		assertEquals("Vantor", texto(vantor, R.id.tv_equ_titulo));
		assertEquals(R.drawable.logo_fabricante, imagen(vantor, R.id.img_fab));
		ListView equipos = vantor.findViewById(R.id.lv_fab_equi);
		// Vantor's dialog lists two teams, and clicking row 1 opens codEqu "2".
		assertEquals(2, equipos.getAdapter().getCount());
		assertEquals("Equipo Rayo Azul", texto(fila(equipos, 0), R.id.tv_fab_equ));
		assertEquals("Scuderia Fulmine", texto(fila(equipos, 1), R.id.tv_fab_equ));
		abre(DialogoEquipos.class, "codEqu", "2", pulsar(vantor, equipos, 1));
	}

	@Test
	public void menuDeLasListasAcercaDeYAtras() {
		Class<?>[] listas = { ListCalendarioActivity.class, ClasificacionActivity.class, ResultadosActivity.class,
				PilotosActivity.class, EquiposActivity.class, CircuitosActivity.class, FabricantesActivity.class };
		// Each list screen is checked in turn: the about item starts AcercaDe without finishing
		// the screen, and menuatras finishes it.
		for (Class<?> c : listas) {
			Class<? extends Activity> lista = c.asSubclass(Activity.class);
			Activity a = abrir(lista);
			assertTrue(shadowOf(a).clickMenuItem(R.id.menuacercade));
			assertEquals(AcercaDe.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			assertFalse(c.getName(), a.isFinishing());
			a.onOptionsItemSelected(new RoboMenuItem(R.id.menuatras));
			assertTrue(c.getName(), a.isFinishing());
			// A fresh instance is opened for the home button, because the first one is already
			// finishing after menuatras.
			Activity b = abrir(lista);
			b.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
			assertTrue(c.getName(), b.isFinishing());
		}
		AcercaDe acerca = abrir(AcercaDe.class);
		// AcercaDe's content is expected to be a single TextView holding R.string.acerca_de as its
		// first child.
		TextView texto = (TextView) ((ViewGroup) acerca.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(app.getString(R.string.acerca_de), texto.getText().toString());
		acerca.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(acerca.isFinishing());
	}
}
