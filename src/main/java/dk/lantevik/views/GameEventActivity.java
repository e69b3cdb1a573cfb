package dk.lantevik.views;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import app.game.CollectionUtils;
import app.game.Destroyable;
import app.game.BuildFlags;

import dk.lantevik.androidapi9.ActivityInfoSdk9;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that keeps registered Destroyable objects and destroys them with the activity.
 */
public abstract class GameEventActivity extends GameActivity {
	/**
	 * indicates if you want to execute the events when the application is paused and/or resumed
	 */
	public boolean eventsEnabled;
	public final List events = new ArrayList();
	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// Events stay off unless a subclass turns them on after this call.
		eventsEnabled = false;
		// on SDK 10+ a plain landscape request becomes sensor landscape
		if (BuildFlags.SDK_INT >= 10) {
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfoSdk9.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		} 
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (eventsEnabled) {
			// walks a snapshot of the events without acting on them
			for (final Object obj : CollectionUtils.toArrayList(events)) {
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (eventsEnabled) {
			// walks a snapshot of the events without acting on them
			for (final Object obj : CollectionUtils.toArrayList(events)) {
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A copy is iterated, so destroy calls that change the events list do not break the loop.
		for (final Destroyable e : (ArrayList<Destroyable>) CollectionUtils.toArrayList(events)) {
			e.destroy();
		}
	}
	public final void addEvent(final Destroyable destroyable) {
		events.add(destroyable);
	}
}
