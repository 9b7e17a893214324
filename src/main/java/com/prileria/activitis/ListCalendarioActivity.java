/*
 * Shows the event calendar from the database as a list, each row with its date range, event name,
 * the circuit's flag image and a green or red circle. The database stays open from onCreate to
 * onDestroy because each row that is drawn looks up its circuit. The same comparaFechas test on an
 * event's end date against the current time picks both the circle color and the screen a tap
 * opens: green rows open DialogoEventos and red rows open DialogoResultadosGP, both given the
 * event code. A 320 by 50 ad banner sits under the list and is hidden when no ad is found.
 */
package com.prileria.activitis;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.banner.AdView;
import com.prileria.bd.ModeloBD;
import com.prileria.bd.ModeloCircuitos;
import com.prileria.bd.ModeloEventos;
import com.prileria.bd.ModeloImagenes;
import com.prileria.entidades.Circuitos;
import com.prileria.entidades.Eventos;
import com.prileria.motogp.R;
import com.prileria.otras.Utilidades;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ListCalendarioActivity extends Activity implements AdListener{
	ModeloBD modelo;
	ModeloEventos modEve;
	ModeloCircuitos modCir;
	ModeloImagenes modImg;
	ArrayList<Eventos> eventos;
	ArrayAdapter<Eventos> adapterLista;
	ListView lista;
	Utilidades util;
	private RelativeLayout publicidad;
	private AdView adPubli;
	/**
	 * Resources and the package name are cached once in onCreate and used by the adapter to
	 * resolve flag drawables by name for every row.
	 */
	Resources res;
	String nombrePaquete;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_calendario);
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		res = getResources();
		nombrePaquete = getPackageName();
		modelo = new ModeloBD(this);
        modelo.abrirBD();
        modEve = modelo.getModeloEventos();
        modCir = modelo.getModeloCircuitos();
        // Events are loaded before the adapter is created because AdaptadorCalendario hands this
        // same list to ArrayAdapter.
        eventos = modEve.listado();
        
        // util is set before the list is shown because both the click handler and getView call
        // comparaFechas on it.
        util = new Utilidades(this);
        
		lista = (ListView)findViewById(R.id.lv_calendario);
        adapterLista = new AdaptadorCalendario(this);
        lista.setAdapter(adapterLista);
        
        lista.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int posicion, long id) {
				Intent lanzarFicha;
				Eventos ev = adapterLista.getItem(posicion);
				
				// The current time is taken at the moment of the tap. If the comparison's result
				// has changed since the row was drawn, the screen opened can differ from the row's
				// circle color.
				if(util.comparaFechas(ev.getFfin(), new Date())) {
					lanzarFicha = new Intent(ListCalendarioActivity.this,DialogoEventos.class);
		        	Bundle datos = new Bundle();
		        	// Both screens receive the event code as a string extra under the key
		        	// "codEve".
		        	datos.putString("codEve", String.valueOf(ev.getCodEve()));
		        	lanzarFicha.putExtras(datos);
		        	startActivity(lanzarFicha);
				}else{
					lanzarFicha = new Intent(ListCalendarioActivity.this,DialogoResultadosGP.class);
		        	Bundle datos = new Bundle();
		        	datos.putString("codEve", String.valueOf(ev.getCodEve()));
		        	lanzarFicha.putExtras(datos);
		        	startActivity(lanzarFicha);
				}
				
			}
        });
        publicidad = (RelativeLayout) findViewById(R.id.publi_cal);
		// If a banner is already held it is taken out of the container first, so the container
		// never ends up with two.
		if (adPubli != null) {
			removeBanner();
		}
		adPubli = new AdView(this,
				"http://my.mobfox.com/request.php",
				"YOUR_MOBFOX_PUBLISHER_ID", true, true);

		// Requests a 320 by 50 ad space with strict mode off and registers this activity as the
		// listener, so noAdFound can hide the container.
		adPubli.setAdspaceWidth(320);
		adPubli.setAdspaceHeight(50);
		adPubli.setAdspaceStrict(false);
		adPubli.setAdListener(this); // implementation of Ad Listener
		publicidad.addView(adPubli);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database kept open for circuit lookups, after which getView can no longer
		// find flags; the banner is released only if one was created.
		modelo.cerrarBD();
		if (adPubli != null) {
			adPubli.release();
		}
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
       MenuInflater inflater = getMenuInflater();
       inflater.inflate(R.menu.menu_activitys, menu);
        return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
	        case R.id.menuacercade:
	        	Intent lanzar = new Intent(this,AcercaDe.class);
	        	startActivity(lanzar);
	            return true;
	        case android.R.id.home: // para controlar la FLECHA ATRAS de ACTIONBAR
	        	finish();
            return true;
	        case R.id.menuatras:
	        	finish();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
        }
    }
	
	/**
	 * Inner, non-static class so it can read the activity's eventos, modCir, res, nombrePaquete
	 * and util; the ArrayAdapter works directly on the eventos list.
	 */
	class AdaptadorCalendario extends ArrayAdapter<Eventos> {
		 

		private LayoutInflater inflater;
		private Context context;
		public AdaptadorCalendario(Activity context) {
			// Elegimos nuestro layout como elemento que se ve en cada fila
			super(context, R.layout.item_calendario, eventos);
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int posicion, View convertView, ViewGroup parent) {
			TextView tvEvento;
			TextView tvFecha;
			ImageView imgCirculo;
			ImageView imgBandera;
			int idDrawable;
			
			Eventos evento = getItem(posicion);
			/* 
	         * Mejorando el rendimiento: Vamos primero a comprobar si el objeto convertView
	         * tiene algún valor. Si es así, reutilizamos la referencia. Ahorraremos memoria.
	         */
	        if (convertView == null) {
	 
	            // A new row is inflated and its four views found once, then stored in an
	            // EventoViewHolder tag; a recycled row gets the same views back from that tag.
	            convertView = inflater.inflate(R.layout.item_calendario, null);
	            tvFecha = (TextView) convertView.findViewById(R.id.tx_item_fecha);
	            tvEvento = (TextView) convertView.findViewById(R.id.tx_item_evento);
	            imgCirculo = (ImageView) convertView.findViewById(R.id.circulo);
	            imgBandera = (ImageView) convertView.findViewById(R.id.bandera_item);
	 
	            convertView.setTag(new EventoViewHolder(tvEvento,tvFecha,imgCirculo,imgBandera));
	 
	        } else {
	 
	            EventoViewHolder viewHolder = (EventoViewHolder) convertView.getTag();
	            tvFecha = viewHolder.getTvFech();
	            tvEvento = viewHolder.getTvEven();
	            imgBandera = viewHolder.getImgBand();
	            imgCirculo = viewHolder.getImgCirc();
	        }
	        // The date text is built from the start and end days plus the month of the start date,
	        // in the device's default locale. For example, an event from the 5th to the 7th gives
	        // "05 - 07" followed by the start month's short name. An event running from the 30th
	        // of one month to the 1st of the next shows only the first month.
	        SimpleDateFormat dateFormatDia = new SimpleDateFormat("dd");
	    	SimpleDateFormat dateFormatMes = new SimpleDateFormat("MMM");
	    	String fecha = dateFormatDia.format(evento.getFini())+" - "+dateFormatDia.format(evento.getFfin());
	        fecha = fecha +" "+dateFormatMes.format(evento.getFini());
	        tvFecha.setText(fecha);
			tvEvento.setText(evento.getNombre());
			// The circuit is found by its code as a string, and its aux1 value is used as a
			// drawable name. With no circuit the name "noimagen" is tried instead, and an id of 0
			// from getIdentifier, meaning no drawable has that name, falls back to
			// R.drawable.noimagen.
			Circuitos cir = modCir.buscar(String.valueOf(evento.getCodCir()));
			if (cir != null){
				idDrawable = res.getIdentifier(cir.getAux1(), "drawable", nombrePaquete);
			}else{
				idDrawable = res.getIdentifier("noimagen", "drawable", nombrePaquete);
			}
			if (idDrawable != 0)
				imgBandera.setImageResource(idDrawable);
			else
				imgBandera.setImageResource(R.drawable.noimagen);
			
			// The circle is green when comparaFechas returns true for the end date against now and
			// red otherwise; the click handler uses the same test to choose which screen to open.
			if(util.comparaFechas(evento.getFfin(), new Date())) {
				imgCirculo.setImageResource(R.drawable.circulo_verde);
			}else{
				imgCirculo.setImageResource(R.drawable.circulo_rojo);
			}
				
			
			
			return convertView;
			
		}
	
	}
	
	/**
	 * Holds a row's four views in its tag. The constructor takes event, date, circle, then flag,
	 * which is not the field order, so callers must keep that order.
	 */
	class EventoViewHolder {
		private TextView tvEven;
        private TextView tvFech;
        private ImageView imgCirc;
        private ImageView imgBand;
        
        // Constructor vacío
        public EventoViewHolder(){	
        }
        
        public EventoViewHolder(TextView event, TextView fecha, ImageView circul, ImageView band) {
            this.tvEven = event;
            this.tvFech = fecha;
            this.imgBand = band;
            this.imgCirc = circul;
        }
        
		public TextView getTvEven() {
			return tvEven;
		}
		public void setTvEven(TextView tvEven) {
			this.tvEven = tvEven;
		}
		public TextView getTvFech() {
			return tvFech;
		}
		public void setTvFech(TextView tvFech) {
			this.tvFech = tvFech;
		}
		public ImageView getImgCirc() {
			return imgCirc;
		}
		public void setImgCirc(ImageView imgCirc) {
			this.imgCirc = imgCirc;
		}
		public ImageView getImgBand() {
			return imgBand;
		}
		public void setImgBand(ImageView imgBand) {
			this.imgBand = imgBand;
		}
		
	}

	@Override
	public void adClicked() {
		
		
	}

	@Override
	public void adClosed(Ad arg0, boolean arg1) {
		
	}

	@Override
	public void adLoadSucceeded(Ad arg0) {
		
	}

	@Override
	public void adShown(Ad arg0, boolean arg1) {
		
	}

	@Override
	public void noAdFound() {
		// Hides the whole banner container when no ad is available, so it takes no space under the
		// list.
		publicidad.setVisibility(View.GONE);
		
	}
	
    /**
     * Takes the current banner out of its container and drops the reference; does nothing when
     * none is held.
     */
    private void removeBanner() {
		if (adPubli != null) {
			publicidad.removeView(adPubli);
			adPubli = null;
		}
	}
}
