/*
 * Maps rows of the Circuitos table to Circuitos entities and back, using the SQLiteDatabase passed
 * in by ModeloBD. alta and actualizar bind entity getters to ? placeholders, listado and buscar
 * copy a SELECT * cursor into entities by column index, and borrarTodo empties the table. Every
 * method catches its own exceptions and only prints them, so a caller cannot tell a failed write
 * from a successful one.
 */
package com.prileria.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prileria.entidades.Circuitos;

import java.util.ArrayList;

public class ModeloCircuitos {

	// ATRIBUTOS
	private SQLiteDatabase nBD;

	// CONSTRUCTOR
	public ModeloCircuitos(SQLiteDatabase nBD) {
		this.nBD = nBD;
	}

	public void alta(Circuitos obj) {

		try {
			// Seventeen placeholders match the seventeen values below in the same order; codCir is
			// given explicitly, so a code already in the table makes the insert fail and only be
			// printed.
			String insert = "INSERT INTO Circuitos (" 
					+ "codCir, nombre, nombreLargo, longitud, ancho, curvasIzq, curvasDer,"
					+ "rectaLarga, anoCons, vueltasGP, vueltas2, vueltas3, km, textoDescrip, aux1, aux2, codImg)"
					+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			// Los textos se pasan como parametros; un valor nulo se guarda como NULL, salvo aux1,
			// que se guarda como "null" porque las pantallas lo pasan a getIdentifier
			Object[] valores = { obj.getCodCir(), obj.getNombre(),
					obj.getNomLargo(), obj.getLongitud(),
					obj.getAncho(), obj.getCurvasIzq(),
					obj.getCurvasDer(), obj.getRectaLarga(),
					obj.getAnoConst(), obj.getVueltasgp(),
					obj.getVueltas2(), obj.getVueltas3(),
					obj.getKm(), obj.getDescrip(),
					String.valueOf(obj.getAux1()), obj.getAux2(),
					obj.getCodImg() };
			nBD.execSQL(insert, valores);
		} catch (Exception e) {
			System.out.println("Error en Circuitos: " + e.getMessage());
		}
	}

	public void borrarTodo() {

		try {
			String delete = "DELETE FROM Circuitos";
			nBD.execSQL(delete);
		} catch (Exception e) {
			System.out.println("Error en Circuitos: " + e.getMessage());
		}
	}

	public void actualizar(Circuitos obj) {

		try {
			String update = "UPDATE Circuitos SET " 
					+ "nombre=?, "
					+ "nombreLargo=?, "
					+ "longitud=?, " 
					+ "ancho=?, "
					+ "curvasIzq=?, " 
					+ "curvasDer=?, "
					+ "rectaLarga=?, " 
					+ "anoCons=?, "
					+ "vueltasGP=?, " 
					+ "vueltas2=?, "
					+ "vueltas3=?, "
					+ "km=?, "
					+ "textoDescrip=?, " 
					+ "aux1=?, "	
					+ "aux2=?, "
					+ "codImg=? " 
					+ "WHERE codCir=?";
			// The array follows the SET order and ends with getCodCir for the WHERE clause; if no
			// row has that code, nothing changes and no error is raised.
			Object[] valores = { obj.getNombre(), obj.getNomLargo(),
					obj.getLongitud(), obj.getAncho(),
					obj.getCurvasIzq(), obj.getCurvasDer(),
					obj.getRectaLarga(), obj.getAnoConst(),
					obj.getVueltasgp(), obj.getVueltas2(),
					obj.getVueltas3(), obj.getKm(),
					obj.getDescrip(), String.valueOf(obj.getAux1()),
					obj.getAux2(), obj.getCodImg(), obj.getCodCir() };
			System.out.println("Update Circuitos: " + update);
			nBD.execSQL(update, valores);
		} catch (Exception ex) {
			System.out.println("Error al actualizar Circuitos: "+ ex.getMessage());
		}
	}

	public ArrayList<Circuitos> listado() {

		ArrayList<Circuitos> lista = new ArrayList<Circuitos>();
		Cursor c = null;
		try {
			String select = "SELECT * FROM Circuitos";
			// SELECT * returns columns in the order of the CREATE TABLE in CrearBD, and the
			// indexes 0 to 16 below depend on it; reordering that schema shifts every field.
			c = nBD.rawQuery(select, null);
			// On an empty table moveToFirst fails and isAfterLast is true, so the loop is skipped
			// and an empty list is returned; an exception mid-loop returns the rows read so far.
			c.moveToFirst();
			while (!c.isAfterLast()) {
				Circuitos obj = new Circuitos();
				obj.setCodCir(c.getInt(0));
				obj.setNombre(c.getString(1));
				obj.setNomLargo(c.getString(2));
				obj.setLongitud(c.getString(3));
				obj.setAncho(c.getString(4));
				obj.setCurvasIzq(c.getString(5));
				obj.setCurvasDer(c.getString(6));
				obj.setRectaLarga(c.getString(7));
				obj.setAnoConst(c.getString(8));
				obj.setVueltasgp(c.getString(9));
				obj.setVueltas2(c.getString(10));
				obj.setVueltas3(c.getString(11));
				obj.setKm(c.getString(12));
				obj.setDescrip(c.getString(13));
				obj.setAux1(c.getString(14));
				obj.setAux2(c.getString(15));
				obj.setCodImg(c.getInt(16));
				lista.add(obj);
				c.moveToNext();
			}
		} catch (Exception ex) {
			System.out.println("Error en listado Circuitos; " + ex.getMessage());
			ex.printStackTrace();
		} finally {
			if (c != null) c.close();
		}
		return lista;
	}

	public Circuitos buscar(String codigo) {

		Circuitos obj = new Circuitos();
		Cursor c = null;
		String[] datos = { codigo };
		try {
			String select = "SELECT * FROM Circuitos WHERE codCir=?";
			// codigo is bound as text, and the INTEGER affinity of codCir converts it for the
			// comparison, so "5" finds the row with code 5.
			c = nBD.rawQuery(select, datos);
			if (c.moveToFirst()) {
				obj = new Circuitos();
				obj.setCodCir(c.getInt(0));
				obj.setNombre(c.getString(1));
				obj.setNomLargo(c.getString(2));
				obj.setLongitud(c.getString(3));
				obj.setAncho(c.getString(4));
				obj.setCurvasIzq(c.getString(5));
				obj.setCurvasDer(c.getString(6));
				obj.setRectaLarga(c.getString(7));
				obj.setAnoConst(c.getString(8));
				obj.setVueltasgp(c.getString(9));
				obj.setVueltas2(c.getString(10));
				obj.setVueltas3(c.getString(11));
				obj.setKm(c.getString(12));
				obj.setDescrip(c.getString(13));
				obj.setAux1(c.getString(14));
				obj.setAux2(c.getString(15));
				obj.setCodImg(c.getInt(16));
			} else
				obj = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null) c.close();
		}
		// Null means no row matched, but if the query throws before moveToFirst the blank entity
		// created at the start is returned instead.
		return obj;
	}
}
