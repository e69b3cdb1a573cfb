/*
 * Priority task whose update does nothing; SortedTaskManager creates one as its idle task.
 */
package app.game;

public final class NoOpTask extends PriorityTask {

    @Override
    public final void update() {
    }
}
