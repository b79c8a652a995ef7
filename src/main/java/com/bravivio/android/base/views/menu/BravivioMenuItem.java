package com.bravivio.android.base.views.menu;

/** A row of BravivioPopupMenu, handed to OnBravivioMenuClick. */
public class BravivioMenuItem {
}
