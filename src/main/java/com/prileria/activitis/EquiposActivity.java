/*
 * Shows each team from the database as one page of a swiping pager. onCreate reads the team list
 * in a single open, read and close pass, builds one EquiposSlidePage per team in list order and
 * hands them to a pager adapter. The action bar's up arrow and the shared options menu either
 * leave the screen or open AcercaDe.
 */
package com.prileria.activitis;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.prileria.animaciones.TransformViewPager;
import com.prileria.bd.ModeloBD;
import com.prileria.bd.ModeloEquipos;
import com.prileria.entidades.Equipos;
import com.prileria.fragment.EquiposSlidePage;
import com.prileria.motogp.R;

import java.util.ArrayList;
import java.util.List;

public class EquiposActivity extends FragmentActivity {

	private ViewPager viewPager;
	ArrayList<Equipos> equipos;
	ModeloBD modelo;
    ModeloEquipos modEqu;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equipos);
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		viewPager = (ViewPager) findViewById(R.id.pager_equ);
		 
        viewPager.setPageTransformer(true, new TransformViewPager()); 
        modelo = new ModeloBD(this);
        modelo.abrirBD();
        modEqu = modelo.getModeloEquipos();
        // The whole list is read while the database is open and the database is closed right
        // after, so nothing later in onCreate reads from it.
        equipos = modEqu.listado();
        modelo.cerrarBD();
        // With no teams no adapter is set, so the pager stays empty.
        if (equipos.size()>0){
        	AdaptadorPage adapter = new AdaptadorPage(getSupportFragmentManager());
        	for (int cont = 0; cont < equipos.size(); cont++){
        		// Every page gets the same color, its index in the list and the team's code; with
        		// three teams the pages take indexes 0, 1 and 2 in list order.
        		adapter.addFragment(EquiposSlidePage.newInstance(Color.BLUE, cont, equipos.get(cont).getCodEqu()));
        	}
        	
	        viewPager.setAdapter(adapter);
        
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		modelo.cerrarBD();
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
	
	/**
	 * Keeps fragments in the order they were added, and getItem(position) returns the one at that
	 * index. getCount is the list size, so fragments are all added before setAdapter, as onCreate
	 * does, to keep the count the pager sees in step with the list.
	 */
	static class AdaptadorPage extends FragmentPagerAdapter{

		List<Fragment> fragments = new ArrayList<Fragment>();
		
		public AdaptadorPage(FragmentManager fm) {
			super(fm);
		}
		
		public void addFragment(Fragment fragment){
			fragments.add(fragment);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
		
	}
	
}
