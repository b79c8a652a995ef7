// Stand-in for Android-PickerView's common part: a dialog with a title bar (取消 / title / 确定) over the wheels.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class BasePickerView {
    protected final Context context;
    protected final Dialog dialog;
    /** Holds the wheels side by side. */
    protected final LinearLayout wheels;

    BasePickerView(PickerBuilder<?> builder) {
        context = builder.context;
        // A Dialog holds the picker here; the library by default adds its picker to the activity's
        // decor view and uses a dialog only when set up as one.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(builder.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText("取消", builder.cancelColor, padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView titleView = barText(builder.title, builder.titleColor, padding);
        titleView.setGravity(Gravity.CENTER);
        TextView submit = barText("确定", builder.submitColor, padding);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onSubmit(v);
            }
        });
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);

        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(wheels);
        dialog.setContentView(root);
    }

    private TextView barText(String text, int color, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /** A new wheel at the right of the others, showing minValue..maxValue. */
    Wheel addWheel(int minValue, int maxValue, int value) {
        // Android's NumberPicker stands in for the library's own wheel view, so row height, text
        // size and colours are the platform widget's.
        Wheel wheel = new Wheel(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(minValue);
        wheel.setMaxValue(maxValue);
        wheel.setValue(value);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** A NumberPicker that reports every new value, scrolled or set in code, to onChange. */
    static class Wheel extends NumberPicker {
        Runnable onChange;

        Wheel(Context context) {
            super(context);
            setOnValueChangedListener(new OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    changed();
                }
            });
        }

        @Override
        public void setValue(int value) {
            super.setValue(value);
            changed();
        }

        private void changed() {
            if (onChange != null) onChange.run();
        }
    }

    public void show() {
        dialog.show();
    }

    /** The 确定 button was clicked (the dialog is already closed). */
    abstract void onSubmit(View v);

    /** The title bar settings that both pickers' builders take. */
    @SuppressWarnings("unchecked")
    public static class PickerBuilder<B extends PickerBuilder<B>> {
        final Context context;
        String title = "";
        int titleColor = Color.BLACK, titleBgColor = Color.LTGRAY, submitColor = Color.BLUE, cancelColor = Color.BLUE;

        PickerBuilder(Context context) {
            this.context = context;
        }

        public B setTitleText(String title) {
            this.title = title;
            return (B) this;
        }

        public B setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return (B) this;
        }

        public B setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return (B) this;
        }

        public B setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return (B) this;
        }

        public B setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return (B) this;
        }
    }
}
