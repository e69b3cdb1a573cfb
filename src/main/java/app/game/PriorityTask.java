/*
 * Updatable with an int priority; lower values sort first under PriorityComparator.
 */
package app.game;

public abstract class PriorityTask extends Updatable {

    public int priority;
}
