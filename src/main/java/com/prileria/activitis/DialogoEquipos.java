package com.prileria.activitis;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.prileria.fragment.EquiposSlidePage;

/**
 * Shows the team whose code comes in the "codEqu" extra, as a page of the teams pager shows it.
 */
public class DialogoEquipos extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			int cod = Integer.parseInt(getIntent().getExtras().getString("codEqu"));
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, EquiposSlidePage.newInstance(Color.BLUE, 0, cod)).commit();
		}
	}
}
