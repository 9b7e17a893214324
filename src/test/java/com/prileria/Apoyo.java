package com.prileria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.prileria.activitis.SplashActivity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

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

	/**
	 * Points the stand-ins at a copy of their data, for a test that changes what they serve; the
	 * next {@link #preparar} goes back to the originals.
	 */
	public static Path copiarDatos() throws IOException {
		Path origen = Paths.get("stubs/datos");
		Path copia = Files.createTempDirectory("datos");
		try (Stream<Path> ficheros = Files.walk(origen)) {
			for (Path f : (Iterable<Path>) ficheros::iterator) {
				Files.copy(f, copia.resolve(origen.relativize(f).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		System.setProperty("servidor.datos", copia.toString());
		return copia;
	}

	/** Replaces text in a file of the data copy. */
	public static void cambiar(Path fichero, String antes, String despues) throws IOException {
		String texto = new String(Files.readAllBytes(fichero), StandardCharsets.UTF_8);
		if (!texto.contains(antes)) throw new AssertionError(antes + " no está en " + fichero);
		Files.write(fichero, texto.replace(antes, despues).getBytes(StandardCharsets.UTF_8));
	}

	/** The app's first run: SplashActivity downloads every table from the stand-in. */
	public static Activity primeraVez(PausedExecutorService tareas) {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		terminar(tareas);
		return splash;
	}
}
