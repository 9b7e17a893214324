/*
 * Plain holder for one team row: its code, name, standing, two text extras, and the codes of its
 * image and its manufacturer. It has only getters and setters, with no validation.
 */
package com.prileria.entidades;

/**
 * One team record with its standing; codFab is its manufacturer and codImg its image.
 */
public class Equipos {

	private int codEqu;
	private String nombre;
	private int posicion;
	private int puntos;
	private String aux1;
	private String aux2;
	/**
	 * Code into the image table, whose url field names the drawable to show.
	 */
	private int codImg;
	/**
	 * Links the team to a Fabricantes row by that row's codFab.
	 */
	private int codFab;

	public int getCodEqu() {
		return codEqu;
	}

	public void setCodEqu(int codEqu) {
		this.codEqu = codEqu;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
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

	public int getCodImg() {
		return codImg;
	}

	public void setCodImg(int codImg) {
		this.codImg = codImg;
	}

	public int getCodFab() {
		return codFab;
	}

	public void setCodFab(int codFab) {
		this.codFab = codFab;
	}

}
