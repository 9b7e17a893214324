/*
 * Shows one race event picked by the "codEve" extra. onCreate opens the database and looks up the
 * event, then its circuit, then that circuit's image. It then fills in the name, date range,
 * session times, circuit picture, flag and a live countdown. Stored session times are treated as
 * +0200 and shifted by the gap between that zone and the device offset before they are shown. The
 * countdown and the database connection are created in onCreate and released in onDestroy, and
 * tapping the circuit picture opens DialogoCircuitos for the event's circuit.
 */
package com.prileria.activitis;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileria.bd.ModeloBD;
import com.prileria.bd.ModeloCircuitos;
import com.prileria.bd.ModeloEventos;
import com.prileria.bd.ModeloImagenes;
import com.prileria.entidades.Circuitos;
import com.prileria.entidades.Eventos;
import com.prileria.entidades.Imagenes;
import com.prileria.motogp.R;
import com.prileria.otras.Utilidades;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DialogoEventos extends Activity{

	ModeloBD modelo;
	ImageView imgBandera;
	ImageView imgCircuito;
	TextView nomEvento,fechaEvento,horaEve,horasEven,falta,tvcircuito;
	String cod;
	Eventos evento;
	/**
	 * Created only when an event is found, so it can still be null when onDestroy runs.
	 */
	private CountDownTimer timer;
	SimpleDateFormat dateFormat,dateCompleta;
	String idioma = "";
	Locale l;
	Utilidades util;
	/**
	 * Holds "00:00" until a stored MotoGP time is parsed; after that it holds the time shown on
	 * the MotoGP line.
	 */
	String horagp = "00:00";
	/**
	 * Replaced in onCreate by the device's current offset in "Z" form, such as "+0100" or "-0500",
	 * which the shift table below compares against.
	 */
	String zonaHoraria = "+0200";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogo_eventos);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			cod = extras.getString("codEve");
		}


		// Asociamos componentes
		imgBandera = (ImageView) findViewById(R.id.img_dialog_prox_ban);
		imgCircuito = (ImageView) findViewById(R.id.img_dialog_prox_cir);
		nomEvento = (TextView) findViewById(R.id.tv_dialog_prox);
		fechaEvento = (TextView) findViewById(R.id.tv_dialog_prox_fec);
		horaEve = (TextView) findViewById(R.id.tv_dialog_prox_hora);
		horasEven  = (TextView) findViewById(R.id.tv_dialog_prox_horas);
		falta = (TextView) findViewById(R.id.tv_dialog_prx_falta);
		tvcircuito = (TextView) findViewById(R.id.tv_dialog_prox_cir);

		Resources res = getResources();

		//Idioma del movil
		l = Locale.getDefault();

		idioma = l.getLanguage()+" "+l.getCountry();
		System.out.println("El idioma del dispositivo es: "+idioma);

		//cogemos zona horaria del dispositivo
		Date today = Calendar.getInstance().getTime();
		// The "Z" pattern gives a sign, two hour digits and two minute digits, so half-hour zones
		// come out as "+0530" and can match the string cases below.
		SimpleDateFormat sdf = new SimpleDateFormat("Z");
		zonaHoraria = sdf.format(today);

		//Clases para la base de datos
		modelo = new ModeloBD(DialogoEventos.this);
		modelo.abrirBD();
		ModeloEventos modEve = modelo.getModeloEventos();
		ModeloCircuitos modCir = modelo.getModeloCircuitos();
		// The lookups below are chained: a missing event leaves both circuit and image null, and a
		// missing circuit leaves the image null.
		ModeloImagenes modImg = modelo.getModeloImagenes();

		//Buscamos evento que coincida con el codigo recibido
		evento = modEve.buscar(cod);

		//buscamos circuito
		Circuitos circuito = evento != null ? modCir.buscar(String.valueOf(evento.getCodCir())) : null;

		//buscamos imagen circuito
		Imagenes imagen = circuito != null ? modImg.buscar(String.valueOf(circuito.getCodImg())) : null;

		//Comprobamos si el evento existe
		if(evento!=null){
			//Operaciones para darle formato a la fecha
			dateFormat = new SimpleDateFormat("dd-MM-yyyy");
			SimpleDateFormat dateFormatDia = new SimpleDateFormat("dd");
			SimpleDateFormat dateFormatMes = new SimpleDateFormat("MMM");
			// Builds text such as "12 - 14 Jun" from the first and last day, taking the month from
			// the first day only; the month abbreviation follows the device's default locale.
			String fech = dateFormatDia.format(evento.getFini())+" - "+dateFormatDia.format(evento.getFfin());
			fech = fech + " " + dateFormatMes.format(evento.getFini());

			
			
			//Asignamos fecha nombre hora
			nomEvento.setText(evento.getNombre());
			fechaEvento.setText("Fecha: "+fech);

			//MODIFICAR HORAS EN FUNCION DE LA ZONA HORARIA QUE TENGA EL TELEFONO
			// 2 horas por defecto
			double numHorasMenos = 0;
			// Each case sets the hours to subtract as 2 minus the device offset, so "+0100" gives
			// 1, "-0500" gives 7 and "+0545" gives -3.75; the final branch computes the same value
			// from the default TimeZone offset for any string not listed.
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
			
			// At +0200 the stored times already match the device clock, so only this branch shifts
			// them.
			if(!zonaHoraria.equalsIgnoreCase("+0200")){
				try{
				String dat=evento.getHoragp();
				String d2 = evento.getHora2();
				String d3 = evento.getHora3();
				SimpleDateFormat h = new SimpleDateFormat("HH:mm");
				//Zona horaria

				Date dgpZN = h.parse(dat);
				// Hours are turned into milliseconds. For example, 2 h is 2*60*60*1000 =
				// 7,200,000. The largest value here, 14 h at -1200, is 50,400,000, which fits the
				// int cast.
				// A negative value moves the time forward.
				double tZN = numHorasMenos*60*60*1000;
			      // Example with a stored "14:00": at "+0100" the shift is 3,600,000 ms and the
			      // text becomes "13:00"; at "+0900" the shift is -25,200,000 ms and it becomes
			      // "21:00". Only HH:mm is formatted, so a shift past midnight wraps, as "01:00"
			      // minus 3 h gives "22:00".
			      Date dgpZN1 = new Date(dgpZN.getTime()-(int)tZN);
			      String horagpZN = h.format(dgpZN1);
			      
			      // Moto2 and Moto3 get the same shift; if any of the three strings fails to
			      // parse, the catch shows all three stored times unshifted.
			      Date d2ZN = h.parse(d2);
			      Date d2ZN1 = new Date(d2ZN.getTime()-(int)tZN);
			      String hora2ZN = h.format(d2ZN1);
			      
				Date d3ZN = h.parse(d3);
			      Date d3ZN1 = new Date(d3ZN.getTime()-(int)tZN);
			      String hora3ZN = h.format(d3ZN1);
			      
			      // horagp keeps the shifted MotoGP time for the text below.
			      horagp = horagpZN;
					
			      //Asignamos hora y fecha del evento
					horaEve.setText("MotoGP "+horagp+" h.");
					horasEven.setText("Moto2: "+hora2ZN +"  |   Moto3: "+ hora3ZN);
			}catch(Exception e){
				horaEve.setText("MotoGP "+evento.getHoragp()+" h.");
				horasEven.setText("Moto2: "+evento.getHora2() +"  |   Moto3: "+ evento.getHora3());
				e.printStackTrace();
			}
				
			}else{
				try{
					String dat=evento.getHoragp();
					SimpleDateFormat hor = new SimpleDateFormat("HH:mm");
					//Zona horaria

					Date dgp = hor.parse(dat);
						      
						      // Parsing and reformatting puts the MotoGP time in HH:mm form, while
						      // Moto2 and Moto3 are shown exactly as stored.
						      horagp = hor.format(dgp);
						      horaEve.setText("MotoGP "+horagp+" h.");
							  horasEven.setText("Moto2: "+evento.getHora2() +"  |   Moto3: "+ evento.getHora3());
			}catch(Exception w){
				horaEve.setText("MotoGP "+evento.getHoragp()+" h.");
				horasEven.setText("Moto2: "+evento.getHora2() +"  |   Moto3: "+ evento.getHora3());
				w.printStackTrace();
			}
			}

			
			// The circuit picture is the drawable named by the image's URL, or "noimagen" when
			// there is no image record; getIdentifier returns 0 for a name with no drawable, and
			// the check below turns that into R.drawable.noimagen as well.
			int idDrawable = 0;
			//Obtenemos imagen
			if(imagen!=null)
				idDrawable = res.getIdentifier(imagen.getUrl(), "drawable", getPackageName());
			else
				idDrawable = res.getIdentifier("noimagen", "drawable", getPackageName());

			if(idDrawable!=0){
				imgCircuito.setImageResource(idDrawable);
			}else{
				imgCircuito.setImageResource(R.drawable.noimagen);
			}

			if(circuito!=null){
				// The flag drawable is named by the circuit's getAux1 value, and the circuit name
				// is set only when a circuit exists.
				idDrawable = res.getIdentifier(circuito.getAux1(), "drawable", getPackageName());
				tvcircuito.setText(circuito.getNombre());
			}else{
				idDrawable = res.getIdentifier("noimagen", "drawable", getPackageName());
			}

			if(idDrawable!=0){
				imgBandera.setImageResource(idDrawable);
			}else{
				imgBandera.setImageResource(R.drawable.noimagen);
			}
			//CONTAR TIEMPO QUE FALTA

			//Calculmaos cuento falta con libreria cumtdowtimter
			//Primero pasar la fecha 
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			// The countdown targets the event's last day at the stored MotoGP time, which is in
			// +0200, so a shifted time that falls on another day still gives the right instant.
			// With "14:00" the string ends in " 14:00:00 +0200".
			String fecha = dateFormat.format(evento.getFfin());
			fecha=fecha+" "+evento.getHoragp()+":00 +0200";
			
			dateCompleta = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");

			Date fechaTotal = null;

			util = new Utilidades(DialogoEventos.this);

			try {
				fechaTotal = dateCompleta.parse(fecha);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			//pasamos a milisegundos para restar
			long fechaMiliseg = fechaTotal.getTime();
			long fechaHoyMiliseg = new Date().getTime();

			//Restamos milisegundos y le pasamos el formato
			fechaMiliseg = fechaMiliseg-fechaHoyMiliseg;



			//cargamos libreria CountDowntimer
			timer = new CountDownTimer(fechaMiliseg, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// onTick gets the remaining milliseconds about once every 1000 ms and passes
					// whole seconds, so 90,061,000 ms becomes 90,061 s for calculaTiempoFalta.
					falta.setText(util.calculaTiempoFalta(millisUntilFinished / 1000));
				}

				@Override
				public void onFinish() {
					// Android's CountDownTimer calls onFinish at once when started with zero or a
					// negative length, so an event whose time has passed shows "Corriendo"
					// straight away.
					falta.setText("Corriendo");
				}
			}.start();

		}else{
			System.out.println("EVENTO ES NULO");
		}

		imgCircuito.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a loaded event there is no circuit code to pass, so the tap is ignored.
				if (evento == null)
					return;
				Intent intent = new Intent(DialogoEventos.this, DialogoCircuitos.class);
				Bundle bolsa = new Bundle();
				bolsa.putString("codCir", String.valueOf(evento.getCodCir()));
				intent.putExtras(bolsa);
				startActivity(intent);				
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown and closes the database that onCreate opened.
		if (timer != null)
			timer.cancel();
		modelo.cerrarBD();
	}
}
