/*
 * Maps the Paises table, with columns codPais, nombre and codImg, to Paises objects over the
 * SQLite handle given at construction. Writes bind the fields as statement arguments, and reads
 * copy the columns by position. Exceptions stay inside each method and are printed.
 */
package com.prileria.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prileria.entidades.Paises;

import java.util.ArrayList;

public class ModeloPaises {

	private SQLiteDatabase nBD;
	
	public ModeloPaises(SQLiteDatabase nBD){
		this.nBD=nBD;
	}
	
	public void alta(Paises obj){
		try{
			String insert="INSERT INTO Paises (codPais, nombre, codImg) VALUES (?, ?, ?)";
			// The values follow the column list, with the key codPais first.
			Object[] valores={obj.getCodPais(), obj.getNombre(), obj.getCodImg()};
		
		nBD.execSQL(insert, valores);
		}catch(Exception e){
			System.out.println("Error en modelopaises: "+e.getMessage());
		}
		
	}
	
	public void borrarTodo(){

		try{
			
			String delete="DELETE FROM Paises";
						
			nBD.execSQL(delete);
			
			}catch(Exception e){
				System.out.println("Error en modelopaises: "+e.getMessage());
			}	
	}

	public void actualizar(Paises obj){
		try{
			String update =	"UPDATE Paises SET nombre=?, codImg=?"
					+" WHERE codPais=?";
			// codPais is last so it fills the WHERE placeholder after the two SET values.
			Object[] valores={obj.getNombre(), obj.getCodImg(), obj.getCodPais()};
			System.out.println("Update pais: "+update);
			nBD.execSQL(update, valores);
		}catch(Exception ex){
			System.out.println("Error al actualizar pais: "+ex.getMessage());

		}
	}
	
	public ArrayList<Paises> listado(){		
		ArrayList<Paises> lista=new ArrayList<Paises>();
		Cursor c=null;
		try{
			String select="SELECT * FROM Paises";
			
			c=nBD.rawQuery(select, null);
						
				c.moveToFirst();
				
				// On an empty table moveToFirst leaves the cursor past the end, so no country is
				// added.
				while(c.isAfterLast()==false){						
						Paises obj=new Paises();				
						obj.setCodPais(c.getInt(0));
						obj.setNombre(c.getString(1));
						obj.setCodImg(c.getInt(2));
												
						lista.add(obj);
					c.moveToNext();
				}				
			return lista;
		}catch(Exception e){
			System.out.println("Error en listado; "+e.getMessage());
			e.printStackTrace();
		}finally{
			// The finally block closes the cursor whether the loop finishes or an exception is
			// thrown.
			if(c!=null) c.close();
		}
		return lista;
	}	
	
	public Paises buscar(String codigo){
		Paises obj=new Paises();
		
		String[] datos={
				codigo
		};
		Cursor c=null;
		try{
			
			String select="SELECT * FROM Paises WHERE codPais=?";
			c=nBD.rawQuery(select, datos);
			
			// Only the first matching row is used, and no match returns null.
			if(c.moveToFirst()){		
				obj=new Paises();		
				obj.setCodPais(c.getInt(0));
				obj.setNombre(c.getString(1));				
				obj.setCodImg(c.getInt(2));
								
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
