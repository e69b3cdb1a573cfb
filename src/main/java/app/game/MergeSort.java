/*
 * Stable top-down merge sort over the first count entries. mergeRange reports which array holds
 * each sorted range, so each pair of halves is merged directly from the array it sits in into the
 * other one, with no copy back at every level. A half is copied across only when the two halves
 * sit in different arrays. sort copies the result back only when it ends up in the auxiliary
 * array, which is kept between calls.
 */
package app.game;

import dk.lantevik.util.XorShiftRandom;

import java.util.Comparator;

/**
 * Merge sort that alternates between the input array and an auxiliary array.
 */
public final class MergeSort extends Sorter {
    XorShiftRandom helper = new XorShiftRandom();
    int[] indices = new int[2];
    
    /**
     * Reused across calls and grown to objects.length but never shrunk, so it can hold any
     * position of the input.
     */
    Object[] aux = new Object[200];
    
    @Override
    public final void sort(Object[] objects, int count, Comparator comparator) {
        if (aux.length < objects.length) {
            aux = new Object[objects.length]; 
        }

        // True when the sorted result already is in objects
        if (mergeRange(objects, aux, 0, count - 1, comparator)) {
            return;
        }
        
        // Copy results back to objects
        for (int i = 0; i < count; ++i) {
            objects[i] = aux[i];
        }
    }
    
    /**
     * Returns true when elements[first..last] holds the sorted range and false when buffer holds
     * it; one element, or an empty range, is already sorted in place, hence the final true.
     */
    private boolean mergeRange(Object[] elements, Object[] buffer, int first, int last, Comparator comparator)
    {
        if (first < last) {
            int mid = (first + last) / 2;
            
            boolean leftDirection = mergeRange(elements, buffer, first, mid, comparator);
            boolean rightDirection = mergeRange(elements, buffer, mid + 1, last, comparator);
            // When the halves sit in different arrays, the half still in elements is copied to
            // buffer, so both can be merged from buffer.
            if (leftDirection != rightDirection) {
                if (leftDirection) {
                    for (int i = first; i <= mid; ++i) {
                        buffer[i] = elements[i];
                    }
                    leftDirection = false;                    
                }
                else {
                    for (int i = mid + 1; i <= last; ++i) {
                        buffer[i] = elements[i];
                    }
                }
            }
            // A merge always writes into the array the halves are not in, so the returned side
            // flips.
            if (leftDirection) {
                mergeHalves(elements, buffer, first, mid + 1, last, comparator); 
                return false;
            } 
            mergeHalves(buffer, elements, first, mid + 1, last, comparator);
            return true;
        }
        return true;
    }
    
    private static void mergeHalves(Object[] elements, Object[] buffer, int first, int second, int last, Comparator comparator)
    {
        int mid = second - 1;
        int bufferRunner = first;
        int firstRunner = first;
        int secondRunner = second;
        while(firstRunner <= mid && secondRunner <= last) {
            // Taking the left item on ties (<= 0) keeps equal items in input order, which makes
            // the sort stable.
            if(comparator.compare(elements[firstRunner], elements[secondRunner]) <= 0) {
                // elements[firstRunner] <= elements[secondRunner]
                buffer[bufferRunner++] = elements[firstRunner++];
            }
            else {
                buffer[bufferRunner++] = elements[secondRunner++];
            }
        }
        while (firstRunner <= mid) {
            buffer[bufferRunner++] = elements[firstRunner++];
        }
        while (secondRunner <= last) {
            buffer[bufferRunner++] = elements[secondRunner++];
        }
    }    
}
