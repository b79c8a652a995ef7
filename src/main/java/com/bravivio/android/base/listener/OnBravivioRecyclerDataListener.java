package com.bravivio.android.base.listener;

import com.bravivio.android.base.views.control.BravivioViewHolder;

/** Feeds and renders a BravivioRecyclerView. viewType is a BravivioViewTypeEnum ordinal. */
public interface OnBravivioRecyclerDataListener<T> {

    /**
     * Page 1 replaces the rows (see PageDataCallBack). Answer through callBack, which may be
     * called later.
     */
    void getData(int page, PageDataCallBack<T> callBack);

    int getItemViewLayout(T item, int position, int viewType);

    void onRenderView(T item, int position, int viewType, BravivioViewHolder holder);
}
