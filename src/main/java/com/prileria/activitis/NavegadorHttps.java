package com.prileria.activitis;

/**
 * The browser screen for https pages; Navegador does the work.
 */
public class NavegadorHttps extends Navegador {
}
