/*
 * Adds its single fragment to contenedor in the transaction the action bar passes when the tab is
 * selected, and removes it when the tab is unselected. Only the selected tab's fragment is
 * therefore in the container at any time.
 */
package com.prileria.listener;

import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.Fragment;
import android.app.FragmentTransaction;

import com.prileria.motogp.R;

/**
 * Shows its tab's fragment in the activity's contenedor while the tab is selected.
 */
public class ResultadosListener implements ActionBar.TabListener {

	private Fragment fragment;

	public ResultadosListener(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		ft.add(R.id.contenedor, fragment);
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {
		ft.remove(fragment);
	}

	/**
	 * Reselecting does nothing: the fragment is already added, and adding the same instance again
	 * would throw.
	 */
	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {
	}
}
