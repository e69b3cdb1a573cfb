/*
 * TaskManager that keeps its task list in priority order. It re-sorts during a flush only when
 * tasks were added since the last sort.
 */
package app.game;

import java.util.Arrays;

public final class SortedTaskManager extends TaskManager {

    /**
     * A single comparator shared by all instances; it has no state.
     */
    private static final PriorityComparator COMPARATOR = new PriorityComparator();

    private PriorityTask idleTask;

    private boolean dirty;

    public SortedTaskManager() {
        init();
    }

    private void init() {
        dirty = false;
        tasks.setComparator(COMPARATOR);
        pending.setComparator(COMPARATOR);

        idleTask = new NoOpTask();
    }

    public SortedTaskManager(final int initialCapacity) {
        super(initialCapacity);
        init();
    }

    @Override
    public final void flushPending() {
        super.flushPending();

        // Sorting after super.flushPending ensures the newly merged tasks are included.
        if (dirty) {
            final ListStorage list = tasks;
            if (list.comparator != null) {
                list.sorter.sort(list.items, list.count, list.comparator);
            } else {
                // Without a comparator, the list falls back to the elements' natural ordering.
                Arrays.sort(list.items, 0, list.count);
            }
            list.sorted = true;
            dirty = false;
        }
    }

    @Override
    public final void addPending(final Updatable task) {
        // Tasks that are not PriorityTask instances are dropped without notice, because the
        // comparator casts to PriorityTask.
        if (task instanceof PriorityTask) {
            super.addPending(task);
            dirty = true;
        }
    }
}
