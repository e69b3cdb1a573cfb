/*
 * Static holder for one SoundPool and the ids of the game's clips. init stores the context, reads
 * the sound preference and loads the clips once. Turning sound off releases the pool and clears
 * loaded, and turning it on reloads. playSound does nothing unless sounds are loaded and enabled,
 * and it sets a volume per clip. All public methods synchronize on the class.
 */
package app.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;

import dk.lantevik.aircontrolfull.R;

public final class SoundManager {
    private static boolean loaded;
    private static SoundPool soundPool;
    private static boolean soundEnabled;
    private static Context appContext;
    /**
     * Play arguments: loop 0 plays once and rate 1 is normal speed; maxStreams caps simultaneous
     * streams at 6.
     */
    private static int loop = 0;
    private static int priority = 1;
    private static int rate = 1;
    private static int maxStreams = 6;
    public static int landedSound;
    public static int planeSound;
    public static int crashSound;
    public static int runwaySound;
    public static int menuSound;
    public static int proximitySound;
    public static int spareSound;
    public static int menuOptionSound;
    public static int fastPlaneSound;
    public static int zeppelinSound;

    private SoundManager() {
    }

    public static synchronized void init(Context appContext) {
        SoundManager.appContext = appContext;
        // Sound defaults to on when the preference has never been written.
        soundEnabled = GamePreferences.preferences.getBoolean("sound", true);
        loadSounds();
    }

    private static void loadSounds() {
        // The guard keeps a loaded pool from being rebuilt.
        if (!loaded) {
            try {
                soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 1);
                landedSound = soundPool.load(appContext, R.raw.audio_landed, 1);
                planeSound = soundPool.load(appContext, R.raw.audio_plane, 1);
                crashSound = soundPool.load(appContext, R.raw.audio_crashland, 1);
                runwaySound = soundPool.load(appContext, R.raw.audio_runway, 1);
                proximitySound = soundPool.load(appContext, R.raw.audio_proximity_warning, 1);
                menuSound = soundPool.load(appContext, R.raw.audio_menu, 1);
                menuOptionSound = soundPool.load(appContext, R.raw.audio_menu_option, 1);
                fastPlaneSound = soundPool.load(appContext, R.raw.audio_fastplanewarn, 1);
                zeppelinSound = soundPool.load(appContext, R.raw.audio_zeppelin_arriving, 1);
                // loaded is set only after every clip load call succeeds.
                loaded = true;
            } catch (Exception e) {
                CrashHandler.report(new RuntimeException("Audio error - disabling audio in this game instance", e));
                soundPool = null;
                loaded = false;
            }
        }
    }

    public static synchronized void setEnabled(boolean enabled) {
        // Toggles only on a real change, so an unchanged setting causes no preference write.
        if (soundEnabled != enabled) {
            toggleSound();
        }
    }

    private static synchronized void toggleSound() {
        soundEnabled = !soundEnabled;
        SharedPreferences.Editor editor = GamePreferences.preferences.edit();
        editor.putBoolean("sound", soundEnabled);
        // commit writes the preference synchronously, after which the backup manager is told the
        // data changed.
        editor.commit();
        GamePreferences.backupManager.dataChanged();
        if (soundEnabled) {
            loadSounds();
        } else {
            // The pool can be null if loading failed earlier.
            if (soundPool != null) {
                soundPool.release();
            }
            loaded = false;
            soundPool = null;
        }
    }

    public static synchronized void playSound(int sound) {
        if (loaded && soundEnabled) {
            float volume = 1;
            // Clips are matched by their pool ids; the landed sound plays at 0.3, and unlisted
            // clips play at full volume.
            if (sound == landedSound) {
                volume = 0.3f;
            } else if (sound == runwaySound) {
                volume = 0.85f;
            } else if (sound == planeSound) {
                volume = 0.6f;
            } else if (sound == crashSound) {
                volume = 0.8f;
            } else if (sound == SoundManager.fastPlaneSound) {
                volume = 0.2f;
            } else if (sound == SoundManager.zeppelinSound) {
                volume = 0.3f;
            }
            // The same volume is used for left and right.
            soundPool.play(sound, volume, volume, priority, loop, rate);
        }
    }
}
