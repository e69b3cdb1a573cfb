// Stand-in for the ad network's ad view; the class comment below says what it does.
package stubs.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the ad network's ad view (banner or large ad). It serves no real ad: the view stays
 * a blank placeholder, and each request is answered, later on the main thread, as filled with that
 * placeholder. A click on it counts as the user leaving through the ad.
 */
public final class NetworkAdView extends View implements View.OnClickListener {

	/** What the app is told about its ad. */
	public interface Listener {
		void onReceived();

		void onLeftThroughAd();
	}

	private Listener listener;

	public NetworkAdView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void request() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onReceived();
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.onLeftThroughAd();
		}
	}
}
