/*
 * Shows the next race event on the home screen. It reads the nearest event from the local
 * database, shifts its stored start times from a fixed +0200 offset to the device's offset, and
 * counts down to the main race start. A button toggles a wake-up alarm set five minutes before
 * that start; the alarm state is kept in default shared preferences under "alarma" so a later
 * launch can rebuild the PendingIntent. A navigation drawer opens the other screens or starts
 * WebServiceTask, which downloads each table from a web service, replaces the local rows and
 * passes "ok" or "error" to handleResponse, which restarts the activity on success. The database
 * opened in onCreate is closed in onDestroy or, if a sync is still running, when that sync
 * finishes.
 */
package com.prileria.activitis;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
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
import com.prileria.otras.alarmChecker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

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
 * Single screen that owns the database helper, the countdown, the alarm state and the sync task,
 * so all of them share its lifecycle.
 */
public class MainActivity extends Activity{
	
	/**
	 * Circuit picture and flag picture of the next event; both fall back to the noimagen drawable
	 * when no resource name resolves.
	 */
	ImageView imgBandera, imgCircuito;
	ListView drawer;
	DrawerLayout drawerLayout;
	/**
	 * Texts filled only when an event is found: name, end date, shifted race times, the other two
	 * class times and the remaining time.
	 */
	TextView nomEvento, fechaEvento, horaEve, horasEven, falta;
	/**
	 * Its label shows the action a tap will take, chosen from whether pendingIntent is null.
	 */
	Button avisame;
	ActionBarDrawerToggle toggle;
	AlarmManager alarmManager;
	/**
	 * Opened in onCreate and kept open so the sync task can write through it; closed in onDestroy
	 * or by onPostExecute.
	 */
	ModeloBD modelo;

	/**
	 * Progress dialog created by WebServiceTask; kept here so onDestroy can dismiss it if the
	 * activity goes away mid-sync.
	 */
	ProgressDialog cargando;
	/**
	 * Last sync started from the menu; onDestroy checks its status to decide whether it may close
	 * the database or must leave that to the task.
	 */
	WebServiceTask wst;	//Sincronización en marcha
	/**
	 * Countdown to the race; kept so onDestroy can cancel it and stop it writing to views of a
	 * finished activity.
	 */
	private CountDownTimer timer;
	/**
	 * Race start as an absolute instant, parsed in onCreate; the countdown, the alarm trigger and
	 * the calendar event all derive from it, and it stays null when there is no event.
	 */
	Date fechaTotal;
	
	//Alarma
	private static PendingIntent pendingIntent;
	/**
	 * Default shared preferences; the long under "alarma" is 0 when no alarm is set, otherwise the
	 * race instant in milliseconds.
	 */
	SharedPreferences pref;
	long alarmaActiva = 0;				//Almacenamos la fecha de la carrera en que suena la alarma
	long alarmaMenosTiempo = 5*60*1000;	//Tiempo en milisegundos que debe sonar antes de la fecha prevista (5 min)
	
	//Otras variables
	Utilidades util;
	/**
	 * Next event from buscarProximaFecha, or null when none is found; the circuit click listener
	 * reads it later.
	 */
	Eventos evento;
	SharedPreferences.Editor edit;
	Locale locale;
	/**
	 * Race start time after the zone shift, as "HH:mm"; "00:00" until an event is processed.
	 */
	String idioma = "", horagp= "00:00";
	/**
	 * Device UTC offset in "Z" pattern form, such as "-0500" or "+0530"; the default is
	 * overwritten in onCreate before any use.
	 */
	String zonaHoraria = "+0200";
	
	//Formatos de fechas
	SimpleDateFormat dateFormat, dateCompleta;
	
	/**
	 * Builds the whole screen in a fixed order: views and database first, then the event block,
	 * then the alarm state, then the listeners and the drawer toggle. The alarm state must be
	 * rebuilt before the button label is chosen.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Shared by ActivarAlarma and DesactivarAlarma to schedule and cancel the race alarm.
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        
        //Relacionamos variables con elementos de la vista
        drawer = (ListView) findViewById(R.id.drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout); 
        imgBandera = (ImageView) findViewById(R.id.img_prox_ban);
        imgCircuito = (ImageView) findViewById(R.id.img_prox_cir);
        nomEvento = (TextView) findViewById(R.id.tv_prox);
        fechaEvento = (TextView) findViewById(R.id.tv_prox_fec);
        horaEve = (TextView) findViewById(R.id.tv_prox_hora);
        horasEven = (TextView) findViewById(R.id.tv_prox_horas);
        falta = (TextView) findViewById(R.id.tv_prx_falta);
        avisame = (Button) findViewById(R.id.bt_avisame);
        // Created here, but the database is only opened a few steps below, before the first model
        // lookup.
        modelo = new ModeloBD(this);
        
        Resources res = getResources();
        // Read in onCreate to restore the alarm state and written by the two alarm methods.
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        
        //Obtenermos el array de String para rellenar el menú
        String[] opciones = res.getStringArray(R.array.array_menu);
        //Creamos un nuevo ArrayAdapter que se rellena con el array de las opciones
        drawer.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, opciones));
        
        
        //Buscamos el próximo evento para mostrarlo en la aplicación
        modelo.abrirBD();
        // The three models come from the same open ModeloBD, so they work only while it stays
        // open.
        ModeloEventos modEve = modelo.getModeloEventos();
        ModeloCircuitos modCir = modelo.getModeloCircuitos();
        ModeloImagenes modImg = modelo.getModeloImagenes();
        // Asks for the next event relative to the current moment; a null result skips the whole
        // event block below.
        evento = modEve.buscarProximaFecha(new Date());
        
        //Obtenemos el idioma del dispositivo
        locale = Locale.getDefault();
        // Language and country joined by a space, such as "es ES"; only printed, nothing else
        // reads it.
        idioma = locale.getLanguage()+" "+locale.getCountry();
        System.out.println("El idioma del dispositivo es: "+idioma);
        
        Date today = Calendar.getInstance().getTime();
        // The "Z" pattern gives the current RFC 822 offset, including daylight saving, so the same
        // device can yield "+0100" in winter and "+0200" in summer.
        SimpleDateFormat sdf = new SimpleDateFormat("Z");
        zonaHoraria = sdf.format(today);
        System.out.println("Zona horaria: "+zonaHoraria);
        
        // Everything from here to the matching else needs an event: texts, time shift, images, the
        // race instant and the countdown.
        if(evento != null){
        	// Codes are passed as strings; a missing circuit leaves imagen null as well, and both
        	// nulls lead to the placeholder drawable below.
        	Circuitos circuito = modCir.buscar(String.valueOf(evento.getCodCir()));
    		Imagenes imagen = null;
    		if(circuito != null)
    			imagen = modImg.buscar(String.valueOf(circuito.getCodImg()));
    		
    		// Day-first format only for the visible end date; it is replaced later by an ISO
    		// pattern for building the race instant.
    		dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    		nomEvento.setText(evento.getNombre());
    		fechaEvento.setText("Fecha: "+dateFormat.format(evento.getFfin()));
    		//Horas que hay que restar a las horas guardadas (en +0200) para la zona horaria del dispositivo
    		double numHorasMenos = 0;
    		
    		// Hours to subtract from stored +0200 times are 2 minus the device offset in hours:
    		// "-0500" gives 2-(-5)=7, "+0530" gives 2-5.5=-3.5. Offsets not listed take the final
    		// formula, where getOffset returns milliseconds and dividing by 3600000.0 gives hours,
    		// so +0100 (3600000 ms) gives 2-1=1.
    		if(zonaHoraria.equalsIgnoreCase("-1100"))
    			numHorasMenos = 13;
    		else if(zonaHoraria.equalsIgnoreCase("-1000"))
    			numHorasMenos = 12;
    		else if(zonaHoraria.equalsIgnoreCase("-0800"))
    			numHorasMenos = 10;
    		else if(zonaHoraria.equalsIgnoreCase("-0700"))
    			numHorasMenos = 9;
    		else if(zonaHoraria.equalsIgnoreCase("-0600"))
    			numHorasMenos = 8;
    		else if(zonaHoraria.equalsIgnoreCase("-0500"))
    			numHorasMenos = 7;
    		else if(zonaHoraria.equalsIgnoreCase("-0430"))
    			numHorasMenos = 6.5;
    		else if(zonaHoraria.equalsIgnoreCase("-0400"))
    			numHorasMenos = 6;
    		else if(zonaHoraria.equalsIgnoreCase("-0300"))
    			numHorasMenos = 5;
    		else if(zonaHoraria.equalsIgnoreCase("-0230"))
    			numHorasMenos = 4.5;
    		else if(zonaHoraria.equalsIgnoreCase("-0200"))
    			numHorasMenos = 4;
    		else if(zonaHoraria.equalsIgnoreCase("-0100"))
    			numHorasMenos = 3;
    		else if(zonaHoraria.equalsIgnoreCase("+0000"))
    			numHorasMenos = 2;
    		else if(zonaHoraria.equalsIgnoreCase("+0100"))
    			numHorasMenos = 1;
    		else if(zonaHoraria.equalsIgnoreCase("+0200"))
    			numHorasMenos = 0;
    		else if(zonaHoraria.equalsIgnoreCase("+0300"))
    			numHorasMenos = -1;
    		else if(zonaHoraria.equalsIgnoreCase("+0400"))
    			numHorasMenos = -2;
    		else if(zonaHoraria.equalsIgnoreCase("+0430"))
    			numHorasMenos = -2.5;
    		else if(zonaHoraria.equalsIgnoreCase("+0500"))
    			numHorasMenos = -3;
    		else if(zonaHoraria.equalsIgnoreCase("+0530"))
    			numHorasMenos = -3.5;
    		else if(zonaHoraria.equalsIgnoreCase("+0545"))
    			numHorasMenos = -3.75;
    		else if(zonaHoraria.equalsIgnoreCase("+0600"))
    			numHorasMenos = -4;
    		else if(zonaHoraria.equalsIgnoreCase("+0630"))
    			numHorasMenos = -4.5;
    		else if(zonaHoraria.equalsIgnoreCase("+0700"))
    			numHorasMenos = -5;
    		else if(zonaHoraria.equalsIgnoreCase("+0800"))
    			numHorasMenos = -6;
    		else if(zonaHoraria.equalsIgnoreCase("+0900"))
    			numHorasMenos = -7;
    		else if(zonaHoraria.equalsIgnoreCase("+0930"))
    			numHorasMenos = -7.5;
    		else if(zonaHoraria.equalsIgnoreCase("+1000"))
    			numHorasMenos = -8;
    		else if(zonaHoraria.equalsIgnoreCase("+1100"))
    			numHorasMenos = -9;
    		else if(zonaHoraria.equalsIgnoreCase("+1200"))
    			numHorasMenos = -10;
    		else if(zonaHoraria.equalsIgnoreCase("+1300"))
    			numHorasMenos = -11;
    		else	//Cualquier otra zona horaria
    			numHorasMenos = 2 - TimeZone.getDefault().getOffset(today.getTime()) / 3600000.0;
    		
    		System.out.println("Numero de horas menos: "+numHorasMenos);
    		// Only a device not at +0200 needs its times shifted; at +0200 the stored strings are
    		// already local.
    		if(!zonaHoraria.equalsIgnoreCase("+0200"))
			{
				// Any parse or format failure in the shift lands in the catch, which shows the
				// stored unshifted strings instead.
				try{
					evento.getHoragp();
					evento.getHora2();
					evento.getHora3();
					
		            // "HH:mm" parses to a time on the epoch day, and formatting back keeps only
		            // the clock part. A shift that crosses midnight therefore wraps: "01:00" with
		            // numHorasMenos 7 becomes "18:00".
		            SimpleDateFormat h = new SimpleDateFormat("HH:mm");
		            Date dgpZN = h.parse(evento.getHoragp());
		            // Hours to milliseconds; 6.5 hours gives 23400000, and the largest table
		            // value, 13 hours, is 46800000, well inside int range.
		            double tZN = (numHorasMenos * 60 * 60 * 1000);
		            Date dgpZN1 = new Date(dgpZN.getTime() - (int) tZN);
		            String horagpZN = h.format(dgpZN1);
		            
		            Date d2ZN = h.parse(evento.getHora2());
		            Date d2ZN1 = new Date(d2ZN.getTime() - (int) tZN);
		            String hora2ZN = h.format(d2ZN1);
		            
		            Date d3ZN = h.parse(evento.getHora3());
		            Date d3ZN1 = new Date(d3ZN.getTime() - (int) tZN);
		            String hora3ZN = h.format(d3ZN1);
		            
		            // Only the race time is kept in the field; the other two shifted times are
		            // used just for the text below.
		            horagp = horagpZN;
		            
		            horaEve.setText("MotoGP " + horagp + " h.");
					horasEven.setText("Moto2: " + hora2ZN + "  |   Moto3: " + hora3ZN);
				}catch (Exception e){
					horaEve.setText("MotoGP " + evento.getHoragp() + " h.");
					horasEven.setText("Moto2: " + evento.getHora2() + "  |   Moto3: " + evento.getHora3());
					e.printStackTrace();
				}
				
		        
			}
    		else{
    			// Parsing and formatting back normalizes the race time, so a stored "9:00" is
    			// shown as "09:00"; the other two times are shown as stored.
    			try{
    				SimpleDateFormat hor = new SimpleDateFormat("HH:mm");
    	            Date dgp = hor.parse(evento.getHoragp());
    	            horagp = hor.format(dgp);
    	            
    	            horaEve.setText("MotoGP " + horagp + " h.");
    				horasEven.setText("Moto2: " + evento.getHora2() + "  |   Moto3: " + evento.getHora3());
    			}
    			catch(Exception e){
    				horaEve.setText("MotoGP " + evento.getHoragp() + " h.");
    				horasEven.setText("Moto2: " + evento.getHora2() + "  |   Moto3: " + evento.getHora3());
    				e.printStackTrace();
    			}
    		}
    		
    		
    		// getIdentifier returns 0 when no drawable has that name, and that case falls back to
    		// R.drawable.noimagen.
    		int idDrawable;
    		if(imagen != null)
    			idDrawable = res.getIdentifier(imagen.getUrl(), "drawable", getPackageName());
    		else
    			idDrawable = res.getIdentifier("noimagen", "drawable", getPackageName());
    		if(idDrawable != 0)
    			imgCircuito.setImageResource(idDrawable);
    		else
    			imgCircuito.setImageResource(R.drawable.noimagen);
    		
    		// The flag drawable name comes from the circuit's getAux1 value, not from an Imagenes
    		// row.
    		if(circuito != null)
    			idDrawable = res.getIdentifier(circuito.getAux1(), "drawable", getPackageName());
    		else
    			idDrawable = res.getIdentifier("noimagen", "drawable", getPackageName());
    		if(idDrawable != 0)
    			imgBandera.setImageResource(idDrawable);
    		else
    			imgBandera.setImageResource(R.drawable.noimagen);
			
			
			//Formato de fecha y hora correcto para la fecha del evento
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			//La hora guardada está en +0200: la hora desplazada puede caer en otro día
			String fecha = dateFormat.format(evento.getFfin());
			// Builds "yyyy-MM-dd HH:mm:00 +0200" from the end date and the unshifted stored race
			// time. The explicit offset makes the parse below an absolute instant, so the
			// countdown and alarm need no zone shift.
			fecha = fecha+" "+evento.getHoragp()+":00 +0200";
			System.out.println("Fecha de carrera: "+ fecha);
        	// The "Z" in this pattern consumes the "+0200" suffix appended above.
        	dateCompleta = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        	fechaTotal = null;
				
			//Cuenta atrás hasta la carrera
			util = new Utilidades(this);
			// On a parse failure the stack trace is printed and fechaTotal keeps its null value.
			try {
				fechaTotal = dateCompleta.parse(fecha);
				System.out.println("Fecha otal: "+fechaTotal);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long fechaMiliseg = fechaTotal.getTime();
			long fechaHoyMiliseg = new Date().getTime();
			// Milliseconds to the race start; zero or negative once the start has passed.
			long faltaMiliseg = fechaMiliseg - fechaHoyMiliseg;
			// Ticks once per second. A CountDownTimer started with zero or negative time goes
			// straight to onFinish, so a race already under way shows the finished text at once.
			timer = new CountDownTimer(faltaMiliseg, 1000) {
				// l is the remaining time in milliseconds; dividing by 1000 gives whole seconds,
				// so 90500 becomes 90.
				public void onTick(long l) {
					// l es el dato que se debe usar para establecer la fecha
					falta.setText(util.calculaTiempoFalta(l / 1000));
				}
				
				public void onFinish() {
					falta.setText("En proceso");
				}
			}.start();
    	}
    	else{
    		System.out.println("EVETNO ES NULO");
    	}
        
        // 0 means no alarm was set; any other value is the race instant ActivarAlarma stored.
        alarmaActiva = pref.getLong("alarma", 0);
        
        if(alarmaActiva==0){	//La alarma está desactivada
			System.out.println("La alarma está DESACTIVADA, fecha en que sonará: " +new Date(alarmaActiva));
			// A null pendingIntent is the in-memory mark for "no alarm"; CambiarEstadoAlarma and
			// the button label both read it.
			pendingIntent = null;
		}
		else{	//La alarma está activa, hay que volver a inicializar el pendingIntent
			System.out.println("La alarma está ACTIVA, fecha en que sonará: " +new Date(alarmaActiva));
			// Same target class, action and request code as in ActivarAlarma, so getService
			// returns a PendingIntent matching the one registered earlier, and DesactivarAlarma
			// can cancel it after a restart.
			Intent myIntent = new Intent(this, alarmChecker.class);
			myIntent.setAction("android.intent.action.MAIN");
			myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			pendingIntent = PendingIntent.getService(this, 20192019, myIntent, 0);
		}
        
        
        // The label offers the opposite of the current state: set an alarm when none exists,
        // remove it otherwise.
        if (pendingIntent == null) {
			avisame.setText(R.string.avisame);
		} else {
			avisame.setText(R.string.noavisame);
		}
        
        
        //Damos funcionalidad al botón "Avísame"
        avisame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// One handler serves both directions; the current pendingIntent decides which.
				CambiarEstadoAlarma();
				
			}
		});
		
		
		//Si se hace click en la imagen del circuito, se abre un diálogo con más información del mismo
		imgCircuito.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the event's circuit code under "codCir" to DialogoCircuitos; any
				// exception, including one from a null evento, is caught and printed.
				try {
					//Dialogo de información del circuito
					Intent intent = new Intent(MainActivity.this, DialogoCircuitos.class);
		        	Bundle bolsa = new Bundle();
		        	bolsa.putString("codCir", String.valueOf(evento.getCodCir()));
		        	intent.putExtras(bolsa);
		        	startActivity(intent);
				} catch (Exception e) {
					System.out.println("Se ha producido un error al pulsar en la imagen del circuito");
					e.printStackTrace();
				}
				
			}
		});
		

        //Se asigna la funcionalidad que tiene cada elemento del menú
        drawer.setOnItemClickListener(new ListView.OnItemClickListener(){
            // Positions follow the order of R.array.array_menu entries, 0 to 15; reordering that
            // array changes what each entry does.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                switch(position)
                {
                case 0:		//Calendario
                	Intent iCal = new Intent(MainActivity.this, ListCalendarioActivity.class);
                	startActivity(iCal);
                	break;
                case 1:		//Clasificación
                	Intent iCla = new Intent(MainActivity.this, ClasificacionActivity.class);
                	startActivity(iCla);
                	break;
                case 2:		//Resultados GP
                	Intent iRes = new Intent(MainActivity.this, ResultadosActivity.class);
                	startActivity(iRes);
                	break;
                	
                case 3:		//Pilotos
                	Intent iPil = new Intent(MainActivity.this, PilotosActivity.class);
                	startActivity(iPil);
                	break;
                case 4:		//Equipos
                	Intent iEqu = new Intent(MainActivity.this, EquiposActivity.class);
                	startActivity(iEqu);
                	break;
                case 5:		//Circuitos
                	Intent iCir = new Intent(MainActivity.this, CircuitosActivity.class);
                	startActivity(iCir);
                    break;
                case 6:		//Fabricantes
                	Intent iFab = new Intent(MainActivity.this, FabricantesActivity.class);
                	startActivity(iFab);
                	break;
                
                case 7:		//RSS
                	Intent iRss = new Intent(MainActivity.this, RSSActivity.class);
                	startActivity(iRss);
                	break;
                	
                case 8:		//Twitter
                	Intent iTwi = new Intent(MainActivity.this, TwitterActivity.class);
                	startActivity(iTwi);
                	break;
                case 9:		//Youtube
                	// Opens the channel page in the in-app NavegadorHttps activity, passing the
                	// address under "url". The outer catch opens the store page of the video app.
                	try{
                		String strUrl = "https://www.youtube.com/user/MotoGP/videos";
                		
                		Intent iYou = new Intent(MainActivity.this, NavegadorHttps.class);
                		Bundle bolsa = new Bundle();
    	            	bolsa.putString("url", strUrl);
    	            	iYou.putExtras(bolsa);
                		try{
                			startActivity(iYou);
                		}catch(Exception e){
                			System.out.println("Error "+e.getMessage());
                			e.printStackTrace();
                		}
                		
                	}catch(android.content.ActivityNotFoundException anfe){
                		Intent desYou = new Intent(Intent.ACTION_VIEW);
                		desYou.setData(Uri.parse("market://details?id=" + "com.google.android.youtube"));
                		startActivity(desYou);
                	}
                	
                	break;
                
                //Compartir y comprar la versión Pro
                case 10:		//Compartir App
                	// Plain-text share through a chooser, so the user picks the target app.
                	Intent iCom = new Intent(android.content.Intent.ACTION_SEND);
                    iCom.setType("text/plain");
                    iCom.putExtra(android.content.Intent.EXTRA_SUBJECT, "App MotoGP Buenísima");
                    iCom.putExtra(android.content.Intent.EXTRA_TEXT, "App MotoGP: https://play.google.com/store/apps/details?id=com.example.motogp");
                    startActivity(Intent.createChooser(iCom, "Compartir con:"));
                	break;

                	
                case 11:		//Sincronizar datos
                	// Each sync needs a new task, because an AsyncTask can run only once. The
                	// codes "1" to "15" are handled in this order by doInBackground.
                	wst = new WebServiceTask(MainActivity.this);
					wst.execute(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"});
                	break;
                	
                	
                case 12:		//Acerca de
                	Intent iAcerca = new Intent(MainActivity.this, AcercaDe.class);
                	startActivity(iAcerca);
                	break;
                	
                case 13:		//Puntuar App
                	Intent intent = new Intent(Intent.ACTION_VIEW);
                	intent.setData(Uri.parse("market://details?id=com.example.motogp"));
                	startActivity(intent);
                	break;
                
                case 14:		//Invitar a una cerveza Pro
                	Intent iBirra = new Intent(Intent.ACTION_VIEW);
                	iBirra.setData(Uri.parse("market://details?id=com.example.motogppro"));
                	startActivity(iBirra);
                	break;
                	
                case 15:		//Salir
                	// The drawer is still closed on the next step after finish is requested.
                	finish();
                	break;
                }
                
                // Runs after every choice, so the drawer never stays open over the screen it
                // started.
                drawerLayout.closeDrawers(); //Cerramos el panel deslizable
            }
        });
        
        
        //Creamos un nuevo ActionBarDrawerToggle que será el encargado
        //de gestionar el panel deslizante.
        //El primer parametro es el contexto de la activity
        //El segundo el objeto DrawerLayout que contiene la activity
        //Los 3 últimos parametros son el icono y los textos para indicar la acción de abrir/cerrar
        toggle = new ActionBarDrawerToggle(this, 
        									drawerLayout, 
        									R.drawable.ic_drawer, 
        									R.string.app_name, 
        									R.string.bar_drawer)
        {
        	//Metodo encargado de cambiar el titulo una vez se ha cerrado el menu deslizable
            @Override
            public void onDrawerClosed(View view){
            	// invalidateOptionsMenu makes the action bar rebuild its menu for the new drawer
            	// state.
            	getActionBar().setTitle(getResources().getString(R.string.app_name)); //Colocamos el titulo de la activity
                invalidateOptionsMenu();
            }
            
            //Metodo encargado de cambiar el titulo una vez se ha abierto el menu deslizable
            @Override
            public void onDrawerOpened(View drawerView){
            	getActionBar().setTitle(R.string.menu); //Colocamos el titulo al menú
                invalidateOptionsMenu();
            }      
        };
 
        //Activamos el boton de la izquierda
        toggle.setDrawerIndicatorEnabled(true);
         
        // The toggle receives drawer events so it can animate its icon and run the two title
        // callbacks.
        drawerLayout.setDrawerListener(toggle);
         
        //Habilitamos el boton de navegación
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }    
    //Estos 2 metodos son importantes, ya que nos permiten saber cuando el usuario ha desplegado el panel 
    //para mostrar en la action bar el botón que se ha agregado, 
    //para permitir cerrarlo y abrirlo
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
    	super.onPostCreate(savedInstanceState);
        // Called after the state restore so the drawer indicator matches whether the drawer is
        // open.
        toggle.syncState();
    }
 
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
        // Lets the toggle re-read its resources after rotation or another configuration change.
        toggle.onConfigurationChanged(newConfig);
    }
     
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {  
        //Llamamos al onOptionsItemSelected() del Toggle y si devuelve verdadero capturamos el click del NavigationDrawer en la Action Bar
        if(toggle.onOptionsItemSelected(item) || item.getItemId()==android.R.id.home){
        	return true;
        }
        else{
        	return super.onOptionsItemSelected(item);
        }
    }


    // -------------------------------
    //   Control y gestión de alarmas
    // -------------------------------
    private void CambiarEstadoAlarma() {
		// pendingIntent null means no alarm is set, so a tap sets one; otherwise the tap removes
		// it.
		if (pendingIntent == null)
			ActivarAlarma();
		else
			DesactivarAlarma();
	}
    
    
    /**
     * Cancels the registered alarm, restores the "set alarm" label and clears the "alarma"
     * preference to 0. The toast appears only if the preference held a nonzero value before the
     * reset.
     */
    private void DesactivarAlarma() {
		alarmManager.cancel(pendingIntent);
		avisame.setText(getString(R.string.avisame));
		if (pref.getLong("alarma", 0) != 0)
			Toast.makeText(this, "Alarma detenida",
					Toast.LENGTH_LONG).show();
		
		pendingIntent=null;
		
		edit = pref.edit();
		edit.putLong("alarma", 0);
		edit.commit();
		
	}
    
    
    /**
     * Needs a parsed race instant. If the trigger time, race minus 300000 ms, is not in the
     * future, nothing is scheduled and the preference is cleared. For example, a race 3 minutes
     * away gives 180000-300000, which is below 0. The label does not change and no toast is shown
     * in that case.
     */
    private void ActivarAlarma(){
    	if (fechaTotal != null && fechaTotal.getTime() > 0) {
			
			try{
				Intent myIntent = new Intent(this, alarmChecker.class);
				myIntent.setAction("android.intent.action.MAIN");
				myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				// The request code must match the one used in onCreate so both code paths refer to
				// the same PendingIntent.
				pendingIntent = PendingIntent.getService(this, 20192019, myIntent, 0);
				
				if (fechaTotal.getTime() - alarmaMenosTiempo
						- new Date().getTime() <= 0) {
					alarmManager.cancel(pendingIntent);
					pendingIntent = null;
					
					edit = pref.edit();
					edit.putLong("alarma", 0);
					edit.commit();
					
				} else {
					// RTC_WAKEUP uses wall-clock time and wakes the device; the trigger is five
					// minutes before the race start.
					alarmManager.set(AlarmManager.RTC_WAKEUP, (fechaTotal.getTime() - alarmaMenosTiempo),
							pendingIntent);
					System.out.println("Alarma iniciada "+ (alarmaMenosTiempo / 1000 / 60) + " min antes");
					avisame.setText(getString(R.string.noavisame));
					Toast.makeText(
							this,
							"Alarma iniciada", Toast.LENGTH_LONG).show();
					
					
					edit = pref.edit();
					// The race instant is stored, not the trigger time; onCreate only checks it
					// against 0.
					edit.putLong("alarma", fechaTotal.getTime());
					edit.commit();
					
					//Dialogo de informacion del evento de calendario
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setTitle(getResources().getString(R.string.evento_calendario));
					dialog.setMessage(getResources().getString(R.string.evento_calendario_descrip));

					dialog.setPositiveButton("Aceptar",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									// Calendar insert intent: it begins at the race start and ends
									// one hour later (3600000 ms), with a chooser so the user
									// picks the calendar app.
									Intent intent = new Intent(Intent.ACTION_EDIT);
									intent.setType("vnd.android.cursor.item/event");
									intent.putExtra("beginTime", fechaTotal.getTime());
									intent.putExtra("allDay", false);
									intent.putExtra("endTime", fechaTotal.getTime() + 60 * 60 * 1000);
									intent.putExtra("title", "Carrera MotoGP");
									intent.putExtra("description","Empieza la carrera de motos GP");
									startActivity(Intent.createChooser(intent, "¿Quieres crear un evento?"));
									dialog.cancel();
					}
				});

				dialog.setNegativeButton("Cancelar",
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
					}
				});

				dialog.create().show();
				}
			}catch(Exception e){
				System.out.println("Error al activar la alarma");
			}
		}
    }
    
    
    @Override
	protected void onDestroy() {
		// The timer is cancelled so it stops updating views. The dialog is dismissed so the window
		// it belongs to does not outlive the activity. The database is closed here only when no
		// sync is running; otherwise onPostExecute closes it.
		super.onDestroy();
		//Paramos la cuenta atrás
		if (timer != null)
			timer.cancel();
		//Cerramos el diálogo de una sincronización que sigue en marcha
		if (cargando != null)
			cargando.dismiss();
		//Cerramos la base de datos, o la cierra al terminar la sincronización en marcha
		if (wst == null || wst.getStatus() == AsyncTask.Status.FINISHED)
			modelo.cerrarBD();
	}
    


	// ---------------------------------------------------
	//         Sincronización de datos de la app
	// ---------------------------------------------------
    public void handleResponse(String response) {
		// Receives "ok" or "error" from the sync. On "ok" the activity relaunches itself with its
		// own intent and finishes, so onCreate reloads the fresh data; other responses only show
		// an error toast.
		try {
			if (response.equalsIgnoreCase("ok")) {
				Toast.makeText(this, "Actualización realizada correctamente", Toast.LENGTH_LONG).show();
				//Reiniciamos la activity para que recargue los datos
				startActivity(getIntent());
				finish();
			} else
				Toast.makeText(this, "Error al actualizar datos", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Log.e("MainActivity", e.getLocalizedMessage(), e);
		}
	}
    
    
	/**
	 * Runs the sync: the dialog on the UI thread, downloads and database writes on a worker
	 * thread, then the result back on the UI thread. As an inner class it uses the activity's
	 * modelo, cargando and handleResponse directly.
	 */
	private class WebServiceTask extends AsyncTask<String, Integer, String> {
		private static final String TAG = "WebServiceTask";
		// time-out de conexion en milisegundos
		private static final int CONN_TIMEOUT = 10000;
		// time-out del socket
		private static final int SOCKET_TIMEOUT = 10000;
		/**
		 * Context the progress dialog is built with; it is the activity passed in by the menu
		 * handler.
		 */
		private Context mContext = null;
		private ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		public WebServiceTask(Context context) {
			mContext = context;
		}

		public void addNameValuePair(String name, String value) {
			params.add(new BasicNameValuePair(name, value));
		}
		
		/**
		 * Non-cancelable spinner that blocks the screen during the sync. The later STYLE_SPINNER
		 * call is the style in effect.
		 */
		private void showProgressDialog() {
			cargando = new ProgressDialog(mContext);// nueva instancia del
													// progreso
			cargando.setMessage("Sincronizando Datos");
			cargando.setProgressDrawable(mContext.getWallpaper());
			cargando.setProgressStyle(ProgressDialog.BUTTON_NEGATIVE);
			cargando.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			cargando.setCancelable(false);
			cargando.show();
		}
		
		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}
		

		@Override
		protected String doInBackground(String... servicios) {
			 // Each loader's result is combined with &=, so one failed table makes the whole sync
			 // "error" while later tables are still loaded. An unlisted code such as "16" stops at
			 // once with "error", and codes 8, 9, 11 and 12 do nothing.
			 boolean estado = true;
			 try {
                 for (int f=0; f<servicios.length; f++) {
                       switch (Integer.valueOf(servicios[f])){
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
	                     default:
	                             return "error";
                       
                       }
                 }
					return estado ? "ok" : "error";
			 }catch (JSONException e) {
				 	System.out.println("Error en metodo doinbackground de splasactivity: "+ e.getMessage());
					return "error";
              }
		}
		
		@Override
		protected void onPostExecute(String response) {
			// handleResponse runs first and may restart the activity; then the dialog is
			// dismissed. If the activity was destroyed during the sync, onDestroy left the
			// database open, so it is closed here.
			handleResponse(response);
			cargando.dismiss();
			if (isDestroyed())
				modelo.cerrarBD();
		}

		/**
		 * Connection and socket read each time out after 10000 ms.
		 */
		private HttpParams getHttpParams() {

			HttpParams httpParams = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(httpParams, CONN_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);

			return httpParams;
		}
		
		/**
		 * A fresh client per request. Any exception while executing the GET is logged and turns
		 * into a null response, which each loader counts as a failure.
		 */
		private HttpResponse doResponse(String url) {

			// Use our connection and data timeouts as parameters for our
			// DefaultHttpClient
			HttpClient httpclient = new DefaultHttpClient(getHttpParams());

			HttpResponse response = null;

			try {
				HttpGet httpget = new HttpGet(url);
				response = httpclient.execute(httpget);
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			}

			return response;
		}

		/**
		 * Reads the body line by line and joins the lines without separators, which still leaves
		 * valid JSON text. A read error is logged and the text gathered so far is returned.
		 */
		private String inputStreamToString(InputStream is) {
			StringBuilder total = new StringBuilder();
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			String line;

			try {
				while ((line = rd.readLine()) != null) {
					total.append(line);
				}
			} catch (IOException e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			}

			return total.toString();
		}

		
		
		
		/**
		 * Same steps as every loader below: GET the service, read the body, take the named array
		 * from the top-level object, delete all local rows, then insert one row per item. If
		 * reading fails, result stays empty and new JSONObject throws before any rows are deleted.
		 * A missing field in an item throws after earlier items are already inserted.
		 */
		private boolean cargarImagenes() throws JSONException{
			boolean estado = true;

			String ServicioUrl = "http://servidor.example/motogp/ws/imagenes";
			ArrayList<Imagenes> listado = new ArrayList<Imagenes>();
			String result = "";
			ModeloImagenes mod = modelo.getModeloImagenes();

			
			HttpResponse response = doResponse(ServicioUrl);

			if (response == null)
				estado = false;
			else {
				try {
						result = inputStreamToString(response.getEntity().getContent());
				} catch (IllegalStateException e) {
						Log.e(TAG, e.getLocalizedMessage(), e);
				} catch (IOException e) {
						Log.e(TAG, e.getLocalizedMessage(), e);
				}
				

				// The key must match the service's top-level array name, here "imagenes", or a
				// JSONException ends the sync.
				JSONArray jsoLista = new JSONObject(result).getJSONArray("imagenes");
				mod.borrarTodo();

				for (int cont = 0; cont < jsoLista.length(); cont++) {

					Imagenes img = new Imagenes();
					img.setCodImg(jsoLista.getJSONObject(cont).getInt("codImg"));
					img.setNombre(jsoLista.getJSONObject(cont).getString("nombre"));
					img.setUrl(jsoLista.getJSONObject(cont).getString("url"));
					
					//Lo añadimos a la lista
					listado.add(img);
					//Lo añadimos al modelo de imagenes
					mod.alta(img);
				}
			}
			return estado;
		}
		

		
		
		
		
		/**
		 * Country table loader: codPais, codImg and nombre per item, then a full replace of the
		 * local rows.
		 */
		private boolean cargarPaises() throws JSONException{
			
			boolean estado = true;

			String ServicioUrl = "http://servidor.example/motogp/ws/paises";
			ArrayList<Paises> listado = new ArrayList<Paises>();
			String result = "";
			ModeloPaises mod = modelo.getModeloPaises();

			
			HttpResponse response = doResponse(ServicioUrl);

			if (response == null)
				estado = false;
			else {
				try {
						result = inputStreamToString(response.getEntity().getContent());
				} catch (IllegalStateException e) {
						Log.e(TAG, e.getLocalizedMessage(), e);
				} catch (IOException e) {
						Log.e(TAG, e.getLocalizedMessage(), e);
				}
				

				JSONArray jsoLista = new JSONObject(result).getJSONArray("paises");
				mod.borrarTodo();

				for (int cont = 0; cont < jsoLista.length(); cont++) {

					Paises obj = new Paises();
					obj.setCodPais(jsoLista.getJSONObject(cont).getInt("codPais"));
					obj.setCodImg(jsoLista.getJSONObject(cont).getInt("codImg"));
					obj.setNombre(jsoLista.getJSONObject(cont).getString("nombre"));
					
					//Lo añadimos a la lista
					listado.add(obj);
					//Lo añadimos al modelo de paises
					mod.alta(obj);
				}
			}
			return estado;
		}
		

		
		/**
		 * Team table loader; every numeric field is read with getInt, so a non-numeric value
		 * throws JSONException.
		 */
		private boolean cargarEquipos() throws JSONException{
			boolean estado = true;

			String ServicioUrl = "http://servidor.example/motogp/ws/equipos";
			ArrayList<Equipos> listado = new ArrayList<Equipos>();
			String result = "";
			ModeloEquipos mod = modelo.getModeloEquipos();

			
			HttpResponse response = doResponse(ServicioUrl);

			if (response == null)
				estado = false;
			else {
				try {
						result = inputStreamToString(response.getEntity().getContent());
				} catch (IllegalStateException e) {
						Log.e(TAG, e.getLocalizedMessage(), e);
				} catch (IOException e) {
						Log.e(TAG, e.getLocalizedMessage(), e);
				}
				

				JSONArray jsoLista = new JSONObject(result).getJSONArray("equipos");
				mod.borrarTodo();

				for (int cont = 0; cont < jsoLista.length(); cont++) {

					Equipos obj = new Equipos();
					obj.setCodEqu(jsoLista.getJSONObject(cont).getInt("codEqu"));
					obj.setAux1(jsoLista.getJSONObject(cont).getString("aux1"));
					obj.setAux2(jsoLista.getJSONObject(cont).getString("aux2"));
					obj.setCodFab(jsoLista.getJSONObject(cont).getInt("codFab"));
					obj.setCodImg(jsoLista.getJSONObject(cont).getInt("codImg"));
					obj.setNombre(jsoLista.getJSONObject(cont).getString("nombre"));
					obj.setPosicion(jsoLista.getJSONObject(cont).getInt("posicion"));
					obj.setPuntos(jsoLista.getJSONObject(cont).getInt("puntos"));
					
					//Lo añadimos a la lista
					listado.add(obj);
					//Lo añadimos al modelo
					mod.alta(obj);
				}
			}
			return estado;
		}
		
		/**
		 * Manufacturer table loader with the same field set as teams, except codEqu.
		 */
		private boolean cargarFabricantes() throws JSONException{
			boolean estado = true;

			String ServicioUrl = "http://servidor.example/motogp/ws/fabricantes";
			ArrayList<Fabricantes> listado = new ArrayList<Fabricantes>();
			String result = "";
			ModeloFabricantes mod = modelo.getModeloFabricantes();

			
			HttpResponse response = doResponse(ServicioUrl);

			if (response == null)
				estado = false;
			else {
				try {
						result = inputStreamToString(response.getEntity().getContent());
				} catch (IllegalStateException e) {
						Log.e(TAG, e.getLocalizedMessage(), e);
				} catch (IOException e) {
						Log.e(TAG, e.getLocalizedMessage(), e);
				}
				

				JSONArray jsoLista = new JSONObject(result).getJSONArray("fabricantes");
				mod.borrarTodo();

				for (int cont = 0; cont < jsoLista.length(); cont++) {

					Fabricantes obj = new Fabricantes();
					obj.setCodFab(jsoLista.getJSONObject(cont).getInt("codFab"));
					obj.setAux1(jsoLista.getJSONObject(cont).getString("aux1"));
					obj.setAux2(jsoLista.getJSONObject(cont).getString("aux2"));
					obj.setCodImg(jsoLista.getJSONObject(cont).getInt("codImg"));
					obj.setNombre(jsoLista.getJSONObject(cont).getString("nombre"));
					obj.setPosicion(jsoLista.getJSONObject(cont).getInt("posicion"));
					obj.setPuntos(jsoLista.getJSONObject(cont).getInt("puntos"));
					
					//Lo añadimos a la lista
					listado.add(obj);
					//Lo añadimos al modelo
					mod.alta(obj);
				}
			}
			return estado;
		}
		
		
		/**
		 * Circuit table loader. Apart from the two codes, every field, including lengths, curve
		 * counts and laps, is read and stored as a string.
		 */
		private boolean cargarCircuitos() throws JSONException{
			boolean estado = true;

			String ServicioUrl = "http://servidor.example/motogp/ws/circuitos";
			ArrayList<Circuitos> listado = new ArrayList<Circuitos>();
			String result = "";
			ModeloCircuitos mod = modelo.getModeloCircuitos();

			
			HttpResponse response = doResponse(ServicioUrl);

			if (response == null)
				estado = false;
			else {
				try {
						result = inputStreamToString(response.getEntity().getContent());
				} catch (IllegalStateException e) {
						Log.e(TAG, e.getLocalizedMessage(), e);
				} catch (IOException e) {
						Log.e(TAG, e.getLocalizedMessage(), e);
				}
				

				JSONArray jsoLista = new JSONObject(result).getJSONArray("circuitos");
				mod.borrarTodo();

				for (int cont = 0; cont < jsoLista.length(); cont++) {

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
					
					
					//Lo añadimos a la lista
					listado.add(obj);
					//Lo añadimos al modelo
					mod.alta(obj);
				}
			}
			return estado;
		}
		
		
		/**
		 * Event loader. The two dates use "yyyy-MM-dd'T'HH:mm" and are parsed in the device zone.
		 * An inner catch turns a date or item error into a false result instead of an exception,
		 * and the items inserted before the error remain.
		 */
		private boolean cargarEventos() throws JSONException{
			boolean estado = true;
			// Local pattern for the service's date strings; it hides the activity field of the
			// same name.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
			String ServicioUrl = "http://servidor.example/motogp/ws/eventos";
			ArrayList<Eventos> listado = new ArrayList<Eventos>();
			String result = "";
			ModeloEventos mod = modelo.getModeloEventos();

			
			HttpResponse response = doResponse(ServicioUrl);

			if (response == null)
				estado = false;
			else {
				try {
						result = inputStreamToString(response.getEntity().getContent());
				} catch (IllegalStateException e) {
						Log.e(TAG, e.getLocalizedMessage(), e);
				} catch (IOException e) {
						Log.e(TAG, e.getLocalizedMessage(), e);
				}
				

				// The array lookup is outside the inner try, so a bad body still ends the sync
				// with a JSONException before the table is emptied.
				JSONArray jsoLista = new JSONObject(result).getJSONArray("eventos");
				mod.borrarTodo();

				try{
					for (int cont = 0; cont < jsoLista.length(); cont++) {
	
						Eventos obj = new Eventos();
						obj.setCodEve(jsoLista.getJSONObject(cont).getInt("codEve"));
						obj.setAux1(jsoLista.getJSONObject(cont).getString("aux1"));
						obj.setAux2(jsoLista.getJSONObject(cont).getString("aux2"));
						obj.setCodCir(jsoLista.getJSONObject(cont).getInt("codCir"));
						obj.setNombre(jsoLista.getJSONObject(cont).getString("nombre"));
						
						obj.setHora2(jsoLista.getJSONObject(cont).getString("hora2"));
						obj.setHora3(jsoLista.getJSONObject(cont).getString("hora3"));
						obj.setHoragp(jsoLista.getJSONObject(cont).getString("horagp"));

						//Parseamos a tipo de dato Date las 2 fechas
						Date fini = dateFormat.parse(jsoLista.getJSONObject(cont).getString("fini"));
						obj.setFini(fini);
						
						Date ffin = dateFormat.parse(jsoLista.getJSONObject(cont).getString("ffin"));
						obj.setFfin(ffin);
						
						//Lo añadimos a la lista
						listado.add(obj);
						//Lo añadimos al modelo
						mod.alta(obj);
					}
				}catch (Exception e){
					System.out.println("Error en cargarEventos: "+e.getMessage());
					estado = false;
				}
			}
			return estado;
		}
		
		
		/**
		 * Race results loader. Here both the delete and the item loop sit inside the catch, so
		 * item errors give false instead of stopping the sync.
		 */
		private boolean cargarResultadosgp() throws JSONException{
			boolean estado = true;

			String ServicioUrl = "http://servidor.example/motogp/ws/resultadosgp";
			ArrayList<ResultadosGP> listado = new ArrayList<ResultadosGP>();
			String result = "";
			ModeloResultadosGP mod = modelo.getModeloResultadosGP();

			
			HttpResponse response = doResponse(ServicioUrl);

			if (response == null)
				estado = false;
			else {
				try {
						result = inputStreamToString(response.getEntity().getContent());
				} catch (IllegalStateException e) {
						Log.e(TAG, e.getLocalizedMessage(), e);
				} catch (IOException e) {
						Log.e(TAG, e.getLocalizedMessage(), e);
				}
				

				// A body without "resultadosGP" throws before the try below, leaving the current
				// rows in place.
				JSONArray jsoLista = new JSONObject(result).getJSONArray("resultadosGP");
				try{
					mod.borrarTodo();
	
					for (int cont = 0; cont < jsoLista.length(); cont++) {
	
						ResultadosGP obj = new ResultadosGP();
						obj.setCodres(jsoLista.getJSONObject(cont).getInt("codres"));
						obj.setCodEve(jsoLista.getJSONObject(cont).getInt("codEve"));
						obj.setAux1(jsoLista.getJSONObject(cont).getString("aux1"));
						obj.setAux2(jsoLista.getJSONObject(cont).getString("aux2"));
						obj.setCodPil(jsoLista.getJSONObject(cont).getInt("codPil"));
						obj.setKmh(jsoLista.getJSONObject(cont).getString("kmh"));
						obj.setPuntos(jsoLista.getJSONObject(cont).getInt("puntos"));
						obj.setTiempo(jsoLista.getJSONObject(cont).getString("tiempo"));
						
						//Lo añadimos a la lista
						listado.add(obj);
						//Lo añadimos al modelo
						mod.alta(obj);
					}
				}catch (Exception e){
					System.out.println("Error en cargarResultadosGP: "+e.getMessage());
					estado = false;
				}
			}
			return estado;
		}
		
		/**
		 * Standings loader; item errors are caught and give false, as in the results loader.
		 */
		private boolean cargarClasificaciongp() throws JSONException{
			boolean estado = true;

			String ServicioUrl = "http://servidor.example/motogp/ws/clasificaciongp";
			ArrayList<ClasificacionGP> listado = new ArrayList<ClasificacionGP>();
			String result = "";
			ModeloClasificacionGP mod = modelo.getModeloClasificacionGP();

			
			HttpResponse response = doResponse(ServicioUrl);

			if (response == null)
				estado = false;
			else {
				try {
						result = inputStreamToString(response.getEntity().getContent());
				} catch (IllegalStateException e) {
						Log.e(TAG, e.getLocalizedMessage(), e);
				} catch (IOException e) {
						Log.e(TAG, e.getLocalizedMessage(), e);
				}
				

				JSONArray jsoLista = new JSONObject(result).getJSONArray("clasificacionGP");
				try{
					mod.borrarTodo();
	
					for (int cont = 0; cont < jsoLista.length(); cont++) {
	
						ClasificacionGP obj = new ClasificacionGP();
						obj.setCodCla(jsoLista.getJSONObject(cont).getInt("codCla"));
						obj.setAux1(jsoLista.getJSONObject(cont).getString("aux1"));
						obj.setAux2(jsoLista.getJSONObject(cont).getString("aux2"));
						obj.setCodPil(jsoLista.getJSONObject(cont).getInt("codPil"));
						obj.setPuntos(jsoLista.getJSONObject(cont).getInt("puntos"));
						obj.setPosicion(jsoLista.getJSONObject(cont).getInt("posicion"));
						
						
						//Lo añadimos a la lista
						listado.add(obj);
						//Lo añadimos al modelo
						mod.alta(obj);
					}
				}catch (Exception e){
					System.out.println("Error en cargarClasificacionGP: "+e.getMessage());
					estado = false;
				}
			}
			return estado;
		}
		
		
		
		/**
		 * Rider table loader for the main class; the delete runs before the try, so an item error
		 * leaves the table holding only the items read so far.
		 */
		private boolean cargarPilotosgp() throws JSONException{
			boolean estado = true;

			String ServicioUrl = "http://servidor.example/motogp/ws/pilotosgp";
			ArrayList<PilotosGP> listado = new ArrayList<PilotosGP>();
			String result = "";
			ModeloPilotosGP mod = modelo.getModeloPilotosGP();

			
			HttpResponse response = doResponse(ServicioUrl);

			if (response == null)
				estado = false;
			else {
				try {
						result = inputStreamToString(response.getEntity().getContent());
				} catch (IllegalStateException e) {
						Log.e(TAG, e.getLocalizedMessage(), e);
				} catch (IOException e) {
						Log.e(TAG, e.getLocalizedMessage(), e);
				}
				

				JSONArray jsoLista = new JSONObject(result).getJSONArray("pilotosGP");
				mod.borrarTodo();
				
				try{
					for (int cont = 0; cont < jsoLista.length(); cont++) {
	
						PilotosGP obj = new PilotosGP();
						obj.setAux1(jsoLista.getJSONObject(cont).getString("aux1"));
						obj.setAux2(jsoLista.getJSONObject(cont).getString("aux2"));
						obj.setCodPil(jsoLista.getJSONObject(cont).getInt("codPil"));
						obj.setCodEqu(jsoLista.getJSONObject(cont).getInt("codEqu"));
						obj.setCodImg(jsoLista.getJSONObject(cont).getInt("codImg"));
						obj.setCodPais(jsoLista.getJSONObject(cont).getInt("codPais"));
						obj.setNumero(jsoLista.getJSONObject(cont).getInt("numero"));
						obj.setPiloto(jsoLista.getJSONObject(cont).getString("piloto"));
						
						//Lo añadimos a la lista
						listado.add(obj);
						//Lo añadimos al modelo
						mod.alta(obj);
					}
				}catch (Exception e){
					System.out.println("Error en cargarClasificacionGP: "+e.getMessage());
					estado = false;
				}
			}
			return estado;
		}
		
		
		
/**
 * Rider loader for the second class. A body equal to "null", in any letter case, skips the replace
 * and keeps the current rows with a true result. JSON errors are not caught here, so they end the
 * sync.
 */
private boolean cargarPilotos2() throws JSONException{
			
			boolean estado = true;

			String ServicioUrl = "http://servidor.example/motogp/ws/pilotos2";
			ArrayList<Pilotos2> listado = new ArrayList<Pilotos2>();
			String result = "";
			ModeloPilotos2 mod = modelo.getModeloPilotos2();

			
			HttpResponse response = doResponse(ServicioUrl);

			if (response == null)
				estado = false;
			else {
				try {
						result = inputStreamToString(response.getEntity().getContent());
						if(!result.equalsIgnoreCase("null")){

							JSONArray jsoLista = new JSONObject(result).getJSONArray("pilotos2");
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
								
								//Lo añadimos a la lista
								listado.add(obj);
								//Lo añadimos al modelo
								mod.alta(obj);
								estado = true;
							}
						}
				} catch (IllegalStateException e) {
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
		 * Rider loader for the third class, with the same handling of a "null" body. A body read
		 * failure returns false; JSON errors still propagate.
		 */
		private boolean cargarPilotos3() throws JSONException{
			
			boolean estado = true;
			
			String ServicioUrl = "http://servidor.example/motogp/ws/pilotos3";
			ArrayList<Pilotos3> listado = new ArrayList<Pilotos3>();
			String result = "";
			ModeloPilotos3 mod = modelo.getModeloPilotos3();
			
			
			HttpResponse response = doResponse(ServicioUrl);
			
			if (response == null)
				estado = false;
			else {
				try {
					result = inputStreamToString(response.getEntity().getContent());
					if(!result.equalsIgnoreCase("null")){
						
						JSONArray jsoLista = new JSONObject(result).getJSONArray("pilotos3");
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
							
							//Lo añadimos a la lista
							listado.add(obj);
							//Lo añadimos al modelo
							mod.alta(obj);
						}
					}
					estado = true;
				} catch (IllegalStateException e) {
					estado = false;
					Log.e(TAG, e.getLocalizedMessage(), e);
				} catch (IOException e) {
					estado = false;
					Log.e(TAG, e.getLocalizedMessage(), e);
				}
			}
			return estado;
		}
		
	};
}
