package com.prileria.entidades;

/**
 * One country record; codImg points to its flag in the image table.
 */
public class Paises {

	private int codPais;
	private String nombre;
	private int codImg;

	public int getCodPais() {
		return codPais;
	}

	public void setCodPais(int codPais) {
		this.codPais = codPais;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public int getCodImg() {
		return codImg;
	}

	public void setCodImg(int codImg) {
		this.codImg = codImg;
	}

}
