/*
 * Persists PilotosGP objects in the PilotosGP table of a caller-supplied SQLite database. Writes
 * pass their values as bound arguments to execSQL; reads go through rawQuery and copy columns by
 * position into fresh PilotosGP objects, always closing the cursor afterwards. Besides full
 * listing and lookup by key, it can list the pilots of one team. Exceptions are caught inside each
 * method and only printed, so callers get an empty list, null or an unfilled object instead of an
 * error.
 */
package com.prileria.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prileria.entidades.PilotosGP;

import java.util.ArrayList;

public class ModeloPilotosGP {

    /**
     * Handle shared by every method; this class never opens or closes it, so it must stay open
     * while the instance is in use.
     */
    private SQLiteDatabase nBD;

    public ModeloPilotosGP(SQLiteDatabase nBD){ this.nBD = nBD; }

    public void alta(PilotosGP obj){
        try{
            // codPilGP comes from the object, so the caller picks the key; a failed insert is only
            // printed to standard output.
            String insert = "INSERT INTO PilotosGP (codPilGP, piloto, numero, aux1, aux2, codPais, codEqu, codImg) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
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
            System.out.println("Error en PilotosGP: "+e.getMessage());
        }
    }

    public void borrarTodo(){
        try{
            // Removes every row with no condition; only this table is touched.
            String delete = "DELETE FROM PilotosGP";
            nBD.execSQL(delete);
        } catch (Exception e){
            System.out.println("Error en PilotosGP: "+e.getMessage());
        }
    }

    public void actualizar(PilotosGP obj){
        try {
            // All non-key columns are overwritten; the key is bound last to fill the WHERE
            // placeholder, and a code with no matching row changes nothing without any error.
            String update = "UPDATE PilotosGP SET "+
                    "piloto=?, "+
                    "numero=?, "+
                    "aux1=?, "+
                    "aux2=?, "+
                    "codPais=?, "+
                    "codEqu=?, "+
                    "codImg=? WHERE "+
                    "codPilGP=?";
            System.out.println("Update PilotosGP: "+update);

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
            System.out.println("Error al actualizar PilotosGP: "+ex.getMessage());
        }
    }

    public ArrayList<PilotosGP> listado(){
        ArrayList<PilotosGP> lista = new ArrayList<PilotosGP>();
        Cursor c = null;
        try{
            // Sorted by numero from highest to lowest, so pilots numbered 44, 7 and 93 come back
            // as 93, 44, 7; rows with equal numero have no guaranteed order.
            String select = "SELECT * FROM PilotosGP order by numero desc";
            c = nBD.rawQuery(select,null);
            // With no rows the cursor is already after the last row, so the loop is skipped and an
            // empty list is returned.
            c.moveToFirst();
            while (c.isAfterLast() == false){
                PilotosGP obj = new PilotosGP();
                // Columns are read by position, so the table's column order must match the insert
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
            System.out.println("Error en listado PilotosGP; " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return lista;
    }

    public PilotosGP buscar(String codigo) {
        // Returned unchanged if the query throws before the match check; a query that finds no row
        // returns null instead.
        PilotosGP obj = new PilotosGP();
        String [] datos = {codigo};
        Cursor c = null;
        try{
            String select = "SELECT * FROM PilotosGP WHERE codPilGP=?";
            c = nBD.rawQuery(select, datos);
            if(c.moveToFirst()){
                obj = new PilotosGP();
                obj.setCodPil(c.getInt(0));
                obj.setPiloto(c.getString(1));
                obj.setNumero(c.getInt(2));
                obj.setAux1(c.getString(3));
                obj.setAux2(c.getString(4));
                obj.setCodPais(c.getInt(5));
                obj.setCodEqu(c.getInt(6));
                obj.setCodImg(c.getInt(7));
            }else{
                // The caller receives null here and must check for it before use.
                System.out.println("NO SE HA ENCONTRADO EL PILOTOGP");
                obj = null;
            }

        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return obj;
    }

    // Pilots of a team whose aux2 is empty
    public ArrayList<PilotosGP> buscarPorCodEquipo(String codigo) {
        ArrayList<PilotosGP> lista = new ArrayList<PilotosGP>();
        // The empty string is bound for aux2, and in SQL a NULL never equals an empty string, so
        // pilots whose aux2 is NULL are left out as well as those holding any text.
        String [] datos = {codigo, ""};
        Cursor c = null;
        try{
            String select = "SELECT * FROM PilotosGP WHERE codEqu=? and aux2=?";
            c = nBD.rawQuery(select, datos);
            // Each matching row becomes one list entry in no guaranteed order; with no match, or
            // on error, the list is empty.
            c.moveToFirst();
            while (c.isAfterLast() == false){
                PilotosGP obj = new PilotosGP();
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
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return lista;
    }
}
