/*
 * Growable array of touch controls. add makes room for one more entry before appending, and count
 * tracks the slots in use.
 */
package app.game;

public final class TouchControlList {

    public TouchControl[] controls = new TouchControl[2];
    public int count = 0;
    public boolean enabled = true;

    public final void add(final TouchControl control) {
        controls = (TouchControl[])AndroidUtil.ensureCapacity(controls, count + 1);
        controls[count++] = control;
    }
}
