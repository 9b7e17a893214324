/*
 * Plain holder for one race weekend: its name, first and last day as Date, the three class start
 * times as text, and the circuit where it is held. It has only getters and setters.
 */
package com.prileria.entidades;

import java.util.Date;

/**
 * One event (race weekend). fini and ffin are its first and last day; the class times are kept as text.
 */
public class Eventos {

	private int codEve;
	private String nombre;
	private Date fini;
	/**
	 * The race day; MainActivityTest sets it together with horagp when it moves the race.
	 */
	private Date ffin;
	/**
	 * Kept as "HH:mm" text in the data's offset, which is +0200 in the tests, not in the device's
	 * zone.
	 */
	private String horagp;
	private String hora2;
	private String hora3;
	private String aux1;
	private String aux2;
	/**
	 * The circuit of the event. Pressing the main screen's circuit picture opens DialogoCircuitos
	 * with this code.
	 */
	private int codCir;

	public int getCodEve() {
		return codEve;
	}

	public void setCodEve(int codEve) {
		this.codEve = codEve;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public Date getFini() {
		return fini;
	}

	public void setFini(Date fini) {
		this.fini = fini;
	}

	public Date getFfin() {
		return ffin;
	}

	public void setFfin(Date ffin) {
		this.ffin = ffin;
	}

	public String getHoragp() {
		return horagp;
	}

	public void setHoragp(String horagp) {
		this.horagp = horagp;
	}

	public String getHora2() {
		return hora2;
	}

	public void setHora2(String hora2) {
		this.hora2 = hora2;
	}

	public String getHora3() {
		return hora3;
	}

	public void setHora3(String hora3) {
		this.hora3 = hora3;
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

	public int getCodCir() {
		return codCir;
	}

	public void setCodCir(int codCir) {
		this.codCir = codCir;
	}

}
