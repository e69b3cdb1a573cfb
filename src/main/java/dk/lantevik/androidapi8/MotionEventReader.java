/*
 * Static pass-throughs to multi-pointer MotionEvent queries, plus action constants callers can
 * compare against without naming MotionEvent's own fields.
 */
package dk.lantevik.androidapi8;

import android.view.MotionEvent;

public class MotionEventReader
{
	/**
	 * These match MotionEvent's values: an action ANDed with 0xff leaves codes such as 5 for
	 * pointer down or 6 for pointer up.
	 */
	public static final int ACTION_MASK = 0xff;
	public static final int ACTION_POINTER_UP = 0x6;
	public static final int ACTION_POINTER_DOWN = 0x5;

	public static int getPointerCount(MotionEvent motionEvent)
	{
		return motionEvent.getPointerCount();
	}
	
	/**
	 * Gives a pointer index, which getX, getY and getPointerId take, not a pointer id.
	 */
	public static int getActionIndex(MotionEvent motionEvent)
	{
		return motionEvent.getActionIndex();
	}
	
	public static float getX(MotionEvent motionEvent, int pointerIndex)
	{
		return motionEvent.getX(pointerIndex);
	}
	
	public static float getY(MotionEvent motionEvent, int pointerIndex)
	{
		return motionEvent.getY(pointerIndex);
	}
	
	public static int getPointerId(MotionEvent motionEvent, int pointerIndex)
	{
		return motionEvent.getPointerId(pointerIndex);
	}

	public static int getActionMasked(MotionEvent motionEvent)
	{
		return motionEvent.getActionMasked(); 
	}

}
