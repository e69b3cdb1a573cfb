/*
 * Runs a batch of Updatable tasks on each update. Tasks queued with addPending are merged into the
 * live list by flushPending at the start of update; each is run once and released, and then the
 * list is cleared. Removals queued in the removed list are applied during the flush by a linear
 * search and shift, and each removed task is released.
 */
package app.game;

import java.util.Comparator;

public class TaskManager extends Updatable {

    /**
     * The live list; update empties it, so a task runs for one update unless it is added again.
     */
    public final ListStorage tasks;
    final ListStorage pending;
    private final ListStorage removed;

    public TaskManager() {
        tasks = new ListStorage(64);
        pending = new ListStorage(64);
        removed = new ListStorage(64);
    }

    /**
     * All three lists start with the same capacity.
     */
    public TaskManager(final int initialCapacity) {
        tasks = new ListStorage(initialCapacity);
        pending = new ListStorage(initialCapacity);
        removed = new ListStorage(initialCapacity);
    }

    public void flushPending() {
        final int pendingCount = pending.count;
        final Object[] pendingItems = pending.items;

        if (pendingCount > 0) {
            for (int i = 0; i < pendingCount; i++) {
                final Updatable task = (Updatable)pendingItems[i];
                tasks.add(task);
            }

            pending.clear();
        }

        final int removedCount = removed.count;
        final Object[] removedItems = removed.items;
        if (removedCount > 0) {
            for (int i = 0; i < removedCount; i++) {
                final Updatable task = (Updatable)removedItems[i];
                ListStorage list = tasks;
                int index;

                final int count = list.count;
                final boolean sorted = list.sorted;
                final Comparator comparator = list.comparator;
                final Object[] items = list.items;

                // linear search for the task
                index = -1;
                // Identity search, because tasks are matched by reference and the list may be
                // unsorted.
                for (int j = 0; j < count; ++j) {
                    if (items[j] == task) {
                        index = j;
                        break;
                    }
                }

                // index is now the one we want to remove
                if (index != -1 && index < list.count) {
                    // Shifts later entries down by one and nulls the old last slot; e.g. removing
                    // index 1 from [A,B,C] gives [A,C,null] with count 2.
                    for (int j = index; j < list.count; j++) {
                        if (j + 1 < list.items.length && j + 1 < list.count) {
                            list.items[j] = list.items[j + 1];
                        } else {
                            list.items[j] = null;
                        }
                    }

                    --list.count;
                }

                // Released whether or not it was found in the list.
                task.release();
            }

            removed.clear();
        }
    }

    @Override
    public final void release() {
        // Runs pending and current tasks one last time before this manager returns itself to its
        // pool.
        update();

        super.release();
    }

    public final ListStorage getTasks() {
        return tasks;
    }

    public void addPending(final Updatable task) {
        pending.add(task);
    }

    @Override
    public final void update() {
        // Pending tasks join first, so a task added before this call runs in it.
        flushPending();

        // handle the real update
        final int count = tasks.count;
        // Tasks that a running task adds through addPending go to pending and run on the next
        // update.
        for (int i = 0; i < count; i++) {
            final Updatable task = (Updatable)tasks.get(i);

            task.update();
            // Each task is released right after its update, which returns it to its
            // TypedObjectPool if it has one.
            task.release();
        }

        tasks.clear();
    }
}
