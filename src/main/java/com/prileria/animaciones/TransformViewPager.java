package com.prileria.animaciones;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks and fades the pages as they slide out of the middle of the pager.
 */
public class TransformViewPager implements ViewPager.PageTransformer {

	private static final float MIN_ESCALA = 0.85f;

	@Override
	public void transformPage(View pagina, float posicion) {
		float escala = Math.max(MIN_ESCALA, 1 - Math.abs(posicion));
		pagina.setScaleX(escala);
		pagina.setScaleY(escala);
		pagina.setAlpha(Math.abs(posicion) >= 1 ? 0 : escala);
	}
}
