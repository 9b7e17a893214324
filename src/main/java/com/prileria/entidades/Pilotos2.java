package com.prileria.entidades;

/**
 * One Moto2 rider, with the same fields as a MotoGP rider.
 */
public class Pilotos2 extends PilotosGP {
}
