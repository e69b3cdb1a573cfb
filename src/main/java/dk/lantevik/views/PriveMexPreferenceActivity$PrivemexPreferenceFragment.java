package dk.lantevik.views;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.preference.PreferenceFragment;

@TargetApi(11)
public class PriveMexPreferenceActivity$PrivemexPreferenceFragment extends PreferenceFragment {

    private final int resId;

    /**
     * A fragment restored by the system needs a no-argument constructor, which this class does not
     * have.
     */
    public PriveMexPreferenceActivity$PrivemexPreferenceFragment(final int resId) {
	this.resId = resId;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// resId has to name a preference XML resource.
	addPreferencesFromResource(resId);
    }
}
