/*
 * Stores Pilotos3 objects in the Pilotos3 table of a SQLite database passed in by the caller, and
 * reads them back. Writes bind each field as a placeholder argument to execSQL, while reads run
 * rawQuery and copy columns by position into new Pilotos3 objects, closing the cursor in a finally
 * block. Every method catches its own exceptions and only prints them, so callers never see a
 * failure: a write simply leaves the table unchanged and a read returns whatever it had built so
 * far.
 */
package com.prileria.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prileria.entidades.Pilotos3;

import java.util.ArrayList;

public class ModeloPilotos3 {

    /**
     * Handle shared by every method; this class never opens or closes it, so it must stay open for
     * as long as the instance is used.
     */
    private SQLiteDatabase nBD;

    public ModeloPilotos3(SQLiteDatabase nBD){ this.nBD = nBD; }

    public void alta(Pilotos3 obj){
        try{
            // codPil3 is taken from the object, so the caller chooses the key; any failure is only
            // printed to standard output.
            String insert = "INSERT INTO Pilotos3 (codPil3, piloto, numero, aux1, aux2, codPais, codEqu, codImg) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
            System.out.println("Inser Pilotos3: "+insert);

            nBD.execSQL(insert, new Object[]{
                    obj.getCodPil(),
                    obj.getPiloto(),
                    obj.getNumero(),
                    obj.getAux1(),
                    obj.getAux2(),
                    obj.getCodPais(),
                    obj.getCodEqu(),
                    obj.getCodImg()});
        } catch (Exception e){
            System.out.println("Error en Pilotos3: "+e.getMessage());
        }
    }

    public void borrarTodo(){
        try{
            String delete = "DELETE FROM Pilotos3";
            System.out.println("BorrarTodo Pilotos3: "+delete);

            nBD.execSQL(delete);
        } catch (Exception e){
            System.out.println("Error en Pilotos3: "+e.getMessage());
        }
    }

    public void actualizar(Pilotos3 obj){
        try {
            // Every column except the key is overwritten, and the key goes last in the argument
            // array to fill the WHERE placeholder; if no row has that code nothing changes and
            // nothing is reported.
            String update = "UPDATE Pilotos3 SET "+
                    "piloto=?, "+
                    "numero=?, "+
                    "aux1=?, "+
                    "aux2=?, "+
                    "codPais=?, "+
                    "codEqu=?, "+
                    "codImg=? WHERE "+
                    "codPil3=?";
            System.out.println("Update Pilotos3: "+update);

            nBD.execSQL(update, new Object[]{
                    obj.getPiloto(),
                    obj.getNumero(),
                    obj.getAux1(),
                    obj.getAux2(),
                    obj.getCodPais(),
                    obj.getCodEqu(),
                    obj.getCodImg(),
                    obj.getCodPil()});

        } catch(Exception ex){
            System.out.println("Error al actualizar Pilotos3: "+ex.getMessage());
        }
    }

    public ArrayList<Pilotos3> listado(){
        ArrayList<Pilotos3> lista = new ArrayList<Pilotos3>();
        Cursor c = null;
        try{
            String select = "SELECT * FROM Pilotos3";
            c = nBD.rawQuery(select,null);
            // On an empty result the cursor ends up after the last row, so the loop body never
            // runs and an empty list is returned.
            c.moveToFirst();
            while (c.isAfterLast() == false){
                Pilotos3 obj = new Pilotos3();
                // Columns are read by index, so the table's column order must match the insert
                // list: key, piloto, numero, aux1, aux2, codPais, codEqu, codImg.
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
        } catch (Exception e) {
            System.out.println("Error en listado Pilotos3; " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return lista;
    }

    public Pilotos3 buscar(String codigo) {
        // This empty object is what gets returned if the query throws before the match check; when
        // the query runs but finds no row, null is returned instead.
        Pilotos3 obj = new Pilotos3();
        String [] datos = {codigo};
        Cursor c = null;
        try{
            String select = "SELECT * FROM Pilotos3 WHERE codPil3=?";
            c = nBD.rawQuery(select, datos);
            // Only the first matching row is used.
            if(c.moveToFirst()){
                obj = new Pilotos3();
                obj.setCodPil(c.getInt(0));
                obj.setPiloto(c.getString(1));
                obj.setNumero(c.getInt(2));
                obj.setAux1(c.getString(3));
                obj.setAux2(c.getString(4));
                obj.setCodPais(c.getInt(5));
                obj.setCodEqu(c.getInt(6));
                obj.setCodImg(c.getInt(7));
            }else{
                obj = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return obj;
    }
}
