/*
 * A pull shows a fixed-height header above the content instead of moving the content with the
 * finger as the library does.
 */
package me.dkzwm.widget.srl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for SmoothRefreshLayout: a downward pull, started where nothing under the finger can
 * scroll up, shows the header; released past the header's height it calls onRefreshing and stays
 * refreshing until refreshComplete. It has no load-more.
 */
public class SmoothRefreshLayout extends LinearLayout {

    public interface OnRefreshListener {
        void onRefreshing();

        void onLoadingMore();
    }

    protected final TextView header;
    private final int touchSlop;
    private final int refreshHeight;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean pulling;
    private float downX;
    private float downY;

    public SmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (64 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, refreshHeight));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing, unlike the library, which turns the load-more footer on or off; onLoadingMore
     * is never called here.
     */
    public void setDisableLoadMore(boolean disable) {
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Hides the header at once, with no animated return as in the library.
     */
    public void refreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            pulling = startsPull(ev);
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) pulling = startsPull(ev);
                if (pulling) {
                    header.setVisibility(VISIBLE);
                    header.setText(dy >= refreshHeight ? "Release to refresh" : "Pull to refresh");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling && dy >= refreshHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    header.setText("Refreshing");
                    if (listener != null) listener.onRefreshing();
                } else if (!refreshing) {
                    header.setVisibility(GONE);
                }
                pulling = false;
                return true;
        }
        return false;
    }

    private boolean startsPull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        return !refreshing && dy > touchSlop && dy > Math.abs(ev.getX() - downX) && !canScrollUp(this, downX, downY);
    }

    private static boolean canScrollUp(View view, float x, float y) {
        if (view.canScrollVertically(-1)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()
                        && canScrollUp(child, x - child.getLeft() + group.getScrollX(), y - child.getTop() + group.getScrollY())) {
                    return true;
                }
            }
        }
        return false;
    }
}
