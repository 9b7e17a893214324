/*
 * Stores race results in the ResultadosGP table of a caller-supplied SQLite database, each row
 * holding a pilot code (codPilGP) and an event code (codEve) together with kmh, tiempo and puntos.
 * Writes bind their values through execSQL placeholders; reads run rawQuery and copy columns by
 * position into new ResultadosGP objects, closing the cursor in finally. Lookups cover all rows,
 * one result by key, every result of one event ranked by points, and the result of one pilot in
 * one event. Errors are caught inside each method and printed, so callers get empty lists, null or
 * an unfilled object rather than exceptions.
 */
package com.prileria.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prileria.entidades.ResultadosGP;

import java.util.ArrayList;

public class ModeloResultadosGP {

    /**
     * Handle shared by every method; it is never opened or closed here, so the caller must keep it
     * open while this instance is used.
     */
    private SQLiteDatabase nBD;

    public ModeloResultadosGP(SQLiteDatabase nBD){ this.nBD = nBD; }

    public void alta(ResultadosGP obj){
        try{
            // The column order here is the order the readers use by index: key, kmh, tiempo,
            // puntos, aux1, aux2, pilot, event. With the replace below, a time such as 1'32.5 is
            // stored as 1,32.5; a null tiempo throws there, so the row is not inserted and only a
            // message is printed.
            String insert = "INSERT INTO ResultadosGP (codResGP, kmh, tiempo, puntos, aux1, aux2, codPilGP, codEve) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
            // Apostrophes in the time are stored as commas
            nBD.execSQL(insert, new Object[]{
                    obj.getCodres(),
                    obj.getKmh(),
                    obj.getTiempo().replace("'", ","),
                    obj.getPuntos(),
                    obj.getAux1(),
                    obj.getAux2(),
                    obj.getCodPil(),
                    obj.getCodEve()});
        } catch (Exception e){
            System.out.println("Error en ResultadosGP: "+e.getMessage());
        }
    }

    public void borrarTodo(){
        try{
            String delete = "DELETE FROM ResultadosGP";
            nBD.execSQL(delete);
        } catch (Exception e){
            System.out.println("Error en ResultadosGP: "+e.getMessage());
        }
    }

    public void actualizar(ResultadosGP obj){
        try {
            // The key is bound last to fill the WHERE placeholder, and tiempo is bound exactly as
            // the object holds it; a key with no matching row changes nothing and reports nothing.
            String update = "UPDATE ResultadosGP SET "+
                    "kmh=?, "+
                    "tiempo=?, "+
                    "puntos=?, "+
                    "aux1=?, "+
                    "aux2=?, "+
                    "codPilGP=?, "+
                    "codEve=? WHERE "+
                    "codResGP=?";
            System.out.println("Update ResultadosGP: "+update);

            nBD.execSQL(update, new Object[]{
                    obj.getKmh(),
                    obj.getTiempo(),
                    obj.getPuntos(),
                    obj.getAux1(),
                    obj.getAux2(),
                    obj.getCodPil(),
                    obj.getCodEve(),
                    obj.getCodres()});

        } catch(Exception ex){
            System.out.println("Error al actualizar ResultadosGP: "+ex.getMessage());
        }
    }

    public ArrayList<ResultadosGP> listado(){
        ArrayList<ResultadosGP> lista = new ArrayList<ResultadosGP>();
        Cursor c = null;
        try{
            String select = "SELECT * FROM ResultadosGP";
            c = nBD.rawQuery(select,null);
            // On an empty table the cursor is already after the last row, so the loop is skipped
            // and an empty list is returned.
            c.moveToFirst();
            while (c.isAfterLast() == false){
                ResultadosGP obj = new ResultadosGP();
                // Read by column index, so this mapping depends on the table keeping the insert
                // column order; kmh and tiempo come back as strings, puntos as an int.
                obj.setCodres(c.getInt(0));
                obj.setKmh(c.getString(1));
                obj.setTiempo(c.getString(2));
                obj.setPuntos(c.getInt(3));
                obj.setAux1(c.getString(4));
                obj.setAux2(c.getString(5));
                obj.setCodPil(c.getInt(6));
                obj.setCodEve(c.getInt(7));
                lista.add(obj);
                c.moveToNext();
            }
        } catch (Exception e) {
            System.out.println("Error en listado ResultadosGP; " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return lista;
    }

    public ResultadosGP buscar(String codigo) {
        // Returned unchanged if the query throws before the match check; when no row has the key
        // the method returns null instead.
        ResultadosGP obj = new ResultadosGP();
        String [] datos = {codigo};
        Cursor c = null;
        try{
            String select = "SELECT * FROM ResultadosGP WHERE codResGP=?";
            c = nBD.rawQuery(select, datos);
            if(c.moveToFirst()){
                obj = new ResultadosGP();
                obj.setCodres(c.getInt(0));
                obj.setKmh(c.getString(1));
                obj.setTiempo(c.getString(2));
                obj.setPuntos(c.getInt(3));
                obj.setAux1(c.getString(4));
                obj.setAux2(c.getString(5));
                obj.setCodPil(c.getInt(6));
                obj.setCodEve(c.getInt(7));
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

    public ArrayList<ResultadosGP> buscarPorEvento(String codigo) {
        ArrayList<ResultadosGP> lista = new ArrayList<ResultadosGP>();
        String [] datos = {codigo};
        Cursor c = null;
        try{
            // Highest points first, so results worth 25, 18 and 15 points list in that order; ties
            // come back in no guaranteed order.
            String select = "SELECT * FROM ResultadosGP WHERE codEve=? order by puntos desc";
            c = nBD.rawQuery(select, datos);
            // An event with no results leaves the cursor after the last row, so the list returned
            // is empty; an error also yields an empty or partly filled list.
            c.moveToFirst();
            while (c.isAfterLast() == false){
                ResultadosGP obj = new ResultadosGP();
                obj.setCodres(c.getInt(0));
                obj.setKmh(c.getString(1));
                obj.setTiempo(c.getString(2));
                obj.setPuntos(c.getInt(3));
                obj.setAux1(c.getString(4));
                obj.setAux2(c.getString(5));
                obj.setCodPil(c.getInt(6));
                obj.setCodEve(c.getInt(7));
                lista.add(obj);
                c.moveToNext();
            }
        } catch (Exception e) {
            System.out.println("Error en listado por evento ResultadosGP; " + e.getMessage());
        } finally {
            if (c != null) c.close();
        }
        return lista;
    }

    public ResultadosGP buscarPorEventoYPiloto(String eve, String pil) {
        // Both codes are bound as text in placeholder order, event first and pilot second.
        String [] datos = {eve, pil};
        // Returned as is if the query throws before the match check, so callers may get an
        // unfilled object instead of null.
        ResultadosGP obj = new ResultadosGP();
        Cursor c = null;
        try{
            String select = "SELECT * FROM ResultadosGP WHERE codEve=? AND codPilGP=?";
            c = nBD.rawQuery(select, datos);
            // If several rows share the event and pilot, only the first one returned is used; no
            // match gives null.
            if(c.moveToFirst()){
                obj = new ResultadosGP();
                obj.setCodres(c.getInt(0));
                obj.setKmh(c.getString(1));
                obj.setTiempo(c.getString(2));
                obj.setPuntos(c.getInt(3));
                obj.setAux1(c.getString(4));
                obj.setAux2(c.getString(5));
                obj.setCodPil(c.getInt(6));
                obj.setCodEve(c.getInt(7));
            }else{
                obj = null;
            }
        } catch (Exception e) {
            System.out.println("Error en buscar por evento y piloto ResultadosGP; " + e.getMessage());
        } finally {
            if (c != null) c.close();
        }
        return obj;
    }
}
