/*
 * Plain holder for install details read from another game; zero means a value was not reported,
 * which hasVersionCode and hasStarted test for.
 */
package app.game;

public final class TdInstallInfo {

	public long lastStarted = 0L;
	public int versionCode = 0;
	public int greatestDifficulty = 0;
	public int queensDefeated = 0;

	public final boolean hasVersionCode() {
		return versionCode != 0;
	}
			
	public final boolean hasStarted() {
		return lastStarted > 0;
	}

	@Override
	public final String toString() {
		return ("TdInstallInfo [lastStarted=" + lastStarted + ", versionCode=" + versionCode + ", greatestDifficultyDefeated="
				+ greatestDifficulty + ", queensDefeated=" + queensDefeated + "]");
	}

}
