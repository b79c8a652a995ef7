/*
 * Moves the parent's list into a SwipeRefreshLayout and uses the onLoadEnd hook to stop the
 * spinner.
 */
package com.bravivio.android.base.views.list;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/** BravivioRecyclerView inside a pull-to-refresh layout: a pull loads page 1. */
public class BravivioSwipeRefreshRecyclerView<T> extends BravivioRecyclerView<T> {

    private final SwipeRefreshLayout refreshLayout;

    public BravivioSwipeRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeView(recyclerView);
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.addView(recyclerView);
        // Index 0 puts the refresh layout under the no-data text, which the parent added second.
        addView(refreshLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(1);
            }
        });
    }

    @Override
    protected void onLoadEnd() {
        // Called from loadEnded after any answered page or loadDone, not only after a pull, so the
        // spinner also stops when a load was not started by a pull.
        refreshLayout.setRefreshing(false);
    }
}
