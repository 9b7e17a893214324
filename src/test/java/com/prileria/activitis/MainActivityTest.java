/*
 * Runs the main screen under Robolectric with the device clock set to +05:30, while the stored
 * race times are in +02:00, after a first app run has filled the database. Each test builds
 * MainActivity through principal and reads views with the Vista helpers. The tests check the
 * next-race texts and images, the countdown, the alarm the avisame button schedules five minutes
 * before the race and its undo, the notification alarmChecker posts, and what each side-menu entry
 * opens. Some tests first edit a database row or the default zone; antes and despues restore the
 * zone around every test.
 */
package com.prileria.activitis;

import static com.prileria.activitis.Vista.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ListView;

import com.prileria.Apoyo;
import com.prileria.Ejecutor;
import com.prileria.bd.ModeloBD;
import com.prileria.entidades.Circuitos;
import com.prileria.entidades.Eventos;
import com.prileria.motogp.R;
import com.prileria.otras.alarmChecker;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Ejecutor keeps the HTTP client classes from their jar, so the first run's downloads work under
 * Robolectric.
 */
@RunWith(Ejecutor.class)
public class MainActivityTest {

	/** Zona del dispositivo en estas pruebas: +0530, no la +0200 de las horas guardadas. */
	static final ZoneOffset DISPOSITIVO = ZoneOffset.ofHoursMinutes(5, 30);
	/**
	 * Offset the stored race times are written in.
	 */
	static final ZoneOffset DATOS = ZoneOffset.ofHours(2);

	/**
	 * Queue of background work that AsyncTasks wait on until Apoyo.terminar drains it.
	 */
	PausedExecutorService tareas;
	/**
	 * The JVM default zone from before the test, put back in despues.
	 */
	TimeZone zona;
	/**
	 * Default preferences, where the app keeps the race time of the alarm under "alarma".
	 */
	SharedPreferences pref;
	Context app;

	@Before
	public void antes() {
		zona = TimeZone.getDefault();
		// Set before the first run, so everything the app computes during setup already sees the
		// device's zone.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
		tareas = Apoyo.preparar();
		// Every test starts from a freshly filled database, downloaded from the test servers.
		Apoyo.primeraVez(tareas);
		app = RuntimeEnvironment.getApplication();
		pref = PreferenceManager.getDefaultSharedPreferences(app);
	}

	@After
	public void despues() {
		// The default TimeZone is JVM-wide; without this, later tests would inherit the last zone
		// a test set.
		TimeZone.setDefault(zona);
	}

	/** La próxima carrera en eventos.json: "Grand Prix de France", ffin ${dia:+4}, MotoGP a las 14:00 (+0200). */
	static ZonedDateTime carrera() {
		// Takes today's date in the current default zone, so a test that changes the zone must
		// call this first. Today plus four days at 14:00 +0200 is 17:30 of that day on a +05:30
		// device.
		return LocalDate.now().plusDays(4).atTime(14, 0).atZone(DATOS);
	}

	static String enDispositivo(String hora) {
		// Moves a stored time to the same instant at +05:30. For example, "14:00" gives "17:30",
		// "12:20" gives "15:50" and "11:00" gives "14:30".
		return OffsetTime.of(LocalTime.parse(hora), DATOS).withOffsetSameInstant(DISPOSITIVO).toLocalTime().toString();
	}

	MainActivity principal() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idles the main looper, so any work onCreate posted to the main thread has run before the
		// views are read.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	ScheduledAlarm alarmaDelAviso() {
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Returns the alarm whose PendingIntent targets alarmChecker and ignores any other alarm;
		// it returns null when none is set.
		for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms())
			if (a.operation != null && shadowOf(a.operation).getSavedIntent().getComponent().getClassName()
					.equals(alarmChecker.class.getName()))
				return a;
		return null;
	}

	@Test
	public void muestraLaProximaCarreraEnLaHoraDelDispositivo() {
		// These two readings bracket the moment the screen read the clock, so the countdown must
		// fall between the two bounds whichever moment it used.
		long antes = System.currentTimeMillis();
		MainActivity main = principal();
		long despues = System.currentTimeMillis();

		assertEquals("Grand Prix de France", texto(main, R.id.tv_prox));
		// The date is formatted at +0200. At 14:00 there it is 17:30 of the same day on the
		// device, so both readings agree.
		assertEquals("Fecha: " + carrera().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), texto(main, R.id.tv_prox_fec));
		assertEquals("MotoGP " + enDispositivo("14:00") + " h.", texto(main, R.id.tv_prox_hora));
		assertEquals("Moto2: " + enDispositivo("12:20") + "  |   Moto3: " + enDispositivo("11:00"),
				texto(main, R.id.tv_prox_horas));
		// Le Mans: codImg 6 -> circuito_lemans, aux1 bandera_francia
		assertEquals(R.drawable.circuito_lemans, imagen(main, R.id.img_prox_cir));
		assertEquals(R.drawable.bandera_francia, imagen(main, R.id.img_prox_ban));

		Matcher falta = Pattern.compile("(\\d+) días - (\\d+) horas - (\\d+) min - (\\d+) seg")
				.matcher(texto(main, R.id.tv_prx_falta));
		assertTrue(texto(main, R.id.tv_prx_falta), falta.matches());
		// Converts the countdown text to seconds. For example, 4 days, 3 hours, 25 min and 10 s
		// gives 345600 + 10800 + 1500 + 10 = 357910.
		long segundos = Long.parseLong(falta.group(1)) * 86400 + Long.parseLong(falta.group(2)) * 3600
				+ Long.parseLong(falta.group(3)) * 60 + Long.parseLong(falta.group(4));
		long hora = carrera().toInstant().toEpochMilli();
		// Integer division truncates both bounds, so a countdown that drops partial seconds still
		// fits.
		assertTrue(segundos >= (hora - despues) / 1000 && segundos <= (hora - antes) / 1000);

		// pulsar returns the intent the click started; the circuit picture leads to the dialog for
		// circuit code 3.
		Intent circuito = pulsar(main, main.findViewById(R.id.img_prox_cir));
		assertEquals(DialogoCircuitos.class.getName(), circuito.getComponent().getClassName());
		assertEquals("3", circuito.getStringExtra("codCir"));
	}

	@Test
	public void circuitoSinImagenNiBanderaMuestraNoimagen() {
		// Gives Le Mans an image code and a flag name that the screen must answer with noimagen
		// for both pictures.
		ModeloBD bd = new ModeloBD(app).abrirBD();
		Circuitos lemans = bd.getModeloCircuitos().buscar("3");
		lemans.setCodImg(99);
		lemans.setAux1("sin_bandera");
		bd.getModeloCircuitos().actualizar(lemans);
		bd.cerrarBD();

		MainActivity main = principal();
		assertEquals(R.drawable.noimagen, imagen(main, R.id.img_prox_cir));
		assertEquals(R.drawable.noimagen, imagen(main, R.id.img_prox_ban));
	}

	@Test
	public void avisameProgramaLaAlarmaCincoMinutosAntesYOtraPulsacionLaQuita() {
		// primera pantalla principal tras la primera ejecución: no hay alarma puesta
		MainActivity main = principal();
		Button avisame = main.findViewById(R.id.bt_avisame);
		// After the first run no alarm is stored, so the button offers to set one.
		assertEquals(main.getString(R.string.avisame), avisame.getText().toString());

		avisame.performClick();
		long hora = carrera().toInstant().toEpochMilli();
		// The trigger is 5 * 60 * 1000 = 300000 ms before the race instant, while the preference
		// keeps the race instant itself.
		assertEquals(hora - 5 * 60 * 1000, alarmaDelAviso().getTriggerAtMs());
		assertEquals(hora, pref.getLong("alarma", 0));
		assertEquals(main.getString(R.string.noavisame), avisame.getText().toString());
		// Setting the alarm also shows a dialog offering to add the race to the calendar.
		AlertDialog calendario = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(calendario.isShowing());
		assertEquals(main.getString(R.string.evento_calendario), shadowOf(calendario).getTitle().toString());

		// A second click on the same button cancels: no alarmChecker alarm is left, the preference
		// goes back to 0 and the label goes back to avisame.
		avisame.performClick();
		assertNull(alarmaDelAviso());
		assertEquals(0, pref.getLong("alarma", -1));
		assertEquals(main.getString(R.string.avisame), avisame.getText().toString());
	}

	@Test
	public void avisoALaHoraDeLaCarreraAunqueEnElDispositivoSeaOtroDia() {
		// Taken before the zone change, because carrera() reads today's date in the default zone.
		long hora = carrera().toInstant().toEpochMilli();
		// 14:00 (+0200) es la 01:00 del día siguiente en +1300
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+13:00"));
		// The expected trigger is the same instant as at +05:30, even though the race falls on the
		// next local day in this zone.
		principal().findViewById(R.id.bt_avisame).performClick();
		assertEquals(hora - 5 * 60 * 1000, alarmaDelAviso().getTriggerAtMs());
	}

	@Test
	public void carreraAMenosDeCincoMinutosNoProgramaNada() {
		// en la zona de los datos, para que el día del dispositivo sea el de la carrera
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
		// Two minutes ahead is inside the five-minute lead, so the trigger time would already have
		// passed.
		ZonedDateTime pronto = ZonedDateTime.now().plusMinutes(2);
		ModeloBD bd = new ModeloBD(app).abrirBD();
		Eventos francia = bd.getModeloEventos().buscar("3");
		// ffin holds the full instant and horagp holds the same instant as HH:mm at +0200, so both
		// fields agree on the race.
		francia.setFfin(Date.from(pronto.toInstant()));
		francia.setHoragp(pronto.withZoneSameInstant(DATOS).format(DateTimeFormatter.ofPattern("HH:mm")));
		bd.getModeloEventos().actualizar(francia);
		bd.cerrarBD();

		MainActivity main = principal();
		Button avisame = main.findViewById(R.id.bt_avisame);
		avisame.performClick();

		// Nothing is scheduled or stored, the label stays avisame and no calendar dialog appears.
		assertNull(alarmaDelAviso());
		assertEquals(0, pref.getLong("alarma", -1));
		assertEquals(main.getString(R.string.avisame), avisame.getText().toString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// vuelta a la pantalla principal: sigue sin aviso puesto
		Button otra = principal().findViewById(R.id.bt_avisame);
		assertEquals(main.getString(R.string.avisame), otra.getText().toString());
	}

	@Test
	public void alarmCheckerAvisaConUnaNotificacionQueAbreLaApp() {
		principal().findViewById(R.id.bt_avisame).performClick();
		assertEquals(carrera().toInstant().toEpochMilli(), pref.getLong("alarma", 0));

		// Starts the service directly, as the alarm would, with start id 1.
		Robolectric.buildService(alarmChecker.class).create().startCommand(0, 1);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification aviso = shadowOf(nm).getNotification(alarmChecker.APP_ID_NOTIFICATION);
		assertEquals(app.getString(R.string.app_name), shadowOf(aviso).getContentTitle().toString());
		assertEquals(app.getString(R.string.notified), shadowOf(aviso).getContentText().toString());
		assertEquals(SplashActivity.class.getName(),
				shadowOf(aviso.contentIntent).getSavedIntent().getComponent().getClassName());
		// After posting the notification, the service clears the stored alarm.
		assertEquals(0, pref.getLong("alarma", -1));
		// la pantalla a la que lleva el aviso ya no tiene alarma puesta
		assertEquals(app.getString(R.string.avisame), texto(principal(), R.id.bt_avisame));
	}

	@Test
	public void alarmCheckerSeDetieneTrasAvisar() {
		alarmChecker servicio = Robolectric.buildService(alarmChecker.class).create().startCommand(0, 1).get();
		// The service stops itself after a single start command.
		assertTrue(shadowOf(servicio).isStoppedBySelf());
	}

	@Test
	public void cadaEntradaDelMenuLateralAbreSuPantalla() {
		MainActivity main = principal();
		ListView menu = main.findViewById(R.id.drawer);
		// The drawer has 16 entries. Indexes 0 to 9 open screens, 10 opens a share chooser, 12 the
		// about screen, 13 and 14 store pages, and 15 closes the app.
		assertEquals(16, menu.getAdapter().getCount());

		Class<?>[] pantallas = { ListCalendarioActivity.class, ClasificacionActivity.class, ResultadosActivity.class,
				PilotosActivity.class, EquiposActivity.class, CircuitosActivity.class, FabricantesActivity.class,
				RSSActivity.class, TwitterActivity.class, NavegadorHttps.class };
		Intent abierto = null;
		for (int i = 0; i < pantallas.length; i++) {
			abierto = pulsar(main, menu, i);
			assertEquals(pantallas[i].getName(), abierto.getComponent().getClassName());
		}
		// abierto holds the loop's last intent, index 9: NavegadorHttps with its video page
		// address.
		assertEquals("https://www.youtube.com/user/MotoGP/videos", abierto.getStringExtra("url"));
		Intent compartir = pulsar(main, menu, 10);
		assertEquals(Intent.ACTION_CHOOSER, compartir.getAction());
		// The chooser carries the actual send intent in its EXTRA_INTENT.
		assertEquals(Intent.ACTION_SEND, ((Intent) compartir.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		assertEquals(AcercaDe.class.getName(), pulsar(main, menu, 12).getComponent().getClassName());
		assertEquals("market://details?id=com.example.motogp", pulsar(main, menu, 13).getDataString());
		assertEquals("market://details?id=com.example.motogppro", pulsar(main, menu, 14).getDataString());
		assertFalse(main.isFinishing());
		// The last entry finishes the main activity.
		pulsar(main, menu, 15);
		assertTrue(main.isFinishing());
	}
}
