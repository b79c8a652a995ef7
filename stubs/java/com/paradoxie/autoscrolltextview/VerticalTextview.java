// Stand-in for AutoScrollTextView's VerticalTextview: texts that scroll up one by one, with item clicks.
package com.paradoxie.autoscrolltextview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<String> textList = new ArrayList<>();
    private int index = -1;
    private long stillTime = 3000;
    private boolean scrolling;
    private float textSize = 14;
    private int padding;
    private int textColor = Color.BLACK;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        /** @param position the 0-based index of the shown text in the list given to setTextList */
        void onItemClick(int position);
    }

    /** Shows the next text (the first after the last), then waits stillTime. */
    private final Runnable scroll = new Runnable() {
        @Override
        public void run() {
            if (!textList.isEmpty()) {
                index = (index + 1) % textList.size();
                setText(textList.get(index));
            }
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && index >= 0 && index < textList.size()) {
                    itemClickListener.onItemClick(index);
                }
            }
        });
    }

    @Override
    public View makeView() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        style(view);
        return view;
    }

    /** The hidden child, found through getDisplayedChild (which Robolectric's shadow keeps, unlike the field). */
    @Override
    public View getNextView() {
        return getChildAt(getDisplayedChild() == 0 ? 1 : 0);
    }

    private void style(TextView view) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(textColor);
    }

    /** Text size in sp, padding in px and colour of the texts. */
    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        for (int i = 0; i < getChildCount(); i++) {
            style((TextView) getChildAt(i));
        }
    }

    /** The texts to scroll through; the next scroll step starts again from the first. */
    public void setTextList(ArrayList<String> texts) {
        textList = new ArrayList<>(texts);
        index = -1;
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    /** Duration of one scroll step (may be set again at any time). */
    public void setAnimTime(long animDuration) {
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Shows the next text now, then one more every stillTime. */
    public void startAutoScroll() {
        scrolling = true;
        handler.removeCallbacks(scroll);
        scroll.run();
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(scroll);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrolling) {
            handler.removeCallbacks(scroll);
            handler.postDelayed(scroll, stillTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(scroll);
    }
}
