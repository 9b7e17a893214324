/*
 * Shows race results behind action bar tabs. onCreate builds three tabs labelled from the motogp,
 * moto2 and moto3 strings, each given a ResultadosListener holding its own results fragment, but
 * adds only the first. A banner ad is placed in the publi_res container and the container is
 * hidden when no ad is found. The options menu opens the about screen or finishes the activity,
 * and onDestroy releases the ad view.
 */
package com.prileria.activitis;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.banner.AdView;
import com.prileria.fragment.ResultadosMoto2;
import com.prileria.fragment.ResultadosMoto3;
import com.prileria.fragment.ResultadosMotoGP;
import com.prileria.listener.ResultadosListener;
import com.prileria.motogp.R;

public class ResultadosActivity extends Activity implements AdListener {
	

	private RelativeLayout publicidad;
	private AdView adPubli;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.resultados);
        
         android.app.ActionBar abar = getActionBar();
         abar.setDisplayUseLogoEnabled(false); //Quitar el logo
         abar.setDisplayHomeAsUpEnabled(true); //Para el icono que regres la actividad
         // Tab navigation mode is set before any tab is added so the added tab shows as a tab.
         abar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS); //Crea los tabs
         
         ActionBar.Tab tab1 = abar.newTab().setText(R.string.motogp);
         ActionBar.Tab tab2 = abar.newTab().setText(R.string.moto2);
         ActionBar.Tab tab3 = abar.newTab().setText(R.string.moto3);
         
         Fragment tab1frag = new ResultadosMotoGP();
         Fragment tab2frag = new ResultadosMoto2();
         Fragment tab3frag = new ResultadosMoto3();
         
         // Each tab gets its own listener and fragment instance, so no fragment is shared between
         // tabs.
         tab1.setTabListener(new ResultadosListener(tab1frag));
         tab2.setTabListener(new ResultadosListener(tab2frag));
         tab3.setTabListener(new ResultadosListener(tab3frag));
         
         // Solo se muestra la pestaña de MotoGP
         abar.addTab(tab1);
         
         
         //PUBLICIDAD
	     publicidad = (RelativeLayout) findViewById(R.id.publi_res);
	     if (adPubli != null) 
	        removeBanner();
	     // create the ad
	     adPubli = new AdView(this, "http://my.mobfox.com/request.php", "YOUR_MOBFOX_PUBLISHER_ID", true, true);
	     
	     adPubli.setAdspaceWidth(320);
	     adPubli.setAdspaceHeight(50);
	     adPubli.setAdspaceStrict(false);
	     // Registering this activity lets noAdFound hide the container.
	     adPubli.setAdListener(this);
	     
	     publicidad.addView(adPubli);
         
         
    }
    

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_activitys, menu);
		return true;
	}
    

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = true;

		switch (item.getItemId()) {
		// Menu actions return true; unknown items go to the superclass.
		case R.id.menuacercade:
			Intent intent = new Intent(this, AcercaDe.class);
			startActivity(intent);
			break;

		case R.id.menuatras:
			finish();
			break;

		// The up arrow finishes the activity just like the back menu entry.
		case android.R.id.home:
			finish();
			break;
		
		default:
			res = super.onOptionsItemSelected(item);
			break;
		}

		return res;

	}
	
	
	
	// *********	PUBLICIDAD	**************
		@Override
		public void adClicked() {
		}

		@Override
		public void adClosed(Ad ad, boolean arg1) {
		}

		@Override
		public void adLoadSucceeded(Ad ad) {
		}

		@Override
		public void adShown(Ad ad, boolean arg1) {
		}

		@Override
		public void noAdFound() {	
			// With no ad, the container is hidden so it takes no space.
			publicidad.setVisibility(RelativeLayout.GONE);
		}
	    
	
		private void removeBanner() {
		        if (adPubli != null) {
		            publicidad.removeView(adPubli);
		            adPubli = null;
		        }
		}
	

		@Override
		protected void onDestroy() {
		        super.onDestroy();
		        // release the ad view resources
		        if(adPubli !=null) {
		        	// Only an existing banner is released.
		        	adPubli.release();
		        }
		}
}
