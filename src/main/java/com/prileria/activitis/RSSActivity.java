/*
 * Shows a news feed as a list. onCreate picks a feed address and author from the device locale.
 * When the device is online, loadData parses the feed on a worker thread and then posts to
 * progressHandler, which builds AdaptadorRSS over the parsed list on the main thread and closes
 * the progress dialog. Tapping a row opens Navegador with that item's guid as the "url" extra. A
 * banner ad sits in the publi_rss container and is hidden when no ad is found, and the options
 * menu opens the about screen or closes the activity.
 */
package com.prileria.activitis;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.banner.AdView;
import com.prileria.entidades.RSS;
import com.prileria.motogp.R;
import com.prileria.otras.Utilidades;
import com.prileria.otras.XMLParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.jsoup.Jsoup;

public class RSSActivity extends Activity implements AdListener{
	
	public static final int APP_VIEW = 1;
	
	static final int BROWSER_VIEW = 2;
	
	String idioma = "";
	Locale l;
	ListView lv;
	/**
	 * Static, so every instance shares it; each onCreate overwrites it before the worker thread
	 * reads it in loadData.
	 */
	static String feedUrl;
	String autor; 
	Utilidades util;

	/**
	 * The worker thread replaces this whole list with the parse result. The adapter keeps the list
	 * it was built with, so it must be created only after that swap, which progressHandler
	 * ensures.
	 */
	ArrayList<RSS> noticias;
	ArrayAdapter<RSS> adapterLista;

	
	
	private RelativeLayout publicidad;
	private AdView adPubli;
	private ProgressDialog progressDialog;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_rss);

		l = Locale.getDefault();
		idioma = l.getLanguage() + " " + l.getCountry();
		System.out.println("El idioma del dispositivo es: " + idioma);

		
		// Both language and country are tested, so any code holding "es" matches: "es ES" becomes
		// "es es" and takes the first feed, while "en US" becomes "en us" and takes the second.
		if (idioma.toLowerCase().contains("es")) {
			feedUrl = "http://estaticos.marca.com/rss/motor_mundial_motos.xml";
			autor = "Marca.com";
		} else {
			feedUrl = "http://www.motogp.com/en/news/rss";
			autor = "MotoGP.com";
		}
		
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		setTitle("Noticias");

		
		noticias = new ArrayList<RSS>();
		
		//CARGA EL LISTVIEW
		util = new Utilidades(this);
		// When offline no load starts, noticias stays empty and no adapter is ever set, so the
		// list stays blank.
		if (util.isOnline()) {	
			loadData();
		} else
			Toast.makeText(this, "No dispone de conexión a internet", Toast.LENGTH_LONG).show();

		
		
		// lv is assigned after loadData has started the thread. This still works because
		// progressHandler's message is queued on the main thread and runs only after onCreate
		// returns.
		lv = (ListView) findViewById(R.id.lv_rss);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> av, View v,
					int position, long id) {
				// Positions index noticias directly; after setData this is the same list the
				// adapter shows.
				RSS r = noticias.get(position);
				Intent intent = new Intent(RSSActivity.this, Navegador.class);
				Bundle bolsa = new Bundle();
				bolsa.putString("url", r.getGuid());
				intent.putExtras(bolsa);
				startActivity(intent);
			}
		});
		
		
	    
	    
	    publicidad = (RelativeLayout) findViewById(R.id.publi_rss);
	    if (adPubli != null) 
	    	removeBanner();
	    
	    // create the ad
	    adPubli = new AdView(this, "http://my.mobfox.com/request.php", "YOUR_MOBFOX_PUBLISHER_ID", true, true);
	    
	    adPubli.setAdspaceWidth(320);
	    adPubli.setAdspaceHeight(50);
	    adPubli.setAdspaceStrict(false);
	    adPubli.setAdListener(this);
	    
	    publicidad.addView(adPubli);
	}

	
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views. The message content is ignored: any message means the parse has finished.
	 */
	private final Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setData();
			progressDialog.dismiss();
		}
	};

	
	
	private void setData() {
		adapterLista = new AdaptadorRSS(this);
		lv.setAdapter(adapterLista);

	}

	
	/**
	 * Cargar datos del RSS Feed
	 */
	private void loadData() {
		// Shown before the thread starts; progressHandler dismisses it once the list is set.
		progressDialog = ProgressDialog.show(this, "",
				"Por favor espere mientras se cargan los datos...", true);
		progressDialog.setProgressDrawable(getWallpaper());

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Parseo XML
				XMLParser parser = new XMLParser(feedUrl, autor);
				// The parse runs off the main thread, so network and XML work never blocks the UI.
				noticias = parser.parse();

				progressHandler.sendEmptyMessage(0);

			}
		});
		thread.start();
	}

	
	//CREAMOS EL ADAPTADOR
	class AdaptadorRSS extends ArrayAdapter<RSS> {

		private LayoutInflater inflater;

		public AdaptadorRSS(Activity context) {
			// Backed by the noticias list as it is at construction time; reassigning the field
			// later does not reach this adapter.
			super(context, R.layout.item_rss, noticias);
			
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int posicion, View convertView, ViewGroup parent) {

			EventoViewHolder ev;

			RSS rs = getItem(posicion);

			TextView tvTit, tvDescrip, tvFech, tvAutor;

			// A new row is inflated and its four TextViews are looked up once, then kept in a
			// holder set as the row's tag. A recycled row gets them back from that tag without
			// another lookup.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_rss, null);
				tvTit = (TextView) convertView.findViewById(R.id.tv_rss_tit);
				tvDescrip = (TextView) convertView
						.findViewById(R.id.tv_rss_descrip);
				tvFech = (TextView) convertView.findViewById(R.id.tv_rss_fecha);
				tvAutor = (TextView) convertView.findViewById(R.id.tv_rss_autor);
				

				ev = new EventoViewHolder(tvTit, tvDescrip, tvFech, tvAutor);
				convertView.setTag(ev);

			} else {
				ev = (EventoViewHolder) convertView.getTag();

				tvTit = ev.getTvTitulo();
				tvDescrip = ev.getTvDescripcion();
				tvFech = ev.getTvFecha();
				tvAutor = ev.getTvAut();
			}

			tvTit.setText(rs.getTitulo());
			tvDescrip.setText(trataCadena(rs.getDescripcion()));
			tvAutor.setText(rs.getAutor());
			// A date that cannot be formatted is logged and shown empty. The rest of the row is still
			// filled and returned.
			try {
				SimpleDateFormat formato = new SimpleDateFormat( "EEE, dd MMM - HH:mm" );
				String f = formato.format(rs.getFecha());
				tvFech.setText(f);
			} catch (Exception e) {
				System.out.println("ERROR EN FECHAS: " + e.getMessage());
				tvFech.setText("");
			}

			return (convertView);
		}

	}

	/**
	 * Eliminar html d las columnas
	 */
	public static String trataCadena(String html) {
		// Jsoup keeps only the visible text. Longer text is cut: 500 characters become the first
		// 450 plus "...", 453 in all, while exactly 450 stays unchanged.
		String texto = Jsoup.parse(html).text();
		if (texto.length() > 450)
			texto = texto.substring(0, 450) + "...";
		return texto;
	}

	
	/**
	 * Holds the four TextViews of one list row so recycled rows skip findViewById.
	 */
	class EventoViewHolder {

		private TextView tvTitulo;
		private TextView tvDescripcion;
		private TextView tvFecha;
		private TextView tvAut;

		public EventoViewHolder() {
		}

		/**
		 * @param titulo
		 * @param descrip
		 * @param fecha
		 * @param autor
		 */
		public EventoViewHolder(TextView titulo, TextView descrip,
				TextView fecha, TextView autor) {
			this.tvTitulo = titulo;
			this.tvDescripcion = descrip;
			this.tvFecha = fecha;
			this.tvAut = autor;
		}

		/**
		 * @return the tvAut
		 */
		public TextView getTvAut() {
			return tvAut;
		}

		/**
		 * @param tvAut the tvAut to set
		 */
		public void setTvAut(TextView tvAut) {
			this.tvAut = tvAut;
		}

		/**
		 * @return the tvTitulo
		 */
		public TextView getTvTitulo() {
			return tvTitulo;
		}

		/**
		 * @param tvTitulo
		 *            the tvTitulo to set
		 */
		public void setTvTitulo(TextView tvTitulo) {
			this.tvTitulo = tvTitulo;
		}

		/**
		 * @return the tvDescripcion
		 */
		public TextView getTvDescripcion() {
			return tvDescripcion;
		}

		/**
		 * @param tvDescripcion
		 *            the tvDescripcion to set
		 */
		public void setTvDescripcion(TextView tvDescripcion) {
			this.tvDescripcion = tvDescripcion;
		}

		/**
		 * @return the tvFecha
		 */
		public TextView getTvFecha() {
			return tvFecha;
		}

		/**
		 * @param tvFecha
		 *            the tvFecha to set
		 */
		public void setTvFecha(TextView tvFecha) {
			this.tvFecha = tvFecha;
		}

	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_activitys, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = true;

		switch (item.getItemId()) {
		// Menu actions are handled here and return true; unknown items go to the superclass.
		case R.id.menuacercade:
			Intent intent = new Intent(this, AcercaDe.class);
			startActivity(intent);
			break;

		case R.id.menuatras:
			finish();
			break;

		// The action bar's up arrow behaves like the back menu entry and simply finishes.
		case android.R.id.home:
			finish();
			break;
		
		default:
			res = super.onOptionsItemSelected(item);
			break;
		}

		return res;

	}
	
	
	// *********	PUBLICIDAD	**************
	  @Override
		  public void adClicked() {
		  }

		  @Override
		  public void adClosed(Ad ad, boolean arg1) {
		  }

		  @Override
		  public void adLoadSucceeded(Ad ad) {
		  }

		  @Override
		  public void adShown(Ad ad, boolean arg1) {
		  }

		  @Override
		  public void noAdFound() {
			  // With no ad to show, the whole container is hidden so it takes no space.
			  publicidad.setVisibility(RelativeLayout.GONE);
		  }
	    
	
	/**
	 * Detaches the banner from its container and clears the field so a later null check skips it.
	 */
	private void removeBanner() {
        if (adPubli != null) {
            publicidad.removeView(adPubli);
            adPubli = null;
        }
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        
        // release the ad view resources
        if(adPubli !=null) {
        	// Only an existing banner is released.
        	adPubli.release();
        }
        // The feed may still be loading: its later dismiss then finds the dialog already closed.
        if (progressDialog != null)
        	progressDialog.dismiss();
        
    }
}
