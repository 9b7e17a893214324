/*
 * Plain holder for one MotoGP standings row: its position, points, two auxiliary text fields and
 * the rider it belongs to. It has only getters and setters, with no checks on the values.
 */
package com.prileria.entidades;

/**
 * One MotoGP standings row. aux1 carries the data version and aux2 the movement (sube, baja or igual).
 */
public class ClasificacionGP {

	private int codCla;
	private int posicion;
	private int puntos;
	private String aux1;
	private String aux2;
	/**
	 * Links the row to a rider by code.
	 */
	private int codPil;

	public int getCodCla() {
		return codCla;
	}

	public void setCodCla(int codCla) {
		this.codCla = codCla;
	}

	public int getPosicion() {
		return posicion;
	}

	public void setPosicion(int posicion) {
		this.posicion = posicion;
	}

	public int getPuntos() {
		return puntos;
	}

	public void setPuntos(int puntos) {
		this.puntos = puntos;
	}

	public String getAux1() {
		return aux1;
	}

	public void setAux1(String aux1) {
		this.aux1 = aux1;
	}

	public String getAux2() {
		return aux2;
	}

	public void setAux2(String aux2) {
		this.aux2 = aux2;
	}

	public int getCodPil() {
		return codPil;
	}

	public void setCodPil(int codPil) {
		this.codPil = codPil;
	}

}
