/*
 * Runs in the background to check whether the server holds a newer data version and, if so,
 * replace several local database tables with freshly downloaded JSON. Each start launches
 * WebServiceTaskActualizacion, which reads the server's version from the first classification item
 * and compares it with the "actualizacion" preference, keeping a greater value in the version
 * field. Its result reaches handleResponseActualizar on the main thread, which either stops the
 * service or starts WebServiceTask with a list of numeric table codes. WebServiceTask opens the
 * database, runs one loader per code in order, and each loader empties its table and inserts the
 * parsed items. It then closes the database, stores version only when every loader succeeded, and
 * stops the service.
 */
package com.prileria.otras;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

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

/**
 * Started service with no binding; every path through it ends in stopSelf, from the handler when
 * no download is needed or from the download task when it finishes.
 */
public class ServicioActualizar extends Service {
	
	public static final int APP_ID_NOTIFICATION = 2;
	/**
	 * Database access object built in onCreate; WebServiceTask opens it before loading and closes
	 * it afterwards, and each loader takes its table model from it.
	 */
	ModeloBD modelo;
	/**
	 * Server data version found by comprobarVersion on the check task's thread and read in
	 * WebServiceTask.onPostExecute. The second task starts only when the check returned "true",
	 * which happens only after this field was assigned, so the saved value is the one just
	 * compared. Defaults to 0.
	 */
	int version;


	@Override
    public void onCreate() {
         // Built once per service instance; every task started from onStart shares this object.
         modelo = new ModeloBD(this);
         System.out.println("onCreate DEL SERVICIO Actualizar");
    }

	 @Override
	    public IBinder onBind(Intent intent) {
	        // Returning null means clients cannot bind, so the service is driven only by start
	        // requests.
	        return null;
	    }

	    @Override
	    public void onDestroy() {
	        super.onDestroy();
	        System.out.println("SE DETIENE EL SERVICIO Actualizar");
	    }

	    @Override
	    public void onStart(Intent intent, int startId) {
	        super.onStart(intent, startId);
	        System.out.println("ARRANCA EL SERVICIO Actualizar");
	        
	        // Each start request runs a fresh version check off the main thread. The single
	        // empty-string argument is ignored by that task's doInBackground.
	        WebServiceTaskActualizacion wsta = new WebServiceTaskActualizacion(ServicioActualizar.this);
	        wsta.execute("");
	    }

	    @Override
	    public boolean onUnbind(Intent intent) {
	        return super.onUnbind(intent);
	    }

		 /**
		  * Receives "true", "false" or "error" from the check task on the main thread. Only a
		  * case-insensitive "true" starts the download. Both "false" and "error" stop the service
		  * at once, so no table is touched and no preference is written. The check task only ever
		  * passes one of those three non-null strings.
		  */
		 public void handleResponseActualizar(String resp) {
			 
			//Crea y lanza nueva tarea que se encargara de descargar los datos
			 if(resp.equalsIgnoreCase("true")){
				System.out.println("Se actualiza en handle del servicio");
				WebServiceTask wst2 = new WebServiceTask(this);
			     // Codes are mapped to loaders by the switch in WebServiceTask.doInBackground and
			     // run in this order: 7 results, 10 classification, 6 events, 13 GP riders. Codes
			     // 8, 9, 11 and 12 match empty cases, so they load nothing but still count as
			     // valid. A code outside 1 to 15 would end the run with "error".
			     wst2.execute("7","8","9","10","11","12","6","13");
			 }
			 else stopSelf();
		}	   

		/**
		 * Download task: takes table codes as strings, fills the database on a background thread
		 * and yields "ok" or "error" to onPostExecute.
		 */
		private class WebServiceTask extends AsyncTask<String, Integer, String>
		{
			private static final String TAG = "WebServiceTask";

			// Timeouts para la conexion y el socket.
			// En milisegundos.
			private static final int CONN_TIMEOUT = 10000;
			private static final int SOCKET_TIMEOUT = 10000;
			/**
			 * Context used to reach the default shared preferences in onPostExecute; here it is
			 * the service itself.
			 */
			private Context mContext = null;
			private ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

			public WebServiceTask(Context context)
			{
				mContext = context;
			}

			public void addNameValuePair(String name, String value)
			{
				params.add(new BasicNameValuePair(name, value));
			}

			// Se ejecuta antes de que se ejecute doInBackground()
			@Override
			protected void onPreExecute()
			{
				
				System.out.println("Comienza la descargade datos en servicio");
				// Opened on the main thread before doInBackground starts, so every loader writes
				// through an open database; onPostExecute closes it whatever the outcome.
				modelo.abrirBD();

			}

			// Aquí es donde comienza el trabajo continuo de la tarea
			@Override
			protected String doInBackground(String... servicios)
			{
		        try {
		        	// Starts true and is ANDed with each loader's result, so a single failure
		        	// makes the whole run "error".
		        	boolean estado=true;
		        	for(int cont=0; cont< servicios.length ; cont++){
		        		// Because the compound &= always evaluates its right side, every listed
		        		// loader still runs after an earlier one fails. For example, if
		        		// cargarResultadosgp returns false, the classification, events and
		        		// GP-rider loaders still replace their tables, but the run returns
		        		// "error".
		        		switch (Integer.valueOf(servicios[cont])) {
		        		case 1:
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
		        		// An unknown code returns immediately and skips the codes after it; tables
		        		// already loaded by earlier codes keep their new contents.
		        		default: return "error";
		        		}
		        	}
		         
		          
		          // With codes 7, 8, 9, 10, 11, 12, 6, 13 and all four loaders returning true,
		          // this gives "ok"; one false among them gives "error".
		          return estado ? "ok" : "error";
		        } catch (JSONException e) {
		        	// A JSONException from any loader, such as a body that is not a JSON object or
		        	// an item missing a key, abandons the remaining codes. A table already emptied
		        	// by borrarTodo may then be left partly filled.
		        	System.out.println("Error en metodo doinbackground de splasactivity: "+e.getMessage());
		          return "error";
		        }
		        
			}

			 // Se ejecuta al terminar la tarea
			 @Override
			 protected void onPostExecute(String response) {
				 
				  // Closed before the result is examined so the database is released on both
				  // success and failure.
				  modelo.cerrarBD();
				  // La version nueva se guarda solo si todos sus datos se han descargado
				  if(response.equals("ok")){
					  SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
					  // Once this matches the server value, later checks return "false" until the
					  // server publishes a greater number. commit writes synchronously before the
					  // service stops.
					  edit.putInt("actualizacion", version);
					  edit.commit();
				  }
				  System.out.println("Terminada la descarga desde el servicio");
				  // The service ends after each download attempt, whether the version was saved or
				  // not.
				  stopSelf();
				   
			 }
			
			 
			 /**
			  * Fresh parameters for each request, with both 10 000 ms limits: one for opening the
			  * connection and one for waiting on socket data.
			  */
			 private HttpParams getHttpParams()
				{
					HttpParams httpParams = new BasicHttpParams();

					HttpConnectionParams.setConnectionTimeout(httpParams, CONN_TIMEOUT);
					HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);

					return httpParams;
				}
				
				/**
				 * Creates a new client per call and sends a plain GET. Any exception, such as an
				 * unknown host, a timeout or a malformed URL, is logged and yields null. A
				 * non-null response is returned whatever its HTTP status, so an error page goes on
				 * to JSON parsing.
				 */
				private HttpResponse doResponse(String url)
				{
					HttpClient httpclient = new DefaultHttpClient(getHttpParams());
					HttpResponse response = null;

					try
					{
						HttpGet httpget = new HttpGet(url);
						response = httpclient.execute(httpget);
					}
					catch (Exception e)
					{
						Log.e(TAG, e.getLocalizedMessage(), e);
					}

					return response;
				}
				
				/**
				 * Joins all lines without their line breaks, which JSON parsing tolerates. A read
				 * failure is logged and the text read so far is returned, so a caller may parse a
				 * truncated body and then fail with JSONException.
				 */
				private String inputStreamToString(InputStream is)
				{
					String line = "";
					StringBuilder total = new StringBuilder();

					// Creamos el objeto rápido para leer el flujo de datos.
					BufferedReader rd = new BufferedReader(new InputStreamReader(is));

					try
					{
						while ((line = rd.readLine()) != null)
						{
							total.append(line);
						}
					}
					catch (IOException e)
					{
						Log.e(TAG, e.getLocalizedMessage(), e);
					}

					// Devolvemos la cadena completa
					return total.toString();
				}
				
			 
			 //CARGA DE DATOS
				private boolean cargarImagenes() throws JSONException{
					// Loader pattern shared by the table loaders: fetch the endpoint, return false
					// if there was no response, parse the body as an object holding one array,
					// empty the table with borrarTodo, and insert one entity per item with alta.
					// JSON errors are declared and propagate to doInBackground.
					boolean estado=true;
			    	String ServicioUrl="http://datos.example/motogp/ws/imagenes";
			    	ArrayList<Imagenes> listado = new ArrayList<Imagenes>();
			    	String result = "";
			    	
			    	//Modelo de la bd
			    	ModeloImagenes mod = modelo.getModeloImagenes();
			    	
			    	//Respuesta del servidor
					HttpResponse response = doResponse(ServicioUrl);
					
					// A null response means the request failed; the table is left as it was and
					// false is reported.
					if (response == null){
						estado=false;
					}else{
					
							try{
								// If getting or reading the content fails, result stays empty and
								// the JSONObject constructor below throws.
								result = inputStreamToString(response.getEntity().getContent()); 
							}
							catch (IllegalStateException e) {
								Log.e(TAG, e.getLocalizedMessage(), e);
							}
							catch (IOException e) {
								Log.e(TAG, e.getLocalizedMessage(), e);
							}
				
							// An empty or non-JSON body throws JSONException here, before
							// borrarTodo, so the existing rows survive while doInBackground
							// returns "error".
							JSONObject jso= new JSONObject(result);
							JSONArray jsoLista = jso.getJSONArray("imagenes");
							
							// Deleting only after the array is found keeps the old rows when the
							// top-level key is missing. A missing field inside an item throws
							// after this point, though: if item 3 of 10 lacks "url", only the
							// first two rows remain.
							mod.borrarTodo();
							for(int cont = 0; cont < jsoLista.length(); cont++){
									Imagenes img = new Imagenes();
									img.setCodImg(jsoLista.getJSONObject(cont).getInt("codImg"));
									img.setNombre(jsoLista.getJSONObject(cont).getString("nombre"));
									img.setUrl(jsoLista.getJSONObject(cont).getString("url"));
									listado.add(img);
									mod.alta(img);
							}
					}
				return estado;
	        
				}//Fin cargarImagenes

				
				/**
				 * Same pattern as cargarImagenes for the "paises" array; each row carries its own
				 * code, an image code and a name.
				 */
				private boolean cargarPaises() throws JSONException{
					boolean estado=true;
			    	String ServicioUrl="http://datos.example/motogp/ws/paises";
			    	ArrayList<Paises> listado = new ArrayList<Paises>();
			    	String result = "";
			    	
			    	//Modelo de la bd
			    	ModeloPaises mod = modelo.getModeloPaises();
			    	
			    	//Respuesta del servidor
			    	HttpResponse response = doResponse(ServicioUrl);
			    	if (response == null){
			    		estado=false;
			    	}else{
			    	
			    		try{
			    			result = inputStreamToString(response.getEntity().getContent()); 
			    		}
			    		catch (IllegalStateException e) {
			    			Log.e(TAG, e.getLocalizedMessage(), e);
			    		}
			    		catch (IOException e) {
			    			Log.e(TAG, e.getLocalizedMessage(), e);
			    		}
			    		
			    		JSONObject jso= new JSONObject(result);
			    		// A missing "paises" key throws before deletion, keeping the current
			    		// countries.
			    		JSONArray jsoLista = jso.getJSONArray("paises");
						
						mod.borrarTodo();
			    		for(int cont = 0; cont < jsoLista.length(); cont++){
									Paises obj = new Paises();
									obj.setCodPais(jsoLista.getJSONObject(cont).getInt("codPais"));
									obj.setCodImg(jsoLista.getJSONObject(cont).getInt("codImg"));
									obj.setNombre(jsoLista.getJSONObject(cont).getString("nombre"));
									listado.add(obj);
									 mod.alta(obj);
			    		}
			    	}
			    	
			    return estado; 
			    }//fin cargarPaises    

				/**
				 * Same pattern for the "equipos" array. Codes, position and points go through
				 * getInt, which throws JSONException for a value that is neither a number nor a
				 * numeric string.
				 */
				private boolean cargarEquipos() throws JSONException{
					boolean estado=true;
			    	String ServicioUrl="http://datos.example/motogp/ws/equipos";
			    	ArrayList<Equipos> listado = new ArrayList<Equipos>();
			    	String result = "";
			    	
			    	//Modelo de la bd
			    	ModeloEquipos mod = modelo.getModeloEquipos();
			    	
			    	//Respuesta del servidor
			    	HttpResponse response = doResponse(ServicioUrl);
			    	if (response == null){
			    		estado=false;
			    	}else{
			    	
			    		try{
			    			result = inputStreamToString(response.getEntity().getContent()); 
			    		}
			    		catch (IllegalStateException e) {
			    			Log.e(TAG, e.getLocalizedMessage(), e);
			    		}
			    		catch (IOException e) {
			    			Log.e(TAG, e.getLocalizedMessage(), e);
			    		}
			    		
			    		JSONObject jso= new JSONObject(result);
			    		JSONArray jsoLista = jso.getJSONArray("equipos");
			    		
						mod.borrarTodo();
			    		for(int cont = 0; cont < jsoLista.length(); cont++){
									Equipos obj = new Equipos();
									obj.setCodEqu(jsoLista.getJSONObject(cont).getInt("codEqu"));
									obj.setAux1(jsoLista.getJSONObject(cont).getString("aux1"));
									obj.setAux2(jsoLista.getJSONObject(cont).getString("aux2"));
									obj.setCodFab(jsoLista.getJSONObject(cont).getInt("codFab"));
									obj.setCodImg(jsoLista.getJSONObject(cont).getInt("codImg"));
									obj.setNombre(jsoLista.getJSONObject(cont).getString("nombre"));
									obj.setPosicion(jsoLista.getJSONObject(cont).getInt("posicion"));
									obj.setPuntos(jsoLista.getJSONObject(cont).getInt("puntos"));
									listado.add(obj);
									mod.alta(obj);
			    		}
			    	}
			    	
			    return estado; 
			    }//fin cargarEquipos
				
				/**
				 * Same pattern for the "fabricantes" array, with the same fields as a team except
				 * the manufacturer code.
				 */
				private boolean cargarFabricantes() throws JSONException{
					boolean estado=true;
			    	String ServicioUrl="http://datos.example/motogp/ws/fabricantes";
			    	ArrayList<Fabricantes> listado = new ArrayList<Fabricantes>();
			    	String result = "";
			    	
			    	//Modelo de la bd
			    	ModeloFabricantes mod = modelo.getModeloFabricantes();
			    	
			    	//Respuesta del servidor
			    	HttpResponse response = doResponse(ServicioUrl);
			    	if (response == null){
			    		estado=false;
			    	}else{
			    	
			    		try{
			    			result = inputStreamToString(response.getEntity().getContent()); 
			    		}
			    		catch (IllegalStateException e) {
			    			Log.e(TAG, e.getLocalizedMessage(), e);
			    		}
			    		catch (IOException e) {
			    			Log.e(TAG, e.getLocalizedMessage(), e);
			    		}
			    		
			    		JSONObject jso= new JSONObject(result);
			    		JSONArray jsoLista = jso.getJSONArray("fabricantes");
			    		
						mod.borrarTodo();
			    		for(int cont = 0; cont < jsoLista.length(); cont++){
									Fabricantes obj = new Fabricantes();
									obj.setCodFab(jsoLista.getJSONObject(cont).getInt("codFab"));
									obj.setAux1(jsoLista.getJSONObject(cont).getString("aux1"));
									obj.setAux2(jsoLista.getJSONObject(cont).getString("aux2"));
									obj.setCodImg(jsoLista.getJSONObject(cont).getInt("codImg"));
									obj.setNombre(jsoLista.getJSONObject(cont).getString("nombre"));
									obj.setPosicion(jsoLista.getJSONObject(cont).getInt("posicion"));
									obj.setPuntos(jsoLista.getJSONObject(cont).getInt("puntos"));
									listado.add(obj);
									mod.alta(obj);
			    		}
			    	}
			    	
			    return estado; 
			    }//fin cargarFabricantes  
				
				/**
				 * Same pattern for the "circuitos" array. Apart from the codes, every field,
				 * including lengths, lap counts and year, is read with getString.
				 */
				private boolean cargarCircuitos() throws JSONException{
					boolean estado=true;
			    	String ServicioUrl="http://datos.example/motogp/ws/circuitos";
			    	ArrayList<Circuitos> listado = new ArrayList<Circuitos>();
			    	String result = "";
			    	
			    	//Modelo de la bd
			    	ModeloCircuitos mod = modelo.getModeloCircuitos();
			    	
			    	//Respuesta del servidor
			    	HttpResponse response = doResponse(ServicioUrl);
			    	if (response == null){
			    		estado=false;
			    	}else{
			    	
			    		try{
			    			result = inputStreamToString(response.getEntity().getContent()); 
			    		}
			    		catch (IllegalStateException e) {
			    			Log.e(TAG, e.getLocalizedMessage(), e);
			    		}
			    		catch (IOException e) {
			    			Log.e(TAG, e.getLocalizedMessage(), e);
			    		}
			    		
			    		JSONObject jso= new JSONObject(result);
			    		JSONArray jsoLista = jso.getJSONArray("circuitos");

			    		
						mod.borrarTodo();
			    		for(int cont = 0; cont < jsoLista.length(); cont++){
									Circuitos obj = new Circuitos();
									obj.setCodCir(jsoLista.getJSONObject(cont).getInt("codCir"));
									obj.setAux1(jsoLista.getJSONObject(cont).getString("aux1"));
									obj.setAux2(jsoLista.getJSONObject(cont).getString("aux2"));
									obj.setCodImg(jsoLista.getJSONObject(cont).getInt("codImg"));
									obj.setNombre(jsoLista.getJSONObject(cont).getString("nombre"));
									obj.setNomLargo(jsoLista.getJSONObject(cont).getString("nomLargo"));
									obj.setAncho(jsoLista.getJSONObject(cont).getString("ancho"));
									obj.setAnoConst(jsoLista.getJSONObject(cont).getString("anoConst"));
									obj.setCurvasDer(jsoLista.getJSONObject(cont).getString("curvasDer"));
									obj.setCurvasIzq(jsoLista.getJSONObject(cont).getString("curvasIzq"));
									obj.setDescrip(jsoLista.getJSONObject(cont).getString("descrip"));
									obj.setKm(jsoLista.getJSONObject(cont).getString("km"));
									obj.setLongitud(jsoLista.getJSONObject(cont).getString("longitud"));
									obj.setRectaLarga(jsoLista.getJSONObject(cont).getString("rectaLarga"));
									obj.setVueltas2(jsoLista.getJSONObject(cont).getString("vueltas2"));
									obj.setVueltas3(jsoLista.getJSONObject(cont).getString("vueltas3"));
									obj.setVueltasgp(jsoLista.getJSONObject(cont).getString("vueltasgp"));
									listado.add(obj);
									mod.alta(obj);
			    		}
			    	}
			    	
			    return estado; 
			    }//fin cargarCircuitos
				
				/**
				 * Unlike the earlier loaders, this one wraps the item loop in a catch-all. A
				 * missing field or a date that does not parse returns false instead of
				 * propagating, so doInBackground goes on to the next code. Rows inserted before
				 * the failing item stay.
				 */
				private boolean cargarEventos() throws JSONException{
					boolean estado=true;
					 // Expects a four-digit year, month and day, a literal T, then 24-hour hour
					 // and minutes, read in the device's default time zone. parse only needs a
					 // matching prefix, so trailing seconds after the minutes are ignored.
					 SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
			    	String ServicioUrl="http://datos.example/motogp/ws/eventos";
			    	ArrayList<Eventos> listado = new ArrayList<Eventos>();
			    	String result = "";
			    	
			    	//Modelo de la bd
			    	ModeloEventos mod = modelo.getModeloEventos();
			    	
			    	//Respuesta del servidor
			    	HttpResponse response = doResponse(ServicioUrl);
			    	if (response == null){
			    		estado=false;
			    	}else{
			    	
			    		try{
			    			result = inputStreamToString(response.getEntity().getContent()); 
			    		}
			    		catch (IllegalStateException e) {
			    			Log.e(TAG, e.getLocalizedMessage(), e);
			    		}
			    		catch (IOException e) {
			    			Log.e(TAG, e.getLocalizedMessage(), e);
			    		}
			    		
			    		JSONObject jso= new JSONObject(result);
			    		JSONArray jsoLista = jso.getJSONArray("eventos");
			    		
						// Deletion happens outside the catch-all, after the array was found, so a
						// bad item still leaves the table emptied or partly filled.
						mod.borrarTodo();
			    		try{
			    		for(int cont = 0; cont < jsoLista.length(); cont++){	
									Eventos obj = new Eventos();
									obj.setCodEve(jsoLista.getJSONObject(cont).getInt("codEve"));
									obj.setAux1(jsoLista.getJSONObject(cont).getString("aux1"));
									obj.setAux2(jsoLista.getJSONObject(cont).getString("aux2"));
									obj.setCodCir(jsoLista.getJSONObject(cont).getInt("codCir"));
									obj.setNombre(jsoLista.getJSONObject(cont).getString("nombre"));
									obj.setHora2(jsoLista.getJSONObject(cont).getString("hora2"));
									obj.setHora3(jsoLista.getJSONObject(cont).getString("hora3"));
									obj.setHoragp(jsoLista.getJSONObject(cont).getString("horagp"));
									Date fini = dateFormat.parse(jsoLista.getJSONObject(cont).getString("fini"));
									obj.setFini(fini);
									Date ffin = dateFormat.parse(jsoLista.getJSONObject(cont).getString("ffin"));
									obj.setFfin(ffin);
									listado.add(obj);
				                     mod.alta(obj);	
			    		}
			    		}catch(Exception e){
							System.out.println("Error en cargarEventos: "+e.getMessage());		
							estado=false; 
						 }
			    	}
			    	
			    return estado; 
			    }//fin cargarEventos
				
				/**
				 * Same pattern for the "resultadosGP" array, with a catch-all around deletion and
				 * inserts.
				 */
				private boolean cargarResultadosgp() throws JSONException{
					boolean estado=true;
			    	String ServicioUrl="http://datos.example/motogp/ws/resultadosgp";
			    	ArrayList<ResultadosGP> listado = new ArrayList<ResultadosGP>();
			    	String result = "";
			    	
			    	//Modelo de la bd
			    	ModeloResultadosGP mod = modelo.getModeloResultadosGP();
			    	
			    	//Respuesta del servidor
			    	HttpResponse response = doResponse(ServicioUrl);
			    	if (response == null){
			    		estado=false;
			    	}else{
			    	
			    		try{
			    			result = inputStreamToString(response.getEntity().getContent()); 
			    		}
			    		catch (IllegalStateException e) {
			    			Log.e(TAG, e.getLocalizedMessage(), e);
			    		}
			    		catch (IOException e) {
			    			Log.e(TAG, e.getLocalizedMessage(), e);
			    		}
			    		
			    		JSONObject jso= new JSONObject(result);
			    		JSONArray jsoLista = jso.getJSONArray("resultadosGP");
			    		
			    		// Here borrarTodo sits inside the catch-all, so an exception from the
			    		// deletion itself also yields false rather than aborting the run.
			    		try{
						mod.borrarTodo();
			    		for(int cont = 0; cont < jsoLista.length(); cont++){
									ResultadosGP obj = new ResultadosGP();
									obj.setCodres(jsoLista.getJSONObject(cont).getInt("codres"));
									obj.setCodEve(jsoLista.getJSONObject(cont).getInt("codEve"));
									obj.setAux1(jsoLista.getJSONObject(cont).getString("aux1"));
									obj.setAux2(jsoLista.getJSONObject(cont).getString("aux2"));
									obj.setCodPil(jsoLista.getJSONObject(cont).getInt("codPil"));
									obj.setKmh(jsoLista.getJSONObject(cont).getString("kmh"));
									obj.setPuntos(jsoLista.getJSONObject(cont).getInt("puntos"));
									obj.setTiempo(jsoLista.getJSONObject(cont).getString("tiempo"));
									listado.add(obj);
									mod.alta(obj);
			    		}
			    		}catch(Exception e){
							System.out.println("Error en cargarResultadosGP: "+e.getMessage());
							estado=false; 
						}
			    	}
			    	
			    return estado; 
			    }//fin cargarResultadosGP
								
				/**
				 * Same pattern for the "clasificacionGP" array. The aux1 of this array's first
				 * item is also the value comprobarVersion reads as the data version.
				 */
				private boolean cargarClasificaciongp() throws JSONException{
					boolean estado=true;
			    	String ServicioUrl="http://datos.example/motogp/ws/clasificaciongp";
			    	ArrayList<ClasificacionGP> listado = new ArrayList<ClasificacionGP>();
			    	String result = "";
			    	
			    	//Modelo de la bd
			    	ModeloClasificacionGP mod = modelo.getModeloClasificacionGP();
			    	
			    	//Respuesta del servidor
			    	HttpResponse response = doResponse(ServicioUrl);
			    	if (response == null){
			    		estado=false;
			    	}else{
			    	
			    		try{
			    			result = inputStreamToString(response.getEntity().getContent()); 
			    		}
			    		catch (IllegalStateException e) {
			    			Log.e(TAG, e.getLocalizedMessage(), e);
			    		}
			    		catch (IOException e) {
			    			Log.e(TAG, e.getLocalizedMessage(), e);
			    		}
			    		
			    		JSONObject jso= new JSONObject(result);
			    		JSONArray jsoLista = jso.getJSONArray("clasificacionGP");
			    		
			    		try{
						// As in cargarResultadosgp, deletion and inserts share the catch-all, so
						// any failure here returns false and later codes still run.
						mod.borrarTodo();
			    		for(int cont = 0; cont < jsoLista.length(); cont++){
			    					ClasificacionGP obj = new ClasificacionGP();
									obj.setCodCla(jsoLista.getJSONObject(cont).getInt("codCla"));
									obj.setAux1(jsoLista.getJSONObject(cont).getString("aux1"));
									obj.setAux2(jsoLista.getJSONObject(cont).getString("aux2"));
									obj.setCodPil(jsoLista.getJSONObject(cont).getInt("codPil"));
									obj.setPuntos(jsoLista.getJSONObject(cont).getInt("puntos"));
									obj.setPosicion(jsoLista.getJSONObject(cont).getInt("posicion"));
									listado.add(obj);
									mod.alta(obj);
			    		}
			    		}catch(Exception e){
							System.out.println("Error en cargarClasificacionGP: "+e.getMessage());	
							estado=false; 
						 }
			    	}
			    	
			    return estado; 
			    }//fin cargarClasificacionGP
				
				/**
				 * Same pattern for the "pilotosGP" array; each rider row links to team, image and
				 * country codes.
				 */
				private boolean cargarPilotosgp() throws JSONException{
					boolean estado=true;
			    	String ServicioUrl="http://datos.example/motogp/ws/pilotosgp";
			    	ArrayList<PilotosGP> listado = new ArrayList<PilotosGP>();
			    	String result = "";
			    	
			    	//Modelo de la bd
			    	ModeloPilotosGP mod = modelo.getModeloPilotosGP();
			    	
			    	//Respuesta del servidor
			    	HttpResponse response = doResponse(ServicioUrl);
			    	if (response == null){
			    		estado=false;
			    	}else{
			    	
			    		try{
			    			result = inputStreamToString(response.getEntity().getContent()); 
			    		}
			    		catch (IllegalStateException e) {
			    			Log.e(TAG, e.getLocalizedMessage(), e);
			    		}
			    		catch (IOException e) {
			    			Log.e(TAG, e.getLocalizedMessage(), e);
			    		}
			    		
			    		JSONObject jso= new JSONObject(result);
			    		JSONArray jsoLista = jso.getJSONArray("pilotosGP");
			    		
						// Deleted outside the catch-all, so errors from borrarTodo propagate while
						// item errors only return false.
						mod.borrarTodo();
						try{
			    		for(int cont = 0; cont < jsoLista.length(); cont++){
									PilotosGP obj = new PilotosGP();
									obj.setAux1(jsoLista.getJSONObject(cont).getString("aux1"));
									obj.setAux2(jsoLista.getJSONObject(cont).getString("aux2"));
									obj.setCodPil(jsoLista.getJSONObject(cont).getInt("codPil"));
									obj.setCodEqu(jsoLista.getJSONObject(cont).getInt("codEqu"));
									obj.setCodImg(jsoLista.getJSONObject(cont).getInt("codImg"));
									obj.setCodPais(jsoLista.getJSONObject(cont).getInt("codPais"));
									obj.setNumero(jsoLista.getJSONObject(cont).getInt("numero"));
									obj.setPiloto(jsoLista.getJSONObject(cont).getString("piloto"));
									listado.add(obj);
									mod.alta(obj);
			    		}
						}catch(Exception e){
							System.out.println("Error en cargarClasificacionGP: "+e.getMessage());
							estado=false; 
						}
			    	}
			    	
			    return estado; 
			    }//fin cargarPilotosgp
				
				/**
				 * Handles a body of exactly "null" (in any letter case) as a success that leaves
				 * the table untouched. Failures getting the content set false. Codes 14 and 15 are
				 * not in the list that handleResponseActualizar sends.
				 */
				private boolean cargarPilotos2() throws JSONException{
					boolean estado=true;
			    	String ServicioUrl="http://datos.example/motogp/ws/pilotos2";
			    	ArrayList<Pilotos2> listado = new ArrayList<Pilotos2>();
			    	
			    	//Modelo de la bd
			    	ModeloPilotos2 mod = modelo.getModeloPilotos2();
			    	
			    	//Respuesta del servidor
			    	HttpResponse response = doResponse(ServicioUrl);
			    	if (response == null){
			    		estado=false;
			    	}else{
			    	
						try {
							String result = inputStreamToString(response.getEntity()
									.getContent());

							// Only the literal text null is skipped; an empty body still reaches
							// the JSONObject constructor and throws JSONException.
							if (!result.equalsIgnoreCase("null")) {
								JSONObject jso = new JSONObject(result);
								JSONArray jsoLista = jso.getJSONArray("pilotos2");

								mod.borrarTodo();
								for (int cont = 0; cont < jsoLista.length(); cont++) {
									Pilotos2 obj = new Pilotos2();
									obj.setAux1(jsoLista.getJSONObject(cont).getString("aux1"));
									obj.setAux2(jsoLista.getJSONObject(cont).getString("aux2"));
									obj.setCodPil(jsoLista.getJSONObject(cont).getInt("codPil"));
									obj.setCodEqu(jsoLista.getJSONObject(cont).getInt("codEqu"));
									obj.setCodImg(jsoLista.getJSONObject(cont).getInt("codImg"));
									obj.setCodPais(jsoLista.getJSONObject(cont).getInt("codPais"));
									obj.setNumero(jsoLista.getJSONObject(cont).getInt("numero"));
									obj.setPiloto(jsoLista.getJSONObject(cont).getString("piloto"));
									listado.add(obj);
									mod.alta(obj);
									estado=true;
								}
							}
						} catch (IllegalStateException e) {
							estado=false;
							Log.e(TAG, e.getLocalizedMessage(), e);
						} catch (IOException e) {
							estado=false;
							Log.e(TAG, e.getLocalizedMessage(), e);
						}
			    	}
			    	
			    return estado; 
			    }//fin cargarPilotos2
				/**
				 * Same as cargarPilotos2 for the "pilotos3" array, including the literal "null"
				 * body case.
				 */
				private boolean cargarPilotos3() throws JSONException{
					boolean estado=true;
			    	String ServicioUrl="http://datos.example/motogp/ws/pilotos3";
			    	ArrayList<Pilotos3> listado = new ArrayList<Pilotos3>();
			    	
			    	//Modelo de la bd
			    	ModeloPilotos3 mod = modelo.getModeloPilotos3();
			    	
			    	//Respuesta del servidor
			    	HttpResponse response = doResponse(ServicioUrl);
			    	if (response == null){
			    		estado=false;
			    	}else{
			    	
						try {
							String result = inputStreamToString(response.getEntity()
									.getContent());

							// Whatever the letter case, a "null" body skips both parsing and
							// deletion, so the previous rows stay and true is returned.
							if (!result.equalsIgnoreCase("null")) {
								JSONObject jso = new JSONObject(result);
								JSONArray jsoLista = jso.getJSONArray("pilotos3");

								mod.borrarTodo();
								for (int cont = 0; cont < jsoLista.length(); cont++) {
									Pilotos3 obj = new Pilotos3();
									obj.setAux1(jsoLista.getJSONObject(cont).getString("aux1"));
									obj.setAux2(jsoLista.getJSONObject(cont).getString("aux2"));
									obj.setCodPil(jsoLista.getJSONObject(cont).getInt("codPil"));
									obj.setCodEqu(jsoLista.getJSONObject(cont).getInt("codEqu"));
									obj.setCodImg(jsoLista.getJSONObject(cont).getInt("codImg"));
									obj.setCodPais(jsoLista.getJSONObject(cont).getInt("codPais"));
									obj.setNumero(jsoLista.getJSONObject(cont).getInt("numero"));
									obj.setPiloto(jsoLista.getJSONObject(cont).getString("piloto"));
									listado.add(obj);
									mod.alta(obj);
								}
							}
						} catch (IllegalStateException e) {
							// Reached only when getting the content fails; inputStreamToString
							// handles its own read errors.
							estado=false;
							Log.e(TAG, e.getLocalizedMessage(), e);
						} catch (IOException e) {
							estado=false;
							Log.e(TAG, e.getLocalizedMessage(), e);
						}
			    	}
			    	
			    return estado; 
			    }//fin cargarPilotos3

		}//Fin WebServiceTask		
		
		/**
		 * Check task: asks the server for its data version and reports "true", "false" or "error"
		 * to handleResponseActualizar.
		 */
		private class WebServiceTaskActualizacion extends AsyncTask<String, Integer, String>
		{
			private static final String TAG = "WebServiceTaskActualizacion";

			// Timeouts para la conexion y el socket.
			// En milisegundos.
			private static final int CONN_TIMEOUT = 10000;
			private static final int SOCKET_TIMEOUT = 10000;
			/**
			 * Context for the default shared preferences read by comprobarVersion on the
			 * background thread.
			 */
			private Context mContext = null;
			private ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

			public WebServiceTaskActualizacion(Context context)
			{
				mContext = context;
			}

			public void addNameValuePair(String name, String value)
			{
				params.add(new BasicNameValuePair(name, value));
			}

			// Se ejecuta antes de que se ejecute doInBackground()
			@Override
			protected void onPreExecute()
			{
			}

			// Aquí es donde comienza el trabajo continuo de la tarea
			@Override
			protected String doInBackground(String... urls)
			{
				// Always replaced below, so the handler never receives this empty value.
				String response = "";
				
		        try {
		        	
		        		if(comprobarVersion()){		          		        	
		        			response = "true";
		        		}else{
		        			response = "false";
		        		}
		        		
		        } catch (JSONException e) {
		        	System.out.println("Error en metodo doinbackground de splasactivity WebServiceTaskActualizacion: "+e.getMessage());
		          // The handler treats "error" like "false" and stops the service without
		          // downloading.
		          response = "error";
		        }    
		          
		        return response;
			        
			}

			 // Se ejecuta al terminar la tarea
			 @Override
			 protected void onPostExecute(String response) {
				 
				 // onPostExecute runs on the main thread, which lets the handler start the second
				 // AsyncTask; execute must be called from that thread.
				 handleResponseActualizar(response);
				 
			 }
			
			 
			 /**
			  * Same 10 000 ms connection and socket limits as in WebServiceTask.
			  */
			 private HttpParams getHttpParams()
				{
					HttpParams httpParams = new BasicHttpParams();

					HttpConnectionParams.setConnectionTimeout(httpParams, CONN_TIMEOUT);
					HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);

					return httpParams;
				}
				
				/**
				 * Same behaviour as WebServiceTask.doResponse: null on any exception, otherwise
				 * the response whatever its status.
				 */
				private HttpResponse doResponse(String url)
				{
					HttpClient httpclient = new DefaultHttpClient(getHttpParams());
					HttpResponse response = null;

					try
					{
						HttpGet httpget = new HttpGet(url);
						response = httpclient.execute(httpget);
					}
					catch (Exception e)
					{
						Log.e(TAG, e.getLocalizedMessage(), e);
					}

					return response;
				}
				
				/**
				 * Same line-joining reader as in WebServiceTask; a read error returns a partial
				 * string.
				 */
				private String inputStreamToString(InputStream is)
				{
					String line = "";
					StringBuilder total = new StringBuilder();

					// Creamos el objeto rápido para leer el flujo de datos.
					BufferedReader rd = new BufferedReader(new InputStreamReader(is));

					try
					{
						while ((line = rd.readLine()) != null)
						{
							total.append(line);
						}
					}
					catch (IOException e)
					{
						Log.e(TAG, e.getLocalizedMessage(), e);
					}

					// Devolvemos la cadena completa
					return total.toString();
				}
				
				
				// Comprueba si la version de datos del servidor es mayor que la guardada
				private boolean comprobarVersion() throws JSONException{
					// Reads aux1 of the first "clasificacionGP" item as an integer and compares it
					// with the stored "actualizacion" value. For example, stored 3 and server "4"
					// give true and set version to 4, while server "3" gives false. No response
					// gives false, and a body that does not parse throws JSONException, which
					// becomes "error".
					boolean estado=false;
					boolean resultado=false;
			    	String ServicioUrl="http://datos.example/motogp/ws/clasificaciongp";
			    	String result = "";
			    	
			    	//Respuesta del servidor
			    	HttpResponse response = doResponse(ServicioUrl);
			    	if (response != null){
			    	
			    		try{
			    			result = inputStreamToString(response.getEntity().getContent()); 
			    		}
			    		catch (IllegalStateException e) {
			    			Log.e(TAG, e.getLocalizedMessage(), e);
			    		}
			    		catch (IOException e) {
			    			Log.e(TAG, e.getLocalizedMessage(), e);
			    		}
			    		
			    		// An empty body, left by a failed read, throws here and propagates as
			    		// JSONException to doInBackground.
			    		JSONObject jso= new JSONObject(result);
			    		JSONArray jsoLista = jso.getJSONArray("clasificacionGP");
			    		
			    		// An empty array, a missing aux1 or a non-numeric value is caught below
			    		// and gives false, so no download starts.
			    		try{
			    					ClasificacionGP obj = new ClasificacionGP();
									obj.setAux1(jsoLista.getJSONObject(0).getString("aux1"));
									System.out.println("Actualización: "+obj.getAux1());
									SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
									// 0 when nothing has been saved yet, so on first use any
									// positive server version counts as newer, while 0 or a
									// negative value does not.
									int act = pref.getInt("actualizacion", 0);
									if(Integer.parseInt(obj.getAux1())>act){
										estado=true;
										// Kept only in the field, not in preferences; the
										// preference is updated after a fully successful download,
										// so a failed download leaves the stored value lower and
										// the next start tries again.
										version = Integer.parseInt(obj.getAux1());
									}

						}catch(Exception e){
							System.out.println("Error en cargarClasificacionGP: "+e.getMessage());		
							estado=false; 
						 }
			    		// Only the exception-free path with a greater server version reaches here
			    		// with true.
			    		resultado=estado;
			    	}else resultado=false;
			    	
			    return resultado;
			    }//fin comprobarVersion
				
		}//fin WebServiceTaskActualizacion
}
