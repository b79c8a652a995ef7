// Stand-in for Android-PickerView's option picker: one to three linked columns in a dialog.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final int selectOption;
    private List<?> options1;
    private List<? extends List<?>> options2;
    private List<? extends List<? extends List<?>>> options3;
    private Wheel wheel1, wheel2, wheel3;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private OptionsPickerView(Builder builder) {
        super(builder);
        listener = builder.listener;
        selectOption = builder.selectOption;
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    /** Column 2 shows options2Items.get(i1), column 3 options3Items.get(i1).get(i2); null lists leave the column out. */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
        wheels.removeAllViews();
        wheel1 = addWheel(0, 0, 0);
        wheel2 = options2 == null ? null : addWheel(0, 0, 0);
        wheel3 = wheel2 == null || options3 == null ? null : addWheel(0, 0, 0);
        if (wheel2 != null) wheel1.onChange = new Runnable() {
            @Override
            public void run() {
                fill(wheel2, column2());
            }
        };
        if (wheel3 != null) wheel2.onChange = new Runnable() {
            @Override
            public void run() {
                fill(wheel3, column3());
            }
        };
        fill(wheel1, options1);
        wheel1.setValue(selectOption);
    }

    private List<?> column2() {
        int i1 = wheel1.getValue();
        return i1 < options2.size() ? options2.get(i1) : Collections.emptyList();
    }

    private List<?> column3() {
        int i1 = wheel1.getValue();
        int i2 = wheel2.getValue();
        if (i1 >= options3.size() || i2 >= options3.get(i1).size()) return Collections.emptyList();
        return options3.get(i1).get(i2);
    }

    /** Shows the items' texts (an empty list shows one blank row), keeping the index where it can. */
    private static void fill(Wheel wheel, List<?> items) {
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        int value = Math.min(wheel.getValue(), texts.length - 1);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(value);
        wheel.setWrapSelectorWheel(false);
    }

    @Override
    void onSubmit(View v) {
        listener.onOptionsSelect(wheel1.getValue(), wheel2 == null ? 0 : wheel2.getValue(),
                wheel3 == null ? 0 : wheel3.getValue(), v);
    }

    public static class Builder extends PickerBuilder<Builder> {
        private final OnOptionsSelectListener listener;
        private boolean outSideCancelable = true;
        private int selectOption;

        public Builder(Context context, OnOptionsSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        /** The wheels draw their own dividers. */
        public Builder setDividerColor(int dividerColor) {
            // The colour is ignored here, unlike the library, which draws its wheels' dividers
            // with it.
            return this;
        }

        /** The wheels draw their own text colours. */
        public Builder setTextColorCenter(int textColorCenter) {
            // Ignored here; the library colours the selected row's text with it.
            return this;
        }

        /** The wheels draw their own text size. */
        public Builder setContentTextSize(int size) {
            // Ignored here; the library sets its wheels' text size with it.
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        /** The first column's initial index. */
        public Builder setSelectOptions(int option1) {
            this.selectOption = option1;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
