/*
 * Extends the project's GL surface view so that an error reported while its context is the
 * air-control activity triggers that activity's init-error handler on the UI thread and sends a
 * crash report.
 */
package dk.lantevik.aircontrolfull.views;

import android.content.Context;
import android.util.AttributeSet;

import app.game.CrashHandler;

import dk.lantevik.aircontrolfull.AirControlActivity;
import dk.lantevik.opengl.GLSurfaceView;

public class AcGLSurfaceView extends GLSurfaceView
{
	public AcGLSurfaceView(Context context)
	{
		super(context);
	}

	public AcGLSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public final boolean onError(Context context, String messageType, String message)
	{
		if(context instanceof AirControlActivity)
		{
			final AirControlActivity airControlActivity = (AirControlActivity) context;
			// Posting through runOnUiThread puts the callback on the UI thread; the crash report
			// below is sent at once, without waiting for it.
			airControlActivity.runOnUiThread(new Runnable(){
				public void run()
				{
					airControlActivity.onGLThreadInitializeError();
				}});
			CrashHandler.report(new Exception(messageType + " failed: " + message));
		}
		// Returns true for every context, even ones where nothing is done.
		return true;
	}

}
