/*
 * Stand-in for the kankan wheel widget library, which no registry serves: only the members the
 * game calls.
 */
package kankan.wheel.widget;

/**
 * Told when a wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
