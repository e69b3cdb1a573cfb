package app.game;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wires one click listener to the controls inside a screen's layout.
 */
public final class ViewHelper {
    private ViewHelper() {
    }

    /**
     * Sets the listener on every clickable view inside the group, at any depth; lists take item
     * clicks instead, so they are skipped.
     */
    public static void setClickListener(final ViewGroup group, final View.OnClickListener listener) {
        for (int i = 0; i < group.getChildCount(); i++) {
            final View child = group.getChildAt(i);
            // AdapterView.setOnClickListener throws, so lists are skipped.
            if (child.isClickable() && !(child instanceof android.widget.AdapterView)) {
                child.setOnClickListener(listener);
            }
            // Recursion goes on inside clickable groups and lists too, so their clickable children
            // get the listener as well.
            if (child instanceof ViewGroup) {
                setClickListener((ViewGroup) child, listener);
            }
        }
    }

    /**
     * Sets the listener on every view of the given type inside the group, at any depth.
     */
    public static void setListenerOnChildrenOfType(final ViewGroup group, final View.OnClickListener listener,
                                                   final Class type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            final View child = group.getChildAt(i);
            // A matching AdapterView would throw from setOnClickListener.
            if (type.isInstance(child)) {
                child.setOnClickListener(listener);
            }
            if (child instanceof ViewGroup) {
                setListenerOnChildrenOfType((ViewGroup) child, listener, type);
            }
        }
    }

    public static void applyBackground(final View view, final Drawable background) {
        // View.setBackground exists from API level 16 on.
        view.setBackground(background);
    }
}
