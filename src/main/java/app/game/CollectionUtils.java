package app.game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Copies of collections, so callers can iterate while the original changes.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static ArrayList toArrayList(final Collection collection) {
        // A shallow copy: the elements themselves are shared with the original.
        return new ArrayList(collection);
    }

    public static List toList(final Collection collection) {
        return toArrayList(collection);
    }
}
