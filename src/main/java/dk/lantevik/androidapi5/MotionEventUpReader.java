/*
 * Static helpers that read an event's masked action and classify it: isUp accepts both primary and
 * secondary pointer up, while isDown accepts only a secondary pointer down, not the first touch.
 */
package dk.lantevik.androidapi5;

import android.view.MotionEvent;

public class MotionEventUpReader
{

	public static int readActionMasked(MotionEvent motionEvent)
	{
		return motionEvent.getActionMasked();
	}
	
	public static boolean isUp(int actionMasked)
	{
		return MotionEvent.ACTION_UP == (actionMasked & android.view.MotionEvent.ACTION_MASK) || MotionEvent.ACTION_POINTER_UP == (actionMasked & MotionEvent.ACTION_MASK);
	}
	
	public static boolean isDown(int actionMasked)
	{
		return MotionEvent.ACTION_POINTER_DOWN == (actionMasked & MotionEvent.ACTION_MASK); 
	}
}
