package com.prileria.activitis;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.prileria.Ejecutor;

@RunWith(Ejecutor.class)
public class HumoTest {
	@Test
	public void arranca() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNotNull(a);
	}
}
