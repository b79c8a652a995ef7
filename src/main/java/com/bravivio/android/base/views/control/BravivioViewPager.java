/*
 * While locked, the pager ignores touches entirely. Both touch methods return false, so the pager
 * neither takes a gesture from its children nor pages itself.
 */
package com.bravivio.android.base.views.control;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager whose swiping can be switched off; setCurrentItem still works. */
public class BravivioViewPager extends ViewPager {

    private boolean locked;

    public BravivioViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When locked, super is not called at all, so no drag state is started or tracked.
        return !locked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !locked && super.onTouchEvent(ev);
    }
}
