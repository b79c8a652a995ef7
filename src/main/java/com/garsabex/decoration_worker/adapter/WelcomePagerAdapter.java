/*
 * Adapts a fixed list of ready-made views for a ViewPager, and each page's key object is its view.
 */
package com.garsabex.decoration_worker.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 加载页适配器
 */
public class WelcomePagerAdapter extends PagerAdapter{
    private List<View> list;
    public WelcomePagerAdapter(List<View> list){
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A page matches its key only by identity, which holds because instantiateItem returns the
        // view itself.
        return view==o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(list.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adding the view fails with an IllegalStateException if it already has a parent, so
        // destroyItem must remove it before the page is created again.
        container.addView(list.get(position));
        return list.get(position);
    }
}
