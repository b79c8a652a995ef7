/*
 * Items are collected by the builder-style add and set methods and laid out only at show time.
 * Each show method calls box to build a fresh column, then show to wrap the content in a new
 * focusable PopupWindow, then positions that window. Text rows are remembered separately so box
 * applies the title gravity to them alone. close acts on the window from the latest show.
 */
package com.bravivio.android.base.views.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravivio.android.base.listener.OnBravivioMenuClick;
import com.bravivio.android.base.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A PopupWindow of stacked items (custom views or text rows, divided by lines), shown as a bottom
 * sheet over a dim mask, dropped below an anchor, or above an anchor. The window's content view is
 * the mask (bottom sheet; the items box is its child) or the items box itself.
 */
public class BravivioPopupMenu {

    private final Context context;
    private final List<View> items = new ArrayList<>();
    /**
     * Parallel to items: params.get(i) lays out items.get(i).
     */
    private final List<LinearLayout.LayoutParams> params = new ArrayList<>();
    /**
     * Holds only rows made by addItem(String, …); custom views keep their own gravity.
     */
    private final List<TextView> titles = new ArrayList<>();
    private int titleGravity = Gravity.CENTER_VERTICAL | Gravity.START;
    private int lineColor = 0xFFE5E5E5;
    /**
     * In pixels, applied to both sides of each divider.
     */
    private int lineMargin;
    /**
     * Replaced on each show, so close dismisses only the latest window.
     */
    private PopupWindow popup;

    private BravivioPopupMenu(Context context) {
        this.context = context;
    }

    /** context: the activity the menu shows over. */
    public static BravivioPopupMenu newInstance(Context context) {
        return new BravivioPopupMenu(context);
    }

    public BravivioPopupMenu addItem(View content) {
        return addItem(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public BravivioPopupMenu addItem(View content, LinearLayout.LayoutParams layoutParams) {
        items.add(content);
        params.add(layoutParams);
        return this;
    }

    /** A text row: a tap calls back, then closes the menu. */
    public BravivioPopupMenu addItem(String title, final OnBravivioMenuClick click) {
        TextView row = new TextView(context);
        row.setText(title);
        row.setTextSize(16);
        row.setTextColor(0xFF333333);
        int padding = DensityUtils.dip2px(14);
        row.setPadding(padding, padding, padding, padding);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before close, so the menu is still showing when it is called.
                click.onClick(new BravivioMenuItem(), v);
                close();
            }
        });
        titles.add(row);
        return addItem(row);
    }

    public BravivioPopupMenu setItemTitleGravity(int gravity) {
        titleGravity = gravity;
        return this;
    }

    public BravivioPopupMenu setLineColor(int color) {
        lineColor = color;
        return this;
    }

    public BravivioPopupMenu setLineMargin(int px) {
        lineMargin = px;
        return this;
    }

    /** Bottom of the window over a dim mask; a tap on the mask closes. */
    public void showFromBottomMask() {
        FrameLayout mask = new FrameLayout(context);
        mask.setBackgroundColor(0x80000000);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        mask.addView(box(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        show(mask, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // context must be an Activity here: the decor view of its window anchors the full-screen
        // mask.
        popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /** Drops down below the anchor, full width. */
    public void showFromTop(View anchor) {
        show(box(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // showAsDropDown places the window's top-left corner at the anchor's bottom-left corner.
        popup.showAsDropDown(anchor);
    }

    /** Just above the anchor, as wide as it. */
    public void showAnchorTop(View anchor) {
        LinearLayout box = box();
        // An anchor that has not been laid out yet has width 0, so the box falls back to wrap
        // content.
        int width = anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The box is measured before showing because the window's y depends on the box's height.
        // WRAP_CONTENT is negative, so it takes the unspecified spec.
        box.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY) : unspecified, unspecified);
        show(box, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // The box's bottom edge sits at the anchor's top edge, e.g. an anchor at y 800 and a box
        // 300 high give y 500.
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - box.getMeasuredHeight());
    }

    public void close() {
        // Does nothing before any show or after the window has already been dismissed.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    private void show(View content, int width, int height) {
        // focusable true lets the window take the back key; with the transparent background set
        // next and outside touches on, a tap outside dismisses it.
        popup = new PopupWindow(content, width, height, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
    }

    /** The items one under the other, with a line between two. */
    private LinearLayout box() {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(0xFFFFFFFF);
        // A clickable box takes taps on its own area, so in the bottom sheet they don't reach the
        // mask and close the menu.
        box.setClickable(true);
        for (int i = 0; i < items.size(); i++) {
            // Dividers go only between items: n items get n - 1 lines, each 1 px high.
            if (i > 0) {
                LinearLayout.LayoutParams line = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                line.leftMargin = lineMargin;
                line.rightMargin = lineMargin;
                View divider = new View(context);
                divider.setBackgroundColor(lineColor);
                box.addView(divider, line);
            }
            View item = items.get(i);
            if (titles.contains(item)) {
                ((TextView) item).setGravity(titleGravity);
            }
            // A view keeps its parent from an earlier show. It is detached first because addView
            // throws on a view that already has a parent.
            if (item.getParent() != null) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            box.addView(item, params.get(i));
        }
        return box;
    }
}
