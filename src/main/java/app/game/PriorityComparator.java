/*
 * Orders tasks by ascending priority and places nulls after every non-null task.
 */
package app.game;

import java.util.Comparator;

final class PriorityComparator implements Comparator {

    @Override
    public final int compare(final Object one, final Object two) {
        final Updatable task1 = (Updatable)one;
        final Updatable task2 = (Updatable)two;

        // Two nulls compare equal; a single null sorts last.
        if (task1 == null || task2 == null) {
            if (task1 == null && task2 != null) {
                return 1;
            } else if (task2 == null && task1 != null) {
                return -1;
            } else {
                return 0;
            }
        } else {
            // Non-null entries must be PriorityTask instances, or the cast throws
            // ClassCastException.
            return ((PriorityTask)task1).priority - ((PriorityTask)task2).priority;
        }
    }
}
