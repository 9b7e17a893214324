package com.prileria.otras;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.prileria.activitis.SplashActivity;
import com.prileria.motogp.R;

/**
 * Started by an alarm; each start shows one notification and clears the stored "alarma" value.
 */
public class alarmChecker extends Service {

	private NotificationManager mManager;
	/**
	 * A fixed id means each new notification replaces the previous one instead of stacking.
	 */
	public static final int APP_ID_NOTIFICATION = 0;

	
	private void lanzarNotificacion() {

		String ns = Context.NOTIFICATION_SERVICE;
		mManager = (NotificationManager) getSystemService(ns);

		// Pulsando sobre la notificación volvemos al programa que será como muy tarde la actividad principal
		Intent intentNot = new Intent(this, SplashActivity.class);
		
		// Mensaje que aparecerá en la barra de notificación cuando sea lanzada
		String text = getResources().getString(R.string.notifiedTitulo);
		Notification notification = new Notification(R.drawable.ic_launcher, text,System.currentTimeMillis());

		// FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this intent before making a new
		// one.
		PendingIntent contIntent = PendingIntent.getActivity(getBaseContext(), 0, intentNot,
				PendingIntent.FLAG_CANCEL_CURRENT);

		notification = new Notification.Builder(alarmChecker.this).setSmallIcon(R.drawable.ic_launcher).setTicker(text).setWhen(notification.when)
				.setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.notified)).setContentIntent(contIntent).build();

		//Se activan vibración + sonido + parpadeo a la vez.
		
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		
		// Plain assignment clears earlier flags, so FLAG_SHOW_LIGHTS has to be OR-ed in after this
		// line or it is lost.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		
		
		
		// Puede que en alguna versión no funcione
		try {
			// Any failure here is swallowed, and the notification is still shown without the
			// custom LED.
			notification.ledARGB = Color.GREEN; 
			notification.ledOnMS = 300; 
			notification.ledOffMS = 1000;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		}
		catch(Exception e) {

		}

		//mandamos que muestre la notificacion
		mManager.notify(APP_ID_NOTIFICATION, notification);
		
	}
	

	

	@Override
	public IBinder onBind(Intent intent) {
		
		// Binding is not supported; the service only works when started.
		return null;
	}

	@Override
	public void onCreate() {
		//Inicializamos la variable mManager
		mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		System.out.println("INICIALIZO VARIABLES DEL SERVICIO");
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
		System.out.println("SE DETIENE EL SERVICIO");
		
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		System.out.println("ARRANCA EL SERVICIO");
		
		// lanzamos la notificacion
		lanzarNotificacion();
		
		//ponemos la alarma a 0 para no volver a lanzar la notificacion
		SharedPreferences pref = PreferenceManager .getDefaultSharedPreferences(alarmChecker.this);
		
		SharedPreferences.Editor edit = pref.edit();
		edit.putLong("alarma", 0);
		// commit() writes before onStart returns, so a later read already sees 0.
		edit.commit();
		stopSelf();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}
