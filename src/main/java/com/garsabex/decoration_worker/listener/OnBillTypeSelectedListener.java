/*
 * Callback interface that passes back two bill type names with their ids.
 */
package com.garsabex.decoration_worker.listener;

public interface OnBillTypeSelectedListener {
    void onSelected(String billTypeName, int billTypeId, String billTypeName2, int billTypeId2);
}
