package com.prileria.twitter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.prileria.motogp.R;

import java.util.HashSet;
import java.util.Set;

public class AjustesTwitter extends PreferenceActivity {
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //cargamos las preferencias del XML ajustes_twitte
        addPreferencesFromResource(R.layout.ajustes_twitte);
        
        SharedPreferences pref = PreferenceManager .getDefaultSharedPreferences(AjustesTwitter.this);
        
        // Either preference is null if the XML lacks its key, and its block is then skipped.
        ListPreference menos = (ListPreference) findPreference("menostwitter");
        ListPreference defecto = (ListPreference) findPreference("twitterdefecto");
        
      try{
	        
	        if(menos!=null){
	        	//Set con el listado por defecto de posibles twitter
	    		Set<String> lisTwitterPorDefecto = new HashSet<String>();
	    		// Used only while "listaTwitter" is not stored yet; the second block builds the
	    		// same set, so keep both in step.
	    		lisTwitterPorDefecto.add("@MotoGPSpain_Esp");
	    		lisTwitterPorDefecto.add("@MediasetMotoGP");
	    		lisTwitterPorDefecto.add("@MotoGP");
	        	
		    	//metemos en Set todos las opciones que puede ver el usuario 
		    	Set<String> setTwitter = pref.getStringSet("listaTwitter", lisTwitterPorDefecto);
			    
		    	//lo pasamos a un array para poder sustituir los valores
		    	String [] entries = setTwitter.toArray(new String[setTwitter.size()]);
		    	
		    	//creamos un valor mas para poder meter la opcion ninguno 
		    	String [] entries2 = new String [entries.length+1];
		    	
		    	//metemos valores que tiene el setTwitter a entries2 para ASI NO DESTRUIR VALORES QUE HUBIERA 
		    	for(int cont = 0; cont<entries.length;cont++){
		    		entries2[cont] = entries[cont];
		    	}
		    	
		    	// "Ninguno" always takes the last slot; entries and values are the same array, so
		    	// the stored value is the shown text.
		    	entries2[entries2.length-1] = "Ninguno";
		    	
		    	menos.setEntries(entries2);
		    	menos.setEntryValues(entries2);
		    }
		    
	        if(defecto!=null){
	        	//Set con el listado por defecto de posibles twitter
	    		Set<String> lisTwitterPorDefecto = new HashSet<String>();
	    		lisTwitterPorDefecto.add("@MotoGPSpain_Esp");
	    		lisTwitterPorDefecto.add("@MediasetMotoGP");
	    		lisTwitterPorDefecto.add("@MotoGP");
	        	
		    	//metemos en Set todos las opciones que puede ver el usuario 
		    	Set<String> setTwitter = pref.getStringSet("listaTwitter", lisTwitterPorDefecto);
			    
		    	//lo pasamos a un array para poder sustituir los valores
		    	String [] entries = setTwitter.toArray(new String[setTwitter.size()]);
		    	
		    	// This list gets no "Ninguno" option, so its value is always one of the accounts.
		    	defecto.setEntries(entries);
		    	defecto.setEntryValues(entries);
		    }
	        
      }catch (Exception e) {
    	  // On failure the lists keep whatever the XML defined, and the screen still opens.
    	  e.printStackTrace();
		}
    }
    
    
    //Al presionar el boton atras devolvemos RESULT_OK y cerramos la actividad
	@Override
	public void onBackPressed() {
		
		// The intent carries no extras, so the caller only sees RESULT_OK, even when nothing
		// changed.
		Intent intent = new Intent(this, AjustesTwitter.class);
	
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
}
