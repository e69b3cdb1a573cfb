package app.game;

/**
 * The game activity's dialogs; the ordinal is the dialog id.
 */
public enum DialogType {
    /**
     * Reordering the constants changes the dialog ids.
     */
    RELEASE_NOTE_DIALOG,
    EXPIRED_DIALOG,
    MESSAGE_DIALOG,
    GO_TO_MAIN_DIALOG,
    LICENSE_INVALID_DIALOG,
    LOW_MEMORY_DIALOG,
    BEER_DIALOG,
    RATE_THE_GAME_DIALOG,
    BILLING_NOT_SUPPORTED
}
