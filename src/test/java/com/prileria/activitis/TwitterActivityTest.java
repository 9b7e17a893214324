/*
 * Tests TwitterActivity and its settings screen, AjustesTwitter, on top of a first run of the app
 * that fills the preferences with three accounts and numTweet "10". The expected tweets come from
 * the server's data files through masNuevos. The rows shown are read from the ListView adapter by
 * textos and texto, and the account list from the action bar's Spinner by cuentas. Each AsyncTask
 * runs on a new daemon thread recorded in hilos. terminar joins those threads and idles the main
 * looper, so results appear before any assertion. A settings change reaches a new TwitterActivity
 * through volver, since the screen restarts itself with the result.
 */
package com.prileria.activitis;

import static com.prileria.activitis.RSSActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.prileria.Apoyo;
import com.prileria.Ejecutor;
import com.prileria.motogp.R;
import com.prileria.twitter.AjustesTwitter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * After the first run these tests give each AsyncTask a thread of its own, as the app's own
 * executor would, and wait for those threads.
 */
@RunWith(Ejecutor.class)
public class TwitterActivityTest {

	/**
	 * This is the layout of created_at in the API's JSON, as in "Wed Oct 10 20:19:24 +0000 2018".
	 * It is parsed with the English locale.
	 */
	static final String FORMATO_TWEET = "EEE MMM dd HH:mm:ss Z yyyy";

	SharedPreferences pref;
	/**
	 * Threads are added from AsyncTask threads while terminar loops over the list, so the list
	 * must allow writes while it is being read.
	 */
	final List<Thread> hilos = new CopyOnWriteArrayList<>();

	@Before
	public void antes() {
		// The first run uses the paused executor from preparar. Only the tasks started after it
		// get threads of their own.
		pref = PreferenceManager.getDefaultSharedPreferences(Apoyo.primeraVez(Apoyo.preparar()));
		ShadowPausedAsyncTask.overrideExecutor(tarea -> {
			Thread hilo = new Thread(tarea, "AsyncTask");
			// As a daemon, a task that never ends does not keep the JVM alive after the tests.
			hilo.setDaemon(true);
			hilos.add(hilo);
			hilo.start();
		});
	}

	/** Nothing left running to post into the next test's main looper. */
	@After
	public void despues() throws InterruptedException {
		terminar();
	}

	@Test
	public void muestraLosTweetsDeLaCuentaElegidaYAbreSuPagina() throws Exception {
		Properties antes = datos("twitter/MotoGP");
		TwitterActivity twitter = Robolectric.buildActivity(TwitterActivity.class, new Intent()).setup().get();
		terminar();
		Properties despues = datos("twitter/MotoGP");

		ActionBar barra = twitter.getActionBar();
		assertEquals(ActionBar.NAVIGATION_MODE_LIST, barra.getNavigationMode());
		// The navigation list holds exactly the accounts in listaTwitter, in whatever order the
		// screen builds it.
		assertEquals(pref.getStringSet("listaTwitter", null), new HashSet<>(cuentas(twitter)));
		assertEquals("@MotoGP", cuentas(twitter).get(barra.getSelectedNavigationIndex()));
		ListView lista = twitter.findViewById(R.id.lv_twitter);
		// numTweet is "10": the ten newest of the twelve tweets the stand-in holds
		assertEquals(masNuevos(antes, 10), textos(lista));
		for (int i = 0; i < lista.getCount(); i++) {
			View fila = lista.getAdapter().getView(i, null, lista);
			assertEquals("@MotoGP", texto(fila, R.id.tv_twit_idUser));
			assertEquals(antes.getProperty("name"), texto(fila, R.id.tv_twit_nomUser));
			String tweet = clave(antes, "tweet", "text", texto(fila, R.id.tv_twit_texto));
			assertTrue(fechas(antes, despues, tweet + "created_at", FORMATO_TWEET).contains(texto(fila, R.id.tv_twit_fecha)));
			Bitmap imagen = ((BitmapDrawable) ((ImageView) fila.findViewById(R.id.img_twit_user)).getDrawable()).getBitmap();
			// A width of 48 shows that the row's image comes from the downloaded profile picture.
			assertEquals(48, imagen.getWidth()); // the PNG the stand-in draws for profile_image_url
		}
		// Tapping any row opens the account's page in NavegadorHttps, not a page for that tweet.
		lista.performItemClick(lista.getAdapter().getView(4, null, lista), 4, 4);
		Intent abierta = shadowOf(twitter).getNextStartedActivity();
		assertEquals(NavegadorHttps.class.getName(), abierta.getComponent().getClassName());
		assertEquals("https://twitter.com/MotoGP", abierta.getStringExtra("url"));

		barra.setSelectedNavigationItem(cuentas(twitter).indexOf("@MotoGPSpain_Esp"));
		// Choosing another account starts a new AsyncTask, so the test waits again before it reads
		// the list.
		terminar();
		assertEquals(masNuevos(datos("twitter/MotoGPSpain_Esp"), 10), textos(lista));
	}

	@Test
	public void losAjustesAnadenQuitanCuentanYEligenLaCuentaPorDefecto() throws Exception {
		TwitterActivity twitter = Robolectric.buildActivity(TwitterActivity.class, new Intent()).setup().get();
		assertTrue(shadowOf(twitter).clickMenuItem(R.id.menuajustes));
		IntentForResult pedido = shadowOf(twitter).getNextStartedActivityForResult();
		AjustesTwitter ajustes = Robolectric.buildActivity(AjustesTwitter.class, pedido.intent).setup().get();

		ListPreference menos = (ListPreference) ajustes.findPreference("menostwitter");
		ListPreference defecto = (ListPreference) ajustes.findPreference("twitterdefecto");
		Set<String> cuentas = new HashSet<>(pref.getStringSet("listaTwitter", null));
		assertEquals(cuentas, new HashSet<>(Arrays.asList(defecto.getEntryValues())));
		// The remove list offers one more choice than the accounts, "Ninguno", to remove nothing.
		cuentas.add("Ninguno");
		assertEquals(cuentas, new HashSet<>(Arrays.asList(menos.getEntryValues())));

		((EditTextPreference) ajustes.findPreference("mastwitter")).setText("@Moto2");
		menos.setValue("@MotoGPSpain_Esp");
		((EditTextPreference) ajustes.findPreference("numTweet")).setText("3");
		defecto.setValue("@MediasetMotoGP");
		// Closing the settings delivers the result, and the screen is rebuilt from the new
		// preferences.
		twitter = volver(twitter, pedido, ajustes);
		terminar();

		// @MotoGPSpain_Esp was removed and @Moto2 added, and the default account changed to
		// @MediasetMotoGP.
		assertEquals(new HashSet<>(Arrays.asList("@MotoGP", "@MediasetMotoGP", "@Moto2")), new HashSet<>(cuentas(twitter)));
		assertEquals("@MediasetMotoGP", cuentas(twitter).get(twitter.getActionBar().getSelectedNavigationIndex()));
		// numTweet "3" now limits the list to the three newest tweets of the default account.
		assertEquals(masNuevos(datos("twitter/MediasetMotoGP"), 3), textos(twitter.findViewById(R.id.lv_twitter)));
	}

	@Test
	public void noAnadeUnaCuentaRepetidaNiQuitaMotoGP() throws Exception {
		TwitterActivity twitter = Robolectric.buildActivity(TwitterActivity.class, new Intent()).setup().get();
		shadowOf(twitter).clickMenuItem(R.id.menuajustes);
		IntentForResult pedido = shadowOf(twitter).getNextStartedActivityForResult();
		AjustesTwitter ajustes = Robolectric.buildActivity(AjustesTwitter.class, pedido.intent).setup().get();
		Set<String> cuentas = new HashSet<>(pref.getStringSet("listaTwitter", null));

		((EditTextPreference) ajustes.findPreference("mastwitter")).setText("@MotoGP");
		((ListPreference) ajustes.findPreference("menostwitter")).setValue("@MotoGP");
		twitter = volver(twitter, pedido, ajustes);

		// Both changes are refused with a toast, so the set of accounts below stays the same as
		// before.
		assertTrue(ShadowToast.showedToast("@MotoGP Ya está en el listado de Twitter"));
		assertTrue(ShadowToast.showedToast("@MotoGP NO se puede eliminar del listado"));
		assertEquals(cuentas, new HashSet<>(cuentas(twitter)));
	}

	@Test
	public void unaCuentaQueNoExisteDejaLaListaVacia() throws Exception {
		pref.edit().putStringSet("listaTwitter", new HashSet<>(Arrays.asList("@MotoGP", "@NoExiste")))
				.putString("twitterdefecto", "@NoExiste").commit();
		TwitterActivity twitter = Robolectric.buildActivity(TwitterActivity.class, new Intent()).setup().get();
		terminar();

		// For an account with no data, the screen shows the account name as a toast and hides its
		// progress bar.
		assertEquals("@NoExiste", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, twitter.findViewById(R.id.progressbar_twitter).getVisibility());
		assertEquals(0, ((ListView) twitter.findViewById(R.id.lv_twitter)).getCount());

		// chosen after an account that has tweets, its list is empty too, not the other's
		ActionBar barra = twitter.getActionBar();
		barra.setSelectedNavigationItem(cuentas(twitter).indexOf("@MotoGP"));
		terminar();
		// A switch to @MotoGP fills the list first, which shows that the empty list after the next
		// switch is not left over from a previous account.
		assertEquals(10, ((ListView) twitter.findViewById(R.id.lv_twitter)).getCount());
		barra.setSelectedNavigationItem(cuentas(twitter).indexOf("@NoExiste"));
		terminar();
		assertEquals(0, ((ListView) twitter.findViewById(R.id.lv_twitter)).getCount());
	}

	/**
	 * The main thread goes on while the profile image downloads: with the background work held, it
	 * comes back from the tweets (else a watchdog interrupts its wait every 5 s), and the image shows
	 * once the download ends.
	 */
	@Test
	public void laImagenDelPerfilSeDescargaSinDetenerLaPantalla() throws Exception {
		// Here the test controls the order itself: the tweets task runs first, then the main
		// looper runs, and only then the image download.
		PausedExecutorService tareas = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tareas);
		TwitterActivity twitter = Robolectric.buildActivity(TwitterActivity.class, new Intent()).setup().get();
		// Only the tweets task is queued at this point; the image download is added when the
		// screen handles the tweets.
		tareas.runAll(); // the tweets
		Thread principal = Thread.currentThread();
		Thread vigia = new Thread(() -> {
			try {
				while (true) {
					Thread.sleep(5000);
					principal.interrupt();
				}
			} catch (InterruptedException e) {
			}
		});
		vigia.start();
		shadowOf(Looper.getMainLooper()).idle(); // the tweets reach the screen, which asks for the image
		vigia.interrupt();
		vigia.join();
		// This clears an interrupt the watchdog may have sent, so that later waits on the main
		// thread are not cut short.
		Thread.interrupted();
		Apoyo.terminar(tareas);

		ListView lista = twitter.findViewById(R.id.lv_twitter);
		ImageView imagen = lista.getAdapter().getView(0, null, lista).findViewById(R.id.img_twit_user);
		assertNotNull(imagen.getDrawable());
		assertEquals(48, ((BitmapDrawable) imagen.getDrawable()).getBitmap().getWidth());
	}

	/** Waits for the AsyncTask threads, those they lead to as well, and runs what they post. */
	void terminar() throws InterruptedException {
		// Idling first delivers what is already posted, which may start more tasks before the join
		// loop reads hilos.
		shadowOf(Looper.getMainLooper()).idle();
		// size() is read on each pass, so threads started while earlier ones are joined are also
		// waited for, up to 10 s each.
		for (int i = 0; i < hilos.size(); i++) {
			hilos.get(i).join(10000);
			assertFalse("una tarea no termina", hilos.get(i).isAlive());
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Back from the settings: the result reaches TwitterActivity, which starts itself again. */
	static TwitterActivity volver(TwitterActivity twitter, IntentForResult pedido, AjustesTwitter ajustes) {
		// onBackPressed on the settings screen sets the result code and intent that receiveResult
		// passes on.
		ajustes.onBackPressed();
		shadowOf(twitter).receiveResult(pedido.intent, shadowOf(ajustes).getResultCode(),
				shadowOf(ajustes).getResultIntent());
		assertTrue(twitter.isFinishing());
		// The restarted TwitterActivity is built from the intent the finishing one started.
		return Robolectric.buildActivity(TwitterActivity.class, shadowOf(twitter).getNextStartedActivity()).setup().get();
	}

	/** The accounts in the action bar's list. */
	static List<String> cuentas(TwitterActivity twitter) {
		Spinner lista = spinner(twitter.getWindow().getDecorView());
		List<String> cuentas = new ArrayList<>();
		for (int i = 0; i < lista.getCount(); i++)
			cuentas.add((String) lista.getItemAtPosition(i));
		return cuentas;
	}

	/**
	 * A depth-first search that returns the first Spinner in the view tree, here the action bar's
	 * list, or null if the tree has none.
	 */
	static Spinner spinner(View vista) {
		if (vista instanceof Spinner)
			return (Spinner) vista;
		for (int i = 0; vista instanceof ViewGroup && i < ((ViewGroup) vista).getChildCount(); i++) {
			Spinner s = spinner(((ViewGroup) vista).getChildAt(i));
			if (s != null)
				return s;
		}
		return null;
	}

	/** The texts of the n newest tweets of an account's data. */
	static List<String> masNuevos(Properties cuenta, int n) throws Exception {
		SimpleDateFormat servido = new SimpleDateFormat(FORMATO_TWEET, Locale.ENGLISH);
		List<Object[]> tweets = new ArrayList<>();
		// Each created_at key is paired with the text key of the same tweet. For example
		// "tweet.3.created_at" gives "tweet.3.text".
		for (String k : cuenta.stringPropertyNames())
			if (k.endsWith(".created_at"))
				tweets.add(new Object[] { servido.parse(cuenta.getProperty(k)),
						cuenta.getProperty(k.replace("created_at", "text")) });
		// Tweets are sorted newest first; with 12 tweets and n = 10, the sublist keeps the ten
		// newest. With fewer than n tweets, it keeps them all.
		tweets.sort((a, b) -> ((java.util.Date) b[0]).compareTo((java.util.Date) a[0]));
		List<String> textos = new ArrayList<>();
		for (Object[] t : tweets.subList(0, Math.min(n, tweets.size())))
			textos.add((String) t[1]);
		return textos;
	}

	static List<String> textos(ListView lista) {
		List<String> textos = new ArrayList<>();
		for (int i = 0; i < lista.getCount(); i++)
			textos.add(texto(lista.getAdapter().getView(i, null, lista), R.id.tv_twit_texto));
		return textos;
	}
}
