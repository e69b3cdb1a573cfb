/*
 * Sorting strategy for the first count entries of an array.
 */
package app.game;

import java.util.Comparator;

abstract public class Sorter {
    abstract public void sort(Object[] objects, int count, Comparator comparator);
}
