/*
 * Shows the events whose end date has passed in a list and opens a results dialog for the tapped
 * one. The database is opened in onActivityCreated and closed in onDestroy. The event and circuit
 * models come from that open connection. Events are filtered once into the shared eventos list,
 * which the inner adapter uses as its backing data. Each row looks up its circuit to show the
 * circuit name and a flag image.
 */
package com.prileria.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prileria.activitis.DialogoResultadosGP;
import com.prileria.bd.ModeloBD;
import com.prileria.bd.ModeloCircuitos;
import com.prileria.bd.ModeloEventos;
import com.prileria.bd.ModeloImagenes;
import com.prileria.entidades.Circuitos;
import com.prileria.entidades.Eventos;
import com.prileria.motogp.R;
import com.prileria.otras.Utilidades;

import java.util.ArrayList;
import java.util.Date;

public class ResultadosMotoGP extends Fragment {
	
	/**
	 * Opened in onActivityCreated and closed in onDestroy, so modEve and modCir only work between
	 * those two calls.
	 */
	ModeloBD modelo;
	Activity activity;
	ListView lista;
	ArrayAdapter<Eventos> adapterLista;
	/**
	 * The same list object is handed to AdaptadorResultados, so its contents are exactly the rows
	 * shown.
	 */
	ArrayList<Eventos> eventos;
	String nombrePaquete;
	Resources res;
	ModeloEventos modEve;
	Utilidades util;
	ModeloImagenes modImg;
	ModeloCircuitos modCir;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_resultados_gp, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		res = activity.getResources();
		nombrePaquete = activity.getPackageName();
		util = new Utilidades(activity);
		eventos = new ArrayList<Eventos>();
		modelo = new ModeloBD(activity);
		modelo.abrirBD();
		modEve = modelo.getModeloEventos();
		modCir = modelo.getModeloCircuitos();
		// The list is filled before the adapter is built, so the first layout already has every
		// row and needs no change notification.
		llenarEventosPasados();
		// The lookup goes through the activity, which works because the fragment's view is already
		// attached at this point.
		lista = (ListView) activity.findViewById(R.id.lv_resultadosgp);
		adapterLista = new AdaptadorResultados(activity);
		lista.setAdapter(adapterLista);
		
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> padre, View v, int posicion,
					long id) {
				Eventos ev = adapterLista.getItem(posicion);
				Intent intent = new Intent(activity,
						DialogoResultadosGP.class);
				Bundle bolsa = new Bundle();
				// The code is sent as a string under the key "codEve", which the dialog must read
				// back with that exact key.
				bolsa.putString("codEve", String.valueOf(ev.getCodEve()));
				intent.putExtras(bolsa);
				startActivity(intent);
			}
		});
		
	}
	
	/**
	 * Keeps each event for which comparaFechas returns false when given its end date and the
	 * current time. An empty listing leaves eventos as it was. Each call appends to the list, so
	 * calling it twice would duplicate rows.
	 */
	public void llenarEventosPasados() {
		ArrayList<Eventos> todos = modEve.listado();
		if (todos.size() > 0) {
			for (Eventos e: todos) {
				if (!util.comparaFechas(e.getFfin(), new Date())) {
					eventos.add(e);
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the connection opened in onActivityCreated.
		modelo.cerrarBD();
	}
	
	/**
	 * Stored in a row view's tag so that a recycled row reuses its three child views without
	 * calling findViewById again.
	 */
	class EventoViewHolder {
		
		private TextView tvCircuito;
		private TextView tvEvento;
		private ImageView imgBand;
		
		public EventoViewHolder() {
			super();
		}
		
		public EventoViewHolder(TextView circu, TextView event, ImageView band) {
			tvCircuito = circu;
			tvEvento = event;
			imgBand = band;
		}

		public TextView getTvCircuito() {
			return tvCircuito;
		}

		public void setTvCircuito(TextView tvCircuito) {
			this.tvCircuito = tvCircuito;
		}

		public TextView getTvEvento() {
			return tvEvento;
		}

		public void setTvEvento(TextView tvEvento) {
			this.tvEvento = tvEvento;
		}

		public ImageView getImgBand() {
			return imgBand;
		}

		public void setImgBand(ImageView imgBand) {
			this.imgBand = imgBand;
		}
		
	}

	class AdaptadorResultados extends ArrayAdapter<Eventos> {
		
		private LayoutInflater inflater;
		
		public AdaptadorResultados(Activity context) {
			super(context, R.layout.item_resultados, eventos);
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int posicion, View convertView, ViewGroup parent) {
			Eventos eve;
			TextView tvCir;
			TextView tvEve;
			ImageView imgBandera;
			
			eve = getItem(posicion);
			// A row is inflated only when there is no recycled view to reuse. Otherwise its views
			// come from the holder in its tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_resultados, null);
				tvCir = (TextView) convertView.findViewById(R.id.tx_item_res_nomCir);
				tvEve = (TextView) convertView.findViewById(R.id.tx_item_res_nomEven);
				imgBandera = (ImageView) convertView.findViewById(R.id.bandera_item_res);
				convertView.setTag(new EventoViewHolder(
						tvCir, tvEve, imgBandera));
			} else {
				EventoViewHolder viewHolder = (EventoViewHolder) convertView.getTag();
				tvCir = viewHolder.getTvCircuito();
				tvEve = viewHolder.getTvEvento();
				imgBandera = viewHolder.getImgBand();
			}
			
			tvEve.setText(eve.getNombre());
			int img;
			// The circuit is queried again on every getView call, using the event's circuit code
			// converted to a string.
			Circuitos cir = modCir.buscar(String.valueOf(eve.getCodCir()));
			if (cir != null) {
				// The flag is found by drawable name from aux1. getIdentifier returns 0 when no
				// drawable has that name.
				img = res.getIdentifier(cir.getAux1(), "drawable", nombrePaquete);
				tvCir.setText(cir.getNombre());
			} else {
				img = res.getIdentifier("noimagen", "drawable", nombrePaquete);
				tvCir.setText("---");
			}
			
			// For example, if aux1 names no drawable, img is 0 and the row falls back to the
			// noimagen drawable.
			if (img != 0) {
				imgBandera.setImageResource(img);
			} else {
				imgBandera.setImageResource(R.drawable.noimagen);
			}
			
			return convertView;
		}
		
	}

}
