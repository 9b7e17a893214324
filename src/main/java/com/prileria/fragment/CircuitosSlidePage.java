/*
 * Builds a swipeable page that shows one circuit's details. newInstance puts the color, index and
 * circuit key into the argument Bundle, and onCreate reads them back. onCreateView then opens the
 * database and loads the circuit by that key, along with its image row. It closes the database on
 * both the found and not-found branches. Finally it fills the text views with labelled values and
 * sets the flag and circuit images by resolving drawable names to resource ids.
 */
package com.prileria.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileria.bd.ModeloBD;
import com.prileria.bd.ModeloCircuitos;
import com.prileria.bd.ModeloImagenes;
import com.prileria.entidades.Circuitos;
import com.prileria.entidades.Imagenes;
import com.prileria.motogp.R;

public class CircuitosSlidePage extends Fragment {

	private static final String BACKGROUND_COLOR = "color";
	private static final String INDEX = "index";
	private static final String CODCIR = "codCir";
	private int color;
	private int index;
	private int codCir;
	Activity activity;
	TextView tvdescrip;
	ModeloBD modelo;
	ModeloCircuitos modCir;
	ModeloImagenes modImg;
	Circuitos circuito;
	Imagenes imgCircu;
	Imagenes imgBander;
	TextView tvNomCir;
	TextView tvLong;
	TextView tvAncho;
	TextView tvCurIzq;
	TextView tvCurDer;
	TextView tvrecta;
	TextView tvAno;
	TextView tvVueltas;
	ImageView imgCir;
	ImageView imgBan;
	String nombrePaquete;
	Resources res;
	
	/**
	 * Arguments go in a Bundle so they survive the framework recreating the fragment;
	 * setRetainInstance(true) also keeps the instance across configuration changes.
	 */
	public static CircuitosSlidePage newInstance(int color, int index,int codCir ) {

		CircuitosSlidePage f = new CircuitosSlidePage();

		Bundle bundle = new Bundle();
		bundle.putInt(BACKGROUND_COLOR, color);
		bundle.putInt(INDEX, index);
		bundle.putInt(CODCIR, codCir);
		f.setArguments(bundle);
		f.setRetainInstance(true);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no arguments (an instance not built by newInstance) the defaults are Color.GRAY,
		// index -1 and circuit key 0.
		color = (getArguments() != null) ? getArguments().getInt(
				BACKGROUND_COLOR) : Color.GRAY;
		index = (getArguments() != null) ? getArguments().getInt(INDEX) : -1;
		codCir = (getArguments() != null) ? getArguments().getInt(CODCIR) : 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_circuitos, container, false);
		activity=getActivity();
		res=activity.getResources();
		nombrePaquete=activity.getPackageName();
		modelo=new ModeloBD(activity);
		modelo.abrirBD();
		modCir=modelo.getModeloCircuitos();
		modImg=modelo.getModeloImagenes();
		// buscar takes the key as a String; a null result skips all filling and leaves the
		// layout's defaults.
		circuito=modCir.buscar(String.valueOf(codCir));
		tvNomCir=(TextView)rootView.findViewById(R.id.tv_cir_nomLargo);
		tvLong=(TextView)rootView.findViewById(R.id.tv_cir_long);
		tvAncho=(TextView)rootView.findViewById(R.id.tv_cir_ancho);
		tvCurIzq=(TextView)rootView.findViewById(R.id.tv_cir_curIzq);
		tvCurDer=(TextView)rootView.findViewById(R.id.tv_cir_curDer);
		tvrecta=(TextView)rootView.findViewById(R.id.tv_cir_recta);
		tvAno=(TextView)rootView.findViewById(R.id.tv_cir_anoConst);
		tvVueltas=(TextView)rootView.findViewById(R.id.tv_cir_vueltas);
		tvdescrip=(TextView)rootView.findViewById(R.id.tv_cir_descrip);
		imgCir=(ImageView)rootView.findViewById(R.id.img_cir);
		imgBan=(ImageView)rootView.findViewById(R.id.img_cir_ban);
		int id=0;
		// The image lookup must run before cerrarBD because it uses the same open connection; the
		// else branch closes the database when no circuit was found.
		if(circuito!=null){
			imgCircu=modImg.buscar(String.valueOf(circuito.getCodImg()));
			modelo.cerrarBD();
			tvNomCir.setText(circuito.getNomLargo());
			tvLong.setText("Longitud: "+circuito.getLongitud());
			tvAncho.setText("Ancho: "+circuito.getAncho());
			tvCurIzq.setText("Curvas a la Izquierda: "+circuito.getCurvasIzq());
			tvCurDer.setText("Curvas a la Derecha: "+circuito.getCurvasDer());
			tvrecta.setText("Recta mas larga: "+circuito.getRectaLarga());
			tvAno.setText("Año de construcción: "+circuito.getAnoConst());
			tvVueltas.setText("Vueltas: "+"GP "+circuito.getVueltasgp()+" - M2 "+circuito.getVueltas2()+" - M3 "+circuito.getVueltas3());
			tvdescrip.setText(circuito.getDescrip());
			// getIdentifier maps a name such as the stored aux1 to a drawable id in this package,
			// returning 0 when no drawable has that name.
			id=res.getIdentifier(circuito.getAux1(), "drawable", nombrePaquete);
			imgBan.setImageResource(id);
			// The circuit picture is set only when its Imagenes row exists; otherwise the
			// ImageView keeps whatever the layout gave it.
			if (imgCircu!=null) {
			id=res.getIdentifier(imgCircu.getUrl(), "drawable", nombrePaquete);
			imgCir.setImageResource(id);
			}
			

		}
		else modelo.cerrarBD();
		

		return rootView;
	}
	
	
	
}
