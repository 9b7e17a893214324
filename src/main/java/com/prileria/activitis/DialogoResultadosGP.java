/*
 * Lists the results of one race event, chosen by the "codEve" string extra. onCreate looks up the
 * event and its circuit on the UI thread, then sets the title and circuit image. A background
 * DownloadTask loads the event's results and builds the list adapter; when it finishes,
 * handleDownloadTask attaches the adapter and hides the progress bar. Each row looks up its rider,
 * country and flag as it is drawn, and a tap opens DialogoPilotosResultado with the row's rider
 * and result codes. An ad is requested at startup and shown once loaded, and the ad manager and
 * database are released in onDestroy.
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

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.AdManager;
import com.prileria.bd.ModeloBD;
import com.prileria.bd.ModeloCircuitos;
import com.prileria.bd.ModeloEventos;
import com.prileria.bd.ModeloImagenes;
import com.prileria.bd.ModeloPaises;
import com.prileria.bd.ModeloPilotosGP;
import com.prileria.bd.ModeloResultadosGP;
import com.prileria.entidades.Circuitos;
import com.prileria.entidades.Eventos;
import com.prileria.entidades.Imagenes;
import com.prileria.entidades.Paises;
import com.prileria.entidades.PilotosGP;
import com.prileria.entidades.ResultadosGP;
import com.prileria.motogp.R;

import java.util.ArrayList;

public class DialogoResultadosGP extends Activity implements AdListener {
	
	
	//********************* ANUNCIOS ******************//
	/** AdManager */
	private AdManager mManager;
	//*************************************************//
		
	Eventos evento;
	/**
	 * The circuit is found through the event's codCir; its aux1 supplies the header image name.
	 */
	Circuitos cir;
	
	TextView tvTitulo;
	ImageView imgBand;
	String cod = "";
	
	ListView lista;
	/**
	 * Holds this activity so the anonymous listener, the task and the adapter can use it as their
	 * context.
	 */
	Activity activity;
	
	ModeloBD modelo;
	ModeloEventos modEve;
	ModeloCircuitos modCir;
	ModeloResultadosGP modRes;
	ModeloImagenes modImg;
	ModeloPaises modPais;
	ModeloPilotosGP modPil;
	
	String nombrePaquete;
	Resources res;
	
	ProgressBar cargando;
	
	/**
	 * Written by DownloadTask and handed to the adapter constructor, so the adapter's rows are
	 * this list's entries in its order.
	 */
	ArrayList<ResultadosGP> result;
	/**
	 * Stays null until DownloadTask builds it; handleDownloadTask attaches it and onItemClick
	 * reads rows from it.
	 */
	ArrayAdapter<ResultadosGP> adapterLista;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogo_resultados);
		
		activity = this;
		
		res = getResources();
		nombrePaquete = getPackageName();
		
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			cod = extras.getString("codEve");
		}
		tvTitulo = (TextView) findViewById(R.id.tv_res_titulo);
		imgBand = (ImageView) findViewById(R.id.img_ban_res);
		lista = (ListView) findViewById(R.id.lv_res_dialog);
		cargando = (ProgressBar) findViewById(R.id.progressbar_res);
		
		// INICIALIZAR MODELOS
        modelo = new ModeloBD(this);
        modelo.abrirBD();
        modEve = modelo.getModeloEventos();
        modCir = modelo.getModeloCircuitos();
        
        // DATOS DEL EVENTO Y CIRCUITO
        evento = modEve.buscar(cod);
        // The circuit is looked up by the event's codCir; a null circuit is handled below by
        // showing noimagen.
        cir = modCir.buscar(String.valueOf(evento.getCodCir()));
        
        // CAMBIAR LOS TEXTOS
        tvTitulo.setText(evento.getNombre());
        
        // Mostrar imagenes
        if(cir!=null){
        	// Unlike flags, the circuit image name comes straight from the circuit's aux1, not
        	// from an Imagenes record; 0 means no drawable by that name.
        	int idDrawable = res.getIdentifier(cir.getAux1(), "drawable", nombrePaquete);
        	 if(idDrawable!=0){
        		 imgBand.setImageResource(idDrawable);	
        	 }else{
        		 //NO EXISTE LA IMAGEN O NO SE HA ENCONTRADO
        		 imgBand.setImageResource(R.drawable.noimagen);
        	 }      
        }else{
       	 imgBand.setImageResource(R.drawable.noimagen);
        }
        
        
        //Demos inicio a la ejecución de la AsyncTask
        cargando.setVisibility(View.VISIBLE);
        // The progress bar is shown before the task starts, and only handleDownloadTask hides it
        // again.
        new DownloadTask().execute();
        
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int posicion, long id) {
				// Both codes are sent as strings because DialogoPilotosResultado reads them with
				// getString.
				ResultadosGP resultado = adapterLista.getItem(posicion);
                Intent i = new Intent(activity, DialogoPilotosResultado.class);
                Bundle bolsa = new Bundle();
                bolsa.putString("codPil", String.valueOf(resultado.getCodPil()));
                bolsa.putString("codRes", String.valueOf(resultado.getCodres()));
                i.putExtras(bolsa);
                startActivity(i);
            }
        });
        
        //******************** ANUNCIOS *******************************//
        /** Create an AdManger instance. */
        mManager = new AdManager(this, "http://my.mobfox.com/vrequest.php", "YOUR_MOBFOX_PUBLISHER_ID", true);
        /** Set Listener to get Called Back */
        mManager.setListener(this);
        /** Request an Ad */
        mManager.requestAd();
	}
	
	/**
	 * Fetches the event's results off the UI thread. The result list and adapter are only attached
	 * in onPostExecute, which runs on the UI thread.
	 */
	private class DownloadTask extends AsyncTask<Object, Object, Object> {
		
		@Override
        protected Object doInBackground(Object... params) {
			
			// getView uses these models, and it can only run once this task has set them, since
			// the adapter is created after this point.
			modImg = modelo.getModeloImagenes();
			modPil = modelo.getModeloPilotosGP();
			modPais = modelo.getModeloPaises();
	        modRes = modelo.getModeloResultadosGP();
	        
			// Results are fetched by the code of the event loaded in onCreate, not by the raw
			// extra.
			result = modRes.buscarPorEvento(String.valueOf(evento.getCodEve()));
			
            // The adapter wraps the result list just filled; it is built here but attached to the
            // ListView only in handleDownloadTask.
            adapterLista = new AdaptadorClasificacion(activity);
            
            return "ok";
	   }
			
	  /**
	   * Its parameter is the "ok" returned above, not the result list field, and it is not passed
	   * on.
	   */
	  protected void onPostExecute(Object result) {
		  handleDownloadTask();
	       }
	
	}
	
	/**
	 * Runs on the UI thread from onPostExecute, so the adapter is set and the spinner hidden in
	 * one step once loading ends.
	 */
	public void handleDownloadTask(){
		lista.setAdapter(adapterLista); 
		cargando.setVisibility(View.GONE);
	}
	
	class AdaptadorClasificacion extends ArrayAdapter<ResultadosGP> {
		private LayoutInflater inflater;
		
		public AdaptadorClasificacion (Activity context){
			// The adapter is backed by the shared result list, using the outer activity as its
			// context whatever argument is passed.
			super(activity, R.layout.item_resultados_carrera,result);
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		
		@Override
		public View getView(int posicion, View convertView, ViewGroup parent) {
			
			ResultadosGP resu = getItem(posicion);
			TextView tvPos;
			TextView tvNum;
			TextView tvPil;
			TextView tvPunt;
			TextView tvTiemp;
			ImageView imgMovimiento;
			ImageView imgBandera;
			
			
			// A new row is inflated once and its child views cached in an EventoViewHolder tag; a
			// recycled row reads them back instead of searching again.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item_resultados_carrera, null);
				
				tvPos = (TextView) convertView.findViewById(R.id.item_posicion_res);
				tvNum = (TextView) convertView.findViewById(R.id.item_numero_res);
				tvPil = (TextView) convertView.findViewById(R.id.item_piloto_res);
				tvPunt = (TextView) convertView.findViewById(R.id.item_puntos_res);
				tvTiemp = (TextView) convertView.findViewById(R.id.item_tiempo_res);
				imgMovimiento = (ImageView) convertView.findViewById(R.id.item_mov_res);
				imgBandera = (ImageView) convertView.findViewById(R.id.item_band_cla_res);
				// The arguments follow the constructor's order (pos, pun, num, pil, tiem, mov,
				// band), not the order of the fields.
				convertView.setTag(new EventoViewHolder(tvPos, tvPunt, tvNum, tvPil, tvTiemp, imgMovimiento, imgBandera));
			}else{				
				EventoViewHolder viewHolder = (EventoViewHolder) convertView.getTag();
				tvPos = viewHolder.getTvPosicion();
				tvPunt = viewHolder.getTvPuntos();
				tvPil = viewHolder.getTvPiloto();
				tvNum = viewHolder.getTvNumero();
				tvTiemp=viewHolder.getTvTiempo();
				imgBandera = viewHolder.getImgBand();
				imgMovimiento = viewHolder.getImgMov();
			}
			
			// The position comes from the list index, not a stored field: row 0 shows "1", row 9
			// shows "10".
			tvPos.setText(String.valueOf(posicion+1));
			tvPunt.setText(String.valueOf(resu.getPuntos()));
			tvTiemp.setText(resu.getTiempo().replace(",", "'"));
			
	        // The rider, country and flag lookups run on the UI thread every time a row is drawn,
	        // including recycled rows.
	        PilotosGP pil = modPil.buscar(String.valueOf(resu.getCodPil()));
	        Paises pais = null;
	        Imagenes img = null;
	        
	        if(pil!=null){
	        	tvNum.setText(pil.getAux1());
	        	tvPil.setText(pil.getPiloto());
	        	pais = modPais.buscar(String.valueOf(pil.getCodPais()));
	        }else{
	        	// Without a rider, pais stays null, so img stays null too and the flag falls back
	        	// below.
	        	tvNum.setText("--");
	        	tvPil.setText("---");
	        }
	        	        
	        // The flag needs the whole chain of rider, country and image record; a gap anywhere
	        // leaves img null.
	        if(pais != null){ //puede que no tenga piloto
	        	img = modImg.buscar(String.valueOf(pais.getCodImg()));
	        }
	        
	        //IMAGEN DE LA BANDERA
	       int idDrawable;
	        
	       // With no image record, or on any exception, the id is looked up under the name
	       // "noimagen" instead.
	       try {
		        if(img!=null){
		       	 idDrawable = res.getIdentifier(img.getUrl(), "drawable", nombrePaquete);//id 0 si no existe
		        }else{
		        	idDrawable = res.getIdentifier("noimagen", "drawable", nombrePaquete);//id 0 si no existe
		        }
		       } catch (Exception e) {
		    	   idDrawable = res.getIdentifier("noimagen", "drawable", nombrePaquete);//id 0 si no existe
		       }
		       try {
		       // A zero id, or a failure while setting the image, both end with
		       // R.drawable.noimagen.
		       if(idDrawable!=0){
		    	   imgBandera.setImageResource(idDrawable);	
		       }else{
		       		//NO EXISTE LA IMAGEN O NO SE HA ENCONTRADO
		       		 imgBandera.setImageResource(R.drawable.noimagen);
		       }
		      } catch (Exception e) {
		    	  imgBandera.setImageResource(R.drawable.noimagen);		      
				}
		   
	       // The movement image is hidden on every row of this list.
	       imgMovimiento.setVisibility(View.GONE);
	        
		return convertView;
		}
		
	}
	
	/**
	 * ViewHolder, clase que se corresponde con un objeto
	 * de la lista. 
	 * 
	 */
	class EventoViewHolder{
		/**
		 * Caches one row's child views so recycled rows in getView skip the findViewById calls.
		 */
		private TextView tvPosicion;
		private TextView tvPuntos;
		private ImageView imgBand;
		private ImageView imgMov;
		private TextView tvNumero;
		private TextView tvPiloto;
		private TextView tvTiempo;
		
		public EventoViewHolder(){}
		/**
		 * The parameter order differs from the field order; the getView call above must keep to
		 * this order.
		 */
		public EventoViewHolder(TextView pos, TextView  pun, TextView num,  TextView  pil, TextView  tiem, ImageView mov, ImageView band){
			tvNumero = num;
			tvPiloto = pil;
			tvPosicion = pos;
			tvPuntos = pun;
			imgBand = band;
			imgMov = mov;
			tvTiempo = tiem;
		}
		
		public TextView getTvTiempo() {
			return tvTiempo;
		}
		public void setTvTiempo(TextView tvTiempo) {
			this.tvTiempo = tvTiempo;
		}
		public TextView getTvPosicion() {
			return tvPosicion;
		}
		public void setTvPosicion(TextView tvPosicion) {
			this.tvPosicion = tvPosicion;
		}
		public TextView getTvPuntos() {
			return tvPuntos;
		}
		public void setTvPuntos(TextView tvPuntos) {
			this.tvPuntos = tvPuntos;
		}
		public TextView getTvNumero() {
			return tvNumero;
		}
		public void setTvNumero(TextView tvNumero) {
			this.tvNumero = tvNumero;
		}
		public TextView getTvPiloto() {
			return tvPiloto;
		}
		public void setTvPiloto(TextView tvPiloto) {
			this.tvPiloto = tvPiloto;
		}
		public ImageView getImgMov() {
			return imgMov;
		}
		public void setImgMov(ImageView imgMov) {
			this.imgMov = imgMov;
		}
		public ImageView getImgBand() {
			return imgBand;
		}
		public void setImgBand(ImageView imgBand) {
			this.imgBand = imgBand;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		modelo.cerrarBD();
		// Releases the ad manager created in onCreate, alongside closing the database.
		mManager.release(); // ANUNCIOS
	}
	
	
	//*********************** ANUNCIOS ********************************//

	@Override
	public void adClicked() {
		
	}

	/**
	 * This callback and adShown and noAdFound have empty bodies, so only a successful load
	 * triggers any action.
	 */
	@Override
	public void adClosed(Ad ad, boolean completed) {
		
	}
	
	@Override
	public void adLoadSucceeded(com.adsdk.sdk.Ad ad) {
		// The ad is shown only when the manager exists and reports a loaded ad.
		if (mManager != null && mManager.isAdLoaded()) {
			mManager.showAd();
		}
	}

	@Override
	public void adShown(com.adsdk.sdk.Ad ad, boolean succeeded) {
		
	}

	@Override
	public void noAdFound() {
		
	}

}
