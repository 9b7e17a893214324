/*
 * Shows a portrait splash screen while it refreshes the local database from a web service, then
 * opens MainActivity. onCreate opens the database and calls sincronizar, which takes one of three
 * paths. Offline, it opens MainActivity after a short delay. On the first run (preference
 * primeravez), it writes default preferences and has WebServiceTask reload the tables. Otherwise
 * WebServiceTaskActualizacion compares a server version number with the stored one, and only a
 * newer one starts WebServiceTask on a subset of tables. Each task fetches JSON in doInBackground
 * and reports on the UI thread to handleResponseActualizar or handleResponse, which decide when
 * MainActivity starts; the activity and a running WebServiceTask share the open ModeloBD.
 */
package com.prileria.activitis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.prileria.bd.ModeloBD;
import com.prileria.bd.ModeloCircuitos;
import com.prileria.bd.ModeloClasificacionGP;
import com.prileria.bd.ModeloEquipos;
import com.prileria.bd.ModeloEventos;
import com.prileria.bd.ModeloFabricantes;
import com.prileria.bd.ModeloImagenes;
import com.prileria.bd.ModeloPaises;
import com.prileria.bd.ModeloPilotos2;
import com.prileria.bd.ModeloPilotos3;
import com.prileria.bd.ModeloPilotosGP;
import com.prileria.bd.ModeloResultadosGP;
import com.prileria.entidades.Circuitos;
import com.prileria.entidades.ClasificacionGP;
import com.prileria.entidades.Equipos;
import com.prileria.entidades.Eventos;
import com.prileria.entidades.Fabricantes;
import com.prileria.entidades.Imagenes;
import com.prileria.entidades.Paises;
import com.prileria.entidades.Pilotos2;
import com.prileria.entidades.Pilotos3;
import com.prileria.entidades.PilotosGP;
import com.prileria.entidades.ResultadosGP;
import com.prileria.motogp.R;
import com.prileria.otras.Utilidades;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

	/**
	 * Made visible by each task's onPreExecute and hidden again in its onPostExecute, after the
	 * response handler has run.
	 */
	private ProgressBar cargando;

	Utilidades util;
	/**
	 * Opened in onCreate before any task starts. WebServiceTask's loaders take their per-table
	 * models from it on the background thread, and it is closed either in onDestroy or in
	 * WebServiceTask.onPostExecute.
	 */
	ModeloBD modelo;
	/**
	 * Default shared preferences. primeravez selects the first-run path and actualizacion holds
	 * the last stored data version; this class only gives alarma, listaTwitter and numTweet their
	 * defaults.
	 */
	SharedPreferences pref;

	/**
	 * Opens MainActivity and finishes the splash. A TimerTask can be scheduled only once, and each
	 * path through this class schedules it at most once: offline in sincronizar, after a "false"
	 * or "error" check in handleResponseActualizar, or after a failed download in handleResponse.
	 */
	TimerTask task;

	// The running download, so that onDestroy leaves the database open under it
	WebServiceTask wst;

	// Data version read by WebServiceTaskActualizacion, stored once its download succeeds
	int version;

	/**
	 * Milliseconds before task runs, on the paths that do not open MainActivity directly.
	 */
	private static final long SPLASH_SCREEN_DELAY = 500;

	/**
	 * The order matters here. The database is opened before sincronizar because WebServiceTask
	 * writes to it, and task is built before sincronizar because the offline branch schedules it
	 * at once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Establecer orientación portrait
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Ocultar título
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must come before setContentView, otherwise Android throws when the
		// feature is requested after content exists.
		setContentView(R.layout.splash);

		util = new Utilidades(this);
		modelo = new ModeloBD(this);// Objeto modelo de la base de datos

		// Looked up after setContentView, since the view exists only once the splash layout is
		// inflated.
		cargando = (ProgressBar) findViewById(R.id.progressbar);

		pref = PreferenceManager.getDefaultSharedPreferences(this);

		// Abrir Base de datos
		modelo.abrirBD();

		// Run only through a java.util.Timer, so it executes on the Timer's own background thread
		// rather than the UI thread.
		task = new TimerTask() {
			@Override
			public void run() {
				// Start the next activity
				Intent mainIntent = new Intent().setClass(SplashActivity.this,
						MainActivity.class);
				startActivity(mainIntent);

				// Close the activity so the user won't able to go back this
				// activity pressing Back button
				finish();
			}
		};

		// Sincronizar datos
		sincronizar();
	}

	/**
	 * Sends a broadcast with only an action set, so any receiver registered for that action gets
	 * it. sincronizar calls it right after the first-run download starts, without waiting for that
	 * download to end.
	 */
	private void ActivarServicio() {
		Intent intent = new Intent();
		intent.setAction("com.prileria.motogp.ServiceActualizar");
		sendBroadcast(intent);
		System.out
				.println("Enviado intent a com.prileria.motogp.ServiceActualizar");
	}

	/**
	 * Método que se encarga descargar los datos del ws y actualizar la BD
	 */
	public void sincronizar() {
		boolean esPrimera;
		// When util.isOnline() returns false, nothing is downloaded and the database is left as it
		// is.
		if (util.isOnline()) {
			// An absent key counts as a first run, so a fresh install or cleared preferences take
			// the full download path.
			esPrimera = pref.getBoolean("primeravez", true);
			if (esPrimera) {// Comprobar si se ejecuta por primera vez la app
				System.out.println("ES LA PRIMERA VEZ QUE SE EJECUTA LA APP");
				// The defaults are written before the download starts. The flag is cleared by
				// handleResponse only once the download has succeeded, so a download that fails
				// or does not finish is done whole again on the next launch.
				SharedPreferences.Editor edit = pref.edit();
				edit.putLong("alarma", 0);//Sin alarma
				Set<String> lisTwitter = new HashSet<String>();
				lisTwitter.add("@MotoGPSpain_Esp");
				lisTwitter.add("@MediasetMotoGP");
				lisTwitter.add("@MotoGP");
				edit.putStringSet("listaTwitter", lisTwitter);
				edit.putString("numTweet", "10");
				// Starts the stored data version at 0; handleResponse overwrites it only after a
				// successful download.
				edit.putInt("actualizacion", 0);
				// commit writes synchronously, so the defaults are saved before the download
				// starts.
				edit.commit();
				Toast.makeText(this, "Descangando Datos", Toast.LENGTH_LONG)
						.show();

				// Array con los números de Web services a ejecutar
				String[] arrWs = { "1", "2", "3", "4", "5", "6", "7", "8",
						"9", "10", "11", "12", "13", "14", "15" };
				// doInBackground handles the numbers 1 to 15. Numbers 8, 9, 11 and 12 do nothing
				// there, so the first run reloads the other eleven tables.
				wst = new WebServiceTask(this);
				wst.execute(arrWs);
				// Avisar al servicio de actualización
				ActivarServicio();
			} else {
				// On later runs the server's data version is checked first, and WebServiceTask
				// runs only if handleResponseActualizar receives "true".
				WebServiceTaskActualizacion wsta = new WebServiceTaskActualizacion(
						this);
				// doInBackground ignores this argument.
				wsta.execute("");
			}
		} else {// No hay acceso a internet
			Toast.makeText(this,
					"Error al sincronizar, no tiene conexion a internet",
					Toast.LENGTH_LONG).show();

			Timer timer = new Timer();
			timer.schedule(task, SPLASH_SCREEN_DELAY);
		}
	}

	/**
	 * Called on the UI thread with "true", "false" or "error" from WebServiceTaskActualizacion.
	 * Only "true" starts a download. "false" (no newer version) and "error" (a JSONException
	 * during the check) both lead to MainActivity after SPLASH_SCREEN_DELAY.
	 */
	public void handleResponseActualizar(String response) {
		try {
			if (response.equalsIgnoreCase("true")) {
				Toast.makeText(this, "Sincronizando Datos", Toast.LENGTH_LONG)
						.show();
				// Array con los números de Web services a ejecutar
				String[] arrWs = { "7", "8", "9", "10", "11", "12", "6", "13" };
				// This set reloads only four tables, through cargarResultadosgp (7),
				// cargarClasificaciongp (10), cargarEventos (6) and cargarPilotosgp (13); 8, 9, 11
				// and 12 load nothing. The tables load in array order, so eventos comes after
				// clasificacion.
				wst = new WebServiceTask(this);
				wst.execute(arrWs);
			} else {
				Timer timer = new Timer();
				cargando.setVisibility(View.VISIBLE);
				timer.schedule(task, SPLASH_SCREEN_DELAY);
			}

		} catch (Exception e) {
			Log.e("SplasActivity", e.getLocalizedMessage(), e);

		}

	}

	/**
	 * Called on the UI thread when WebServiceTask ends. Only "ok" stores the first run as done and
	 * the data version, and opens MainActivity at once; anything else shows a toast and opens it
	 * after SPLASH_SCREEN_DELAY, so the user reaches MainActivity either way.
	 */
	public void handleResponse(String response) {
		try {
			if (response.equalsIgnoreCase("ok")) {// Stop the activity
				// On the update path, version holds the number set by comprobarVersion. On the
				// first-run path nothing assigns it, so the field's default 0 is stored, and the
				// next launch's check treats any server version above 0 as new.
				pref.edit().putBoolean("primeravez", false).putInt("actualizacion", version).commit();
				Intent mainIntent = new Intent().setClass(SplashActivity.this,
						MainActivity.class);
				startActivity(mainIntent);

				finish();

			} else {

				// Any result other than "ok" lands here, including "error" from an unknown number
				// or a JSONException. Some tables may already hold new rows. The stored version is
				// left unchanged, so the next launch's check sees the same newer version and
				// downloads again.
				System.out.println("SE HA PORDUCIDO UN ERROR AL SINCRONIZAR");
				Toast.makeText(this, "Error al sincronizar", Toast.LENGTH_LONG)
						.show();

				Timer timer = new Timer();
				timer.schedule(task, SPLASH_SCREEN_DELAY);
			}

		} catch (Exception e) {
			Log.e("SplasActivity", e.getLocalizedMessage(), e);

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database that onCreate opened. A download still running closes it when it
		// ends.
		if (wst == null || wst.getStatus() == AsyncTask.Status.FINISHED)
			modelo.cerrarBD();
	}

	/**
	 * Checks whether the server has a data version newer than the one in preferences, without
	 * touching the database, and passes the answer as a string to handleResponseActualizar.
	 */
	private class WebServiceTaskActualizacion extends AsyncTask<String, Integer, String> {
		private static final String TAG = "WebServiceTaskActualizacion";

		// settings for HTTP connection
		private static final int CONN_TIMEOUT = 10000;
		private static final int SOCKET_TIMEOUT = 10000;	


		/**
		 * Used only to read the default preferences from the background thread.
		 */
		private Context mContext = null;

		private ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		

		// constructor
		public WebServiceTaskActualizacion(Context context) {
			mContext = context;
		}

		public void addNameValuePair(String name, String value) {
			params.add(new BasicNameValuePair(name, value));
		}

		/**
		 * AsyncTask runs this on the UI thread inside execute(), before doInBackground starts.
		 */
		@Override
		protected void onPreExecute() {
			// display the progress bar
			
			cargando.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... urls) {
			try {

				// The urls argument is not read; the check always requests the same
				// clasificaciongp URL.
				return comprobarVersion() ? "true" : "false";

			} catch (JSONException e) {
				System.out
						.println("Error en metodo doinbackground de splasactivity WebServiceTaskActualizacion: "
								+ e.getMessage());
				// Reached when the body is not a JSON object holding a clasificacionGP array,
				// including an empty body after a failed read. handleResponseActualizar treats
				// "error" like "false".
				return "error";
			}
		}

		@Override
		protected void onPostExecute(String response) {

			handleResponseActualizar(response);

			
			cargando.setVisibility(View.INVISIBLE);
		}

		/**
		 AJUSTES DE CONEXIÓN
		 */
		// establish HTTP params for connection
		private HttpParams getHttpParams() {
			// Both limits are 10000 ms: 10 s to open the connection, and 10 s without data while
			// reading before the request fails.
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, CONN_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);
			return httpParams;
		}

		/**
		 * Crear conexion
		 * 
		 * @param url
		 * @return
		 */
		private HttpResponse doResponse(String url) {

			// Use our connection and data timeouts as parameters for our
			// DefaultHttpClient
			HttpClient httpclient = new DefaultHttpClient(getHttpParams());

			HttpResponse response = null;

			try {

				HttpGet httpget = new HttpGet(url);

				// Any exception, such as a timeout or an unknown host, is logged and leaves
				// response null, which callers treat as a failed download. An HTTP error status
				// still returns a response, so only the JSON parse that follows can reject its
				// body.
				response = httpclient.execute(httpget);

			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			}

			return response;

		}

		/**
		 * Convertir de Stream a String
		 * 
		 * @param is
		 * @return
		 */
		private String inputStreamToString(InputStream is) {
			// InputStreamReader here decodes with the platform default charset.
			String line = "";
			StringBuilder total = new StringBuilder();

			// Wrap a BufferedReader around the InputStream
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));

			// Read response until the end
			try {
				// readLine strips line terminators, so the lines are joined with nothing between
				// them. For JSON this changes nothing outside string values, where raw line breaks
				// are not allowed anyway.
				while ((line = rd.readLine()) != null) {
					total.append(line);
				}
			} catch (IOException e) {
				// A read error keeps what was read so far; a truncated body then fails in the JSON
				// parse.
				Log.e(TAG, e.getLocalizedMessage(), e);
			}

			// Return full string
			return total.toString();
		}

		/***********************************************************************************************************************************************
		 * 
		 * CARGAR DATOS DE LA BASE DE DATOS
		 * 
		 ***********************************************************************************************************************************************/

		/**
		 * CLASIFICACION GP
		 * 
		 * @return
		 * @throws JSONException
		 */
		private boolean comprobarVersion() throws JSONException {
			// Returns true only when aux1 of the first clasificacionGP row is a number greater
			// than the stored actualizacion, and in that case also sets version. No response gives
			// false.
			boolean estado = false, resultado=false;
			String ServicioUrl = "http://motogp.example/motogp/ws/clasificaciongp";
			String result = "";

			// Recoger respuesta de la conexión al servidor
			HttpResponse response = doResponse(ServicioUrl);

			if (response != null) {

				try {

					// A failed read is logged and leaves result empty or partial, and the parse
					// below then rejects it.
					result = inputStreamToString(response.getEntity()
							.getContent());

				} catch (IllegalStateException e) {

					Log.e(TAG, e.getLocalizedMessage(), e);

				} catch (IOException e) {

					Log.e(TAG, e.getLocalizedMessage(), e);

				}

				// This parse and the array lookup below sit outside the try, so their
				// JSONException reaches doInBackground and becomes "error" rather than "false".
				JSONObject jsonObject = new JSONObject(result);

				JSONArray jsoLista = jsonObject.getJSONArray("clasificacionGP");

				try {

					
					ClasificacionGP obj = new ClasificacionGP();

					// Only the first row is read, and its aux1 is the value compared as the data
					// version.
					obj.setAux1(jsoLista.getJSONObject(0)
							.getString("aux1"));

					
					
					System.out.println("Actualización: " + obj.getAux1());

					//Preguntar a las preferencias el estado actual
					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
					// Read through mContext with a default of 0, the same value sincronizar writes
					// on a first run.
					int act = pref.getInt("actualizacion", 0);
					
					// Only a number strictly greater than the stored one counts as an update; an
					// equal or smaller value leaves estado false. A non-numeric aux1 throws
					// NumberFormatException and an empty array makes getJSONObject(0) throw
					// JSONException; the catch below turns both into false. Example: stored 4,
					// server 5 gives true, and 5 is stored once WebServiceTask has succeeded.
					if(Integer.parseInt(obj.getAux1())>act){
						estado = true;
						// Kept in the activity's field so handleResponse can store it after the
						// download. It is not written to preferences here, so a failed download
						// leaves the old version in place.
						version = Integer.parseInt(obj.getAux1());
					}
					

				} catch (Exception e) {

					System.out
							.println("Error en cargarClasificacionGP: " + e.getMessage());

					estado = false;

				}

				resultado = estado;
			}


			return resultado;

		}

	}
	
	/**
	 * Downloads each numbered table from the web service and replaces its rows in the database,
	 * one table after another on the background thread, then reports "ok" or "error" to
	 * handleResponse.
	 */
	private class WebServiceTask extends AsyncTask<String, Integer, String> {
		private static final String TAG = "WebServiceTask";

		// settings for HTTP connection
		private static final int CONN_TIMEOUT = 10000;
		private static final int SOCKET_TIMEOUT = 10000;

		private Context mContext = null;

		private ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		// constructor
		public WebServiceTask(Context context) {
			mContext = context;
		}

		public void addNameValuePair(String name, String value) {
			params.add(new BasicNameValuePair(name, value));
		}

		@Override
		protected void onPreExecute() {
			// display the progress bar
			cargando.setVisibility(View.VISIBLE);
		}

		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(String... servicios) {
			boolean estado = true;
			try {
				// Numbers are processed in the order the caller's array gives them.
				for (int cont = 0; cont < servicios.length; cont++) {

					switch (Integer.valueOf(servicios[cont])) {

					case 1:
						// &= on booleans does not short-circuit, so the later tables still load
						// after one returns false; estado just stays false.
						estado &= cargarImagenes();
						break;

					case 2:
						estado &= cargarPaises();
						break;

					case 3:
						estado &= cargarEquipos();
						break;

					case 4:
						estado &= cargarFabricantes();
						break;

					case 5:
						estado &= cargarCircuitos();
						break;

					case 6:
						estado &= cargarEventos();
						break;

					case 7:
						estado &= cargarResultadosgp();
						break;

					// Numbers 8, 9, 11 and 12 are accepted but load nothing and leave estado
					// unchanged.
					case 8:

						break;

					case 9:

						break;

					case 10:
						estado &= cargarClasificaciongp();
						break;

					case 11:

						break;

					case 12:
						break;

					case 13:
						estado &= cargarPilotosgp();
						break;

					case 14:
						estado &= cargarPilotos2();
						break;

					case 15:
						estado &= cargarPilotos3();
						break;

					default:
						// An unknown number ends the loop at once, so the numbers after it are not
						// loaded, while the tables loaded before it keep their new rows.
						return "error";

					}

				}

				// handleResponse gets "ok" only when no JSONException escaped, every number was
				// known and every load returned true.
				return estado ? "ok" : "error";

			} catch (JSONException e) {

				// A JSONException from any loader also abandons the remaining numbers, and the
				// tables already loaded keep their new rows.
				System.out.println("Error en metodo doinbackground de splasactivity: " + e.getMessage());

				return "error";
			}
		}

		@Override
		protected void onPostExecute(String response) {

			// handleResponse runs first, so on "ok" the activity has already called finish(), but
			// isDestroyed() below is still false at this point. Because the status becomes
			// FINISHED once this method returns, the later onDestroy closes the database itself.
			handleResponse(response);

			cargando.setVisibility(View.INVISIBLE);
			// The splash was left during the download: close the database it left open
			if (isDestroyed())
				modelo.cerrarBD();
		}

		/*
		 * AJUSTES DE CONEXIÓN
		 */
		// establish HTTP params for connection
		private HttpParams getHttpParams() {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, CONN_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);
			return httpParams;
		}

		/**
		 * Crear conexion
		 * 
		 * @param url
		 * @return
		 */
		private HttpResponse doResponse(String url) {

			// Use our connection and data timeouts as parameters for our
			// DefaultHttpClient
			HttpClient httpclient = new DefaultHttpClient(getHttpParams());

			HttpResponse response = null;

			try {

				HttpGet httpget = new HttpGet(url);

				// As in the version check, any exception leaves response null.
				response = httpclient.execute(httpget);

			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			}

			return response;

		}

		/**
		 * Convertir de Stream a String
		 * 
		 * @param is
		 * @return
		 */
		private String inputStreamToString(InputStream is) {
			String line = "";
			StringBuilder total = new StringBuilder();

			// Wrap a BufferedReader around the InputStream
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));

			// Read response until the end
			try {
				// Same joining of lines without separators as in the version check.
				while ((line = rd.readLine()) != null) {
					total.append(line);
				}
			} catch (IOException e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			}

			// Return full string
			return total.toString();
		}

		/*
		 * CARGAR LA BASE DE DATOS
		 */

		/**
		 * TABLA IMAGENES
		 * 
		 * @return
		 * @throws JSONException
		 */
		private boolean cargarImagenes() throws JSONException {
			// The loaders share this pattern. A null response returns false and leaves the table
			// as it was. A body that is not a JSON object with the expected array throws
			// JSONException before borrarTodo, so the table is also kept. Otherwise every row is
			// deleted and each array element is inserted with alta.
			boolean estado = true;
			String ServicioUrl = "http://motogp.example/motogp/ws/imagenes";// EL
																						// DIRIGIDO
																						// A
																						// IMAGENES
			ArrayList<Imagenes> listado = new ArrayList<Imagenes>();
			String result = "";

			// Obtener el modelo
			ModeloImagenes mod = modelo.getModeloImagenes();

			// Recoger respuesta de la conexión al servidor
			HttpResponse response = doResponse(ServicioUrl);

			if (response == null) {
				estado = false;
			} else {

				try {

					result = inputStreamToString(response.getEntity()
							.getContent());

				} catch (IllegalStateException e) {

					Log.e(TAG, e.getLocalizedMessage(), e);

				} catch (IOException e) {

					Log.e(TAG, e.getLocalizedMessage(), e);

				}

				JSONObject jsonObject = new JSONObject(result);

				// getJSONArray throws JSONException if imagenes is absent or is not an array.
				JSONArray jsoLista = jsonObject.getJSONArray("imagenes");

				// Deleting happens before the loop, so an element with an absent or mistyped field
				// throws JSONException here and leaves only the rows inserted before it.
				mod.borrarTodo();

				for (int cont = 0; cont < jsoLista.length(); cont++) {

					Imagenes img = new Imagenes();

					// In org.json, getInt also accepts a numeric string, and getString turns a
					// number into its text.
					img.setCodImg(jsoLista.getJSONObject(cont).getInt("codImg"));
					img.setNombre(jsoLista.getJSONObject(cont).getString(
							"nombre"));
					img.setUrl(jsoLista.getJSONObject(cont).getString("url"));

					listado.add(img);

					mod.alta(img);

				}

			}

			return estado;

		}

		/**
		 * TABLA PAISES
		 * 
		 * @return
		 * @throws JSONException
		 */
		private boolean cargarPaises() throws JSONException {
			// Same flow as cargarImagenes, reading codPais, codImg and nombre from each element of
			// the paises array.
			boolean estado = true;
			String ServicioUrl = "http://motogp.example/motogp/ws/paises";
			ArrayList<Paises> listado = new ArrayList<Paises>();
			String result = "";

			// Obtener el modelo
			ModeloPaises mod = modelo.getModeloPaises();

			// Recoger respuesta de la conexión al servidor
			HttpResponse response = doResponse(ServicioUrl);

			if (response == null) {
				estado = false;
			} else {

				try {

					result = inputStreamToString(response.getEntity()
							.getContent());

				} catch (IllegalStateException e) {

					Log.e(TAG, e.getLocalizedMessage(), e);

				} catch (IOException e) {

					Log.e(TAG, e.getLocalizedMessage(), e);

				}

				JSONObject jsonObject = new JSONObject(result);

				JSONArray jsoLista = jsonObject.getJSONArray("paises");

				mod.borrarTodo();

				for (int cont = 0; cont < jsoLista.length(); cont++) {

					Paises obj = new Paises();

					obj.setCodPais(jsoLista.getJSONObject(cont).getInt(
							"codPais"));
					obj.setCodImg(jsoLista.getJSONObject(cont).getInt("codImg"));
					obj.setNombre(jsoLista.getJSONObject(cont).getString(
							"nombre"));

					listado.add(obj);

					mod.alta(obj);

				}

			}

			return estado;

		}

		/**
		 * TABLA EQUIPOS
		 * 
		 * @return
		 * @throws JSONException
		 */
		private boolean cargarEquipos() throws JSONException {
			// Same flow as cargarImagenes. All eight fields, aux1 and aux2 included, must be
			// present in every element, or the JSONException leaves the table partly filled.
			boolean estado = true;
			String ServicioUrl = "http://motogp.example/motogp/ws/equipos";
			ArrayList<Equipos> listado = new ArrayList<Equipos>();
			String result = "";

			// Obtener el modelo
			ModeloEquipos mod = modelo.getModeloEquipos();

			// Recoger respuesta de la conexión al servidor
			HttpResponse response = doResponse(ServicioUrl);

			if (response == null) {
				estado = false;
			} else {

				try {

					result = inputStreamToString(response.getEntity()
							.getContent());

				} catch (IllegalStateException e) {

					Log.e(TAG, e.getLocalizedMessage(), e);

				} catch (IOException e) {

					Log.e(TAG, e.getLocalizedMessage(), e);

				}

				JSONObject jsonObject = new JSONObject(result);

				JSONArray jsoLista = jsonObject.getJSONArray("equipos");

				mod.borrarTodo();

				for (int cont = 0; cont < jsoLista.length(); cont++) {

					Equipos obj = new Equipos();

					obj.setCodEqu(jsoLista.getJSONObject(cont).getInt("codEqu"));
					obj.setAux1(jsoLista.getJSONObject(cont)
							.getString("aux1"));
					obj.setAux2(jsoLista.getJSONObject(cont)
							.getString("aux2"));
					obj.setCodFab(jsoLista.getJSONObject(cont).getInt("codFab"));
					obj.setCodImg(jsoLista.getJSONObject(cont).getInt("codImg"));
					obj.setNombre(jsoLista.getJSONObject(cont).getString(
							"nombre"));
					obj.setPosicion(jsoLista.getJSONObject(cont)
							.getInt("posicion"));
					obj.setPuntos(jsoLista.getJSONObject(cont).getInt("puntos"));

					listado.add(obj);

					mod.alta(obj);

				}

			}

			return estado;

		}

		/**
		 * TABLA FABRICANTES
		 * 
		 * @return
		 * @throws JSONException
		 */
		private boolean cargarFabricantes() throws JSONException {
			// Same flow and failure handling as cargarEquipos, for the fabricantes array.
			boolean estado = true;
			String ServicioUrl = "http://motogp.example/motogp/ws/fabricantes";
			ArrayList<Fabricantes> listado = new ArrayList<Fabricantes>();
			String result = "";

			// Obtener el modelo
			ModeloFabricantes mod = modelo.getModeloFabricantes();

			// Recoger respuesta de la conexión al servidor
			HttpResponse response = doResponse(ServicioUrl);

			if (response == null) {
				estado = false;
			} else {

				try {

					result = inputStreamToString(response.getEntity()
							.getContent());

				} catch (IllegalStateException e) {

					Log.e(TAG, e.getLocalizedMessage(), e);

				} catch (IOException e) {

					Log.e(TAG, e.getLocalizedMessage(), e);

				}

				JSONObject jsonObject = new JSONObject(result);

				JSONArray jsoLista = jsonObject.getJSONArray("fabricantes");

				mod.borrarTodo();

				for (int cont = 0; cont < jsoLista.length(); cont++) {

					Fabricantes obj = new Fabricantes();

					obj.setCodFab(jsoLista.getJSONObject(cont).getInt("codFab"));
					obj.setAux1(jsoLista.getJSONObject(cont)
							.getString("aux1"));
					obj.setAux2(jsoLista.getJSONObject(cont)
							.getString("aux2"));
					obj.setCodImg(jsoLista.getJSONObject(cont).getInt("codImg"));
					obj.setNombre(jsoLista.getJSONObject(cont).getString(
							"nombre"));
					obj.setPosicion(jsoLista.getJSONObject(cont)
							.getInt("posicion"));
					obj.setPuntos(jsoLista.getJSONObject(cont).getInt("puntos"));

					listado.add(obj);

					mod.alta(obj);

				}

			}

			return estado;

		}

		/**
		 * TABLA CIRCUITOS
		 * 
		 * @return
		 * @throws JSONException
		 */
		private boolean cargarCircuitos() throws JSONException {
			// Same flow as cargarImagenes. Values such as km, longitud, anoConst and the lap
			// counts are read with getString, so a numeric JSON value is stored in its text form.
			boolean estado = true;
			String ServicioUrl = "http://motogp.example/motogp/ws/circuitos";
			ArrayList<Circuitos> listado = new ArrayList<Circuitos>();
			String result = "";

			// Obtener el modelo
			ModeloCircuitos mod = modelo.getModeloCircuitos();

			// Recoger respuesta de la conexión al servidor
			HttpResponse response = doResponse(ServicioUrl);

			if (response == null) {
				estado = false;
			} else {

				try {

					result = inputStreamToString(response.getEntity()
							.getContent());

				} catch (IllegalStateException e) {

					Log.e(TAG, e.getLocalizedMessage(), e);

				} catch (IOException e) {

					Log.e(TAG, e.getLocalizedMessage(), e);

				}

				JSONObject jsonObject = new JSONObject(result);

				JSONArray jsoLista = jsonObject.getJSONArray("circuitos");

				mod.borrarTodo();

				for (int cont = 0; cont < jsoLista.length(); cont++) {

					Circuitos obj = new Circuitos();

					obj.setCodCir(jsoLista.getJSONObject(cont).getInt("codCir"));
					obj.setAux1(jsoLista.getJSONObject(cont)
							.getString("aux1"));
					obj.setAux2(jsoLista.getJSONObject(cont)
							.getString("aux2"));
					obj.setCodImg(jsoLista.getJSONObject(cont).getInt("codImg"));
					obj.setNombre(jsoLista.getJSONObject(cont).getString(
							"nombre"));
					obj.setNomLargo(jsoLista.getJSONObject(cont).getString(
							"nomLargo"));
					obj.setAncho(jsoLista.getJSONObject(cont)
							.getString("ancho"));
					obj.setAnoConst(jsoLista.getJSONObject(cont).getString(
							"anoConst"));
					obj.setCurvasDer(jsoLista.getJSONObject(cont).getString(
							"curvasDer"));
					obj.setCurvasIzq(jsoLista.getJSONObject(cont).getString(
							"curvasIzq"));
					obj.setDescrip(jsoLista.getJSONObject(cont).getString(
							"descrip"));
					obj.setKm(jsoLista.getJSONObject(cont).getString("km"));
					obj.setLongitud(jsoLista.getJSONObject(cont).getString(
							"longitud"));
					obj.setRectaLarga(jsoLista.getJSONObject(cont).getString(
							"rectaLarga"));
					obj.setVueltas2(jsoLista.getJSONObject(cont).getString(
							"vueltas2"));
					obj.setVueltas3(jsoLista.getJSONObject(cont).getString(
							"vueltas3"));
					obj.setVueltasgp(jsoLista.getJSONObject(cont).getString(
							"vueltasgp"));

					listado.add(obj);

					mod.alta(obj);

				}

			}

			return estado;

		}

		/**
		 * TABLA EVENTOS
		 * 
		 * @return
		 * @throws JSONException
		 */
		@SuppressLint("SimpleDateFormat")
		private boolean cargarEventos() throws JSONException {
			// Unlike the first five loaders, any exception inside the row loop, such as an absent
			// field or a date that does not parse, is caught here and gives false instead of
			// ending the whole download. The rows inserted before the error remain.
			boolean estado = true;
			// The pattern is a four-digit year, two-digit month and day, a literal T, then hours
			// and minutes, read in the device's default time zone. parse reads from the start of
			// the text, so anything after the minutes is ignored.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm");
			String ServicioUrl = "http://motogp.example/motogp/ws/eventos";
			ArrayList<Eventos> listado = new ArrayList<Eventos>();
			String result = "";

			// Obtener el modelo
			ModeloEventos mod = modelo.getModeloEventos();

			// Recoger respuesta de la conexión al servidor
			HttpResponse response = doResponse(ServicioUrl);

			if (response == null) {
				estado = false;
			} else {

				try {

					result = inputStreamToString(response.getEntity()
							.getContent());

				} catch (IllegalStateException e) {

					Log.e(TAG, e.getLocalizedMessage(), e);

				} catch (IOException e) {

					Log.e(TAG, e.getLocalizedMessage(), e);

				}

				JSONObject jsonObject = new JSONObject(result);

				JSONArray jsoLista = jsonObject.getJSONArray("eventos");

				// borrarTodo runs before the try, so a failure in the loop leaves only the rows
				// added before it.
				mod.borrarTodo();

				try {

					for (int cont = 0; cont < jsoLista.length(); cont++) {

						Eventos obj = new Eventos();

						obj.setCodEve(jsoLista.getJSONObject(cont).getInt(
								"codEve"));
						obj.setAux1(jsoLista.getJSONObject(cont).getString(
								"aux1"));
						obj.setAux2(jsoLista.getJSONObject(cont).getString(
								"aux2"));
						obj.setCodCir(jsoLista.getJSONObject(cont).getInt(
								"codCir"));
						obj.setNombre(jsoLista.getJSONObject(cont).getString(
								"nombre"));

						obj.setHora2(jsoLista.getJSONObject(cont).getString(
								"hora2"));
						obj.setHora3(jsoLista.getJSONObject(cont).getString(
								"hora3"));
						obj.setHoragp(jsoLista.getJSONObject(cont).getString(
								"horagp"));

						// A fini or ffin text that does not match the pattern throws
						// ParseException, which the catch below turns into false.
						Date fini = dateFormat.parse(jsoLista
								.getJSONObject(cont).getString("fini"));
						obj.setFini(fini);
						Date ffin = dateFormat.parse(jsoLista
								.getJSONObject(cont).getString("ffin"));
						obj.setFfin(ffin);

						listado.add(obj);

						mod.alta(obj);

					}

				} catch (Exception e) {
					System.out.println("Error en cargarEventos: "
							+ e.getMessage());
					estado = false;

				}
			}
			return estado;

		}

		/**
		 * TABLA RESULTADOSGP
		 * 
		 * @return
		 * @throws JSONException
		 */
		private boolean cargarResultadosgp() throws JSONException {
			boolean estado = true;
			String ServicioUrl = "http://motogp.example/motogp/ws/resultadosgp";
			ArrayList<ResultadosGP> listado = new ArrayList<ResultadosGP>();
			String result = "";

			// Obtener el modelo
			ModeloResultadosGP mod = modelo.getModeloResultadosGP();

			// Recoger respuesta de la conexión al servidor
			HttpResponse response = doResponse(ServicioUrl);

			if (response == null) {
				estado = false;
			} else {

				try {
					result = inputStreamToString(response.getEntity()
							.getContent());

				} catch (IllegalStateException e) {

					Log.e(TAG, e.getLocalizedMessage(), e);

				} catch (IOException e) {

					Log.e(TAG, e.getLocalizedMessage(), e);

				}

				JSONObject jsonObject = new JSONObject(result);

				JSONArray jsoLista = jsonObject.getJSONArray("resultadosGP");

				try {

					// Here borrarTodo is inside the try, so an exception from it is also caught
					// and turned into false.
					mod.borrarTodo();

					for (int cont = 0; cont < jsoLista.length(); cont++) {

						ResultadosGP obj = new ResultadosGP();

						obj.setCodres(jsoLista.getJSONObject(cont).getInt(
								"codres"));
						obj.setCodEve(jsoLista.getJSONObject(cont).getInt(
								"codEve"));
						obj.setAux1(jsoLista.getJSONObject(cont).getString(
								"aux1"));
						obj.setAux2(jsoLista.getJSONObject(cont).getString(
								"aux2"));
						obj.setCodPil(jsoLista.getJSONObject(cont).getInt(
								"codPil"));
						obj.setKmh(jsoLista.getJSONObject(cont).getString("kmh"));
						obj.setPuntos(jsoLista.getJSONObject(cont).getInt(
								"puntos"));
						obj.setTiempo(jsoLista.getJSONObject(cont).getString(
								"tiempo"));

						listado.add(obj);

						mod.alta(obj);

					}

				} catch (Exception e) {

					System.out.println("Error en cargarResultadosGP: "
							+ e.getMessage());

					estado = false;

				}

			}

			return estado;

		}

		/**
		 * CLASIFICACION GP
		 * 
		 * @return
		 * @throws JSONException
		 */
		private boolean cargarClasificaciongp() throws JSONException {
			// This requests the same endpoint as comprobarVersion, so the aux1 that the next
			// launch's check compares comes from the server's first row of this array.
			boolean estado = true;
			String ServicioUrl = "http://motogp.example/motogp/ws/clasificaciongp";
			ArrayList<ClasificacionGP> listado = new ArrayList<ClasificacionGP>();
			String result = "";

			// Obtener el modelo
			ModeloClasificacionGP mod = modelo.getModeloClasificacionGP();

			// Recoger respuesta de la conexión al servidor
			HttpResponse response = doResponse(ServicioUrl);

			if (response == null) {
				estado = false;
			} else {

				try {

					result = inputStreamToString(response.getEntity()
							.getContent());

				} catch (IllegalStateException e) {

					Log.e(TAG, e.getLocalizedMessage(), e);

				} catch (IOException e) {

					Log.e(TAG, e.getLocalizedMessage(), e);

				}

				JSONObject jsonObject = new JSONObject(result);

				JSONArray jsoLista = jsonObject
						.getJSONArray("clasificacionGP");

				try {

					mod.borrarTodo();

					// As in cargarResultadosgp, an exception in any element gives false and keeps
					// the rows inserted before it.
					for (int cont = 0; cont < jsoLista.length(); cont++) {

						ClasificacionGP obj = new ClasificacionGP();

						obj.setCodCla(jsoLista.getJSONObject(cont).getInt(
								"codCla"));
						obj.setAux1(jsoLista.getJSONObject(cont).getString(
								"aux1"));
						obj.setAux2(jsoLista.getJSONObject(cont).getString(
								"aux2"));
						obj.setCodPil(jsoLista.getJSONObject(cont).getInt(
								"codPil"));
						obj.setPuntos(jsoLista.getJSONObject(cont)
								.getInt("puntos"));
						obj.setPosicion(jsoLista.getJSONObject(cont).getInt(
								"posicion"));

						listado.add(obj);

						mod.alta(obj);

					}

				} catch (Exception e) {

					System.out.println("Error en cargarClasificacionGP: "
							+ e.getMessage());

					estado = false;

				}

			}

			return estado;

		}

		/**
		 * TABLA PILOTOSGP
		 * 
		 * @return
		 * @throws JSONException
		 */
		private boolean cargarPilotosgp() throws JSONException {
			boolean estado = true;
			String ServicioUrl = "http://motogp.example/motogp/ws/pilotosgp";
			ArrayList<PilotosGP> listado = new ArrayList<PilotosGP>();
			String result = "";

			// Obtener el modelo
			ModeloPilotosGP mod = modelo.getModeloPilotosGP();

			// Recoger respuesta de la conexión al servidor
			HttpResponse response = doResponse(ServicioUrl);

			if (response == null) {
				estado = false;
			} else {

				try {

					result = inputStreamToString(response.getEntity()
							.getContent());

				} catch (IllegalStateException e) {

					Log.e(TAG, e.getLocalizedMessage(), e);

				} catch (IOException e) {

					Log.e(TAG, e.getLocalizedMessage(), e);

				}

				JSONObject jsonObject = new JSONObject(result);

				JSONArray jsoLista = jsonObject.getJSONArray("pilotosGP");

				// Deleting happens outside the try, as in cargarEventos, and errors in the loop
				// are caught the same way.
				mod.borrarTodo();

				try {

					for (int cont = 0; cont < jsoLista.length(); cont++) {

						PilotosGP obj = new PilotosGP();

						obj.setAux1(jsoLista.getJSONObject(cont)
								.getString("aux1"));
						obj.setAux2(jsoLista.getJSONObject(cont)
								.getString("aux2"));
						obj.setCodPil(jsoLista.getJSONObject(cont).getInt(
								"codPil"));
						obj.setCodEqu(jsoLista.getJSONObject(cont).getInt(
								"codEqu"));
						obj.setCodImg(jsoLista.getJSONObject(cont).getInt(
								"codImg"));
						obj.setCodPais(jsoLista.getJSONObject(cont).getInt(
								"codPais"));
						obj.setNumero(jsoLista.getJSONObject(cont)
								.getInt("numero"));
						obj.setPiloto(jsoLista.getJSONObject(cont).getString(
								"piloto"));

						listado.add(obj);

						mod.alta(obj);

					}

				} catch (Exception e) {

					System.out.println("Error en cargarClasificacionGP: "
							+ e.getMessage());

					estado = false;

				}

			}

			return estado;

		}

		/**
		 * TABLA PILOTOS 2
		 * 
		 * @return
		 * @throws JSONException
		 */
		private boolean cargarPilotos2() throws JSONException {
			// A body of exactly null, in any letter case, skips the parse and returns true with
			// the table untouched. The try catches only IllegalStateException and IOException,
			// which give false. A JSONException from the parse or from any element reaches
			// doInBackground. For example, an empty body is not "null", so new JSONObject("")
			// throws and the whole download reports "error".
			boolean estado = true;
			String ServicioUrl = "http://motogp.example/motogp/ws/pilotos2";
			ArrayList<Pilotos2> listado = new ArrayList<Pilotos2>();
			String result = "";

			// Obtener el modelo
			ModeloPilotos2 mod = modelo.getModeloPilotos2();

			// Recoger respuesta de la conexión al servidor
			HttpResponse response = doResponse(ServicioUrl);

			if (response == null) {
				estado = false;
			} else {

				try {

					result = inputStreamToString(response.getEntity()
							.getContent());

					if (!result.equalsIgnoreCase("null")) {

						JSONObject jsonObject = new JSONObject(result);

						JSONArray jsoLista = jsonObject
								.getJSONArray("pilotos2");

						mod.borrarTodo();

						for (int cont = 0; cont < jsoLista.length(); cont++) {

							Pilotos2 obj = new Pilotos2();

							obj.setAux1(jsoLista.getJSONObject(cont).getString(
									"aux1"));
							obj.setAux2(jsoLista.getJSONObject(cont).getString(
									"aux2"));
							obj.setCodPil(jsoLista.getJSONObject(cont).getInt(
									"codPil"));
							obj.setCodEqu(jsoLista.getJSONObject(cont).getInt(
									"codEqu"));
							obj.setCodImg(jsoLista.getJSONObject(cont).getInt(
									"codImg"));
							obj.setCodPais(jsoLista.getJSONObject(cont)
									.getInt("codPais"));
							obj.setNumero(jsoLista.getJSONObject(cont).getInt(
									"numero"));
							obj.setPiloto(jsoLista.getJSONObject(cont)
									.getString("piloto"));

							listado.add(obj);

							mod.alta(obj);

						}
					}

				} catch (IllegalStateException e) {
					// Set only when reading the body fails. Nothing is deleted in that case,
					// because the parse and borrarTodo come after the read in the same try.
					estado = false;

					Log.e(TAG, e.getLocalizedMessage(), e);

				} catch (IOException e) {
					estado = false;

					Log.e(TAG, e.getLocalizedMessage(), e);

				}

			}

			return estado;

		}

		/**
		 * TABLA PILOTOS 3
		 * 
		 * @return
		 * @throws JSONException
		 */
		private boolean cargarPilotos3() throws JSONException {
			// Same handling as cargarPilotos2, for the pilotos3 array.
			boolean estado = true;
			String ServicioUrl = "http://motogp.example/motogp/ws/pilotos3";
			ArrayList<Pilotos3> listado = new ArrayList<Pilotos3>();
			String result = "";

			// Obtener el modelo
			ModeloPilotos3 mod = modelo.getModeloPilotos3();

			// Recoger respuesta de la conexión al servidor
			HttpResponse response = doResponse(ServicioUrl);

			if (response == null) {
				estado = false;
			} else {

				try {

					result = inputStreamToString(response.getEntity()
							.getContent());

					// The method still returns true on this branch.
					if (result.equalsIgnoreCase("null")) {
						// Sin pilotos: se conservan los datos actuales
					} else {

						JSONObject jsonObject = new JSONObject(result);

						JSONArray jsoLista = jsonObject
								.getJSONArray("pilotos3");

						mod.borrarTodo();

						for (int cont = 0; cont < jsoLista.length(); cont++) {

							Pilotos3 obj = new Pilotos3();

							obj.setAux1(jsoLista.getJSONObject(cont).getString(
									"aux1"));
							obj.setAux2(jsoLista.getJSONObject(cont).getString(
									"aux2"));
							obj.setCodPil(jsoLista.getJSONObject(cont).getInt(
									"codPil"));
							obj.setCodEqu(jsoLista.getJSONObject(cont).getInt(
									"codEqu"));
							obj.setCodImg(jsoLista.getJSONObject(cont).getInt(
									"codImg"));
							obj.setCodPais(jsoLista.getJSONObject(cont).getInt(
									"codPais"));
							obj.setNumero(jsoLista.getJSONObject(cont).getInt(
									"numero"));
							obj.setPiloto(jsoLista.getJSONObject(cont)
									.getString("piloto"));

							listado.add(obj);

							mod.alta(obj);

						}

					}

				} catch (IllegalStateException e) {
					// As in cargarPilotos2, a failed read returns false before borrarTodo can run.
					estado = false;

					Log.e(TAG, e.getLocalizedMessage(), e);

				} catch (IOException e) {
					estado = false;

					Log.e(TAG, e.getLocalizedMessage(), e);

				}

			}

			return estado;

		}

	}
}
