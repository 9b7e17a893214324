package com.prileria.activitis;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.prileria.Apoyo;
import com.prileria.Ejecutor;
import com.prileria.bd.ModeloBD;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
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
		assertFalse(pref.getBoolean("primeravez", true));
		assertEquals(-1, pref.getLong("alarma", 0));
		assertEquals("10", pref.getString("numTweet", null));
		assertEquals(new HashSet<>(Arrays.asList("@MotoGPSpain_Esp", "@MediasetMotoGP", "@MotoGP")),
				pref.getStringSet("listaTwitter", null));
		assertEquals(0, pref.getInt("actualizacion", -1));

		ModeloBD modelo = new ModeloBD(splash).abrirBD();
		assertEquals(5, modelo.getModeloEvetnos().listado().size());
		assertEquals(6, modelo.getModeloPilotosGP().listado().size());
		assertEquals(3, modelo.getModeloCircuitos().listado().size());
		modelo.cerrarBD();

		Intent difundido = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.prileria.motogp.ServiceActualizar", difundido.getAction());
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
