/*
 * Reads and writes the ClasificacionGP table through ModeloBD's shared SQLiteDatabase, in the same
 * way as ModeloCircuitos: bound placeholders for alta and actualizar, index-based cursor copying
 * for listado and buscar, and exceptions caught and printed in every method.
 */
package com.prileria.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prileria.entidades.ClasificacionGP;

import java.util.ArrayList;

public class ModeloClasificacionGP {

	// ATRIBUTOS
	private SQLiteDatabase nBD;

	// CONSTRUCTOR
	public ModeloClasificacionGP(SQLiteDatabase nBD) {
		this.nBD = nBD;
	}

	public void alta(ClasificacionGP obj) {

		try {
			// The key is written codClaGP here while CrearBD declares codClaGp; SQLite matches
			// column names without regard to case, so both name the same column.
			String insert = "INSERT INTO ClasificacionGP ("
					+ "codClaGP, posicion, puntos, aux1, aux2, codPilGP)"
					+ " VALUES (?, ?, ?, ?, ?, ?)";
			// Los textos se pasan como parametros; un valor nulo se guarda como "null"
			Object[] valores = { obj.getCodCla(), obj.getPosicion(), obj.getPuntos(),
					String.valueOf(obj.getAux1()), String.valueOf(obj.getAux2()), obj.getCodPil() };
			nBD.execSQL(insert, valores);
		} catch (Exception e) {
			System.out
					.println("Error en ClasificacionGP: " + e.getMessage());
		}
	}

	public void borrarTodo() {

		try {
			String delete = "DELETE FROM ClasificacionGP";
			nBD.execSQL(delete);
		} catch (Exception e) {
			System.out
					.println("Error en ClasificacionGP: " + e.getMessage());
		}
	}

	public void actualizar(ClasificacionGP obj) {

		try {
			String update = "UPDATE ClasificacionGP SET " + "posicion=?, "
					+ "puntos=?, " + "aux1=?, " + "aux2=?, " + "codPilGP=? "
					+ "WHERE codClaGP=?";
			// The last value, getCodCla, fills the WHERE placeholder; the five before it follow
			// the SET list in order.
			Object[] valores = { obj.getPosicion(), obj.getPuntos(),
					String.valueOf(obj.getAux1()), String.valueOf(obj.getAux2()),
					obj.getCodPil(), obj.getCodCla() };
			System.out.println("Update ClasificacionGP: " + update);
			nBD.execSQL(update, valores);
		} catch (Exception ex) {
			System.out.println("Error al actualizar ClasificacionGP: "
					+ ex.getMessage());
		}
	}

	public ArrayList<ClasificacionGP> listado() {

		ArrayList<ClasificacionGP> lista = new ArrayList<ClasificacionGP>();
		Cursor c = null;
		try {
			String select = "SELECT * FROM ClasificacionGP";
			// Indexes 0 to 5 below follow CrearBD's column order, code, posicion, puntos, aux1,
			// aux2, codPilGP; an empty table yields an empty list.
			c = nBD.rawQuery(select, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				ClasificacionGP obj = new ClasificacionGP();
				obj.setCodCla(c.getInt(0));
				obj.setPosicion(c.getInt(1));
				obj.setPuntos(c.getInt(2));
				obj.setAux1(c.getString(3));
				obj.setAux2(c.getString(4));
				// codPilGP is copied as a plain number; nothing checks that a PilotosGP row with
				// that code exists.
				obj.setCodPil(c.getInt(5));
				lista.add(obj);
				c.moveToNext();
			}
		} catch (Exception ex) {
			System.out.println("Error en listado ClasificacionGP; "
					+ ex.getMessage());
			ex.printStackTrace();
		} finally {
			if (c != null) c.close();
		}
		return lista;
	}

	public ClasificacionGP buscar(String codigo) {

		ClasificacionGP obj = new ClasificacionGP();
		Cursor c = null;
		String[] datos = { codigo };
		try {
			String select = "SELECT * FROM ClasificacionGP WHERE codClaGP=?";
			// A code with no row gives null, while a query that throws returns the blank entity
			// created above.
			c = nBD.rawQuery(select, datos);
			if (c.moveToFirst()) {
				obj = new ClasificacionGP();
				obj.setCodCla(c.getInt(0));
				obj.setPosicion(c.getInt(1));
				obj.setPuntos(c.getInt(2));
				obj.setAux1(c.getString(3));
				obj.setAux2(c.getString(4));
				obj.setCodPil(c.getInt(5));
			} else
				obj = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null) c.close();
		}
		return obj;
	}
}
