package app.game;

import java.util.Comparator;

/**
 * Growable array list; items[0..count) are the entries. sorted tells whether the entries are in
 * comparator order; SortedTaskManager sorts with sorter.
 */
public final class ListStorage {
    public Object[] items;
    public int count;
    public boolean sorted;
    public Comparator comparator;
    public final Sorter sorter = new MergeSort();

    public ListStorage(final int capacity) {
        items = new Object[capacity];
    }

    public final void add(final Object item) {
        if (count == items.length) {
            // items is reassigned to the grown array, so read it afresh after add.
            items = (Object[]) AndroidUtil.grow(items);
        }
        items[count++] = item;
        // Any add may break the order, so the list is marked unsorted.
        sorted = false;
    }

    public final Object get(final int index) {
        return items[index];
    }

    public final int size() {
        return count;
    }

    /**
     * Drops the references as well, so cleared entries can be collected.
     */
    public final void clear() {
        for (int i = 0; i < count; i++) {
            items[i] = null;
        }
        count = 0;
        // An empty list counts as sorted.
        sorted = true;
    }

    public final void setComparator(final Comparator comparator) {
        this.comparator = comparator;
        sorted = false;
    }
}
