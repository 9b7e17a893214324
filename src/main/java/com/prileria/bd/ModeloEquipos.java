/*
 * Maps rows of the Equipos SQLite table to Equipos objects and back, running every statement on
 * the database handle passed to the constructor. Writes bind the object's fields as statement
 * arguments. Reads walk a cursor and copy each column by position into a new object. Each method
 * catches its own exceptions and prints them, so no failure reaches the caller as an exception.
 */
package com.prileria.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prileria.entidades.Equipos;

import java.util.ArrayList;

public class ModeloEquipos {

	/**
	 * Every method uses this handle, and the class never opens or closes it, so its lifetime
	 * belongs to the caller.
	 */
	private SQLiteDatabase nBD;
	
	public ModeloEquipos(SQLiteDatabase nBD){
		this.nBD=nBD;
	}
	
	public void alta(Equipos obj){
		try{
			// The bind values below must follow this column order, with the key codEqu first and
			// codFab last.
			String insert="INSERT INTO Equipos (codEqu, nombre, posicion, puntos, aux1, aux2, codImg, codFab) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
			Object[] valores={obj.getCodEqu(), obj.getNombre(), obj.getPosicion(), obj.getPuntos(),
					obj.getAux1(), obj.getAux2(), obj.getCodImg(), obj.getCodFab()};
		
		nBD.execSQL(insert, valores);
		}catch(Exception e){
			System.out.println("Error en modeloEquipos: "+e.getMessage());
		}
		
	}
	
	public void borrarTodo(){

		try{
			
			// One statement removes every row of the table, because there is no WHERE clause.
			String delete="DELETE FROM Equipos";
			
			nBD.execSQL(delete);
			
			}catch(Exception e){
				System.out.println("Error en modeloEquipos: "+e.getMessage());
			}	
	}

	public void actualizar(Equipos obj){
		try{
			// The key codEqu is bound last because its placeholder comes after the seven SET
			// placeholders; a code that matches no row changes nothing and raises no error.
			String update =	"UPDATE Equipos SET nombre=?, posicion=?, puntos=?"
						+ ", aux1=?, aux2=?, codImg=?, codFab=? WHERE codEqu=?";
			Object[] valores={obj.getNombre(), obj.getPosicion(), obj.getPuntos(), obj.getAux1(), obj.getAux2(),
					obj.getCodImg(), obj.getCodFab(), obj.getCodEqu()};
			System.out.println("Update Equipos: "+update);
			nBD.execSQL(update, valores);
		}catch(Exception ex){
			System.out.println("Error al actualizar Equipos: "+ex.getMessage());

		}
	}
	
	public ArrayList<Equipos> listado(){		
		ArrayList<Equipos> lista=new ArrayList<Equipos>();
		Cursor c=null;
		try{
			// SELECT * is read by position below, so the table's columns must stay in the order
			// codEqu, nombre, posicion, puntos, aux1, aux2, codImg, codFab.
			String select="SELECT * FROM Equipos";
			
			c=nBD.rawQuery(select, null);
						
				c.moveToFirst();
				
				// On an empty result moveToFirst leaves the cursor past the end, so the loop is
				// skipped and an empty list comes back.
				while(c.isAfterLast()==false){						
						Equipos obj=new Equipos();				
						obj.setCodEqu(c.getInt(0));
						obj.setNombre(c.getString(1));
						obj.setPosicion(c.getInt(2));
						obj.setPuntos(c.getInt(3));		
						obj.setAux1(c.getString(4));
						obj.setAux2(c.getString(5));						
						obj.setCodImg(c.getInt(6));
						obj.setCodFab(c.getInt(7));
						
						lista.add(obj);
					c.moveToNext();
				}				
			return lista;
		}catch(Exception e){
			System.out.println("Error en Equipos; "+e.getMessage());
			e.printStackTrace();
		}finally{
			// Closing in finally releases the cursor on both the normal return and the error path.
			if(c!=null) c.close();
		}
		return lista;
	}	
	
	public Equipos buscar(String codigo){
		Equipos obj=new Equipos();
		String[] datos={
				codigo
		};
		Cursor c=null;
		try{
			
			// The code arrives as text and is bound as a string argument to the codEqu comparison.
			String select="SELECT * FROM Equipos WHERE codEqu=?";
			c=nBD.rawQuery(select, datos);
			
			// Only the first matching row is copied; with no match the method returns null.
			if(c.moveToFirst()){		
				obj=new Equipos();		
				obj.setCodEqu(c.getInt(0));
				obj.setNombre(c.getString(1));
				obj.setPosicion(c.getInt(2));
				obj.setPuntos(c.getInt(3));		
				obj.setAux1(c.getString(4));
				obj.setAux2(c.getString(5));						
				obj.setCodImg(c.getInt(6));
				obj.setCodFab(c.getInt(7));
			}else{
				obj=null;
			}			
						
		}catch(Exception e){
			
			e.printStackTrace();
		}finally{
			if(c!=null) c.close();
		}
		
		return obj;
	}

	public ArrayList<Equipos> buscarEquiposPorFabricante(String codigo){		
		ArrayList<Equipos> lista=new ArrayList<Equipos>();
		String[] datos={
				codigo
		};
		Cursor c=null;
		try{
			// Selects every team whose codFab equals the given code, in the order SQLite yields
			// them; the list stays empty when none match.
			String select="SELECT * FROM Equipos WHERE codFab=?";
			
			c=nBD.rawQuery(select, datos);
						
				c.moveToFirst();
				
				while(c.isAfterLast()==false){						
						Equipos obj=new Equipos();				
						obj.setCodEqu(c.getInt(0));
						obj.setNombre(c.getString(1));
						obj.setPosicion(c.getInt(2));
						obj.setPuntos(c.getInt(3));		
						obj.setAux1(c.getString(4));
						obj.setAux2(c.getString(5));						
						obj.setCodImg(c.getInt(6));
						obj.setCodFab(c.getInt(7));
						
						lista.add(obj);
					c.moveToNext();
				}				
			return lista;
		}catch(Exception e){
			System.out.println("Error en Equipos listado por fabricante; "+e.getMessage());
		}finally{
			if(c!=null) c.close();
		}
		return lista;
	}	

}
