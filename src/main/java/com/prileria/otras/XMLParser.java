/*
 * Downloads the feed at the given address and walks it with a pull parser, building one RSS object
 * per item element. A new RSS starts at each item start tag. While one is open, the title,
 * description, pubDate and guid tags fill it, and the item end tag adds it to the list. Any
 * exception ends the walk, prints a message and keeps the items already completed.
 */
package com.prileria.otras;

import android.util.Xml;

import com.prileria.entidades.RSS;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the items of an RSS 2.0 feed; every item carries the author given for the feed.
 */
public class XMLParser {

	private String feedUrl;
	private String autor;

	public XMLParser(String feedUrl, String autor) {
		this.feedUrl = feedUrl;
		this.autor = autor;
	}

	/**
	 * On a failure the items read so far are returned.
	 */
	public ArrayList<RSS> parse() {
		ArrayList<RSS> noticias = new ArrayList<RSS>();
		// Matches a day name, day, month name, year, time and numeric offset. The English locale
		// lets the day and month names parse whatever the device language is.
		SimpleDateFormat formato = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
		RSS noticia = null;
		try {
			InputStream is = new URL(feedUrl).openStream();
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, null);
				for (int evento = parser.getEventType(); evento != XmlPullParser.END_DOCUMENT; evento = parser.next()) {
					// getName is null on text and document events. Each equals call runs only
					// after an event-type check, so it is never called on null.
					String etiqueta = parser.getName();
					if (evento == XmlPullParser.START_TAG && etiqueta.equals("item")) {
						noticia = new RSS();
						noticia.setAutor(autor);
					} else if (evento == XmlPullParser.END_TAG && etiqueta.equals("item")) {
						noticias.add(noticia);
						noticia = null;
					} else if (evento == XmlPullParser.START_TAG && noticia != null) {
						if (etiqueta.equals("title")) noticia.setTitulo(parser.nextText());
						else if (etiqueta.equals("description")) noticia.setDescripcion(parser.nextText());
						else if (etiqueta.equals("pubDate")) noticia.setFecha(formato.parse(parser.nextText()));
						else if (etiqueta.equals("guid")) noticia.setGuid(parser.nextText());
					}
				}
			} finally {
				// Closed in finally, so a parse failure still releases the connection's stream.
				is.close();
			}
		} catch (Exception e) {
			System.out.println("Error al leer el feed " + feedUrl + ": " + e.getMessage());
		}
		return noticias;
	}
}
