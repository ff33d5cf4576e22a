package com.telnovex.ppa.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off, leaving page changes to code (for example tabs
 * calling setCurrentItem). Swiping is on until {@link #setPagingEnabled(boolean)} turns it off.
 */
public class NonSwipeablePager extends ViewPager {

    private boolean pagingEnabled = true;

    public NonSwipeablePager(Context context) {
        super(context);
    }

    public NonSwipeablePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With paging off, touches are left to the pages' own views and never move the pager.
     */
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }
}
