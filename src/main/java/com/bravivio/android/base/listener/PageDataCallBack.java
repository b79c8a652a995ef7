package com.bravivio.android.base.listener;

import java.util.List;

/** How a list's data listener answers getData. */
public interface PageDataCallBack<T> {

    /** Page 1 replaces the rows, later pages append; a null or empty page ends paging. */
    void loadData(int page, List<T> data);

    /** As above; isLoadDone true also ends paging. */
    void loadData(int page, List<T> data, boolean isLoadDone);

    /** Ends loading without new data; the rows stay. */
    void loadDone();
}
