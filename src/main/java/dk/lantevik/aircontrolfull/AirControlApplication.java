/*
 * Application subclass that adds nothing to the platform's default startup.
 */
package dk.lantevik.aircontrolfull;

import android.app.Application;

public class AirControlApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
