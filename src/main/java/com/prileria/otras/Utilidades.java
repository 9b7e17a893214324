package com.prileria.otras;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prileria.motogp.R;

import java.util.Date;

public class Utilidades {
	
	Context context;
	
	/**
	 * Dialog code for the no-connection alert; it is the only code handled.
	 */
	private static final int alertErrorConexion = 1;
	
	public Utilidades(Context _context) {
		
		this.context=_context;
		
	}
	
	/**
	 * Any other code still reaches show() with no title, message or button set.
	 */
	public void alertDialog (int dialogo) {
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this.context);
		
		 switch (dialogo) {
		    
			case (alertErrorConexion):
				
				alert.setTitle("No tiene conexión");
				alert.setMessage("No se ha podido sincronizar la aplicación porque no tiene conexion");
				
				alert.setNeutralButton("Aceptar",null);
		
		    break;
		  
		 }
		 
		 alert.show();
		
		
	}

	
	/**
	 * True while the network is still connecting as well, and false when there is no active
	 * network.
	 */
	public boolean isOnline() {
	      ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
	      NetworkInfo netInfo = cm.getActiveNetworkInfo();
	      if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	      }
	      return false;
	}
	
	
	//Funcion que a partir de un tiempo en segundos calcula los días, horas, minutos y segundos que faltan
	public String calculaTiempoFalta(long tiempoSegundos ){
		
		//Obtenemos el objeto resource para ver luego el texto que vamos a mostrar en función del string devuelto
		Resources res = this.context.getResources();
		
		
		long segundosDia = 86400;
		
		int dias = new Long(tiempoSegundos/segundosDia).intValue();
		long sobrantes = tiempoSegundos-(dias*segundosDia);
		
		int segundosHora=3600;
		
		int horas = new Long(sobrantes/segundosHora).intValue();
		sobrantes = sobrantes -(horas*segundosHora);
		
		int segundosMin = 60;
		int min = new Long(sobrantes/segundosMin).intValue();
		sobrantes = sobrantes -(min*segundosMin);
		
		
		String textoDias = dias + " " +res.getString(R.string.dias);
		
		String textohoras = horas + " " +res.getString(R.string.horas);
		
		String textomin = min + res.getString(R.string.min);
		
		String textoSeg = sobrantes + " " + res.getString(R.string.seg);
		
		
		
		
		String resultado = textoDias + " - " + textohoras + " - " + textomin + " - " + textoSeg; 
		
		return  resultado;
	}
	
	//Compara dos fechas y devuelve verdadero si la fecha de inicio es igual o posterior a la segunda
	//esto es devolvera true si fechain es 6 de noviembre y hoy es 5 
	public boolean comparaFechas (Date fechaInicio, Date ahora){
		
		boolean mayor = false;
		
		long fechaIn = fechaInicio.getTime();
		long fechaAh = ahora.getTime();
		
		//comparo fechas
		//si el resultado es mayor o igual que 0 devolvemos true
		//si el resultado es menor que 0 entonces la fecha de inicio ya ha pasado
		long resta = fechaIn - fechaAh; 
		// Equal times count as true, so the start only counts as passed once it is strictly
		// earlier.
		if(resta>=0)mayor=true;
		
		return mayor;
		
	}

}
