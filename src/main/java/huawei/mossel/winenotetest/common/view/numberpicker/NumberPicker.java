/*
 * A vertical widget that shows one integer from a range and steps it by one with two buttons. The
 * constructor inflates the layout and wires both buttons to changeValueByOne, which moves value,
 * refreshes the text and tells the listener. The setters for the bounds and the value keep
 * minValue <= value <= maxValue. Every change ends in updateInputText, which picks the label for
 * value from displayedValues or falls back to the number itself.
 */
package huawei.mossel.winenotetest.common.view.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.common.utils.City;

import java.util.ArrayList;

/**
 * 数值选择器：中间显示当前值（有显示文字时显示对应文字），上下按钮加一、减一。
 * A user step tells the OnValueChangeListener; setValue does not. At either end a step wraps
 * around when wrapSelectorWheel is on (the default), and otherwise stays put.
 */
public class NumberPicker extends LinearLayout {

    /**
     * The bounds and the value all start at 0, so until a range is set the buttons cannot move the
     * value.
     */
    private int minValue = 0;

    private int maxValue = 0;

    private int value = 0;

    private boolean wrapSelectorWheel = true;

    /**
     * Indexed by value - minValue, not by value; it may be shorter than the range, and values past
     * its end show as numbers.
     */
    private String[] displayedValues;

    private OnValueChangeListener onValueChangeListener;

    private final TextView inputText;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.number_picker_with_selector_wheel, this);
        inputText = (TextView) findViewById(R.id.np__numberpicker_input);
        findViewById(R.id.np__increment).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeValueByOne(true);
            }
        });
        findViewById(R.id.np__decrement).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeValueByOne(false);
            }
        });
        // Shows the starting value, 0, before any setter runs.
        updateInputText();
    }

    private void changeValueByOne(boolean increment) {
        // Example: with range 0..5 and value 5, an increment gives 6. With wrapping on it becomes
        // 0. With wrapping off it stays 5, and the check below returns without telling the
        // listener.
        int newValue = value + (increment ? 1 : -1);
        if (newValue > maxValue) {
            newValue = wrapSelectorWheel ? minValue : maxValue;
        } else if (newValue < minValue) {
            newValue = wrapSelectorWheel ? maxValue : minValue;
        }
        // A step that changes nothing is not reported. This happens at an end with wrapping off,
        // or in a one-value range.
        if (newValue == value) {
            return;
        }
        int oldValue = value;
        value = newValue;
        updateInputText();
        if (onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, oldValue, value);
        }
    }

    private void updateInputText() {
        // With minValue 10 and value 12 the index is 2, so the third label shows; a null array or
        // an index past its end shows "12" instead.
        int index = value - minValue;
        if (displayedValues != null && index >= 0 && index < displayedValues.length) {
            inputText.setText(displayedValues[index]);
        } else {
            inputText.setText(String.valueOf(value));
        }
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Raising the minimum drags the maximum and the value up with it, so the range stays
        // non-empty and the value inside it; no listener is told.
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        if (value < minValue) {
            value = minValue;
        }
        updateInputText();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        // Mirror of setMinValue: lowering the maximum pulls the minimum and the value down to it.
        if (minValue > maxValue) {
            minValue = maxValue;
        }
        if (value > maxValue) {
            value = maxValue;
        }
        updateInputText();
    }

    /**
     * Values outside the range are clamped to it.
     */
    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        updateInputText();
    }

    public int getValue() {
        return value;
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        // Only the buttons read this; setValue clamps either way.
        this.wrapSelectorWheel = wrapSelectorWheel;
    }

    /**
     * Text shown for each value, from minValue on.
     */
    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        updateInputText();
    }

    /**
     * Shows the cities' names, in list order.
     */
    public void setDisplayedValues(ArrayList<City> citys) {
        // The range is not changed here; with minValue 0, the city at list index i shows when
        // value is i.
        String[] names = new String[citys.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = citys.get(i).getName();
        }
        setDisplayedValues(names);
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public void setOnValueChangedListener(OnValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }
}
