package com.bravivio.android.base.listener;

import android.view.View;

import com.bravivio.android.base.views.menu.BravivioMenuItem;

/** A tap on a text row of BravivioPopupMenu. */
public interface OnBravivioMenuClick {
    /**
     * Receives the tapped row's item and its view.
     */
    void onClick(BravivioMenuItem item, View view);
}
