/*
 * Lists the manufacturers stored in the database, each row with its position number, name and an
 * image, and opens a detail dialog for the row tapped. The database is opened in onCreate and kept
 * open until onDestroy, because the row adapter looks up the manufacturer's image record each time
 * a row is drawn. A 320 by 50 ad banner is added under the list, and its container is hidden when
 * no ad is found.
 */
package com.prileria.activitis;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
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
import com.prileria.bd.ModeloFabricantes;
import com.prileria.bd.ModeloImagenes;
import com.prileria.entidades.Fabricantes;
import com.prileria.entidades.Imagenes;
import com.prileria.motogp.R;

import java.util.ArrayList;

public class FabricantesActivity extends Activity implements AdListener{
	ModeloBD modelo;
	ModeloFabricantes modFab;
	ModeloImagenes modImg;
	ArrayList<Fabricantes> fabricantes;
	ArrayAdapter<Fabricantes> adapterLista;
	ListView lista;
	private RelativeLayout publicidad;
	private AdView adPubli;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_fabricantes);
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		modelo = new ModeloBD(this);
        modelo.abrirBD();
        modFab = modelo.getModeloFabricantes();
        modImg = modelo.getModeloImagenes();
        // The list is loaded before the adapter is built because AdaptadorFabricantes passes this
        // same list to ArrayAdapter as its data.
        fabricantes = modFab.listado();
        
		lista = (ListView)findViewById(R.id.lv_fabricantes);
        adapterLista = new AdaptadorFabricantes(this);
        lista.setAdapter(adapterLista);
        
        lista.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int posicion, long id) {
				// The manufacturer code is sent as a string extra under the key "codFab", so the
				// receiving screen has to read it as a String, not as an int.
				Fabricantes fab = adapterLista.getItem(posicion);
				Intent lanzarFichaFabricante = new Intent(FabricantesActivity.this,DialogoFabricantes.class);
				Bundle datos = new Bundle();
				datos.putString("codFab", String.valueOf(fab.getCodFab()));
				lanzarFichaFabricante.putExtras(datos);
				startActivity(lanzarFichaFabricante);
				
			}
        });
        publicidad = (RelativeLayout) findViewById(R.id.publi_fab);
		// If a banner is already held it is taken out of the container first, so the container
		// never ends up with two.
		if (adPubli != null) {
			removeBanner();
		}
		adPubli = new AdView(this,
				"http://my.mobfox.com/request.php",
				"YOUR_MOBFOX_PUBLISHER_ID", true, true);

		// Requests a 320 by 50 ad space with strict mode off and registers this activity as the
		// listener, so noAdFound below can hide the container.
		adPubli.setAdspaceWidth(320);
		adPubli.setAdspaceHeight(50);
		adPubli.setAdspaceStrict(false);
		adPubli.setAdListener(this); // implementation of Ad Listener
		publicidad.addView(adPubli);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database left open since onCreate, after which the adapter can no longer look
		// up images; the banner is released only if one was created.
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
     * Caches a row's three views in the row's tag so a recycled row does not search its layout
     * again. The constructor takes the number, then the name, then the image, which is not the
     * field order, so callers must keep that order.
     */
    private static class ViewHolder {
        private TextView tvFabri;
        private TextView tvFabNum;
        private ImageView imgFabri;

        // Constructor vacío
        public ViewHolder() {
        }

        public ViewHolder(TextView fabNumero, TextView fabricant, ImageView imagen) {
            this.tvFabri = fabricant;
            this.imgFabri = imagen;
            this.tvFabNum = fabNumero;
        }
        
        public TextView getTvFabNum() {
			return tvFabNum;
		}

		public void setTvFabNum(TextView tvFabNum) {
			this.tvFabNum = tvFabNum;
		}
		
        public TextView getTvFabri() {
			return tvFabri;
		}

		public void setTvFabri(TextView tvFabri) {
			this.tvFabri = tvFabri;
		}

		public ImageView getImgFabri() {
			return imgFabri;
		}

		public void setImgFabri(ImageView imgFabri) {
			this.imgFabri = imgFabri;
		}
    }
	
	/**
	 * Inner, non-static class so it can read the activity's fabricantes list and modImg model; the
	 * ArrayAdapter works directly on that list.
	 */
	class AdaptadorFabricantes extends ArrayAdapter<Fabricantes> {
		 

		private LayoutInflater inflater;
		public AdaptadorFabricantes(Activity context) {
			// Elegimos nuestro layout como elemento que se ve en cada fila
			super(context, R.layout.item_fabricantes, fabricantes);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int posicion, View convertView, ViewGroup parent) {
			ImageView imgFab;
			TextView tvFab;
			TextView tvFabNum;
			Imagenes img;
			int idDrawable;
			
			Fabricantes fabric = getItem(posicion);
			/* 
	         * Mejorando el rendimiento: Vamos primero a comprobar si el objeto convertView
	         * tiene algún valor. Si es así, reutilizamos la referencia. Ahorraremos memoria.
	         */
	        if (convertView == null) {
	 
	            // A new row is inflated and its views found once, then stored in a ViewHolder tag;
	            // a recycled row gets the same views back from that tag.
	            convertView = inflater.inflate(R.layout.item_fabricantes, null);
	            tvFab = (TextView) convertView.findViewById(R.id.tv_fab_nom);
	            tvFabNum = (TextView) convertView.findViewById(R.id.tv_fab_num);
	            imgFab = (ImageView) convertView.findViewById(R.id.img_fab);
	 
	            convertView.setTag(new ViewHolder(tvFabNum, tvFab, imgFab));
	 
	        } else {
	 
	            // The tag is a ViewHolder here because every row this adapter inflates gets one
	            // when it is created.
	            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
	            tvFabNum = viewHolder.getTvFabNum();
	            tvFab = viewHolder.getTvFabri();
	            imgFab = viewHolder.getImgFabri();
	        }
			
			// Positions start at zero, so the first row shows "1".
			tvFabNum.setText(String.valueOf(posicion+1));
			tvFab.setText(fabric.getNombre());
			// The image code is searched as a string, and the record's url is used as the name of
			// a drawable in this package. getIdentifier returns 0 when no drawable has that name,
			// and then the built-in noimagen drawable is used. For example, a record whose url
			// names no drawable gives 0 and the row shows noimagen; with no record at all, the
			// name "noimagen" is looked up directly.
			img = modImg.buscar(String.valueOf(fabric.getCodImg()));
			if (img != null){
				idDrawable = getResources().getIdentifier(img.getUrl(), "drawable", getPackageName());
			}else{
				idDrawable = getResources().getIdentifier("noimagen", "drawable", getPackageName());
			}
			if (idDrawable != 0)
				imgFab.setImageResource(idDrawable);
			else
				imgFab.setImageResource(R.drawable.noimagen);
			
			return convertView;
			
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
