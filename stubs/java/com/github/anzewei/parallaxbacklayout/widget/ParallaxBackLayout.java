// Stand-in for ParallaxBackLayout com.github.anzewei.parallaxbacklayout (not served): the layout
// around an activity's content that follows a swipe from one edge and closes the activity.
package com.github.anzewei.parallaxbacklayout.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;

/**
 * A touch that starts within 20dp of the edge and moves away from it drags the content along;
 * let go past a third of the way (or flung) it slides out and the activity finishes, otherwise
 * it slides back.
 */
@SuppressLint("ViewConstructor")
public class ParallaxBackLayout extends FrameLayout {

    private final Activity mActivity;
    private final ParallaxBack.Edge mEdge;
    private final float mEdgeSize;
    private final int mTouchSlop;
    private final int mMinFling;
    private boolean mEnableGesture = true;
    private boolean mTracking;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private long mDownTime;

    public ParallaxBackLayout(Activity activity, ParallaxBack.Edge edge) {
        super(activity);
        mActivity = activity;
        mEdge = edge;
        mEdgeSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        ViewConfiguration configuration = ViewConfiguration.get(activity);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFling = configuration.getScaledMinimumFlingVelocity();
    }

    /**
     * Turns the swipe on or off.
     */
    public void setEnableGesture(boolean enable) {
        mEnableGesture = enable;
    }

    private boolean horizontal() {
        return mEdge == ParallaxBack.Edge.LEFT || mEdge == ParallaxBack.Edge.RIGHT;
    }

    private boolean inEdge(float x, float y) {
        switch (mEdge) {
            case LEFT:
                return x <= mEdgeSize;
            case RIGHT:
                return x >= getWidth() - mEdgeSize;
            case TOP:
                return y <= mEdgeSize;
            default:
                return y >= getHeight() - mEdgeSize;
        }
    }

    /**
     * How far the touch moved away from the edge.
     */
    private float distance(MotionEvent event) {
        switch (mEdge) {
            case LEFT:
                return event.getX() - mDownX;
            case RIGHT:
                return mDownX - event.getX();
            case TOP:
                return event.getY() - mDownY;
            default:
                return mDownY - event.getY();
        }
    }

    private int size() {
        return horizontal() ? getWidth() : getHeight();
    }

    private View content() {
        return getChildAt(0);
    }

    /**
     * 1 when moving away from the edge is a positive translation, else -1.
     */
    private float sign() {
        return mEdge == ParallaxBack.Edge.LEFT || mEdge == ParallaxBack.Edge.TOP ? 1 : -1;
    }

    /**
     * Moves the content d pixels away from the edge.
     */
    private void offset(float d) {
        // Only this page's content moves. The library also draws the page beneath shifting along
        // with it, which this stub never does.
        View content = content();
        if (content == null) {
            return;
        }
        if (horizontal()) {
            content.setTranslationX(sign() * d);
        } else {
            content.setTranslationY(sign() * d);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnableGesture) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDownTime = event.getEventTime();
                mTracking = inEdge(mDownX, mDownY);
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTracking && distance(event) > mTouchSlop) {
                    mDragging = true;
                }
                break;
            default:
                mTracking = false;
                break;
        }
        return mDragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnableGesture || !mTracking) {
            return super.onTouchEvent(event);
        }
        float d = Math.max(0, distance(event));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mDragging = mDragging || d > mTouchSlop;
                if (mDragging) {
                    offset(d);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A fling: on average ten times the system's minimum fling speed.
                long time = Math.max(1, event.getEventTime() - mDownTime);
                boolean fling = d * 1000f / time > mMinFling * 10;
                boolean close = mDragging && event.getActionMasked() == MotionEvent.ACTION_UP
                        && (d > size() / 3f || fling);
                mTracking = false;
                mDragging = false;
                settle(close);
                return true;
            default:
                return true;
        }
    }

    /**
     * Slides the content out (then finishes the activity) or back in place.
     */
    private void settle(final boolean close) {
        View content = content();
        if (content == null) {
            return;
        }
        float target = close ? sign() * size() : 0;
        (horizontal() ? content.animate().translationX(target) : content.animate().translationY(target))
                .setDuration(200)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (close) {
                            mActivity.finish();
                            mActivity.overridePendingTransition(0, 0);
                        }
                    }
                })
                .start();
    }
}
