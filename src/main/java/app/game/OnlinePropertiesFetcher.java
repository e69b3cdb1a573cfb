/*
 * AsyncTask that downloads a properties file from the URL given as the first execute argument and
 * hands it to a ConfigHolder. The download runs on a background thread. The owner is updated on
 * the main thread in onPostExecute, which then caches the result in preferences for the next
 * ConfigHolder construction.
 */
package app.game;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public final class OnlinePropertiesFetcher extends AsyncTask<String, Integer, Properties> {
	
	final ConfigHolder owner; 
	
	public OnlinePropertiesFetcher(ConfigHolder configHolder) {
		owner = configHolder;
	}

	@Override
	protected Properties doInBackground(String... params) {
		return fetchProperties(params);
	}
	
	/**
	 * A null result means the download failed. The owner then keeps its earlier values and is
	 * marked not loaded, but it is marked fetched in either case so callers can tell that the
	 * attempt finished.
	 */
	@Override
	protected void onPostExecute(Properties theopProperties) {
		if (theopProperties != null) {
			owner.applyProperties(theopProperties);
			owner.setLoaded(true);
			// Cache the fetched properties in the preferences
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			try {
				// The properties are serialised in Properties file format so ConfigHolder's
				// constructor can parse them back from the same preference key.
				theopProperties.store(stream, null);
				stream.flush();
				String data = stream.toString();
				Preferences.prefs.putString("onlineProperties", data);
			} catch (IOException e) {
				Log.e("PriveMex", "failed loading cached online properties", e);
			}
		} else {
			owner.setLoaded(false);
		}
		owner.setFetched(true);
	}

	private static Properties loadProperties(String s) throws IOException {
		URL theopUrl = new URL(s);
		Properties properties = new Properties();
		InputStream stream = theopUrl.openStream();
		try {
			properties.load(stream);
		} finally {
			stream.close();
		}
		return properties;
	}


	/**
	 * Returns null on failure. IOException, which covers network errors, is dropped silently,
	 * while other exceptions such as a malformed URL are logged only when debugging is on.
	 */
	private static Properties fetchProperties(String...strings) {
		Properties properties = null;
		try {
			properties = loadProperties(strings[0]);
		} catch (IOException e) {
		} catch (Exception e) {
			if (DebugFlags.enabled)
				Log.e("PriveMex", "Error ocurred fetching online-property file", e);
		}
		return properties;
	}
	
}
