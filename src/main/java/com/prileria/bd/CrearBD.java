/*
 * Defines the local SQLite schema of fifteen tables as CREATE TABLE strings and hands it to
 * SQLiteOpenHelper, which opens or creates the file named by nomBD. A first open runs onCreate,
 * which executes the strings in a fixed order, and a raised versionBD runs onUpgrade, which drops
 * every table and rebuilds it. Tables refer to each other through integer code columns such as
 * codPil*, codEve, codCir and codImg without FOREIGN KEY clauses, so SQLite does not check those
 * links. The Modelo classes read these tables with SELECT * and fixed column indexes, so the
 * column order here is part of their contract.
 */
package com.prileria.bd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the local SQLite schema. The framework calls onCreate only while the database has no
 * stored version yet, and calls onUpgrade when versionBD is higher than the stored version.
 */
public class CrearBD extends SQLiteOpenHelper {

	// ATRIBUTOS
	final static String nomBD = "motogp";
	/**
	 * Raising this number is what makes onUpgrade run on a device that already has the database,
	 * and that run discards every stored row.
	 */
	final static int versionBD = 1;
	private final Context context;

	// CONSTRUCTOR
	public CrearBD(Context context) {
		// The null factory selects the default cursors; the file is not opened here but on the
		// first getWritableDatabase or getReadableDatabase call.
		super(context, nomBD, null, versionBD);
		this.context = context;
	}

	// RUTINA PARA CREAR EL MODELO DE DATOS

	static final String creaTablaClasificaciongp = "CREATE TABLE ClasificacionGP("
			+ "codClaGp INTEGER NOT NULL PRIMARY KEY,"
			+ "posicion INTEGER,"
			+ "puntos INTEGER,"
			+ "aux1 TEXT,"
			+ "aux2 TEXT,"
			+ "codPilGP INTEGER)";

	/**
	 * Each key column is declared INTEGER PRIMARY KEY, which makes it the SQLite rowid, so
	 * inserting a code that already exists fails with a constraint error instead of adding a
	 * second row.
	 */
	static final String creaTablaClasificacion2 = "CREATE TABLE Clasificacion2("
			+ "codCla2 INTEGER NOT NULL PRIMARY KEY,"
			+ "posicion INTEGER,"
			+ "puntos INTEGER,"
			+ "aux1 TEXT,"
			+ "aux2 TEXT,"
			+ "codPil2 INTEGER)";

	static final String creaTablaClasificacion3 = "CREATE TABLE Clasificacion3("
			+ "codCla3 INTEGER NOT NULL PRIMARY KEY,"
			+ "posicion INTEGER,"
			+ "puntos INTEGER,"
			+ "aux1 TEXT,"
			+ "aux2 TEXT,"
			+ "codPil3 INTEGER)";

	static final String creaTablaPilotosgp = "CREATE TABLE PilotosGP("
			+ "codPilGP INTEGER NOT NULL PRIMARY KEY,"
			+ "piloto TEXT,"
			+ "numero INTEGER,"
			+ "aux1 TEXT,"
			+ "aux2 TEXT,"
			+ "codPais INTEGER,"
			+ "codEqu INTEGER,"
			+ "codImg INTEGER)";

	static final String creaTablaPilotos2 = "CREATE TABLE Pilotos2("
			+ "codPil2 INTEGER NOT NULL PRIMARY KEY,"
			+ "piloto TEXT,"
			+ "numero INTEGER,"
			+ "aux1 TEXT,"
			+ "aux2 TEXT,"
			+ "codPais INTEGER,"
			+ "codEqu INTEGER,"
			+ "codImg INTEGER)";

	static final String creaTablaPilotos3 = "CREATE TABLE Pilotos3("
			+ "codPil3 INTEGER NOT NULL PRIMARY KEY,"
			+ "piloto TEXT,"
			+ "numero INTEGER,"
			+ "aux1 TEXT,"
			+ "aux2 TEXT,"
			+ "codPais INTEGER,"
			+ "codEqu INTEGER,"
			+ "codImg INTEGER)";

	static final String creaTablaImagenes = "CREATE TABLE Imagenes("
			+ "codImg INTEGER NOT NULL PRIMARY KEY,"
			+ "nombre TEXT,"
			+ "url TEXT)";

	static final String creaTablaPaises = "CREATE TABLE Paises("
			+ "codPais INTEGER NOT NULL PRIMARY KEY,"
			+ "nombre TEXT,"
			+ "codImg INTEGER)";

	static final String creaTablaEquipos = "CREATE TABLE Equipos("
			+ "codEqu INTEGER NOT NULL PRIMARY KEY,"
			+ "nombre TEXT,"
			+ "posicion INTEGER,"
			+ "puntos INTEGER,"
			+ "aux1 TEXT,"
			+ "aux2 TEXT,"
			+ "codImg INTEGER,"
			+ "codFab INTEGER)";

	static final String creaTablaFabricantes = "CREATE TABLE Fabricantes("
			+ "codFab INTEGER NOT NULL PRIMARY KEY,"
			+ "nombre TEXT,"
			+ "posicion INTEGER,"
			+ "puntos INTEGER,"
			+ "aux1 TEXT,"
			+ "aux2 TEXT,"
			+ "codImg INTEGER)";

	/**
	 * Measurements such as longitud, ancho and the vueltas columns are TEXT and come back exactly
	 * as stored; ModeloCircuitos reads these 17 columns by index 0 to 16 in this order.
	 */
	static final String creaTablaCircuitos = "CREATE TABLE Circuitos("
			+ "codCir INTEGER NOT NULL PRIMARY KEY,"
			+ "nombre TEXT,"
			+ "nombreLargo TEXT,"
			+ "longitud TEXT,"
			+ "ancho TEXT,"
			+ "curvasIzq TEXT,"
			+ "curvasDer TEXT,"
			+ "rectaLarga TEXT,"
			+ "anoCons TEXT,"
			+ "vueltasGP TEXT,"
			+ "vueltas2 TEXT,"
			+ "vueltas3 TEXT,"
			+ "km TEXT,"
			+ "textoDescrip TEXT,"
			+ "aux1 TEXT,"
			+ "aux2 TEXT,"
			+ "codImg INTEGER)";

	/**
	 * SQLite has no DATE storage class, so fini and ffin get NUMERIC affinity: a value that looks
	 * like a number is stored as one and other text stays text.
	 */
	static final String creaTablaEventos = "CREATE TABLE Eventos("
			+ "codEve INTEGER NOT NULL PRIMARY KEY,"
			+ "nombre TEXT,"
			+ "fini DATE,"
			+ "ffin DATE,"
			+ "horaGP TEXT,"
			+ "hora2 TEXT,"
			+ "hora3 TEXT,"
			+ "aux1 TEXT,"
			+ "aux2 TEXT,"
			+ "codCir INTEGER)";

	static final String creaTablaResultadosgp = "CREATE TABLE ResultadosGP("
			+ "codResGP INTEGER NOT NULL PRIMARY KEY,"
			+ "kmh TEXT,"
			+ "tiempo TEXT,"
			+ "puntos INTEGER,"
			+ "aux1 TEXT,"
			+ "aux2 TEXT,"
			+ "codPilGP INTEGER,"
			+ "codEve INTEGER)";

	static final String creaTablaResultados2 = "CREATE TABLE Resultados2("
			+ "codRes2 INTEGER NOT NULL PRIMARY KEY,"
			+ "kmh TEXT,"
			+ "tiempo TEXT,"
			+ "puntos INTEGER,"
			+ "aux1 TEXT,"
			+ "aux2 TEXT,"
			+ "codPil2 INTEGER,"
			+ "codEve INTEGER)";

	static final String creaTablaResultados3 = "CREATE TABLE Resultados3("
			+ "codRes3 INTEGER NOT NULL PRIMARY KEY,"
			+ "kmh TEXT,"
			+ "tiempo TEXT,"
			+ "puntos INTEGER,"
			+ "aux1 TEXT,"
			+ "aux2 TEXT,"
			+ "codPil3 INTEGER,"
			+ "codEve INTEGER)";

	@Override
	public void onCreate(SQLiteDatabase myBD) {

		// A new table needs its string executed here and a matching DROP in onUpgrade, otherwise
		// the onCreate call at the end of an upgrade fails because the table already exists.
		try {
			// CREO LAS TABLAS
			myBD.execSQL(creaTablaClasificaciongp);
			myBD.execSQL(creaTablaClasificacion2);
			myBD.execSQL(creaTablaClasificacion3);
			myBD.execSQL(creaTablaPilotosgp);
			myBD.execSQL(creaTablaPilotos2);
			myBD.execSQL(creaTablaPilotos3);
			myBD.execSQL(creaTablaImagenes);
			myBD.execSQL(creaTablaPaises);
			myBD.execSQL(creaTablaEquipos);
			myBD.execSQL(creaTablaFabricantes);
			myBD.execSQL(creaTablaCircuitos);
			myBD.execSQL(creaTablaEventos);
			myBD.execSQL(creaTablaResultadosgp);
			myBD.execSQL(creaTablaResultados2);
			myBD.execSQL(creaTablaResultados3);
			System.out.println("BASE DE DATOS CREADA");
		} catch (Exception e) {
			System.out.println("Error al crear la base de datos: " + e.getMessage());
			// Rethrown so the framework rolls back the partial schema and runs onCreate again on
			// the next open.
			throw e;
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase myBD, int oldVersion, int newVersion) {

		// IF EXISTS keeps a table missing from the stored schema from aborting the upgrade;
		// oldVersion and newVersion are not consulted, so every upgrade discards all data.
		myBD.execSQL("DROP TABLE IF EXISTS ClasificacionGP");
		myBD.execSQL("DROP TABLE IF EXISTS Clasificacion2");
		myBD.execSQL("DROP TABLE IF EXISTS Clasificacion3");
		myBD.execSQL("DROP TABLE IF EXISTS PilotosGP");
		myBD.execSQL("DROP TABLE IF EXISTS Pilotos2");
		myBD.execSQL("DROP TABLE IF EXISTS Pilotos3");
		myBD.execSQL("DROP TABLE IF EXISTS Imagenes");
		myBD.execSQL("DROP TABLE IF EXISTS Paises");
		myBD.execSQL("DROP TABLE IF EXISTS Equipos");
		myBD.execSQL("DROP TABLE IF EXISTS Fabricantes");
		myBD.execSQL("DROP TABLE IF EXISTS Circuitos");
		myBD.execSQL("DROP TABLE IF EXISTS Eventos");
		myBD.execSQL("DROP TABLE IF EXISTS ResultadosGP");
		myBD.execSQL("DROP TABLE IF EXISTS Resultados2");
		myBD.execSQL("DROP TABLE IF EXISTS Resultados3");
		// Runs inside the same framework transaction as the drops, so if recreation throws, the
		// drops are rolled back with it.
		onCreate(myBD);
		System.out.println("BASE DE DATOS MODIFICADA");
	}
}
