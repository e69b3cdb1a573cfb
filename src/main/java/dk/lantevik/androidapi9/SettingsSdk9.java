/*
 * Holds one settings intent action name as a compile-time String constant.
 */
package dk.lantevik.androidapi9;

import android.annotation.TargetApi;

@TargetApi(9)
public class SettingsSdk9 {
	public final static String ACTION_APPLICATION_DETAILS_SETTINGS = "android.settings.APPLICATION_DETAILS_SETTINGS";
	
}
