package com.prileria.entidades;

/**
 * One Moto3 rider. aux1 is the number shown and aux2 says "suplente" for a replacement rider.
 */
public class Pilotos3 {

	private int codPil;
	private String piloto;
	private int numero;
	private String aux1;
	private String aux2;
	private int codPais;
	private int codEqu;
	private int codImg;

	public int getCodPil() {
		return codPil;
	}

	public void setCodPil(int codPil) {
		this.codPil = codPil;
	}

	public String getPiloto() {
		return piloto;
	}

	public void setPiloto(String piloto) {
		this.piloto = piloto;
	}

	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero = numero;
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

	public int getCodPais() {
		return codPais;
	}

	public void setCodPais(int codPais) {
		this.codPais = codPais;
	}

	public int getCodEqu() {
		return codEqu;
	}

	public void setCodEqu(int codEqu) {
		this.codEqu = codEqu;
	}

	public int getCodImg() {
		return codImg;
	}

	public void setCodImg(int codImg) {
		this.codImg = codImg;
	}

}
