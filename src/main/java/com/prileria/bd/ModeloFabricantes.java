/*
 * Handles the Fabricantes table over the SQLite handle given at construction: insert, delete all,
 * update by codFab, list all and look up by code. Writes bind object fields as arguments, and
 * reads copy the seven columns by position into new Fabricantes objects. Each method catches and
 * prints its own errors.
 */
package com.prileria.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prileria.entidades.Fabricantes;

import java.util.ArrayList;

public class ModeloFabricantes {

	private SQLiteDatabase nBD;
	
	public ModeloFabricantes(SQLiteDatabase nBD){
		this.nBD=nBD;
	}
	
	public void alta(Fabricantes obj){
		try{
			// The bind values follow the column list, with the key codFab first.
			String insert="INSERT INTO Fabricantes (codFab, nombre, posicion, puntos, aux1, aux2, codImg) VALUES (?, ?, ?, ?, ?, ?, ?)";
			Object[] valores={obj.getCodFab(), obj.getNombre(), obj.getPosicion(), obj.getPuntos(),
					obj.getAux1(), obj.getAux2(), obj.getCodImg()};
			nBD.execSQL(insert, valores);
			
		}catch(Exception e){
			System.out.println("Error en modeloFabricantes: "+e.getMessage());
		}
		
	}
	
	public void borrarTodo(){

		try{
			
			String delete="DELETE FROM Fabricantes";
			
			nBD.execSQL(delete);
			
			}catch(Exception e){
				System.out.println("Error en Fabricantes: "+e.getMessage());
			}	
	}

	public void actualizar(Fabricantes obj){
		try{
			// codFab comes last in the values to fill the WHERE placeholder after the six SET
			// values; if no row matches, nothing changes and no error is raised.
			String update =	"UPDATE Fabricantes SET nombre=?, posicion=?"
						+ ", puntos=?, aux1=?, aux2=?, codImg=?"+
						" WHERE codFab=?";
			Object[] valores={obj.getNombre(), obj.getPosicion(), obj.getPuntos(), obj.getAux1(), obj.getAux2(),
					obj.getCodImg(), obj.getCodFab()};
			
			System.out.println("Update Fabricantes: "+update);
			nBD.execSQL(update, valores);
		}catch(Exception ex){
			System.out.println("Error al actualizar Fabricantes: "+ex.getMessage());

		}
	}
	
	public ArrayList<Fabricantes> listado(){		
		ArrayList<Fabricantes> lista=new ArrayList<Fabricantes>();
		Cursor c=null;
		try{
			String select="SELECT * FROM Fabricantes";
			
			c=nBD.rawQuery(select, null);
						
				c.moveToFirst();
				
				// An empty table leaves the cursor past the end after moveToFirst, so the loop
				// does not run and the list stays empty.
				while(c.isAfterLast()==false){						
						Fabricantes obj=new Fabricantes();				
						// Positions 0 to 6 assume the table column order codFab, nombre, posicion,
						// puntos, aux1, aux2, codImg.
						obj.setCodFab(c.getInt(0));
						obj.setNombre(c.getString(1));
						obj.setPosicion(c.getInt(2));
						obj.setPuntos(c.getInt(3));		
						obj.setAux1(c.getString(4));
						obj.setAux2(c.getString(5));						
						obj.setCodImg(c.getInt(6));
						
						
						lista.add(obj);
					c.moveToNext();
				}				
			return lista;
		}catch(Exception e){
			System.out.println("Error en Fabricantes; "+e.getMessage());
			e.printStackTrace();
		}finally{
			if(c!=null) c.close();
		}
		return lista;
	}	
	
	public Fabricantes buscar(String codigo){
		Fabricantes obj=new Fabricantes();
		String[] datos={
				codigo
		};
		Cursor c=null;
		try{
			
			String select="SELECT * FROM Fabricantes WHERE codFab=?";
			c=nBD.rawQuery(select, datos);
			
			// With no row for the code the method returns null instead of an empty object.
			if(c.moveToFirst()){		
				obj=new Fabricantes();		
				obj.setCodFab(c.getInt(0));
				obj.setNombre(c.getString(1));
				obj.setPosicion(c.getInt(2));
				obj.setPuntos(c.getInt(3));		
				obj.setAux1(c.getString(4));
				obj.setAux2(c.getString(5));						
				obj.setCodImg(c.getInt(6));
				
								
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
	
}
