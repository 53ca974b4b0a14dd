/*
 * Stand-in for the kankan wheel widget library, which no registry serves: only the members the
 * game calls.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a wheel its item count and the view of each item.
 */
public abstract class AbstractWheelAdapter {

    public abstract int getItemsCount();

    /**
     * Returns the view of the item at index, reusing convertView when it is not null.
     */
    public abstract View getItem(int index, View convertView, ViewGroup parent);
}
