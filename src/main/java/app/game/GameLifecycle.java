package app.game;

import android.graphics.Typeface;

/**
 * The game's activities, whose lifecycle GameActivity manages; each names the typeface its
 * screens use, or null for the default.
 */
public interface GameLifecycle {
    Typeface getTypeface();
}
