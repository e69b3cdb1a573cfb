package dk.lantevik.androidapi4;

import app.game.BuildFlags;

public class BuildSdk4 {
    /**
     * API 3 devices report the fixed string "UnknownApi3".
     */
    public static String getBuildManufacturer() {
    	return BuildFlags.SDK_INT >= 4 ? BuildSdk4$Inner.getBuildManufacturer() : "UnknownApi3";
    }
}
