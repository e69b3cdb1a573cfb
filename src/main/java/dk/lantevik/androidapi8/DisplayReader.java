/*
 * Static wrapper returning the display's rotation from Display.getRotation.
 */
package dk.lantevik.androidapi8;

import android.view.Display;

public class DisplayReader
{
	public static int getRotation(Display display)
	{
		return display.getRotation();
	}
}
