package com.prileria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.prileria.activitis.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import servidor.ServidorPruebas;

/**
 * What the tests share: the stand-in servers, a background executor the tests drive by hand, and
 * the first run of the app that fills the database from the stand-in.
 */
public final class Apoyo {

	private Apoyo() {
	}

	/** Starts the stand-ins on their data and makes AsyncTasks wait for {@link #terminar}. */
	public static PausedExecutorService preparar() {
		System.clearProperty("servidor.datos");
		ServidorPruebas.arrancar();
		PausedExecutorService tareas = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tareas);
		return tareas;
	}

	/** Runs the queued background work, then what it posted to the main thread, until both are done. */
	public static void terminar(PausedExecutorService tareas) {
		do {
			tareas.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		} while (tareas.hasQueuedTasks());
	}

	/** The app's first run: SplashActivity downloads every table from the stand-in. */
	public static Activity primeraVez(PausedExecutorService tareas) {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		terminar(tareas);
		return splash;
	}
}
