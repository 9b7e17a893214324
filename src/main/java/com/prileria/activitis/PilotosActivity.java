/*
 * Shows the riders screen with the action bar in tab navigation mode and an ad banner under the
 * content. Three tabs and their fragments, one each for MotoGP, Moto2 and Moto3, are built, and
 * each tab gets a PilotosListener that holds its fragment. The first tab is added to the bar,
 * which makes it the selected tab. Unlike the list screens this one opens no database, so
 * onDestroy only releases the banner.
 */
package com.prileria.activitis;

import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.banner.AdView;
import com.prileria.fragment.PilotosMoto2;
import com.prileria.fragment.PilotosMoto3;
import com.prileria.fragment.PilotosMotoGP;
import com.prileria.listener.PilotosListener;
import com.prileria.motogp.R;

public class PilotosActivity extends Activity implements AdListener{
	private RelativeLayout publicidad;
	private AdView adPubli;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pilotos);

        // Configuración del ActionBar
        ActionBar abar = getActionBar();
        // The logo is turned off and the up arrow shown; onOptionsItemSelected handles the arrow
        // as android.R.id.home by finishing the activity.
        abar.setDisplayUseLogoEnabled(false);
        abar.setDisplayHomeAsUpEnabled(true);
        // Establecer el modo de Navegación por tabs
        abar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // Crear las tabs
        Tab tab1 = abar.newTab().setText(R.string.motogp);
        Tab tab2 = abar.newTab().setText(R.string.moto2);
        Tab tab3 = abar.newTab().setText(R.string.moto3);
        
        // Crear los fragments asociados a las tabs
        Fragment tab1frag = new PilotosMotoGP();
        Fragment tab2frag = new PilotosMoto2();
        Fragment tab3frag = new PilotosMoto3();

        // Asociar los fragments a los tabListeners
            tab1.setTabListener(new PilotosListener(tab1frag));
            // Each tab has its own listener built around its own fragment, so tabs never share a
            // fragment instance.
            tab2.setTabListener(new PilotosListener(tab2frag));
            tab3.setTabListener(new PilotosListener(tab3frag));


        // Añadir la primera tab a la action bar
        abar.addTab(tab1);
        
        publicidad = (RelativeLayout) findViewById(R.id.publi_pil);
		// If a banner is already held it is taken out of the container first, so the container
		// never ends up with two.
		if (adPubli != null) {
			removeBanner();
		}
		adPubli = new AdView(this,
				"http://my.mobfox.com/request.php",
				"YOUR_MOBFOX_PUBLISHER_ID", true, true);

		// Requests a 320 by 50 ad space with strict mode off and registers this activity as the
		// listener, so noAdFound can hide the container.
		adPubli.setAdspaceWidth(320);
		adPubli.setAdspaceHeight(50);
		adPubli.setAdspaceStrict(false);
		adPubli.setAdListener(this); // implementation of Ad Listener
		publicidad.addView(adPubli);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       MenuInflater inflater = getMenuInflater();
       inflater.inflate(R.menu.menu_activitys, menu);
        return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
	        case R.id.menuacercade:
	        	Intent lanzar = new Intent(this,AcercaDe.class);
	        	startActivity(lanzar);
	            return true;
	        case android.R.id.home: // para controlar la FLECHA ATRAS de ACTIONBAR
	        	finish();
            return true;
	        // Does the same as the up arrow: it finishes this activity and returns to the previous
	        // screen.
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
	public void adClosed(Ad arg0, boolean arg1) {

	}

	@Override
	public void adLoadSucceeded(Ad arg0) {

	}

	@Override
	public void adShown(Ad arg0, boolean arg1) {

	}

	@Override
	public void noAdFound() {
		// Hides the whole banner container when no ad is available, so it takes no space under the
		// tabs' content.
		publicidad.setVisibility(View.GONE);

	}
	
    /**
     * Takes the current banner out of its container and drops the reference; does nothing when
     * none is held.
     */
    private void removeBanner() {
		if (adPubli != null) {
			publicidad.removeView(adPubli);
			adPubli = null;
		}
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The banner is released only if one was created.
		if (adPubli != null) {
			adPubli.release();
		}
	}
}
