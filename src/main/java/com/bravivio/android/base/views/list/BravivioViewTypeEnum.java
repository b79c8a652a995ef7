package com.bravivio.android.base.views.list;

/** Row kinds of the lists; the listener gets their ordinal as viewType. */
public enum BravivioViewTypeEnum {
    /**
     * The order fixes the ordinals (DataView 0, FinalTopView 1); reordering changes the viewType
     * listeners get.
     */
    DataView, FinalTopView
}
