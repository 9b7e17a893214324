package com.prileria.activitis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/** Lo que las pruebas de pantallas leen de las vistas. */
final class Vista {

	private Vista() {
	}

	static String texto(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String texto(Activity a, int id) {
		return texto(a.getWindow().getDecorView(), id);
	}

	/** El drawable que muestra la imagen, por su id de recurso. */
	static int imagen(View v, int id) {
		return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static int imagen(Activity a, int id) {
		return imagen(a.getWindow().getDecorView(), id);
	}

	static View fila(ListView lista, int i) {
		return lista.getAdapter().getView(i, null, lista);
	}

	/** Pulsa la fila i de la lista y devuelve la actividad que abre. */
	static Intent pulsar(Activity a, ListView lista, int i) {
		lista.performItemClick(fila(lista, i), i, i);
		return shadowOf(a).getNextStartedActivity();
	}

	static Intent pulsar(Activity a, View v) {
		v.performClick();
		return shadowOf(a).getNextStartedActivity();
	}
}
