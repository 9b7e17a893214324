package com.prileria.entidades;

/**
 * One Moto3 rider, with the same fields as a MotoGP rider.
 */
public class Pilotos3 extends PilotosGP {
}
