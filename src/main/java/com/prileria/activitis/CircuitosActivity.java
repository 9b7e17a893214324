/*
 * Builds a swiping pager with one CircuitosSlidePage per circuit row read from the database. It
 * uses the teams screen's adapter and the shared page transformer. onCreate opens the database,
 * reads the whole circuits list, closes the database and then creates the pages in list order. The
 * options menu opens the about screen or closes this one.
 */
package com.prileria.activitis;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.prileria.animaciones.TransformViewPager;
import com.prileria.bd.ModeloBD;
import com.prileria.entidades.Circuitos;
import com.prileria.fragment.CircuitosSlidePage;
import com.prileria.motogp.R;

import java.util.ArrayList;

/**
 * Shows one pager page per circuit, paged as EquiposActivity pages the teams.
 */
public class CircuitosActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circuitos);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		ViewPager viewPager = (ViewPager) findViewById(R.id.pager_cir);
		viewPager.setPageTransformer(true, new TransformViewPager());

		ModeloBD modelo = new ModeloBD(this);
		modelo.abrirBD();
		// The list is read in full before cerrarBD, so the database stays open only for this one
		// query; an empty list leaves the pager with no pages.
		ArrayList<Circuitos> circuitos = modelo.getModeloCircuitos().listado();
		modelo.cerrarBD();

		EquiposActivity.AdaptadorPage adapter = new EquiposActivity.AdaptadorPage(getSupportFragmentManager());
		for (int cont = 0; cont < circuitos.size(); cont++) {
			// Each page gets its index in the list and the circuit's own code. Page 0 is therefore
			// the first row the list returns, whatever its code is.
			adapter.addFragment(CircuitosSlidePage.newInstance(Color.BLUE, cont, circuitos.get(cont).getCodCir()));
		}
		viewPager.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activitys, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menuacercade:
			startActivity(new Intent(this, AcercaDe.class));
			return true;
		// The home arrow and the menu's back entry both just finish the activity.
		case android.R.id.home:
		case R.id.menuatras:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
