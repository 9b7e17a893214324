package com.prileria.entidades;

/**
 * One image record. url is the drawable resource name the screens look up, not a web address.
 */
public class Imagenes {

	private int codImg;
	private String nombre;
	private String url;

	public int getCodImg() {
		return codImg;
	}

	public void setCodImg(int codImg) {
		this.codImg = codImg;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
