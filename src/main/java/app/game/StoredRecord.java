/*
 * Mutable record holding typed key/value data with a state, label, url and timestamp.
 */
package app.game;

import android.text.TextUtils;

final class StoredRecord {
    public int kind;
    public String key;
    public String label;
    public int state;
    public long timestamp;
    public String url;
    public String value;

    @Override
    public final String toString() {
        // Joins kind, state, key, value, label and timestamp with "|". The url is left out.
        return TextUtils.join("|", new Object[]{Integer.valueOf(this.kind), Integer.valueOf(this.state), this.key, this.value, this.label, Long.valueOf(this.timestamp)});
    }
}
