package dk.lantevik.androidapi4;

import android.annotation.TargetApi;
import android.os.Build;

import app.game.BuildFlags;

public class BuildSdk4 {
    /**
     * API 3 devices report the fixed string "UnknownApi3".
     */
    public static String getBuildManufacturer() {
    	return BuildFlags.SDK_INT >= 4 ? Inner.getBuildManufacturer() : "UnknownApi3";
    }

    /**
     * Holds the API 4 Build field, so older platforms never load it.
     */
    @TargetApi(4)
    static class Inner {

    	public static String getBuildManufacturer() {
    		return Build.MANUFACTURER;
    	}
    }
}
