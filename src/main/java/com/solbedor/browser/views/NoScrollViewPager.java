/*
 * ViewPager whose pages change only through setCurrentItem. scrollLocked starts true and nothing
 * here sets it to false, so swipe gestures are never handled.
 */
package com.solbedor.browser.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 禁止手势滑动的ViewPager：scrollLocked 为 true 时不处理触摸事件
 */
public class NoScrollViewPager extends ViewPager {

    private boolean scrollLocked = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument form always jumps without the slide animation; callers who want
        // animation use the two-argument form.
        super.setCurrentItem(item, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (scrollLocked) {
            // Returning false from both touch methods leaves the events to child views and
            // parents, so the pager never starts a drag.
            return false;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (scrollLocked) {
            return false;
        }
        return super.onTouchEvent(motionEvent);
    }

}
