/*
 * Shows the help screen through HelpController and returns RESULT_OK to its caller, echoing back
 * the startNewGameWhenDone flag it was started with.
 */
package dk.lantevik.aircontrolfull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.game.Globals;
import app.game.HelpController;

public class HelpActivity extends Activity {
	private HelpController helpController;
	private View helpMenuView;
	private boolean startNewGameWhenDone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// If the shared game state isn't set up, the activity closes at once without setting a
		// result.
		if (!Globals.isInitialized()) {
			finish();
			return;
		}
		
		AirControlActivity.applyLocale(this.getBaseContext());
		
		Intent intent = this.getIntent();

		setContentView(R.layout.help_image);

		helpMenuView = findViewById(R.id.helpMenu);

		Intent data = new Intent();
		startNewGameWhenDone = intent.getBooleanExtra("startNewGameWhenDone", false);
		data.putExtra("startNewGameWhenDone", startNewGameWhenDone);
		// Set during creation, so the caller gets RESULT_OK with the flag however the screen is
		// left; a missing extra counts as false.
		setResult(Activity.RESULT_OK, data);

		helpController = new HelpController(this, helpMenuView);
		helpController.createView();
	}
}
