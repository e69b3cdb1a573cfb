package dk.lantevik.views;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.preference.PreferenceFragment;

@TargetApi(11)
public class PrivemexPreferenceFragment extends PreferenceFragment {

    /**
     * A fragment restored by the system is made with the no-argument constructor; resId comes back
     * with its arguments.
     */
    public PrivemexPreferenceFragment() {
    }

    /**
     * Kept in the arguments so that resId survives when the system re-creates the fragment.
     */
    public PrivemexPreferenceFragment(final int resId) {
	final Bundle arguments = new Bundle();
	arguments.putInt("resId", resId);
	setArguments(arguments);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
	// A fragment made with the no-argument constructor and never given arguments throws
	// NullPointerException below.
	super.onCreate(savedInstanceState);
	// resId has to name a preference XML resource.
	addPreferencesFromResource(getArguments().getInt("resId"));
    }
}
