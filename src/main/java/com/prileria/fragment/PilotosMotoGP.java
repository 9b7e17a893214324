/*
 * Lists the riders returned by the rider model's listado() in a ListView, with a rank, photo and
 * flag for each row, and opens the rider dialog when a row is tapped. onCreateView only inflates
 * the layout. onActivityCreated opens the database, loads the rider list once and attaches an
 * adapter over that list. Each time a row is drawn, the adapter queries the country and image
 * tables, so the database stays open from onActivityCreated until onDestroy. A view holder kept in
 * each row's tag lets recycled rows reuse their widgets.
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

import com.prileria.activitis.DialogoPilotosGP;
import com.prileria.bd.ModeloBD;
import com.prileria.bd.ModeloImagenes;
import com.prileria.bd.ModeloPaises;
import com.prileria.bd.ModeloPilotosGP;
import com.prileria.entidades.Imagenes;
import com.prileria.entidades.Paises;
import com.prileria.entidades.PilotosGP;
import com.prileria.motogp.R;
import com.prileria.otras.Utilidades;

import java.util.ArrayList;

public class PilotosMotoGP extends Fragment 
{
	Activity activity;
	Utilidades util;
	Resources res;
	String nombrePaquete;
	
	ListView lista;
	ArrayAdapter<PilotosGP> adapterLista;
	/**
	 * Backing list shared with the adapter, whose constructor takes it, so it must be loaded
	 * before the adapter is created.
	 */
	ArrayList<PilotosGP> pilotos;
	
	ModeloBD modelo;
	ModeloPilotosGP modPil; 
	ModeloImagenes modImg;
	ModeloPaises modPais;
	
	/**
	 * Only inflates here; the widgets are looked up in onActivityCreated, once this view is part
	 * of the activity's hierarchy.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.fragment_pilotos_gp, container, false);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		res = activity.getResources();
		nombrePaquete = activity.getPackageName();
		util = new Utilidades(activity);
		modelo = new ModeloBD(activity);
		modelo.abrirBD();
        modPil = modelo.getModeloPilotosGP();
        modImg = modelo.getModeloImagenes();
        modPais = modelo.getModeloPaises();
        pilotos = modPil.listado();
        
        // Found through the activity, which works because by onActivityCreated this fragment's
        // view is attached to it.
        lista = (ListView) activity.findViewById(R.id.lv_pilotosgp);
        adapterLista = new AdaptadorPilotos(activity);
        lista.setAdapter(adapterLista);
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View v,int posicion, long id)
			{
				// The tapped row's rider goes to the dialog as its code in string form under
				// "codPil", the same key the team page uses.
				PilotosGP pil = adapterLista.getItem(posicion);
							
				Intent intent = new Intent(activity,DialogoPilotosGP.class);
				Bundle bolsa = new Bundle();
				bolsa.putString("codPil",String.valueOf(pil.getCodPil()));
				intent.putExtras(bolsa);
				startActivity(intent);
			}
        });
	}
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// Closes the connection opened in onActivityCreated, which getView used for its per-row
		// lookups.
		modelo.cerrarBD();
	}
	
	/**
	 * Adapter over the fragment's rider list; it inflates item_pilotos rows, reuses recycled rows
	 * through the holder in their tag, and resolves each row's images by name.
	 */
	class AdaptadorPilotos extends ArrayAdapter<PilotosGP>
	{
		private LayoutInflater inflater;

		public AdaptadorPilotos(Activity context) 
		{
			super(context,R.layout.item_pilotos,pilotos);
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public View getView(int posicion, View convertView, ViewGroup parent) 
		{
			PilotosGP pilot = getItem(posicion);
			TextView tvPos;TextView tvNum;TextView tvPil;TextView tvPunt;
			ImageView imgPiloto;ImageView imgBandera; 
			
			// A new row finds its views once and stores them in the tag, while a recycled row
			// reads them back, so both branches must set all six locals.
			if(convertView == null)
			{
				convertView = inflater.inflate(R.layout.item_pilotos, null);
				tvPos = (TextView) convertView.findViewById(R.id.item_posicion_pil);
				tvNum = (TextView)convertView.findViewById(R.id.item_numero_pil);
				tvPil = (TextView) convertView.findViewById(R.id.item_piloto_pil);
				tvPunt = (TextView)convertView.findViewById(R.id.item_puntos_pil); 
				imgPiloto = (ImageView) convertView.findViewById(R.id.item_img_pil);
				imgBandera = (ImageView) convertView.findViewById(R.id.item_band_pil);
				
				convertView.setTag(new EventoViewHolder(tvPos,tvPunt,tvNum,tvPil,imgPiloto,imgBandera));
			}
			else
			{
				EventoViewHolder viewHolder = (EventoViewHolder) convertView.getTag();
				tvPos = viewHolder.getTvPosicion();
				tvPunt = viewHolder.getTvPuntos();
				tvPil = viewHolder.getTvPiloto();
				tvNum = viewHolder.getTvNumero();
				imgBandera = viewHolder.getImgBand();
				imgPiloto = viewHolder.getImgPil();
			}
			// The rank is the 1-based position, so position 0 shows "1"; the points field shows
			// getNumero() and the number field shows getAux1().
			tvPos.setText(String.valueOf(posicion+1));
			tvPunt.setText(String.valueOf(pilot.getNumero()));
			tvNum.setText(pilot.getAux1());
			tvPil.setText(pilot.getPiloto());
			
			// With no country there is no flag record, so imgPa stays null and the placeholder
			// name is used.
			Imagenes imgPi = null;Imagenes imgPa = null; 
        	Paises pais = modPais.buscar(String.valueOf(pilot.getCodPais()));
        	imgPi = modImg.buscar(String.valueOf(pilot.getCodImg()));
        	if(pais != null) imgPa = modImg.buscar(String.valueOf(pais.getCodImg()));
        	
        	int idDrawablePa;
        	int idDrawablePi;
        	
        	// Two fallbacks apply: a missing image record uses the name "noimagen", and a name
        	// that resolves to 0 (no such drawable) falls back to R.drawable.noimagen directly.
        	if(imgPa !=null) idDrawablePa = res.getIdentifier(imgPa.getUrl(), "drawable",nombrePaquete);
        	else idDrawablePa = res.getIdentifier("noimagen", "drawable",nombrePaquete);
        	if(imgPi != null) idDrawablePi = res.getIdentifier(imgPi.getUrl(),"drawable",nombrePaquete);
        	else idDrawablePi = res.getIdentifier("noimagen", "drawable",nombrePaquete);
        	
			if(idDrawablePa != 0) imgBandera.setImageResource(idDrawablePa);
			else imgBandera.setImageResource(R.drawable.noimagen);
			if(idDrawablePi != 0) imgPiloto.setImageResource(idDrawablePi);
			else imgPiloto.setImageResource(R.drawable.noimagen);

			return convertView;
		}
	}//Fin de la clase AdaptadorPilotos
	
	/**
	 * Holds one row's widgets so recycled rows skip findViewById; the six-argument constructor
	 * takes them in the order position, points, number, rider, photo, flag.
	 */
	class EventoViewHolder
	{
		private TextView tvPosicion;
		private TextView tvPuntos;
		private TextView tvNumero;
		private TextView tvPiloto;
		private ImageView imgPil;
		private ImageView imgBand;
		
		public EventoViewHolder() {}
		public EventoViewHolder(TextView pos,TextView pun,TextView num,TextView pil,ImageView foto,ImageView band)
		{
			this.tvNumero = num;
			this.tvPiloto = pil;
			this.tvPosicion = pos;
			this.tvPuntos = pun;
			this.imgBand = band;
			this.imgPil = foto;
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
		public ImageView getImgPil() {
			return imgPil;
		}
		public void setImgPil(ImageView imgPil) {
			this.imgPil = imgPil;
		}
		public ImageView getImgBand() {
			return imgBand;
		}
		public void setImgBand(ImageView imgBand) {
			this.imgBand = imgBand;
		}
	} // Fin de la clase EventoViewHolder
	
}
