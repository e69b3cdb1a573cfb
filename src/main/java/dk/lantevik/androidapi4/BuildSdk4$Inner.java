package dk.lantevik.androidapi4;

import android.annotation.TargetApi;
import android.os.Build;

/**
 * Holds the API 4 Build field, so older platforms never load it.
 */
@TargetApi(4)
class BuildSdk4$Inner {

	public static String getBuildManufacturer() {
		return Build.MANUFACTURER;
	}
}
