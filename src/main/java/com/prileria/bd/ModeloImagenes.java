/*
 * Reads and writes the three-column Imagenes table (codImg, nombre, url) through the SQLite handle
 * passed in. Each method builds one statement and binds its values as arguments. It catches and
 * prints any exception itself.
 */
package com.prileria.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prileria.entidades.Imagenes;

import java.util.ArrayList;

public class ModeloImagenes {

	private SQLiteDatabase nBD;
	
	public ModeloImagenes(SQLiteDatabase nBD){
		this.nBD=nBD;
	}
	
	public void alta(Imagenes obj){
		try{
			String insert="INSERT INTO Imagenes (codImg, nombre, url) VALUES (?, ?, ?)";
			// The order of values must match the column list: codImg, nombre, url.
			Object[] valores={obj.getCodImg(), obj.getNombre(), obj.getUrl()};
		
		nBD.execSQL(insert, valores);
		}catch(Exception e){
			System.out.println("Error en modeloimagenes: "+e.getMessage());
		}
		
	}
	
	public void borrarTodo(){

		try{
			
			String delete="DELETE FROM Imagenes";
			
			nBD.execSQL(delete);
			
			}catch(Exception e){
				System.out.println("Error en modeloimagenes: "+e.getMessage());
			}	
	}

	public void actualizar(Imagenes obj){
		try{
			String update =	"UPDATE Imagenes SET nombre=?, url=? WHERE codImg=?";
			// codImg is bound last because it fills the WHERE placeholder.
			Object[] valores={obj.getNombre(), obj.getUrl(), obj.getCodImg()};
			System.out.println("Update img: "+update);
			nBD.execSQL(update, valores);
		}catch(Exception ex){
			System.out.println("Error al actualizar la img: "+ex.getMessage());

		}
	}
	
	public ArrayList<Imagenes> listado(){		
		ArrayList<Imagenes> lista=new ArrayList<Imagenes>();
		Cursor c=null;
		try{
			String select="SELECT * FROM Imagenes";
			
			c=nBD.rawQuery(select, null);
						
				c.moveToFirst();
				
				// The loop ends once moveToNext passes the last row, and on an empty table it
				// never starts.
				while(c.isAfterLast()==false){						
						Imagenes obj=new Imagenes();				
						// Columns are read by position, so SELECT * must return codImg, nombre,
						// url in that order.
						obj.setCodImg(c.getInt(0));
						obj.setNombre(c.getString(1));
						obj.setUrl(c.getString(2));
												
						lista.add(obj);
					c.moveToNext();
				}				
			return lista;
		}catch(Exception e){
			System.out.println("Error en listado; "+e.getMessage());
			e.printStackTrace();
		}finally{
			if(c!=null) c.close();
		}
		return lista;
	}	
	
	public Imagenes buscar(String codigo){
		Imagenes obj=new Imagenes();
		String[] datos={
				codigo
		};
		Cursor c=null;
		try{
			
			String select="SELECT * FROM Imagenes WHERE codImg=?";
			c=nBD.rawQuery(select, datos);
			
			// Null is returned when no image has this code.
			if(c.moveToFirst()){		
				obj=new Imagenes();		
				obj.setCodImg(c.getInt(0));
				obj.setNombre(c.getString(1));
				obj.setUrl(c.getString(2));			
							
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
