package com.prileria.entidades;

/**
 * One result row linking an event (codEve) to a rider (codPil) with points. Speed and time are
 * kept as Strings and never parsed here.
 */
public class Resultados2 {
	private int codres;
	private int codEve;
	private int codPil;
	private int puntos;
	private String kmh;
	private String tiempo;
	private String aux1;
	private String aux2;

	
	
	public int getCodres() {
		return codres;
	}
	public void setCodres(int codres) {
		this.codres = codres;
	}
	public int getCodEve() {
		return codEve;
	}
	public void setCodEve(int codEve) {
		this.codEve = codEve;
	}
	public int getCodPil() {
		return codPil;
	}
	public void setCodPil(int codPil) {
		this.codPil = codPil;
	}
	public int getPuntos() {
		return puntos;
	}
	public void setPuntos(int puntos) {
		this.puntos = puntos;
	}
	public String getKmh() {
		return kmh;
	}
	public void setKmh(String kmh) {
		this.kmh = kmh;
	}
	public String getTiempo() {
		return tiempo;
	}
	public void setTiempo(String tiempo) {
		this.tiempo = tiempo;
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
	
	
	
}
