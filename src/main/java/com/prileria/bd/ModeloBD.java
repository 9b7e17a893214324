/*
 * Owns the connection to the database defined by CrearBD and gives the same SQLiteDatabase to a
 * new table model on each getModelo call. abrirBD must run before any getter, and cerrarBD only
 * after every model is finished, since each model holds just this shared handle.
 */
package com.prileria.bd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ModeloBD {

	// ATRIBUTOS
	private Context contexto;
	private CrearBD nHelper;
	private SQLiteDatabase nBD;

	// CONSTRUCTOR
	public ModeloBD(Context contexto) {
		this.contexto = contexto;
	}

	// INICIALIZACION DE LA BASE DE DATOS
	public ModeloBD abrirBD() {
		try {
			// A failure is only printed, so nBD keeps its earlier value, null on first use, and
			// models built from it fail on their first query.
			nHelper = new CrearBD(contexto);
			nBD = nHelper.getWritableDatabase();
			System.out.println("Se ha abierto la BD");
		} catch (Exception e) {
			System.out.println("Error al abrir la BD");
		}

		return this;
	}

	public void cerrarBD() {
		// nHelper is set only in abrirBD, which must have run; closing it also closes the shared
		// database used by every model handed out.
		nHelper.close();
		System.out.println("Se ha cerrado la BD");
	}

	// LLAMADAS A LOS MODELOS
	public ModeloImagenes getModeloImagenes() {
		return new ModeloImagenes(nBD);
	}

	public ModeloPaises getModeloPaises() {
		return new ModeloPaises(nBD);
	}

	public ModeloEquipos getModeloEquipos() {
		return new ModeloEquipos(nBD);
	}

	public ModeloFabricantes getModeloFabricantes() {
		return new ModeloFabricantes(nBD);
	}

	public ModeloCircuitos getModeloCircuitos() {
		return new ModeloCircuitos(nBD);
	}

	public ModeloEventos getModeloEventos() {
		return new ModeloEventos(nBD);
	}

	public ModeloResultadosGP getModeloResultadosGP() {
		return new ModeloResultadosGP(nBD);
	}

	public ModeloClasificacionGP getModeloClasificacionGP() {
		return new ModeloClasificacionGP(nBD);
	}

	public ModeloPilotos2 getModeloPilotos2() {
		return new ModeloPilotos2(nBD);
	}

	public ModeloPilotos3 getModeloPilotos3() {
		return new ModeloPilotos3(nBD);
	}

	public ModeloPilotosGP getModeloPilotosGP() {
		return new ModeloPilotosGP(nBD);
	}
}
