package com.garsabex.decoration_worker.listener;

public interface OnHouseTypeSelectedListener {
    /**
     * Receives six string values in one call. Their meaning is set by whichever caller fires it.
     */
    void selected(String fl, String ft, String wl, String wt, String tl, String ha);
}
