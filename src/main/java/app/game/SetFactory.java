package app.game;

import java.util.HashSet;
import java.util.Set;

/**
 * Makes the sets the activities keep.
 */
public final class SetFactory {
    private SetFactory() {
    }

    public static Set newSet() {
        // A raw HashSet: it has no ordering, and element types are not checked.
        return new HashSet();
    }
}
