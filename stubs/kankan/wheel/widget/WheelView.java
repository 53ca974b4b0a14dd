/*
 * Stand-in for the kankan wheel widget library, which no registry serves: only the members the
 * game calls, doing their work for real.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelAdapter;

/**
 * A reel that shows its adapter's view for the current item, shaded at its top and bottom. It
 * scrolls by whole items, slowing to a stop, and wraps around when cyclic.
 */
public class WheelView extends View {

    private static final int FRAME_DELAY = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private AbstractWheelAdapter viewAdapter;
    private View[] itemViews;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private int currentItem;
    private int visibleItems = 1;
    private boolean cyclic;

    // Scroll state, touched on the main thread only. offset is the part of an item that the
    // reel has moved past the current one.
    private boolean scrolling;
    private int scrollStartItem;
    private int scrollItems;
    private int scrollTime;
    private long scrollStartTime;
    private float offset;

    private final Runnable scrollFrame = new Runnable() {
        @Override
        public void run() {
            float t = Math.min(1f, (SystemClock.uptimeMillis() - scrollStartTime) / (float) scrollTime);
            // Decelerates: fast at first, at rest when t reaches 1.
            float position = scrollStartItem + scrollItems * (1 - (1 - t) * (1 - t));
            int item = (int) Math.floor(position);
            offset = position - item;
            setCurrentItem(item);
            invalidate();
            if (t < 1f) {
                handler.postDelayed(this, FRAME_DELAY);
            } else {
                scrolling = false;
                notifyScrollingFinished();
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(AbstractWheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Shows the item at index; a cyclic wheel wraps an index out of range, another ignores it.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int oldValue = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, oldValue, currentItem);
            }
            invalidate();
        }
    }

    public void setShadowColor(int start, int middle, int end) {
        int[] colors = new int[]{start, middle, end};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Moves the current item by itemsToScroll (negative counts included) over time ms. It may be
     * called from any thread; the scroll runs on the main thread.
     */
    public void scroll(final int itemsToScroll, final int time) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(scrollFrame);
                scrollStartItem = currentItem;
                scrollItems = itemsToScroll;
                scrollTime = time;
                scrollStartTime = SystemClock.uptimeMillis();
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(WheelView.this);
                    }
                }
                handler.postDelayed(scrollFrame, FRAME_DELAY);
            }
        });
    }

    /**
     * Ends a scroll where it is. The finish report is posted, so an item set right after this
     * call is the one that the report sees.
     */
    public void stopScrolling() {
        if (scrolling) {
            scrolling = false;
            handler.removeCallbacks(scrollFrame);
            offset = 0;
            invalidate();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyScrollingFinished();
                }
            });
        }
    }

    private void notifyScrollingFinished() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    private View getItemView(int slot, int index) {
        if (itemViews == null || itemViews.length != visibleItems + 1) {
            itemViews = new View[visibleItems + 1];
        }
        itemViews[slot] = viewAdapter.getItem(index, itemViews[slot], null);
        return itemViews[slot];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            View item = getItemView(0, currentItem);
            ViewGroup.LayoutParams params = item.getLayoutParams();
            item.measure(params != null && params.width > 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY) : MeasureSpec.UNSPECIFIED,
                params != null && params.height > 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY) : MeasureSpec.UNSPECIFIED);
            width = item.getMeasuredWidth();
            height = item.getMeasuredHeight() * visibleItems;
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getHeight() / visibleItems;
        int above = visibleItems / 2;
        // One item more than is visible, for the one coming in while the reel moves.
        for (int k = -above; k <= visibleItems - above; k++) {
            int index = currentItem + k;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            View item = getItemView(k + above, index);
            item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            item.layout(0, 0, getWidth(), itemHeight);
            canvas.save();
            canvas.translate(0, (k + above - offset) * itemHeight);
            item.draw(canvas);
            canvas.restore();
        }
        if (topShadow != null) {
            topShadow.setBounds(0, 0, getWidth(), getHeight() / 3);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, getHeight() - getHeight() / 3, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
    }
}
