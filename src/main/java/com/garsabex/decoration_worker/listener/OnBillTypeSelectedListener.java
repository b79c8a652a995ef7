package com.garsabex.decoration_worker.listener;

/**
 * Reports a two-level bill type choice. Each level comes as a display name followed by its numeric
 * id.
 */
public interface OnBillTypeSelectedListener {
    void onSelected(String billType12, int billTypeId, String billType22, int billTypeId2);
}
