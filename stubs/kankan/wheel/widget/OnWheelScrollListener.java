/*
 * Stand-in for the kankan wheel widget library, which no registry serves: only the members the
 * game calls.
 */
package kankan.wheel.widget;

/**
 * Told when a wheel starts scrolling and, once, when it stops.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
