/*
 * Checks that both browser screens, Navegador and NavegadorHttps, load the URL they are given.
 * Each screen is built from an intent whose extras carry the URL under "url" and is fully set up
 * by Robolectric. The test then reads the last URL loaded by the WebView that is the first child
 * of the screen's content frame.
 */
package com.prileria.activitis;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.prileria.Apoyo;
import com.prileria.Ejecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(Ejecutor.class)
public class NavegadorTest {

	@Before
	public void antes() {
		Apoyo.preparar();
	}

	@Test
	public void lasPantallasDeNavegadorCarganLaUrlRecibida() {
		String noticia = "http://estaticos.marca.com/motor/motociclismo/olmedo-francia.html";
		// setup() has already run create, start and resume, so the URL must be loaded during that
		// sequence, before cargada reads it.
		assertEquals(noticia, cargada(Robolectric.buildActivity(Navegador.class, pedir(Navegador.class, noticia))
				.setup().get()));
		String perfil = "https://twitter.com/MotoGP";
		assertEquals(perfil, cargada(Robolectric.buildActivity(NavegadorHttps.class, pedir(NavegadorHttps.class, perfil))
				.setup().get()));
	}

	/** The intent as RSSActivity and TwitterActivity build it. */
	static Intent pedir(Class<?> pantalla, String url) {
		// The URL goes in through a Bundle passed to putExtras, so the screen finds it as an
		// ordinary string extra under "url".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), pantalla);
		Bundle bolsa = new Bundle();
		bolsa.putString("url", url);
		intent.putExtras(bolsa);
		return intent;
	}

	static String cargada(Activity navegador) {
		// This takes the first child of the content frame as the WebView; a layout with any other
		// view first would fail the cast with ClassCastException.
		ViewGroup contenido = navegador.findViewById(android.R.id.content);
		return shadowOf((WebView) contenido.getChildAt(0)).getLastLoadedUrl();
	}
}
