package com.prileria.listener;

import android.app.Fragment;

/**
 * The riders' tabs work as the results' tabs do.
 */
public class PilotosListener extends ResultadosListener {

	public PilotosListener(Fragment fragment) {
		super(fragment);
	}
}
