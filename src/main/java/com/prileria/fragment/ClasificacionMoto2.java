/*
 * Shows the Moto2 standings screen by inflating a fixed layout, with no data loading or state of
 * its own.
 */
package com.prileria.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prileria.motogp.R;

public class ClasificacionMoto2 extends Fragment{

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	
	return inflater.inflate(R.layout.fragment_clasificacion_moto2, container,false);
}
	
}
