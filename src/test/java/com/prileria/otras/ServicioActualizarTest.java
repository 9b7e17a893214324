package com.prileria.otras;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.prileria.Apoyo;
import com.prileria.Ejecutor;
import com.prileria.bd.ModeloBD;

import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(Ejecutor.class)
public class ServicioActualizarTest {

	/** The first run's broadcast reaches Receiver, which schedules the daily update; the update then runs. */
	@Test
	public void elAvisoProgramaLaActualizacionDiariaQueDescargaLoNuevo() throws Exception {
		PausedExecutorService tareas = Apoyo.preparar();
		Activity splash = Apoyo.primeraVez(tareas);

		AlarmManager alarmas = splash.getSystemService(AlarmManager.class);
		ScheduledAlarm alarma = shadowOf(alarmas).getNextScheduledAlarm();
		assertEquals(24 * 60 * 60 * 1000, alarma.getIntervalMs());
		assertEquals(ServicioActualizar.class.getName(),
				shadowOf(alarma.operation).getSavedIntent().getComponent().getClassName());

		Path datos = Apoyo.copiarDatos();
		Apoyo.cambiar(datos.resolve("ws/eventos.json"), "Grand Prix de France", "GP de Francia");
		ServicioActualizar servicio = Robolectric.buildService(ServicioActualizar.class).create().startCommand(0, 1).get();
		Apoyo.terminar(tareas);

		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(splash).getInt("actualizacion", 0));
		ModeloBD modelo = new ModeloBD(splash).abrirBD();
		assertEquals("GP de Francia", modelo.getModeloEventos().buscar("3").getNombre());
		modelo.cerrarBD();
		assertTrue(shadowOf(servicio).isStoppedBySelf());
	}

	/** A newer version whose download fails is not stored, so the next run downloads it again. */
	@Test
	public void unaDescargaFallidaNoGuardaLaVersionNueva() throws Exception {
		PausedExecutorService tareas = Apoyo.preparar();
		Activity splash = Apoyo.primeraVez(tareas);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(splash);

		Path datos = Apoyo.copiarDatos();
		Apoyo.cambiar(datos.resolve("ws/eventos.json"), "Grand Prix de France", "GP de Francia");
		// una fecha que cargarEventos no sabe leer
		Apoyo.cambiar(datos.resolve("ws/eventos.json"), "${dia:-32}T09:00", "${dia:-32} 09:00");
		Robolectric.buildService(ServicioActualizar.class).create().startCommand(0, 1);
		Apoyo.terminar(tareas);
		assertEquals(0, pref.getInt("actualizacion", -1));

		Apoyo.cambiar(datos.resolve("ws/eventos.json"), "${dia:-32} 09:00", "${dia:-32}T09:00");
		Robolectric.buildService(ServicioActualizar.class).create().startCommand(0, 1);
		Apoyo.terminar(tareas);
		assertEquals(1, pref.getInt("actualizacion", -1));
		ModeloBD modelo = new ModeloBD(splash).abrirBD();
		assertEquals("GP de Francia", modelo.getModeloEventos().buscar("3").getNombre());
		modelo.cerrarBD();
	}
}
