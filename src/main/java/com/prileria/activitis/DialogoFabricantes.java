/*
 * Shows one manufacturer chosen by the "codFab" extra. onCreate opens the database, looks up the
 * manufacturer, sets its name and picture, then starts DownloadTask to fetch that manufacturer's
 * teams. The task stores the teams and a new adapter in fields on the background thread, and
 * onPostExecute hands them to handleDownloadTask, which attaches the adapter and hides the
 * progress bar. Tapping a team opens DialogoEquipos with its code, and onDestroy closes the
 * database.
 */
package com.prileria.activitis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prileria.bd.ModeloBD;
import com.prileria.bd.ModeloEquipos;
import com.prileria.bd.ModeloFabricantes;
import com.prileria.bd.ModeloImagenes;
import com.prileria.bd.ModeloPilotosGP;
import com.prileria.entidades.Equipos;
import com.prileria.entidades.Fabricantes;
import com.prileria.entidades.Imagenes;
import com.prileria.entidades.PilotosGP;
import com.prileria.motogp.R;

import java.util.ArrayList;

public class DialogoFabricantes extends Activity{

	//Atributos
	ModeloBD modelo;
	ModeloImagenes modImg;
	ModeloFabricantes modFab;
	ModeloEquipos modEqu;
	ModeloPilotosGP modPil;
	Fabricantes fabric;
	TextView tvNomFab;
	ImageView imgFab;
	String cod;
	
	ListView lvEqu;
	
	ProgressBar cargando;
	
	ArrayAdapter<Equipos> adapterEqu;
	ArrayAdapter<PilotosGP> adapterPil;
	
	ArrayList<Equipos> equipos;
	ArrayList<PilotosGP> pilotos;
	
	String nombrePaquete;
	Activity activity;
	
	Resources res;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogo_fabricantes);

		// Stretches the window to fill the screen in both directions.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		//Recogemos informacion enviada
		Bundle extras = getIntent().getExtras();
		if(extras!= null){
			cod = extras.getString("codFab"); 
		}
		
		activity=this;
		res = getResources();
		nombrePaquete = getPackageName();
		
		//ASOCIAMOS MODELOS Y MODELO
		modelo = new ModeloBD(this);
		modelo.abrirBD();
		
		modImg = modelo.getModeloImagenes();
		modFab = modelo.getModeloFabricantes();

		//BUSCAMOS FABRICANTES
		fabric = modFab.buscar(cod);

		//Obtenedmos componentes
		tvNomFab = (TextView) findViewById(R.id.tv_equ_titulo);
		imgFab = (ImageView) findViewById(R.id.img_fab);
		lvEqu = (ListView) findViewById(R.id.lv_fab_equi);
		cargando = (ProgressBar) findViewById(R.id.progressbar_fab);
		// The spinner stays visible until the team list is attached, which happens only when a
		// manufacturer was found.
		cargando.setVisibility(View.VISIBLE);
		
		//Comprobamos que fabriante exista
		if(fabric!=null){
			//Tenemos fabricante
			tvNomFab.setText(fabric.getNombre());

			//BUSCAMOS IMAGEN
			Imagenes imgFabric = modImg.buscar(String.valueOf(fabric.getCodImg()));

			int idDrawable = 0;
			// A missing image record and an image name with no matching drawable (getIdentifier
			// returns 0) both end in R.drawable.noimagen.
			if(imgFabric!=null){
				idDrawable = res.getIdentifier(imgFabric.getUrl(), "drawable", nombrePaquete);
			if(idDrawable!=0){
				imgFab.setImageResource(idDrawable);
			}else{
				imgFab.setImageResource(R.drawable.noimagen);
			}	
			}else{
				imgFab.setImageResource(R.drawable.noimagen);
			}
			
			// Started only for an existing manufacturer, because the task reads fabric's code.
			new DownloadTask().execute();

		}
		
		//CLICK EN ITEM
		lvEqu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int posicion,	long id) {
				//Enseñamos detalles Equipo
				Equipos equipo = adapterEqu.getItem(posicion);
				System.out.println("pulsaod equipo cod: "+equipo.getCodEqu());
				//Lanzamos actividad equipo
				Intent intent = new Intent(activity, DialogoEquipos.class);
				//Creamos bundle con el equipo para pasarlo
				Bundle bolsa = new Bundle();
				// The team code is passed as a string under "codEqu".
				bolsa.putString("codEqu", String.valueOf(equipo.getCodEqu()));
				intent.putExtras(bolsa);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Runs on the UI thread from onPostExecute, after doInBackground has filled adapterEqu.
	 */
	public void handleDownloadTask(){
		lvEqu.setAdapter(adapterEqu);
		cargando.setVisibility(View.GONE);
	}
	
	
	private class DownloadTask extends AsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			//AsyncTask en segundo plano que obtiene los elementos del ArrayAdapter
			
			modEqu = modelo.getModeloEquipos();
			// equipos must be set before the adapter is built, because the AdaptadorEquipos
			// constructor hands this field to ArrayAdapter as its backing list.
			equipos = modEqu.buscarEquiposPorFabricante(String.valueOf(fabric.getCodFab()));
			
			//Adaptador de equipos
			adapterEqu = new AdaptadorEquipos(activity);
			
			return "ok";
		}


		@Override
		protected void onPostExecute(Object result) {
			handleDownloadTask();
		}

		class AdaptadorEquipos extends ArrayAdapter<Equipos>{

			
			private LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			public AdaptadorEquipos(Activity context) {
				// Uses the activity field as the context, not the constructor's parameter.
				super(activity, R.layout.item_fabricante, equipos);
			}

			@Override
			public View getView(int posicion, View convertView,	ViewGroup parent) {
				View item = convertView;
				EventoViewHolder holder;
				TextView tvNomEqui; 
				ImageView imgEqui;
				Equipos equip = getItem(posicion);
				// Each row is inflated once and its two views are cached in an EventoViewHolder
				// tag, so recycled rows skip findViewById.
				if(item==null){
					//Instanciamos el layout que contiene los item del listview
				    item = inflater.inflate(R.layout.item_fabricante, null);
				    
				    tvNomEqui = (TextView) item.findViewById(R.id.tv_fab_equ);
					imgEqui = (ImageView) item.findViewById(R.id.img_fab_equ);
					
					holder = new EventoViewHolder(tvNomEqui, imgEqui);
					item.setTag(holder);
				}else{
					holder = (EventoViewHolder) item.getTag();
					tvNomEqui = holder.getTvNombreEqui();
					imgEqui = holder.getImgEquipo();
				}
				
				tvNomEqui.setText(equip.getNombre());
				
				// modImg.buscar is called for every row each time that row is drawn.
				Imagenes img = modImg.buscar(String.valueOf(equip.getCodImg()));
				
				int idDrawable = 0;
				
				// This is the same fallback as the header picture: no image record means
				// "noimagen", and an unknown drawable name falls back to R.drawable.noimagen.
				if(img!=null)
					idDrawable = res.getIdentifier(img.getUrl(), "drawable", nombrePaquete);
				else
				idDrawable = res.getIdentifier("noimagen", "drawable", nombrePaquete);

				
				if(idDrawable!=0){
					imgEqui.setImageResource(idDrawable);
				}else{
					imgEqui.setImageResource(R.drawable.noimagen);
				}
					
				return item;
			}
		}
		
		/**
		 * Holds the name TextView and the picture ImageView of one list row.
		 */
		class EventoViewHolder{

			private TextView tvNombreEqui;
			private ImageView imgEquipo;
			
			public EventoViewHolder() {
			}

			public EventoViewHolder(TextView nomEqui, ImageView equi) {
				this.tvNombreEqui = nomEqui;
				this.imgEquipo = equi;
			}

			public TextView getTvNombreEqui() {
				return tvNombreEqui;
			}

			public void setTvNombreEqui(TextView tvNombreEqui) {
				this.tvNombreEqui = tvNombreEqui;
			}

			public ImageView getImgEquipo() {
				return imgEquipo;
			}

			public void setImgEquipo(ImageView imgEquipo) {
				this.imgEquipo = imgEquipo;
			}
		}	
		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the connection opened in onCreate, which the models and the adapter's image
		// lookups use.
		modelo.cerrarBD();
	}
	
}
