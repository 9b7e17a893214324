package com.prileria.otras;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class Receiver extends BroadcastReceiver{
	
	/**
	 * One day (24 h), used as the repeat interval.
	 */
	long tiempo_repetirse = AlarmManager.INTERVAL_DAY;



	@Override
	//Cada vez que se recibe el broadcast programamos el servicio para que se lance cada 24 horas
	public void onReceive(Context context, Intent intent) {
		
		Intent myIntent = new Intent(context,ServicioActualizar.class);
	    myIntent.setAction("android.intent.action.MAIN");
	    myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
	     
	    // Request code 0 and the same intent give the same PendingIntent, so a later broadcast
	    // replaces the alarm instead of adding another.
	    PendingIntent pendingIntent = PendingIntent.getService(context, 0, myIntent, 0);
	    int alarmType = AlarmManager.ELAPSED_REALTIME;  
	    AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	     
	    // First run comes 9000 ms from now; ELAPSED_REALTIME does not wake a sleeping device.
	    alarmManager.setRepeating(alarmType,SystemClock.elapsedRealtime() + 9000,tiempo_repetirse, pendingIntent);
	    System.out.println("Se inicia sevicio en Receiver");
		

	}
}
