/*
 * Shows the Moto2 results screen by inflating its layout; it loads no data and sets no listeners.
 */
package com.prileria.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prileria.motogp.R;

public class ResultadosMoto2 extends Fragment 
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.fragment_resultados_m2, container, false);
		return v;
	}

}
