/*
 * Shows a rider's details as opened from a race-result row, adding that race's points, top speed
 * and time. It takes two string extras: "codPil" selects the rider and "codRes" selects the
 * ResultadosGP record, each looked up separately. The rider, team, manufacturer, country, flag and
 * photo steps match the plain rider dialog, including the "suplente" branch that skips the team
 * lookups. A tap on the team text opens DialogoEquipos, and the database stays open from onCreate
 * to onDestroy.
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
import com.prileria.bd.ModeloResultadosGP;
import com.prileria.entidades.Equipos;
import com.prileria.entidades.Fabricantes;
import com.prileria.entidades.Imagenes;
import com.prileria.entidades.Paises;
import com.prileria.entidades.PilotosGP;
import com.prileria.entidades.ResultadosGP;
import com.prileria.motogp.R;

public class DialogoPilotosResultado extends Activity {
	
	// MOSTRARA LOS DATOS DEL PILOTO,
	// AÑADIENDO EL TIEMPO Y LA VELOCIDAD MAXIMA.
	// ES VISIBLE DESDE LOS RESULTADOS.
	
	PilotosGP piloto;
	/**
	 * Both keys start as "" and are replaced by getString when extras exist; a missing key yields
	 * null.
	 */
	String cod = "";
	String codRes = "";
	
	ModeloBD modelo;
	ModeloPilotosGP modPil;
	ModeloEquipos modEqu;
	ModeloFabricantes modFab;
	ModeloImagenes modImg;
	ModeloPaises modPais;
	/**
	 * The result model is the one addition over the plain rider dialog, used once to fetch the
	 * race record.
	 */
	ModeloResultadosGP modRes;

	// datos del piloto //
	TextView tvPilot;
	TextView tvNumPilot;
	TextView tvPais;
	TextView tvEquipo;
	TextView tvPuntos;
	TextView tvMoto;
	TextView tvTiempo;
	TextView tvVelocidad;
	ImageView imgBand;
	ImageView imgPilot;
	ProgressBar cargando;
	
	/**
	 * Race points go here, while tvPuntos carries the qualifying points from the rider record.
	 */
	TextView tvResultado; // puntos carrera
	
	Resources res;
	String nombrePaquete;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogo_pilotos_resultado);
		
		System.out.println("Entra en dialogo_pilotos-resultado");
		
		res = getResources();
		nombrePaquete = getPackageName();
		
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			cod = extras.getString("codPil");
			// DialogoResultadosGP fills this with String.valueOf(getCodres()) of the tapped row.
			codRes = extras.getString("codRes");
		}
		
		System.out.println("Coge paramentros: "+codRes);
		
		// INICIALIZAR LOS DATOS
		tvPilot = (TextView) findViewById(R.id.tv_diag_pilot_res);
		tvNumPilot = (TextView) findViewById(R.id.tv_diag_numPil_res);
		tvPais = (TextView) findViewById(R.id.tv_diag_pilot_pais_res);
		tvEquipo = (TextView) findViewById(R.id.tv_diag_pilot_equi_res);
		// The "_cla_" view takes qualifying points; the race points use the separate "_puntos_res"
		// view below.
		tvPuntos = (TextView) findViewById(R.id.tv_diag_pilot_puntos_cla_res);
		tvMoto = (TextView) findViewById(R.id.tv_diag_pilot_moto_res);
		imgBand = (ImageView) findViewById(R.id.img_diag_pil_ban_res);
		imgPilot = (ImageView) findViewById(R.id.img_diag_pilot_res);
		// INFORMACION DE LA CARRERA
		tvResultado = (TextView) findViewById(R.id.tv_diag_pilot_puntos_res);
		tvVelocidad  = (TextView) findViewById(R.id.tv_diag_pilot_velocidad_res);
		tvTiempo = (TextView) findViewById(R.id.tv_diag_pilot_tiempo_res);
		
		// INICIALIZAR MODELOS
        modelo = new ModeloBD(this);
        modelo.abrirBD();
        modPil = modelo. getModeloPilotosGP();
        modEqu = modelo. getModeloEquipos();
        modFab = modelo. getModeloFabricantes();
        modImg = modelo. getModeloImagenes();
        modPais = modelo. getModeloPaises();
        modRes = modelo.getModeloResultadosGP();
        
        piloto = modPil.buscar(cod);
        if(piloto == null){
        	System.out.println("EL PILOTO ES NULO");
        	
        }else{ //si no es nulo
        	
        	// Only the team and bike lines differ between substitute and regular riders. The name,
        	// number and qualifying points are set once after the branch for both.
        	if(piloto.getAux2().equalsIgnoreCase("suplente")){   
        		tvEquipo.setVisibility(View.GONE);
        		tvMoto.setText(getResources().getText(R.string.suplente));
            }else{
            
            	Equipos equipo = modEqu.buscar(String.valueOf(piloto.getCodEqu()));
            	tvEquipo.setText(getResources().getText(R.string.equipo_)+" "+equipo.getNombre());
            	
            	Fabricantes fabricante = modFab.buscar(String.valueOf(equipo.getCodFab()));
            	tvMoto.setText(getResources().getText(R.string.moto_)+" "+fabricante.getNombre());
            }
        	
        	// These three lines run for every non-null rider, whichever branch was taken.
        	tvPilot.setText(piloto.getPiloto());
        	tvNumPilot.setText(piloto.getAux1());
    		tvPuntos.setText(getResources().getText(R.string.puntos_clasif)+" "+piloto.getNumero());
        	
        Paises pais = modPais.buscar(String.valueOf(piloto.getCodPais()));
        tvPais.setText(getResources().getText(R.string.pais_)+" "+pais.getNombre());

        // The result record is found by codRes alone, so the race figures shown depend only on
        // that key and not on the rider found above.
        ResultadosGP resultado = modRes.buscar(codRes);
        tvResultado.setText(getResources().getText(R.string.puntos_carrera)+" "+String.valueOf(resultado.getPuntos()));
        // A value such as 350 from getKmh is shown as the velocidad_max text, then " 350 km/h".
        tvVelocidad.setText(getResources().getText(R.string.velocidad_max)+" "+resultado.getKmh()+" km/h");
        // Commas in the stored time become apostrophes, so "41,5" is shown as "41'5".
        tvTiempo.setText(getResources().getText(R.string.tiempo)+" "+resultado.getTiempo().replace(",","'"));
        
        //AHORA SE MUESTRAN LAS IMAGENES
        Imagenes imgPais = modImg.buscar(String.valueOf(pais.getCodImg()));
        // Flag and photo are resolved as in the plain dialog: image record to drawable name to id,
        // with noimagen whenever either step yields nothing.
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
        
        // The listener is attached even for a null rider; onClick then returns without starting
        // DialogoEquipos.
        tvEquipo.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (piloto == null)
					return;
				Intent i = new Intent(DialogoPilotosResultado.this, DialogoEquipos.class);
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
		// Closes the database handle opened in onCreate.
		modelo.cerrarBD();
	}

}
