/*
 * Tests the manual sync started from drawer position 11 of MainActivity. Each test edits a copy of
 * the data files from Apoyo.copiarDatos, clicks that item, and runs the queued work through
 * Apoyo.terminar. It then checks the latest toast, the stored rows read through ModeloBD, and
 * whether the screen restarts itself and finishes.
 */
package com.prileria.activitis;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.prileria.Apoyo;
import com.prileria.Ejecutor;
import com.prileria.bd.ModeloBD;
import com.prileria.motogp.R;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drawer item 11 of MainActivity: the manual sync of every table. */
@RunWith(Ejecutor.class)
public class SincronizacionTest {

	/**
	 * Paused executor from Apoyo.preparar. The sync's work stays queued on it until a test calls
	 * Apoyo.terminar, so a test can act between the click and the sync itself.
	 */
	PausedExecutorService tareas;
	/**
	 * The controller is kept so that one test can pause, stop and destroy the screen while the
	 * sync is still queued.
	 */
	ActivityController<MainActivity> pantalla;
	MainActivity main;

	@Before
	public void antes() throws Exception {
		tareas = Apoyo.preparar();
		Apoyo.primeraVez(tareas);
		// MainActivity is built only after Apoyo.primeraVez has been given the executor.
		pantalla = Robolectric.buildActivity(MainActivity.class).setup();
		main = pantalla.get();
	}

	private void sincronizar() {
		ListView menu = (ListView) main.findViewById(R.id.drawer);
		// Clicks drawer position 11 (id 11), then runs the queued work, so on return the toast and
		// the database show the outcome.
		menu.performItemClick(null, 11, 11);
		Apoyo.terminar(tareas);
	}

	@Test
	public void recargaLasTablasYLaPantalla() throws Exception {
		Path datos = Apoyo.copiarDatos();
		// Renaming country "2" gives a change that can be read back after the sync.
		Apoyo.cambiar(datos.resolve("ws/paises.json"), "Italia", "Italia cambiada");

		sincronizar();

		assertEquals("Actualización realizada correctamente", ShadowToast.getTextOfLatestToast());
		ModeloBD modelo = new ModeloBD(main).abrirBD();
		assertEquals("Italia cambiada", modelo.getModeloPaises().buscar("2").getNombre());
		modelo.cerrarBD();
		// On success the screen starts a new MainActivity and finishes itself, which reloads what
		// it shows.
		Intent recarga = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), recarga.getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void unErrorDelServidorSoloAvisa() throws Exception {
		Path datos = Apoyo.copiarDatos();
		// Replacing a JSON file with HTML must lead to the error toast, and the screen must stay
		// open.
		Files.write(datos.resolve("ws/imagenes.json"), "<html>Servicio no disponible</html>".getBytes());

		sincronizar();

		assertEquals("Error al actualizar datos", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void unaTablaQueNoSeCargaNoSeDaPorActualizada() throws Exception {
		Path datos = Apoyo.copiarDatos();
		// This replaces an event's start text with a value that is not a date, so the sync must
		// report an error rather than success.
		Apoyo.cambiar(datos.resolve("ws/eventos.json"), "${dia:+4}T14:00", "pronto");

		sincronizar();

		assertEquals("Error al actualizar datos", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	/** Leaving the screen during the sync closes its dialog and lets the sync finish its tables. */
	@Test
	public void salirDuranteLaSincronizacionNoLaInterrumpe() throws Exception {
		Path datos = Apoyo.copiarDatos();
		Apoyo.cambiar(datos.resolve("ws/paises.json"), "Italia", "Italia cambiada");
		((ListView) main.findViewById(R.id.drawer)).performItemClick(null, 11, 11);
		Dialog dialogo = ShadowDialog.getLatestDialog();

		// Destroying the screen must close the dialog. Only then is the queued sync run, and the
		// database must still show the renamed country.
		pantalla.pause().stop().destroy();
		assertFalse(dialogo.isShowing());
		Apoyo.terminar(tareas);

		ModeloBD modelo = new ModeloBD(main).abrirBD();
		assertEquals("Italia cambiada", modelo.getModeloPaises().buscar("2").getNombre());
		modelo.cerrarBD();
	}
}
