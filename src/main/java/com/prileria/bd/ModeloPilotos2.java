/*
 * Stores and loads Pilotos2 rows through the given SQLite handle. The table's key column is
 * codPil2, while the object exposes it through getCodPil and setCodPil. Writes bind eight object
 * fields as arguments, and reads copy eight columns by position. Each method catches and prints
 * its own exceptions.
 */
package com.prileria.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prileria.entidades.Pilotos2;

import java.util.ArrayList;

public class ModeloPilotos2 {

	private SQLiteDatabase nBD;
	
	public ModeloPilotos2(SQLiteDatabase nBD){
		this.nBD=nBD;
	}
	
	public void alta(Pilotos2 obj){
		try{
			String insert="INSERT INTO Pilotos2 ("
					+ "codPil2, piloto, numero, aux1, aux2, codPais, codEqu, codImg) VALUES ("
					+"?, ?, ?, ?, ?, ?, ?, ?)";
			// getCodPil fills the codPil2 column, and the other values follow the column list
			// order.
			Object[] valores={obj.getCodPil(), obj.getPiloto(), obj.getNumero(), obj.getAux1(), obj.getAux2(),
					obj.getCodPais(), obj.getCodEqu(), obj.getCodImg()};
		
		nBD.execSQL(insert, valores);
		}catch(Exception e){
			System.out.println("Error en Pilotos2: "+e.getMessage());
		}
		
	}
	
	public void borrarTodo(){

		try{
			
			String delete="DELETE FROM Pilotos2";
			
			nBD.execSQL(delete);
			
			}catch(Exception e){
				System.out.println("Error en Pilotos2: "+e.getMessage());
			}	
	}

	public void actualizar(Pilotos2 obj){
		try{
			String update =	"UPDATE Pilotos2 SET piloto=?, numero=?"
						+ ", aux1=?, aux2=?, codPais=?, codEqu=?, codImg=?"+
						" WHERE codPil2=?";
			// getCodPil is bound last for the WHERE codPil2 placeholder after the seven SET
			// values.
			Object[] valores={obj.getPiloto(), obj.getNumero(), obj.getAux1(), obj.getAux2(), obj.getCodPais(),
					obj.getCodEqu(), obj.getCodImg(), obj.getCodPil()};
			System.out.println("Update Pilotos2: "+update);
			nBD.execSQL(update, valores);
		}catch(Exception ex){
			System.out.println("Error al actualizar Pilotos2: "+ex.getMessage());

		}
	}
	
	public ArrayList<Pilotos2> listado(){		
		ArrayList<Pilotos2> lista=new ArrayList<Pilotos2>();
		Cursor c=null;
		try{
			String select="SELECT * FROM Pilotos2";
			
			c=nBD.rawQuery(select, null);
						
				c.moveToFirst();
				
				// Positions 0 to 7 map codPil2, piloto, numero, aux1, aux2, codPais, codEqu,
				// codImg, so reordering the table columns would shift every field.
				while(c.isAfterLast()==false){						
						Pilotos2 obj=new Pilotos2();				
						obj.setCodPil(c.getInt(0));
						obj.setPiloto(c.getString(1));
						obj.setNumero(c.getInt(2));
						obj.setAux1(c.getString(3));
						obj.setAux2(c.getString(4));						
						obj.setCodPais(c.getInt(5));
						obj.setCodEqu(c.getInt(6));
						obj.setCodImg(c.getInt(7));
												
						lista.add(obj);
					c.moveToNext();
				}				
			return lista;
		}catch(Exception e){
			System.out.println("Error en listado Pilotos2; "+e.getMessage());
			e.printStackTrace();
		}finally{
			// Closing in finally frees the cursor on both success and error.
			if(c!=null) c.close();
		}
		return lista;
	}	
	
	public Pilotos2 buscar(String codigo){
		Pilotos2 obj=new Pilotos2();
		
		String[] datos={
				codigo
		};
		Cursor c=null;
		try{
			
			String select="SELECT * FROM Pilotos2 WHERE codPil2=?";
			// The code is bound as a string argument to the codPil2 comparison.
			c=nBD.rawQuery(select, datos);
			
			// Returns null when no pilot has this code.
			if(c.moveToFirst()){		
				obj=new Pilotos2();			
				obj.setCodPil(c.getInt(0));
				obj.setPiloto(c.getString(1));
				obj.setNumero(c.getInt(2));
				obj.setAux1(c.getString(3));
				obj.setAux2(c.getString(4));						
				obj.setCodPais(c.getInt(5));
				obj.setCodEqu(c.getInt(6));
				obj.setCodImg(c.getInt(7));
								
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
