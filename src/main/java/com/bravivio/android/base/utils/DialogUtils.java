/*
 * Each method builds an AlertDialog with the library's fixed button labels and shows it at once.
 * It reports back through a listener or one of the two callback interfaces.
 */
package com.bravivio.android.base.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

/** Alert, confirm, prompt and single-choice dialogs. */
public class DialogUtils {

    /**
     * Reply of prompt: the positive button gives true and the typed text, and the negative button
     * gives false and null.
     */
    public interface OnPromptCallBack {
        /** ok is false when the dialog was cancelled. */
        void promptResult(boolean ok, String value);
    }

    /**
     * Reply of checkItems, with the tapped label and its index in items.
     */
    public interface OnCheckCallBack {
        void onCheck(String value, int index);
    }

    /**
     * A null onOk still gives a button that only closes the dialog; doAlert passes null.
     */
    public static void alert(Context context, String title, String msg, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton("确定", onOk).show();
    }

    /** onOk runs only on OK. */
    public static void confirm(Context context, String title, String msg, DialogInterface.OnClickListener onOk) {
        confirm(context, title, msg, onOk, null);
    }

    public static void confirm(Context context, String title, String msg, DialogInterface.OnClickListener onOk,
                               DialogInterface.OnClickListener onCancel) {
        // Either listener may be null; that button then only closes the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton("确定", onOk).setNegativeButton("取消", onCancel).show();
    }

    public static void prompt(Context context, String title, String hint, OnPromptCallBack callBack) {
        // Plain text input.
        prompt(context, InputType.TYPE_CLASS_TEXT, title, hint, callBack);
    }

    public static void prompt(Context context, int inputType, String title, String hint, final OnPromptCallBack callBack) {
        // The positive listener holds this field and reads its text only when the button is
        // pressed.
        final EditText input = new EditText(context);
        input.setInputType(inputType);
        input.setHint(hint);
        new AlertDialog.Builder(context).setTitle(title).setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.promptResult(true, input.getText().toString());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.promptResult(false, null);
                    }
                }).show();
    }

    /** Single choice; a tap reports the item and closes the dialog. */
    public static void checkItems(Context context, String title, final String[] items, int checkedIndex, final OnCheckCallBack callBack) {
        new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(items, checkedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes before the callback runs, so it is gone whatever the
                        // callback does.
                        dialog.dismiss();
                        callBack.onCheck(items[which], which);
                    }
                }).show();
    }
}
