/*
 * Lists the MotoGP standings and opens a rider dialog when a row is tapped. onCreateView only
 * inflates the layout. onActivityCreated then opens the database, loads the whole standings list
 * and binds it to the ListView through AdaptadorClasificacion. That adapter's getView queries the
 * rider, country and flag image for each row as it is drawn. The database stays open until
 * onDestroy, so those per-row queries keep working while the list scrolls. EventoViewHolder caches
 * a row's six views on the row so that recycled rows skip findViewById.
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
import com.prileria.bd.ModeloClasificacionGP;
import com.prileria.bd.ModeloImagenes;
import com.prileria.bd.ModeloPaises;
import com.prileria.bd.ModeloPilotosGP;
import com.prileria.entidades.ClasificacionGP;
import com.prileria.entidades.Imagenes;
import com.prileria.entidades.Paises;
import com.prileria.entidades.PilotosGP;
import com.prileria.motogp.R;

import java.util.ArrayList;

public class ClasificacionMotoGP extends Fragment{
	Activity activity;
	ModeloBD modelo;
	ModeloClasificacionGP modCla;
	ModeloImagenes modImg;
	ModeloPilotosGP modPil;
	ModeloPaises modPais;
	String nombrePaquete;
	Resources res;
	/**
	 * The adapter is built over the same clasif list instance that listado returns.
	 */
	ArrayAdapter<ClasificacionGP> adapterLista;
	ArrayList<ClasificacionGP>clasif;
	ListView lista;
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	return inflater.inflate(R.layout.fragment_calsificacion_motogp, container,false);
}
/**
 * This runs after the activity's view exists, which lets activity.findViewById reach the ListView
 * inside this fragment's attached layout.
 */
@Override
public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	activity=getActivity();
	res=activity.getResources();
	nombrePaquete=activity.getPackageName();
	modelo=new ModeloBD(activity);
	// The connection is left open here and closed only in onDestroy, because getView queries it
	// for every row it draws.
	modelo.abrirBD();
	modCla=modelo.getModeloClasificacionGP();
	modPil=modelo.getModeloPilotosGP();
	modImg=modelo.getModeloImagenes();
	modPais=modelo.getModeloPaises();
	clasif=modCla.listado();
	lista=(ListView)activity.findViewById(R.id.lv_clasificaciongp);
	adapterLista=new AdaptadorClasificacion(activity);
	lista.setAdapter(adapterLista);
	lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int posicion,
				long id) {
			
			// The rider key is sent to DialogoPilotosGP as a String under the extra name "codPil".
			ClasificacionGP cla=adapterLista.getItem(posicion);
			Intent intent = new Intent(activity,DialogoPilotosGP.class);
			Bundle bolsa = new Bundle();
			bolsa.putString("codPil", String.valueOf(cla.getCodPil()));
			intent.putExtras(bolsa);
			startActivity(intent);
			
		}
	
	});
}

@Override
public void onDestroy() {
	super.onDestroy();
	// Closes the connection opened in onActivityCreated.
	modelo.cerrarBD();
}

class AdaptadorClasificacion extends ArrayAdapter<ClasificacionGP>{
private LayoutInflater inflater;

	public AdaptadorClasificacion(Activity context){
		// clasif must already be assigned when this runs; onActivityCreated loads it before
		// creating the adapter.
		super(context, R.layout.item_clasificacion,clasif);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}
	
	@Override
	public View getView(int posicion, View convertView, ViewGroup parent) {
		
		TextView tvPosicion=null;
		TextView tvNumero=null;
		TextView tvPiloto=null;
		TextView tvPuntos=null;
		ImageView imgBand=null;
		ImageView imgMov=null;
		ClasificacionGP cla=getItem(posicion);
		// A new row inflates once and stores its views in a holder tag; a recycled row takes them
		// back from the tag.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_clasificacion,null);
			tvPosicion=(TextView)convertView.findViewById(R.id.item_posicion);
			tvNumero=(TextView)convertView.findViewById(R.id.item_numero);
			tvPiloto=(TextView)convertView.findViewById(R.id.item_piloto);
			tvPuntos=(TextView)convertView.findViewById(R.id.item_puntos);
			imgMov=(ImageView)convertView.findViewById(R.id.item_mov);
			imgBand=(ImageView)convertView.findViewById(R.id.item_band_cla);
			convertView.setTag(new EventoViewHolder(tvPosicion,tvPuntos, tvNumero, tvPiloto,imgMov,imgBand));
		}else{
			EventoViewHolder viewHolder=(EventoViewHolder)convertView.getTag();
			tvPosicion=viewHolder.getTvPosicion();
			tvPuntos=viewHolder.getTvPuntos();
			tvPiloto=viewHolder.getTvPiloto();
			tvNumero=viewHolder.getTvNumero();
			imgBand=viewHolder.getImgBand();
			imgMov=viewHolder.getImgMov();
		}
		tvPosicion.setText(String.valueOf(cla.getPosicion()));
		tvPuntos.setText(String.valueOf(cla.getPuntos()));
		// Three lookups can run per drawn row: rider, then country, then image.
		PilotosGP pil=modPil.buscar(String.valueOf(cla.getCodPil()));
		Imagenes img=null;
		Paises pais=null;
		// A missing rider shows the "--" and "---" placeholders and skips the country lookup, so
		// the flag falls back to noimagen.
		if(pil!=null){
			tvNumero.setText(pil.getAux1());
			tvPiloto.setText(pil.getPiloto());
			pais=modPais.buscar(String.valueOf(pil.getCodPais()));
		}else{
			tvNumero.setText("--");
			tvPiloto.setText("---");
		}
		// The flag falls back in three steps: the country image's url name, then a drawable named
		// "noimagen", then R.drawable.noimagen if that name resolves to 0.
		int idDrawable=0;
		if(pais!=null){img=modImg.buscar(String.valueOf(pais.getCodImg()));}
		if (img!=null) {
			idDrawable=res.getIdentifier(img.getUrl(), "drawable", nombrePaquete);
		}else{
			idDrawable=res.getIdentifier("noimagen", "drawable", nombrePaquete);
		}
		if (idDrawable!=0) {
			imgBand.setImageResource(idDrawable);
		}else{
			imgBand.setImageResource(R.drawable.noimagen);
		}
		// aux2 holds a movement word compared without case: "igual", "sube" and "baja" pick an
		// icon, and any other value hides it.
		String m=cla.getAux2();
		// a recycled row may still have the icon hidden
		imgMov.setVisibility(View.VISIBLE);
		if (m.equalsIgnoreCase("igual")) {
			imgMov.setImageResource(R.drawable.igual);
		}else if(m.equalsIgnoreCase("sube")){
			imgMov.setImageResource(R.drawable.arriba);
		}else if(m.equalsIgnoreCase("baja")){
			imgMov.setImageResource(R.drawable.abajo);
		}else{
			imgMov.setVisibility(View.GONE);
		}

		return convertView;
	}
	
}

/**
 * Holds one row's views so getView can rebind them without searching the view tree again.
 */
class EventoViewHolder  {
	private TextView tvNumero;
	private TextView tvPiloto;
	private TextView tvPosicion;
	private TextView tvPuntos;
	private ImageView imgBand;
	private ImageView imgMov;
	public EventoViewHolder(){}
	/**
	 * The argument order (position, points, number, rider, movement, flag) differs from the field
	 * order, so callers must pass views in exactly this order.
	 */
	public EventoViewHolder(TextView pos,TextView pun, TextView num, TextView pil,ImageView mov,ImageView band){
		tvNumero=num;tvPiloto=pil;tvPosicion=pos;tvPuntos=pun;imgBand=band;imgMov=mov;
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
}
