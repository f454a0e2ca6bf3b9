package com.solbedor.browser.views;

import a.o.a.b_2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止手势滑动的ViewPager：scrollLocked 为 true 时不处理触摸事件
 */
public class NoScrollViewPager extends b_2 {

    private boolean scrollLocked = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void N(int item, boolean smoothScroll) {
        super.N(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.N(item, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (scrollLocked) {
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
