// Stand-in for SmartRefreshLayout 1.1's layout (pull-to-refresh, not served): a FrameLayout around
// one content view. Dragging down from the top of content that cannot scroll up, and letting go
// after a set distance, starts a refresh: the header shows and the listener's onRefresh is called
// until finishRefresh. Load-more is not offered.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener mRefreshListener;
    private View mHeaderView;
    private boolean mRefreshing;
    private float mDownY;
    private final int mTouchSlop;
    /** How far (px) the finger must travel down before letting go starts a refresh. */
    private final int mTriggerDistance;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    /** Load-more is not offered by this stand-in, so the setting has no effect. */
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
            mHeaderView = null;
        }
        if (header instanceof View) {
            mHeaderView = (View) header;
            mHeaderView.setVisibility(mRefreshing ? VISIBLE : GONE);
            addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Ends the refresh and hides the header. */
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        if (mHeaderView != null) {
            mHeaderView.setVisibility(GONE);
        }
        return this;
    }

    /** Starts a refresh as if pulled; false when one is already running. */
    public boolean autoRefresh() {
        if (mRefreshing) {
            return false;
        }
        mRefreshing = true;
        if (mHeaderView != null) {
            mHeaderView.setVisibility(VISIBLE);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Take over a downward drag only when the content is already at its top.
                if (!mRefreshing && ev.getY() - mDownY > mTouchSlop && !canContentScrollUp()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch; keep the gesture to watch for a pull.
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mRefreshing && ev.getY() - mDownY >= mTriggerDistance && !canContentScrollUp()) {
                    autoRefresh();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean canContentScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView) {
                return child.canScrollVertically(-1);
            }
        }
        return false;
    }
}
