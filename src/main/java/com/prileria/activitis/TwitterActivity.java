/*
 * Shows recent tweets for one account picked from a list of handles, plus an ad banner. onCreate
 * builds the handle list from preferences and shows it as the action-bar dropdown; each pick
 * strips the '@' and calls downloadTweets. DownloadTwitterTask first gets an app-only bearer
 * token, then fetches the user timeline and parses it with Gson into twits. handled then either
 * clears the list or starts DescargaImagenes for the first author's profile picture, whose
 * completion calls handledListado to attach AdaptadorTwitter. The settings screen, launched with
 * request code 1, changes preferences, and onActivityResult applies them and then restarts the
 * activity.
 */
package com.prileria.activitis;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.banner.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prileria.motogp.R;
import com.prileria.twitter.AjustesTwitter;
import com.prileria.twitter.Authenticated;
import com.prileria.twitter.Tweet;
import com.prileria.twitter.Twitter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;

public class TwitterActivity extends Activity implements AdListener,
		ActionBar.OnNavigationListener {
	ActionBar actionBar;
	static final String LOG_TAG = "PrileRia";
	private String ScreenName;

	ListView lv;
	Twitter twits;
	/**
	 * Set only by DescargaImagenes.onPostExecute; it stays null when the image download fails, and
	 * rows then skip setting the user image.
	 */
	Bitmap ImgUsuarioTwitter;

	ArrayAdapter<Tweet> adapterLista;
	ProgressBar cargando;
	/**
	 * Snapshot of listaTwitterPref in HashSet iteration order; dropdown positions index straight
	 * into this array.
	 */
	String[] listaTwitter;
	Set<String> listaTwitterPref;
	SharedPreferences pref;
	/**
	 * Appended raw after the screen name in the request URL, e.g. preference "20" gives
	 * "...screen_name=MotoGP&count=20".
	 */
	String numTweet = "&count=10";

	private RelativeLayout publicidad;
	private AdView adPubli = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter);

		// --------- [ Soporte para publicidad ]-----------
		publicidad = (RelativeLayout) findViewById(R.id.publi_twi);
		if (adPubli != null)
			removeBanner();
		// A 320x50 banner in non-strict mode; registering this activity as listener lets noAdFound
		// hide the container.
		adPubli = new AdView(this, "http://my.mobfox.com/request.php",
				"YOUR_MOBFOX_PUBLISHER_ID", true, true);
		adPubli.setAdspaceWidth(320);
		adPubli.setAdspaceHeight(50);
		adPubli.setAdspaceStrict(false);
		adPubli.setAdListener(this);
		publicidad.addView(adPubli);

		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		actionBar.setDisplayShowTitleEnabled(false);
		// establecemos modo lista dentro de la ActionBar
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		// recuperamos preferencias
		pref = PreferenceManager.getDefaultSharedPreferences(this);

		// recuperamos listado twitter
		Set<String> lisTwitterPorDefecto = new HashSet<String>();
		lisTwitterPorDefecto.add("@MotoGPSpain_Esp");
		lisTwitterPorDefecto.add("@MediasetMotoGP");
		lisTwitterPorDefecto.add("@MotoGP");

		// A copy: the set that preferences return must not be changed in place.
		listaTwitterPref = new HashSet<String>(pref.getStringSet("listaTwitter",
				lisTwitterPorDefecto));
		// Array order comes from set iteration, not from insertion, so the default handle can land
		// at any dropdown position.
		listaTwitter = listaTwitterPref.toArray(new String[listaTwitterPref
				.size()]);
		numTweet = "&count=" + pref.getString("numTweet", "10");
		ScreenName = pref.getString("twitterdefecto", "@MotoGP");

		// Creamos el adaptador para la lista del action bar
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.item_spinner_simple, listaTwitter);
		// Every dropdown choice now goes to onNavigationItemSelected, which is what starts each
		// download.
		actionBar.setListNavigationCallbacks(adapter, this);

		lv = (ListView) findViewById(R.id.lv_twitter);
		cargando = (ProgressBar) findViewById(R.id.progressbar_twitter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int position,
					long id) {
				String strUrl = "https://twitter.com/" + ScreenName;
				Intent intent = new Intent(TwitterActivity.this,
						NavegadorHttps.class);
				Bundle bolsa = new Bundle();
				bolsa.putString("url", strUrl);
				intent.putExtras(bolsa);

				// A failure to start the browser activity is only logged, so the list stays on
				// screen.
				try {
					startActivity(intent);
				} catch (Exception e) {
					System.out.println("Error " + e.getMessage());
					e.printStackTrace();
				}

			}
		});

		// Comprobar que posicion coincide con el nombre por defecto de
		// twitterdefecto
		int pos = 0;
		// Case-insensitive match, so a stored "@motogp" still finds "@MotoGP"; if nothing matches,
		// pos stays 0 and the first array entry is selected.
		for (int cont = 0; cont < listaTwitter.length; cont++) {
			if (ScreenName.equalsIgnoreCase(listaTwitter[cont]))
				pos = cont;
		}
		// Establecer posición por defecto
		actionBar.setSelectedNavigationItem(pos);
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// replace strips every '@'; an entry that is only "@" leaves an empty name, so no toast or
		// download happens and false is returned.
		ScreenName = listaTwitter[itemPosition].replace("@", "");
		if (ScreenName.length() > 0) {
			Toast.makeText(this, listaTwitter[itemPosition], Toast.LENGTH_LONG)
					.show();
			downloadTweets();
			return true;
		}

		return false;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores the saved dropdown index, which selects the same account again.
		if (savedInstanceState.containsKey(STATE_SELECTED_NAVIGATION_ITEM))
			actionBar.setSelectedNavigationItem(savedInstanceState
					.getInt(STATE_SELECTED_NAVIGATION_ITEM));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(STATE_SELECTED_NAVIGATION_ITEM,
				actionBar.getSelectedNavigationIndex());
	}

	/**
	 * Bundle key under which onSaveInstanceState stores the dropdown index.
	 */
	private static final String STATE_SELECTED_NAVIGATION_ITEM = "Seleccionado";

	// ---------[ GESTION DE LOS TWEETS ] -----------------------------

	public void downloadTweets() {
		// Download starts only when an active network reports connected; otherwise only a log line
		// is written and the current list stays as it was.
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			cargando.setVisibility(View.VISIBLE);
			// The task reads numTweet on its background thread when it builds the request.
			new DownloadTwitterTask().execute(ScreenName);
		} else {
			Log.v(LOG_TAG, "No network connection available.");
		}
	}

	/**
	 * Builds a fresh adapter over the current twits and hides the spinner; it is reached after the
	 * image download or directly for an empty timeline.
	 */
	public void handledListado() {
		adapterLista = new AdaptadorTwitter(this);
		lv.setAdapter(adapterLista);
		cargando.setVisibility(View.INVISIBLE);
	}

	// ---------[ GESTION DE LOS TWEETS ] -----------------------------

	public void handled() {
		// sin tweets descargados no hay nada que mostrar
		if (twits == null) {
			lv.setAdapter(null);
			cargando.setVisibility(View.INVISIBLE);
			return;
		}
		if (!twits.isEmpty()) {
			// The adapter is built in DescargaImagenes.onPostExecute, once the image download ends,
			// so the bitmap is ready without the main thread waiting for it. Every row shows this
			// one image, taken from the first tweet's user.
			new DescargaImagenes().execute(
					twits.get(0).getUser().getProfileImageUrl());
			return;
		}

		// An empty timeline skips the image download and shows an empty list at once.
		handledListado();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_twitter, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean resultado = true;
		switch (item.getItemId()) {
		case android.R.id.home:
		// Both the up arrow and menuatras close the activity.
		case R.id.menuatras:
			finish();
			break;
		case R.id.menuajustes:
			Intent intent2 = new Intent(this, AjustesTwitter.class);
			// Request code 1 is the only code onActivityResult handles itself.
			startActivityForResult(intent2, 1);
			break;
		default:
			resultado = super.onOptionsItemSelected(item);
			break;
		}
		return resultado;
	}

	/**
	 * Called when an activity launched exits, giving you the requestCode you
	 * started it with, the resultCode it returned, and any additional data from
	 * it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		// Applies changes left in preferences by the settings screen: "mastwitter" is a handle to
		// add, "menostwitter" one to remove, then the tweet count and the default account.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				pref = PreferenceManager.getDefaultSharedPreferences(this);
				String mas = pref.getString("mastwitter", "");
				if (mas.length() > 0) {
					System.out.println("Mas twiterr vale: " + mas);
					// contains is case-sensitive, so "@motogp" would be added next to an existing
					// "@MotoGP".
					if (!listaTwitterPref.contains(mas)) {
						listaTwitterPref.add(mas);
						SharedPreferences.Editor edit = pref.edit();
						edit.putStringSet("listaTwitter", listaTwitterPref);
						// Clearing the key keeps the same handle from being added again on the
						// next return from settings.
						edit.putString("mastwitter", "");
						// commit writes synchronously, so the restarted instance's onCreate below
						// reads the updated set.
						edit.commit();
					} else {
						Toast.makeText(
								this,
								mas + " Ya est\u00e1 en el listado de Twitter",
								Toast.LENGTH_LONG).show();
					}
				}
				String menos = pref.getString("menostwitter", "");
				if (menos.length() > 0) {
					System.out.println("Menos twiterr vale: " + menos);
					if (listaTwitterPref.contains(menos)) {
						// "@MotoGP" can never be removed, compared case-insensitively; it is also
						// the fallback default handle.
						if (!menos.equalsIgnoreCase("@MotoGP")) {
							listaTwitterPref.remove(menos);
							SharedPreferences.Editor edit2 = pref.edit();
							edit2.putStringSet("listaTwitter", listaTwitterPref);
							// "Ninguno" marks that no removal is pending; the else branch below
							// skips the warning toast for it.
							edit2.putString("menostwitter", "Ninguno");
							edit2.commit();
						} else {
							Toast.makeText(this,
									"@MotoGP NO se puede eliminar del listado",
									Toast.LENGTH_LONG).show();
						}
					} else {
						if (!menos.equalsIgnoreCase("Ninguno")) {
							Toast.makeText(
									this,
									menos
											+ " No est\u00e1 en el listado de Twitter",
									Toast.LENGTH_LONG).show();
						}
					}
				}
				int num;
				if (pref.getString("numTweet", "10").length() > 0) {
					// num is only logged; numTweet is rebuilt from the same preference string.
					num = Integer.parseInt(pref.getString("numTweet", "10"));
					System.out.println("Numero tweet: " + num);
					numTweet = "&count=" + pref.getString("numTweet", "10");
				}

				String defecto = pref.getString("twitterdefecto", "");
				if (defecto.length() > 0) {
					System.out.println("defecto twiterr vale: " + defecto);
					// This assignment is overwritten when the restarted instance's onCreate reads
					// "twitterdefecto" again.
					ScreenName = pref.getString("twitterdefecto", "@MotoGP");
				}

			}
			break;

		default:
			super.onActivityResult(requestCode, resultCode, intent);
			break;
		}
		// refrescar activity
		startActivity(getIntent());
		finish();
	}

	// ---------------------------[ ADAPTADOR ] ---------------------------
	class AdaptadorTwitter extends ArrayAdapter<Tweet> {
		private LayoutInflater inflater;
		private Context context;

		public AdaptadorTwitter(Activity context) {
			super(context, R.layout.item_twitter, twits);
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(final int posicion, View convertView,
				ViewGroup parent) {
			TextView tvFecha, tvIdUser, tvNomUser, tvTexto;
			ImageView imgUser, imgTweet;

			// obtenemos Tweet
			Tweet tweet = getItem(posicion);
			// Rows are inflated once and their views cached in the tag, so recycled rows skip the
			// findViewById lookups.
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.item_twitter, null);
				tvFecha = (TextView) convertView
						.findViewById(R.id.tv_twit_fecha);
				tvIdUser = (TextView) convertView
						.findViewById(R.id.tv_twit_idUser);
				tvNomUser = (TextView) convertView
						.findViewById(R.id.tv_twit_nomUser);
				tvTexto = (TextView) convertView
						.findViewById(R.id.tv_twit_texto);

				imgUser = (ImageView) convertView
						.findViewById(R.id.img_twit_user);
				imgTweet = (ImageView) convertView
						.findViewById(R.id.img_twit_img);

				convertView.setTag(new EventoViewHolder(tvNomUser, tvIdUser,
						tvFecha, tvTexto, imgUser, imgTweet));
			} else {
				// Reciclamos vista EventoViewHolder
				EventoViewHolder viewHolder = (EventoViewHolder) convertView
						.getTag();
				tvFecha = viewHolder.getTvFecha();
				tvIdUser = viewHolder.getTvIDUser();
				tvNomUser = viewHolder.getTvNombreUser();
				tvTexto = viewHolder.getTvTextoTweet();
				imgTweet = viewHolder.getImgTweet();
				imgUser = viewHolder.getImgUser();
			}
			// Asignar datos al holder
			tvIdUser.setText("@" + tweet.getUser().getScreenName());
			tvNomUser.setText(tweet.getUser().getName());
			tvTexto.setText(tweet.getText());
			// Every row gets the same bitmap, the first tweet's author picture, whatever user
			// wrote the tweet.
			if (ImgUsuarioTwitter != null)
				imgUser.setImageBitmap(ImgUsuarioTwitter);

			try {
				// Turns the API's English-locale date, e.g. "Wed Aug 27 13:08:45 +0000 2008", into
				// "Wed, 27 Aug - 13:08" in the device's default time zone, with day and month
				// names in the device locale.
				SimpleDateFormat formato = new SimpleDateFormat(
						"EEE, dd MMM - HH:mm");
				SimpleDateFormat form = new SimpleDateFormat(
						"EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
				Date date = form.parse(tweet.getDateCreated());

				tvFecha.setText(formato.format(date));
			} catch (Exception e) {
				// NO se pudo sacar la fecha, dejamos la global
				tvFecha.setText(tweet.getDateCreated());
			}
			// The per-tweet image view is hidden for every row.
			imgTweet.setVisibility(View.GONE);

			return convertView;
		}
	}

	// class Holder
	class EventoViewHolder {
		private TextView tvNombreUser, tvIDUser, tvFecha, tvTextoTweet;
		private ImageView imgUser;
		private ImageView imgTweet;

		public EventoViewHolder() {
		}

		public EventoViewHolder(TextView nombre, TextView id, TextView fecha,
				TextView texto, ImageView imgUser, ImageView imgTw) {
			this.imgTweet = imgTw;
			this.imgUser = imgUser;
			this.tvFecha = fecha;
			this.tvIDUser = id;
			this.tvNombreUser = nombre;
			this.tvTextoTweet = texto;
		}

		public TextView getTvNombreUser() {
			return tvNombreUser;
		}

		public void setTvNombreUser(TextView tvNombreUser) {
			this.tvNombreUser = tvNombreUser;
		}

		public TextView getTvIDUser() {
			return tvIDUser;
		}

		public void setTvIDUser(TextView tvIDUser) {
			this.tvIDUser = tvIDUser;
		}

		public TextView getTvFecha() {
			return tvFecha;
		}

		public void setTvFecha(TextView tvFecha) {
			this.tvFecha = tvFecha;
		}

		public TextView getTvTextoTweet() {
			return tvTextoTweet;
		}

		public void setTvTextoTweet(TextView tvTextoTweet) {
			this.tvTextoTweet = tvTextoTweet;
		}

		public ImageView getImgUser() {
			return imgUser;
		}

		public void setImgUser(ImageView imgUser) {
			this.imgUser = imgUser;
		}

		public ImageView getImgTweet() {
			return imgTweet;
		}

		public void setImgTweet(ImageView imgTweet) {
			this.imgTweet = imgTweet;
		}

	}

	/**
	 * Loads the author picture on a background thread; any failure returns null, and onPostExecute
	 * still calls handledListado, so the list appears with or without the image.
	 */
	public class DescargaImagenes extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			String url = params[0];
			Bitmap imagen = null;
			try {

				URL u = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) u.openConnection();
				conn.connect();
				imagen = BitmapFactory.decodeStream(conn.getInputStream());

			} catch (Exception e) {
				System.out
						.println("Error al descargar la imagen desde la url: "
								+ url + ", Error: " + e.getMessage());
			}

			return imagen;
		}

		@Override
		protected void onPostExecute(Bitmap imagen) {
			ImgUsuarioTwitter = imagen;
			handledListado();
		}

	}

	/**
	 * Runs the token request and the timeline request off the main thread and returns the raw JSON
	 * body.
	 */
	private class DownloadTwitterTask extends AsyncTask<String, Void, String> {

		final static String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
		final static String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
		final static String TwitterTokenURL = "https://api.twitter.com/oauth2/token";
		/**
		 * The argument appended after screen_name carries the count too, e.g. "MotoGP&count=10".
		 */
		final static String TwitterStreamURL = "https://api.twitter.com/1.1/statuses/user_timeline.json?screen_name=";

		@Override
		protected String doInBackground(String... screenNames) {
			String result = null;

			if (screenNames.length > 0) {
				// With no argument the result stays null, which handled treats as no tweets.
				result = getTwitterStream(screenNames[0] + numTweet);
			}
			return result;
		}

		// onPostExecute displays the results of the AsyncTask.
		@Override
		protected void onPostExecute(String result) {

			// A null, empty or unparsable body gives null twits, and handled then clears the list.
			twits = jsonToTwitter(result);
			handled();
		}

		// converts a JSON to a Twitter object
		private Twitter jsonToTwitter(String result) {
			Twitter twits = null;
			// Null or empty input returns null without calling Gson; parse errors also return
			// null.
			if (result != null && result.length() > 0) {
				try {
					Gson gson = new Gson();
					twits = gson.fromJson(result, Twitter.class);
				} catch (IllegalStateException | JsonSyntaxException ex) {
					// just eat the exception
				}
			}
			return twits;
		}

		// converts a string of JSON data into a Authenticated object
		private Authenticated jsonToAuthenticated(String rawAuthorization) {
			Authenticated auth = null;
			// Same rule as jsonToTwitter: missing or malformed token JSON gives null, which stops
			// getTwitterStream before the timeline request.
			if (rawAuthorization != null && rawAuthorization.length() > 0) {
				try {
					Gson gson = new Gson();
					auth = gson.fromJson(rawAuthorization, Authenticated.class);
				} catch (IllegalStateException | JsonSyntaxException ex) {
					// just eat the exception
				}
			}
			return auth;
		}

		/**
		 * Never returns null: a 200 response gives the body with its lines joined without line
		 * breaks, another status gives only the reason phrase, and an I/O failure gives whatever
		 * was read so far, possibly "".
		 */
		private String getResponseBody(HttpRequestBase request) {
			StringBuilder sb = new StringBuilder();
			try {

				DefaultHttpClient httpClient = new DefaultHttpClient(
						new BasicHttpParams());
				HttpResponse response = httpClient.execute(request);
				int statusCode = response.getStatusLine().getStatusCode();
				String reason = response.getStatusLine().getReasonPhrase();

				if (statusCode == HttpStatus.SC_OK) {

					HttpEntity entity = response.getEntity();
					InputStream inputStream = entity.getContent();

					BufferedReader bReader = new BufferedReader(
							new InputStreamReader(inputStream, "UTF-8"), 8);
					String line = null;
					while ((line = bReader.readLine()) != null) {
						sb.append(line);
					}
				} else {
					sb.append(reason);
				}
			} catch (UnsupportedEncodingException ex) {
				;
			} catch (ClientProtocolException ex1) {
				;
			} catch (IOException ex2) {
				;
			}
			return sb.toString();
		}

		/**
		 * A new bearer token is requested on every call; nothing is cached between downloads.
		 */
		private String getTwitterStream(String screenName) {
			String results = null;

			// Step 1: Encode consumer key and secret
			try {
				// URL encode the consumer key and secret
				String urlApiKey = URLEncoder.encode(CONSUMER_KEY, "UTF-8");
				String urlApiSecret = URLEncoder.encode(CONSUMER_SECRET,
						"UTF-8");

				// Concatenate the encoded consumer key, a colon character, and
				// the
				// encoded consumer secret
				String combined = urlApiKey + ":" + urlApiSecret;

				// Base64 encode the string
				String base64Encoded = Base64.encodeToString(combined.getBytes(), Base64.NO_WRAP);

				// Step 2: Obtain a bearer token
				HttpPost httpPost = new HttpPost(TwitterTokenURL);
				httpPost.setHeader("Authorization", "Basic " + base64Encoded);
				httpPost.setHeader("Content-Type",
						"application/x-www-form-urlencoded;charset=UTF-8");
				// The client_credentials grant asks for an app-only token, with no user sign-in.
				httpPost.setEntity(new StringEntity("grant_type=client_credentials"));
				String rawAuthorization = getResponseBody(httpPost);
				Authenticated auth = jsonToAuthenticated(rawAuthorization);

				// Applications should verify that the value associated with the
				// token_type key of the returned object is bearer
				if (auth != null && auth.token_type.equals("bearer")) {

					// Step 3: Authenticate API requests with bearer token
					HttpGet httpGet = new HttpGet(TwitterStreamURL
							+ screenName);

					// construct a normal HTTPS request and include an
					// Authorization
					// header with the value of Bearer <> with the bearer token,
					// encode
					httpGet.setHeader("Authorization", "Bearer "
							+ auth.access_token);
					httpGet.setHeader("Content-Type", "application/json");
					// update the results with the body of the response
					results = getResponseBody(httpGet);
				}
			} catch (UnsupportedEncodingException ex) {
			} catch (IllegalStateException ex1) {
			}
			// null means the token step failed; a failed timeline request gives a non-null string
			// instead.
			return results;
		}
	}

	// / ---------- [ GESTION PUBUCIDAD ] --------------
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
		// Hides the whole banner container so no empty ad space stays on screen.
		publicidad.setVisibility(View.GONE);
	}

	/**
	 * Detaches the banner from its container and drops the reference, so later null checks skip
	 * it.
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
		if (adPubli != null) {
			// Releases the banner's resources when the activity is destroyed, including the finish
			// after a restart.
			adPubli.release();
		}

	}
}
