/*
 * Reloads the airfield's selected map as a cargo map when the box is checked, or as an air-control
 * map when it is unchecked, then redraws the screen.
 */
package app.game;

import android.widget.CompoundButton;

final class CargoModeListener implements CompoundButton.OnCheckedChangeListener {
	final AirfieldController controller;

	CargoModeListener(AirfieldController controller) {
		this.controller = controller;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.controller.loadMap(this.controller.selectedIndex, isChecked ? MapType.CargoMap : MapType.AirControl);
		this.controller.updateView();
	}
}
