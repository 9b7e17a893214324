/*
 * Sets up action-bar tab navigation in which each tab's ResultadosListener puts a standings
 * fragment into the layout. It then places a 320 by 50 ad banner in the publi_cla container. The
 * activity receives the banner's events itself and hides the container when no ad comes back.
 * onDestroy releases the banner. Menu handling matches the circuits screen: the about entry opens
 * AcercaDe, and the home arrow or the back entry finishes.
 */
package com.prileria.activitis;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.banner.AdView;
import com.prileria.fragment.ClasificacionMoto2;
import com.prileria.fragment.ClasificacionMoto3;
import com.prileria.fragment.ClasificacionMotoGP;
import com.prileria.listener.ResultadosListener;
import com.prileria.motogp.R;

/**
 * Shows the standings per class in action-bar tabs, as ResultadosActivity shows the results, with
 * an ad banner below them.
 */
public class ClasificacionActivity extends Activity implements AdListener {

	/**
	 * Container holding the banner, kept as a field so noAdFound can hide it.
	 */
	private RelativeLayout publicidad;
	/**
	 * Created in onCreate and released in onDestroy, so it must be set before the activity is
	 * destroyed.
	 */
	private AdView adPubli;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clasificacion);

		ActionBar abar = getActionBar();
		abar.setDisplayUseLogoEnabled(false);
		abar.setDisplayHomeAsUpEnabled(true);
		abar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		ActionBar.Tab tab1 = abar.newTab().setText(R.string.motogp);
		ActionBar.Tab tab2 = abar.newTab().setText(R.string.moto2);
		ActionBar.Tab tab3 = abar.newTab().setText(R.string.moto3);
		// Each listener keeps its own fragment instance, created once here. Selecting the tab adds
		// that instance and unselecting it removes it.
		tab1.setTabListener(new ResultadosListener(new ClasificacionMotoGP()));
		tab2.setTabListener(new ResultadosListener(new ClasificacionMoto2()));
		tab3.setTabListener(new ResultadosListener(new ClasificacionMoto3()));

		// Solo se muestra la pestaña de MotoGP, como en los resultados
		abar.addTab(tab1);

		publicidad = (RelativeLayout) findViewById(R.id.publi_cla);
		adPubli = new AdView(this, "http://my.mobfox.com/request.php", "YOUR_MOBFOX_PUBLISHER_ID", true, true);
		adPubli.setAdspaceWidth(320);
		adPubli.setAdspaceHeight(50);
		adPubli.setAdspaceStrict(false);
		// The activity itself receives the banner's callbacks; of these, only noAdFound acts.
		adPubli.setAdListener(this);
		publicidad.addView(adPubli);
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
		case android.R.id.home:
		case R.id.menuatras:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void adClicked() {
	}

	@Override
	public void adClosed(Ad ad, boolean completed) {
	}

	@Override
	public void adLoadSucceeded(Ad ad) {
	}

	@Override
	public void adShown(Ad ad, boolean succeeded) {
	}

	@Override
	public void noAdFound() {
		// GONE rather than INVISIBLE, so the empty container takes no room below the tabs.
		publicidad.setVisibility(RelativeLayout.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the banner after the activity's own teardown.
		adPubli.release();
	}
}
