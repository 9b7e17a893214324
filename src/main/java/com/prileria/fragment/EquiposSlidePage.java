/*
 * Shows one team as a swipeable page. A factory packs a background color, an index and a team code
 * into the arguments, and onCreate reads them back. onCreateView then loads from the database the
 * team, its maker, up to two riders with their countries, and the image records for all of these,
 * and fills the layout with them. The database is opened and closed within that one onCreateView
 * call, so every lookup must happen before the close. Tapping a rider row opens the rider dialog
 * for the rider shown.
 */
package com.prileria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileria.activitis.DialogoPilotosGP;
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
import com.prileria.otras.Utilidades;

import java.util.ArrayList;

/**
 * Each instance shows one team; the fields after the argument values are set by onCreateView, and
 * the row click listeners read two of them later.
 */
public class EquiposSlidePage extends Fragment 
{
	/**
	 * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
	 */
	private static final String CODEQU = "codEqu";
	private static final String INDEX = "index";
	private static final String BACKGROUND_COLOR = "color";
	private int color;
	private int index;
	/**
	 * Team code used as the database lookup key; it is 0 when the fragment has no arguments.
	 */
	private int codEqu;
	
	Activity activity;
	Resources res;
	String nombrePaquete;
	Utilidades util;
	ModeloBD modelo;
	TextView tvEqu;
	TextView tvFab;
	TextView tvPil1;
	TextView tvPil2;
	TextView tvNum1;
	TextView tvNum2;
	LinearLayout llPil1;
	LinearLayout llPil2;
	ImageView imgEqu;
	ImageView imgPil1;
	ImageView imgPil2;
	ImageView imgBan1;
	ImageView imgBan2;
	ModeloEquipos modEqu;
	ModeloPilotosGP modPil;
	ModeloImagenes modImg;
	ModeloPaises modPais;
	ModeloFabricantes modFab;
	
	/**
	 * Query results from onCreateView; pilot1 and pilot2 stay referenced by the row click
	 * listeners after the view is built.
	 */
	Fabricantes fabric;
	Equipos equipo;
	PilotosGP pilot1;
	PilotosGP pilot2;
	Paises paisPil1;
	Paises paisPil2;
	Imagenes imgPilot1;
	Imagenes imgPilot2;
	Imagenes imgBander1;
	Imagenes imgBander2;
	Imagenes imgEquip;
	
    /**
     * Values go through the arguments Bundle so they survive the framework recreating the fragment
     * with its no-argument constructor; setRetainInstance keeps this instance across configuration
     * changes of the host activity.
     */
    public static EquiposSlidePage newInstance(int color,int index,int codEqu) 
    {
    	EquiposSlidePage fragment = new EquiposSlidePage();
        Bundle bundle = new Bundle();
        bundle.putInt(BACKGROUND_COLOR, color);
        bundle.putInt(INDEX, index);
        bundle.putInt(CODEQU, codEqu);
        fragment.setArguments(bundle);
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults are gray, -1 and 0, and code 0 is then looked up like any
        // other code.
        this.color = getArguments() != null ? getArguments().getInt(BACKGROUND_COLOR):Color.GRAY;
        this.index = getArguments() != null ? getArguments().getInt(INDEX): -1;
        this.codEqu = getArguments() != null ? getArguments().getInt(CODEQU): 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
    {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_equipos,container, false);

        activity = getActivity();
        res = activity.getResources();
        nombrePaquete = activity.getPackageName();
        util = new Utilidades(activity);
        modelo = new ModeloBD(activity);
        // Opened here and closed in both branches below, once every lookup is done.
        modelo.abrirBD();
        modEqu = modelo.getModeloEquipos();
        modPil = modelo.getModeloPilotosGP();
        modImg = modelo.getModeloImagenes();
        modPais = modelo.getModeloPaises();
        modFab = modelo.getModeloFabricantes(); 
        
        // The lookup methods take the code as a string, so codEqu 7 is searched as "7"; a null
        // result means no team, and the layout stays as inflated.
        equipo = modEqu.buscar(String.valueOf(this.codEqu));
        tvEqu = (TextView) rootView.findViewById(R.id.tv_equ_titulo);
        tvFab = (TextView) rootView.findViewById(R.id.tv_equ_fab);
        tvPil1 = (TextView) rootView.findViewById(R.id.tv_equ_pil);
        tvPil2 = (TextView) rootView.findViewById(R.id.tv_equ_pil2);
        tvNum1 = (TextView) rootView.findViewById(R.id.tv_equi_numPil);
        tvNum2 = (TextView) rootView.findViewById(R.id.tv_equi_numPil2);
        imgEqu = (ImageView) rootView.findViewById(R.id.img_equi);
        imgPil1 = (ImageView) rootView.findViewById(R.id.img_equ_pil);
        imgPil2 = (ImageView) rootView.findViewById(R.id.img_equ_pil2);
        imgBan1 = (ImageView) rootView.findViewById(R.id.img_equ_bandPil);
        imgBan2 = (ImageView) rootView.findViewById(R.id.img_equ_bandPil2);
        llPil1 = (LinearLayout) rootView.findViewById(R.id.ll_equi_pil1);
        llPil2 = (LinearLayout) rootView.findViewById(R.id.ll_equi_pil2);
        
        if(equipo != null)
        {
        	fabric = modFab.buscar(String.valueOf(equipo.getCodFab()));
        	ArrayList<PilotosGP> p = modPil.buscarPorCodEquipo(String.valueOf(equipo.getCodEqu()));
        	// Only lists of exactly one or two riders set the rider and country fields; with a
        	// single rider the second slot is null, which hides its widgets further down.
        	if(p.size() > 0)
        	{
        		if(p.size() == 2)
        		{
        			pilot1 = p.get(0);
        			pilot2 = p.get(1);
        			paisPil1 = modPais.buscar(String.valueOf(pilot1.getCodPais()));
        			paisPil2 = modPais.buscar(String.valueOf(pilot2.getCodPais()));
        		}
        		else if (p.size() == 1) 
        		{
        			pilot1 = p.get(0);
        			pilot2 = null;
        			paisPil1 = modPais.buscar(String.valueOf(pilot1.getCodPais()));
        			paisPil2 = null;
				}
        	}
        	
        	// An image record is looked up only when its owner was found; a missing owner leaves
        	// the image null, and its view is not touched below.
        	imgEquip = modImg.buscar(String.valueOf(equipo.getCodImg()));
        	if(pilot1 != null) imgPilot1 = modImg.buscar(String.valueOf(pilot1.getCodImg()));
        	else imgPilot1 = null;
        	if(pilot2 != null) imgPilot2 = modImg.buscar(String.valueOf(pilot2.getCodImg()));
        	else imgPilot2 = null;
        	if(paisPil1 != null) imgBander1 = modImg.buscar(String.valueOf(paisPil1.getCodImg()));
        	else imgBander1 = null;
        	if(paisPil2 != null) imgBander2 = modImg.buscar(String.valueOf(paisPil2.getCodImg()));
        	else imgBander2 = null;
        	        	
        	// Closed before the widgets are filled, because all the data they need is already held
        	// in fields.
        	modelo.cerrarBD();
        	
        	tvEqu.setText(equipo.getNombre());
        	if(fabric != null ) tvFab.setText(fabric.getNombre());
        	else tvFab.setText("");
        	// A missing first rider blanks its texts but keeps them visible, while a missing
        	// second rider hides its texts and images with GONE, so the page shows one rider.
        	if(pilot1 != null)
        	{
        		tvPil1.setText(pilot1.getPiloto());
        		tvNum1.setText(pilot1.getAux1());
        	}
        	else
        	{
        		tvPil1.setText("");
        		tvNum1.setText("");
        	}
        	if(pilot2 != null)
        	{
        		tvPil2.setText(pilot2.getPiloto());
        		tvNum2.setText(pilot2.getAux1());
        	}
        	else
        	{
        		tvPil2.setVisibility(View.GONE);
        		tvNum2.setVisibility(View.GONE);
        		imgBan2.setVisibility(View.GONE);
        		imgPil2.setVisibility(View.GONE);

        	}
        	
        	// getUrl holds a drawable resource name, which is resolved by name in this app's
        	// package; getIdentifier returns 0 when no such drawable exists.
        	if(imgEquip != null)
        	{
        		int id = res.getIdentifier(imgEquip.getUrl(),"drawable",nombrePaquete);
        		imgEqu.setImageResource(id);
        	}
        	if(imgPilot1 != null)
        	{
        		int id = res.getIdentifier(imgPilot1.getUrl(), "drawable", nombrePaquete);
        		imgPil1.setImageResource(id);
        	}
        	if(imgPilot2 != null)
        	{
        		int id = res.getIdentifier(imgPilot2.getUrl(), "drawable", nombrePaquete);
        		imgPil2.setImageResource(id);
        	}
        	if(imgBander1 != null)
        	{
        		int id = res.getIdentifier(imgBander1.getUrl(),"drawable",nombrePaquete);
        		imgBan1.setImageResource(id);
        	}
        	if(imgBander2 != null)
        	{
        		int id = res.getIdentifier(imgBander2.getUrl(),"drawable",nombrePaquete);
        		imgBan2.setImageResource(id);
        	}
        	
        	// Tapping a rider row opens the rider dialog and passes the rider code as a string
        	// under "codPil"; a row without a rider does nothing. The listener reads pilot1 at tap
        	// time, not when it is set.
        	llPil1.setOnClickListener(new View.OnClickListener() 
        	{
				@Override
				public void onClick(View v) 
				{
					if(pilot1 == null) return;
    				Intent intent = new Intent(activity,DialogoPilotosGP.class);
    				Bundle bolsa = new Bundle();
    				bolsa.putString("codPil",String.valueOf(pilot1.getCodPil()));
    				intent.putExtras(bolsa);
    				startActivity(intent);
				}
			});
        	llPil2.setOnClickListener(new View.OnClickListener() 
        	{
				@Override
				public void onClick(View v)
				{
					if(pilot2 == null) return;
  					Intent intent = new Intent(activity,DialogoPilotosGP.class);
    				Bundle bolsa = new Bundle();
    				bolsa.putString("codPil",String.valueOf(pilot2.getCodPil()));
    				intent.putExtras(bolsa);
    				startActivity(intent);
				}
			});
        	// Fin del if de equipo
        }
        else modelo.cerrarBD();
        
		return rootView;
    }

}
