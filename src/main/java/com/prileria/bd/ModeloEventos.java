/*
 * Stores and reads Eventos rows through the shared SQLite handle, converting the start and end
 * dates between Date objects and yyyy-MM-dd text. Writes format fini and ffin before binding them,
 * and reads parse those two columns back, so a stored value in another shape raises an exception
 * that ends the read. Besides listing everything and looking up one event by code, one query picks
 * the nearest upcoming event by end date. Each method catches and prints its exceptions rather
 * than passing them to the caller.
 */
package com.prileria.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prileria.entidades.Eventos;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ModeloEventos {

	private SQLiteDatabase nBD;
	
	public ModeloEventos(SQLiteDatabase nBD){
		this.nBD=nBD;
	}
	
	public void alta(Eventos obj){
		// A new formatter per call means no SimpleDateFormat instance is shared between threads; a
		// null date makes format throw, and the insert is skipped.
		SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
		try{
			String fechaIni = formato.format(obj.getFini());
			String fechaFin = formato.format(obj.getFfin());
			
			// The ten placeholders are bound in the same order as the column list, with the key
			// codEve first and codCir last.
			String insert="INSERT INTO Eventos (codEve, nombre, fini, ffin, horaGP, hora2, hora3, aux1, aux2, codCir) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			Object[] valores={obj.getCodEve(), obj.getNombre(), fechaIni, fechaFin, obj.getHoragp(), obj.getHora2(),
					obj.getHora3(), obj.getAux1(), obj.getAux2(), obj.getCodCir()};
		
		nBD.execSQL(insert, valores);
		}catch(Exception e){
			System.out.println("Error en Eventos: "+e.getMessage());
		}
		
	}
	
	public void borrarTodo(){

		try{
			
			String delete="DELETE FROM Eventos";
			System.out.println("BorrarTodo Eventos: "+delete);
			
			nBD.execSQL(delete);
			
			}catch(Exception e){
				System.out.println("Error en Eventos: "+e.getMessage());
			}	
	}

	public void actualizar(Eventos obj){
		SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
		try{
			String fechaIni = formato.format(obj.getFini());
			String fechaFin = formato.format(obj.getFfin());
			// codEve is bound last to fill the WHERE placeholder after the nine SET values.
			String update =	"UPDATE Eventos SET nombre=?, fini=?, ffin=?, horaGP=?, hora2=?"
								+", hora3=?, aux1=?, aux2=?, codCir=?"
								+" WHERE codEve=?";
			Object[] valores={obj.getNombre(), fechaIni, fechaFin, obj.getHoragp(), obj.getHora2(),
					obj.getHora3(), obj.getAux1(), obj.getAux2(), obj.getCodCir(), obj.getCodEve()};
			System.out.println("Update Eventos: "+update);
			nBD.execSQL(update, valores);
		}catch(Exception ex){
			System.out.println("Error al actualizar Eventos: "+ex.getMessage());
			
		}		
	}
	
	public ArrayList<Eventos> listado(){		
		SimpleDateFormat formatoEntrada = new SimpleDateFormat("yyyy-MM-dd");
		ArrayList<Eventos> lista=new ArrayList<Eventos>();
		Cursor c=null;
		try{
			String select="SELECT * FROM Eventos";
			
			c=nBD.rawQuery(select, null);
						
				c.moveToFirst();
				
				// Ten columns are read by position: codEve, nombre, fini, ffin, horaGP, hora2,
				// hora3, aux1, aux2, codCir; the table must keep that order for SELECT * to map
				// correctly.
				while(c.isAfterLast()==false){						
						Eventos obj=new Eventos();				
						obj.setCodEve(c.getInt(0));
						obj.setNombre(c.getString(1));
						// If a date fails to parse, the exception jumps to the catch and the list
						// holds only the events read before that row.
						Date fini = formatoEntrada.parse(c.getString(2));
						obj.setFini(fini);
						Date ffin = formatoEntrada.parse(c.getString(3));
						obj.setFfin(ffin);					
						obj.setHoragp(c.getString(4));
						obj.setHora2(c.getString(5));
						obj.setHora3(c.getString(6));
						obj.setAux1(c.getString(7));
						obj.setAux2(c.getString(8));
						obj.setCodCir(c.getInt(9));
					lista.add(obj);
					c.moveToNext();
				}				
			return lista;
		}catch(Exception e){
			System.out.println("Error en listado Eventos; "+e.getMessage());
			e.printStackTrace();
		}finally{
			if(c!=null) c.close();
		}
		return lista;
	}

	public Eventos buscar(String codigo){
		Eventos obj=new Eventos();
		SimpleDateFormat formatoEntrada = new SimpleDateFormat("yyyy-MM-dd");
		String[] datos={
				codigo
		};
		Cursor c=null;
		try{
			
			String select="SELECT * FROM Eventos WHERE codEve=?";
			c=nBD.rawQuery(select, datos);
			
			// Returns null when no event has this code.
			if(c.moveToFirst()){				
				obj=new Eventos();	
				obj.setCodEve(c.getInt(0));
				obj.setNombre(c.getString(1));
				Date fini = formatoEntrada.parse(c.getString(2));
				obj.setFini(fini);
				Date ffin = formatoEntrada.parse(c.getString(3));
				obj.setFfin(ffin);					
				obj.setHoragp(c.getString(4));
				obj.setHora2(c.getString(5));
				obj.setHora3(c.getString(6));
				obj.setAux1(c.getString(7));
				obj.setAux2(c.getString(8));
				obj.setCodCir(c.getInt(9));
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

	public Eventos buscarProximaFecha(Date fecha){
	Eventos obj=null;
	SimpleDateFormat formatoEntrada = new SimpleDateFormat("yyyy-MM-dd");
	// Formatting to yyyy-MM-dd drops the time of day, so any moment on the same day yields the
	// same search.
	String fech = formatoEntrada.format(fecha);
	String[] datos={
			fech
	};
	Cursor c=null;
	try{
		
		// Primer evento con aux1='false' que no haya terminado antes de la fecha dada
		String select="select * from Eventos where julianday(ffin)>=julianday(?) and aux1='false' order by ffin";
		// julianday turns both text dates into day numbers for the comparison; because the test is
		// >=, an event that ends on the given day still qualifies, and ordering by ffin puts the
		// earliest such end first.
		c=nBD.rawQuery(select, datos);
		
		// Only the first row, the one with the earliest ffin, is copied; obj stays null when
		// nothing matches.
		if(c.moveToFirst()){				
			obj=new Eventos();	
			obj.setCodEve(c.getInt(0));
			obj.setNombre(c.getString(1));
			Date fini = formatoEntrada.parse(c.getString(2));
			obj.setFini(fini);
			Date ffin = formatoEntrada.parse(c.getString(3));
			obj.setFfin(ffin);					
			obj.setHoragp(c.getString(4));
			obj.setHora2(c.getString(5));
			obj.setHora3(c.getString(6));
			obj.setAux1(c.getString(7));
			obj.setAux2(c.getString(8));
			obj.setCodCir(c.getInt(9));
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
