// Stand-in for FlycoTabLayout's SlidingTabLayout: the design library's tab strip bound to a ViewPager.
package com.flyco.tablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SlidingTabLayout extends TabLayout {
    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** One tab per page, titled by the adapter's getPageTitle; a tab click selects its page. */
    public void setViewPager(ViewPager viewPager) {
        // Takes a null ViewPager or a ViewPager without an adapter; FlycoTabLayout throws on
        // either.
        setupWithViewPager(viewPager);
    }
}
