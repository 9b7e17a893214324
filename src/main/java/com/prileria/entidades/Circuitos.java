/*
 * Plain data holder for one circuit row: an int key, an int image key and fifteen text fields,
 * each read and written through a getter and setter with no checks or conversion.
 * CircuitosSlidePage fills its detail screen from an instance, turning codImg into an image lookup
 * and aux1 into a drawable name.
 */
package com.prileria.entidades;

public class Circuitos {

/**
 * Key that CircuitosSlidePage turns into a String and passes to ModeloCircuitos.buscar.
 */
private	int   codCir;
private	String nombre;
private	String    nomLargo;
/**
 * Measurements are kept as text and are shown exactly as stored after a label; nothing here parses
 * them.
 */
private	String    longitud;
private	String ancho;
private	String curvasIzq;
private	String curvasDer;
private	String rectaLarga;
private	String anoConst;
private	String vueltasgp;
/**
 * The three lap counts are joined by the slide page into one line of the form "GP x - M2 y - M3
 * z".
 */
private	String    vueltas2;
private	String vueltas3;
private	String km;
private	String descrip;
/**
 * CircuitosSlidePage uses aux1 as a drawable resource name for the flag image.
 */
private	String aux1;
private	String aux2;
/**
 * Key of an Imagenes row whose url names the drawable for the circuit picture.
 */
private int codImg;
public int getCodCir() {
	return codCir;
}
public void setCodCir(int codCir) {
	this.codCir = codCir;
}
public String getNombre() {
	return nombre;
}
public void setNombre(String nombre) {
	this.nombre = nombre;
}
public String getNomLargo() {
	return nomLargo;
}
public void setNomLargo(String nomLargo) {
	this.nomLargo = nomLargo;
}
public String getLongitud() {
	return longitud;
}
public void setLongitud(String longitud) {
	this.longitud = longitud;
}
public String getAncho() {
	return ancho;
}
public void setAncho(String ancho) {
	this.ancho = ancho;
}
public String getCurvasIzq() {
	return curvasIzq;
}
public void setCurvasIzq(String curvasIzq) {
	this.curvasIzq = curvasIzq;
}
public String getCurvasDer() {
	return curvasDer;
}
public void setCurvasDer(String curvasDer) {
	this.curvasDer = curvasDer;
}
public String getRectaLarga() {
	return rectaLarga;
}
public void setRectaLarga(String rectaLarga) {
	this.rectaLarga = rectaLarga;
}
public String getAnoConst() {
	return anoConst;
}
public void setAnoConst(String anoConst) {
	this.anoConst = anoConst;
}
public String getVueltasgp() {
	return vueltasgp;
}
public void setVueltasgp(String vueltasgp) {
	this.vueltasgp = vueltasgp;
}
public String getVueltas2() {
	return vueltas2;
}
public void setVueltas2(String vueltas2) {
	this.vueltas2 = vueltas2;
}
public String getVueltas3() {
	return vueltas3;
}
public void setVueltas3(String vueltas3) {
	this.vueltas3 = vueltas3;
}
public String getKm() {
	return km;
}
public void setKm(String km) {
	this.km = km;
}
public String getDescrip() {
	return descrip;
}
public void setDescrip(String descrip) {
	this.descrip = descrip;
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

}
