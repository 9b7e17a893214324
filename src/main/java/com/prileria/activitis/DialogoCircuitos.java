package com.prileria.activitis;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.prileria.fragment.CircuitosSlidePage;

/**
 * Shows the circuit whose code comes in the "codCir" extra, as a page of the circuits pager shows it.
 */
public class DialogoCircuitos extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			int cod = Integer.parseInt(getIntent().getExtras().getString("codCir"));
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, CircuitosSlidePage.newInstance(Color.BLUE, 0, cod)).commit();
		}
	}
}
