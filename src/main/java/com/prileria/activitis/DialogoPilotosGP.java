/*
 * Shows one rider's details on a dialog-style screen, keyed by the "codPil" string extra. onCreate
 * opens the database through ModeloBD and takes the per-table models from it. It then follows the
 * rider record to its team, the team's manufacturer and the rider's country, filling text views
 * along the way. It also resolves two drawables, the flag and the rider photo, from image records.
 * A tap on the team text opens DialogoEquipos for the rider's team, and the database opened in
 * onCreate stays open until onDestroy closes it.
 */
package com.prileria.activitis;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prileria.bd.ModeloBD;
import com.prileria.bd.ModeloEquipos;
import com.prileria.bd.ModeloFabricantes;
import com.prileria.bd.ModeloImagenes;
import com.prileria.bd.ModeloPaises;
import com.prileria.bd.ModeloPilotosGP;
import com.prileria.entidades.Equipos;
import com.prileria.entidades.Fabricantes;
import com.prileria.entidades.Imagenes;
import com.prileria.entidades.Paises;
import com.prileria.entidades.PilotosGP;
import com.prileria.motogp.R;

public class DialogoPilotosGP extends Activity {
	
	// SE MOSTRARA TAMBIEN LA FOTO DEL PILOTO,
	// Y LA BANDERA DEL PAIS.
	
	PilotosGP piloto;
	/**
	 * Starts as "", but Bundle.getString returns null for a missing key, so once extras exist this
	 * may become null before it reaches buscar.
	 */
	String cod = "";
	
	/**
	 * One handle serves every model below; it is opened in onCreate before the models are taken
	 * from it and closed in onDestroy.
	 */
	ModeloBD modelo;
	ModeloPilotosGP modPil;
	ModeloEquipos modEqu;
	ModeloFabricantes modFab;
	ModeloImagenes modImg;
	ModeloPaises modPais;

	TextView tvPilot;
	TextView tvNumPilot;
	TextView tvPais;
	TextView tvEquipo;
	TextView tvPuntos;
	TextView tvMoto;
	ImageView imgBand;
	ImageView imgPilot;
	ProgressBar cargando;
	
	/**
	 * res and nombrePaquete are kept so that getIdentifier can turn an image name stored in the
	 * database into a drawable id inside this package.
	 */
	Resources res;
	String nombrePaquete;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogo_pilotos);
		res = getResources();
		nombrePaquete = getPackageName();
		
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			cod = extras.getString("codPil");
		}
		
		tvPilot = (TextView) findViewById(R.id.tv_diag_pilot);
		tvNumPilot = (TextView) findViewById(R.id.tv_diag_numPil);
		tvPais = (TextView) findViewById(R.id.tv_diag_pilot_pais);
		tvEquipo = (TextView) findViewById(R.id.tv_diag_pilot_equi);
		tvPuntos = (TextView) findViewById(R.id.tv_diag_pilot_puntos);
		tvMoto = (TextView) findViewById(R.id.tv_diag_pilot_moto);
		imgBand = (ImageView) findViewById(R.id.img_diag_pil_ban);
		imgPilot = (ImageView) findViewById(R.id.img_diag_pilot);
		
        modelo = new ModeloBD(this);
        modelo.abrirBD();
        modPil = modelo. getModeloPilotosGP();
        modEqu = modelo. getModeloEquipos();
        modFab = modelo. getModeloFabricantes();
        modImg = modelo. getModeloImagenes();
        modPais = modelo. getModeloPaises();
        
        // A null rider only produces a log line: every view keeps its layout defaults, and the
        // team click handler returns early.
        piloto = modPil.buscar(cod);
        if(piloto == null){
        	System.out.println("EL PILOTO ES NULO");
        	
        }else{ //si no es nulo
        	
        	// When aux2 matches "suplente" in any letter case, no team or manufacturer lookup
        	// happens: the team view is hidden and the bike line shows the suplente string
        	// instead.
        	if(piloto.getAux2().equalsIgnoreCase("suplente")){   
        		tvPilot.setText(piloto.getPiloto());
        		tvNumPilot.setText(piloto.getAux1());
        		// Label, a space, then getNumero; if getNumero were 25 the text would be the
        		// puntos_clasif text followed by " 25".
        		tvPuntos.setText(getResources().getText(R.string.puntos_clasif)+" "+piloto.getNumero());
        		tvEquipo.setVisibility(View.GONE);
        		tvMoto.setText(getResources().getText(R.string.suplente));
            	
            }else{
            	
            	tvPilot.setText(piloto.getPiloto());
            	tvNumPilot.setText(piloto.getAux1());
            	tvPuntos.setText(getResources().getText(R.string.puntos_clasif)+" "+piloto.getNumero());
            	// Codes are numbers on the entities but buscar takes strings, hence
            	// String.valueOf. The manufacturer is reached through the team's codFab, so the
            	// lookup order is rider, then team, then manufacturer.
            	Equipos equipo = modEqu.buscar(String.valueOf(piloto.getCodEqu()));
            	tvEquipo.setText(getResources().getText(R.string.equipo_)+" "+equipo.getNombre());
            	
            	Fabricantes fabricante = modFab.buscar(String.valueOf(equipo.getCodFab()));
            	tvMoto.setText(getResources().getText(R.string.moto_)+" "+fabricante.getNombre());
            }
        	
        // The country lookup runs in both branches, but only inside the non-null rider block.
        Paises pais = modPais.buscar(String.valueOf(piloto.getCodPais()));
        tvPais.setText(getResources().getText(R.string.pais_)+" "+pais.getNombre());
        
        //AHORA SE MUESTRAN LAS IMAGENES
        Imagenes imgPais = modImg.buscar(String.valueOf(pais.getCodImg()));
        // Both image records are looked up by codImg. A missing record, or a name with no matching
        // drawable, falls back to R.drawable.noimagen.
        Imagenes imgPiloto = modImg.buscar(String.valueOf(piloto.getCodImg()));
        
        int idDrawable;
        if(imgPais!=null){
       	 idDrawable = res.getIdentifier(imgPais.getUrl(), "drawable", nombrePaquete);//id 0 si no existe
       	 if(idDrawable!=0){
       		 imgBand.setImageResource(idDrawable);	
       	 }else{
       		 //NO EXISTE LA IMAGEN O NO SE HA ENCONTRADO
       		 imgBand.setImageResource(R.drawable.noimagen);
       	 }      
        }else{
       	 imgBand.setImageResource(R.drawable.noimagen);
        }
        
        
        // The same resolution as the flag: a record with a known drawable name shows that
        // drawable, and anything else shows noimagen.
        if(imgPiloto!=null){
           	 idDrawable = res.getIdentifier(imgPiloto.getUrl(), "drawable", nombrePaquete);//id 0 si no existe
           	 if(idDrawable!=0){
           		 imgPilot.setImageResource(idDrawable);	
           	 }else{
           		 //NO EXISTE LA IMAGEN O NO SE HA ENCONTRADO
           		 imgPilot.setImageResource(R.drawable.noimagen);
           	 }      
            }else{
           	 imgPilot.setImageResource(R.drawable.noimagen);
            }
        
        }
        
       
        
        // The listener is attached even when no rider was found, which is why onClick checks
        // piloto first. It sends the team code as a string under "codEqu".
        tvEquipo.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (piloto == null)
					return;
				Intent i = new Intent(DialogoPilotosGP.this, DialogoEquipos.class);
                Bundle bolsa = new Bundle();
                bolsa.putString("codEqu", String.valueOf(piloto.getCodEqu()));
                i.putExtras(bolsa);
                startActivity(i);				
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate, after the framework's own teardown.
		modelo.cerrarBD();
	}

}
