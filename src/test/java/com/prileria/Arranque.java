package com.prileria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.prileria.activitis.MainActivity;
import com.prileria.motogp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;

/**
 * The README's start command, not a test: starts the app at its launcher, SplashActivity, against
 * the stand-ins, follows it to MainActivity and prints what that screen shows.
 */
@RunWith(Ejecutor.class)
public class Arranque {

	@Test
	public void arrancar() {
		PausedExecutorService tareas = Apoyo.preparar();
		Activity splash = Apoyo.primeraVez(tareas);
		Intent siguiente = shadowOf(splash).getNextStartedActivity();
		System.out.println("\n== SplashActivity abre " + siguiente.getComponent().getShortClassName());

		Activity main = Robolectric.buildActivity(MainActivity.class, siguiente).setup().get();
		System.out.println("== " + main.getTitle());
		for (int id : new int[] { R.id.tv_prox, R.id.tv_prox_fec, R.id.tv_prox_hora, R.id.tv_prox_horas,
				R.id.tv_prx_falta, R.id.bt_avisame }) {
			System.out.println("   " + ((TextView) main.findViewById(id)).getText());
		}
		System.out.println("== Menú: " + String.join(", ", main.getResources().getStringArray(R.array.array_menu)) + "\n");
	}
}
