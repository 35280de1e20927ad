/*
 * Lays out its direct children left to right in wrapping rows, and acts as one radio group over
 * every RadioButton found anywhere below it. onFinishInflate walks the inflated hierarchy once,
 * records the buttons in layout order and gives each the shared checkedStateTracker. After that,
 * checking any button unchecks the one whose id is in checkedId and reports the new id. onMeasure
 * and onLayout use the same wrapping rule, so rows break at the same children in both passes. Only
 * buttons present when inflation finishes take part.
 */
package huawei.mossel.winenotetest.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;

/**
 * 可以换行的单选组：子控件从左到右排列，一行放不下时换到下一行。
 * The radio buttons may sit directly in the group or inside its child layouts; checking one
 * unchecks the others and tells the listener.
 */
public class FlowRadioGroup extends LinearLayout {

    /**
     * Filled once in onFinishInflate in depth-first layout order; getRadioButton indexes into it.
     */
    private final ArrayList<RadioButton> radioButtons = new ArrayList<RadioButton>();

    /**
     * Id of the checked button, or View.NO_ID when none is checked.
     */
    private int checkedId = View.NO_ID;

    /**
     * Set while the tracker unchecks the previous button, so the callback caused by that uncheck
     * returns at once.
     */
    private boolean protectFromCheckedChange = false;

    private OnCheckedChangeListener onCheckedChangeListener;

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation, when the whole child hierarchy exists to be searched.
        collectRadioButtons(this);
    }

    private void collectRadioButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Buttons inside child layouts are found by recursion, so buttons can be grouped in
            // inner layouts.
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                radioButtons.add(button);
                if (button.isChecked()) {
                    // When several buttons are checked in XML, each later one unchecks the
                    // earlier, so the last checked button in layout order wins.
                    setCheckedStateForView(checkedId, false);
                    checkedId = button.getId();
                }
                // Attached after the initial state is read, so taking over a checked button does
                // not call the group's listener.
                button.setOnCheckedChangeListener(checkedStateTracker);
            } else if (child instanceof ViewGroup) {
                collectRadioButtons((ViewGroup) child);
            }
        }
    }

    private final CompoundButton.OnCheckedChangeListener checkedStateTracker = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks are ignored; only a button becoming checked changes the group.
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            protectFromCheckedChange = true;
            if (checkedId != View.NO_ID) {
                // Unchecks every collected button with that id, so ids must be distinct for only
                // the previous button to change.
                setCheckedStateForView(checkedId, false);
            }
            protectFromCheckedChange = false;
            // Updated after the old button is unchecked. Example: with buttons 1 and 2 and 1
            // checked, tapping 2 unchecks 1, sets checkedId to 2 and reports 2. A button without
            // an id leaves checkedId at NO_ID, so the next check unchecks nothing.
            checkedId = buttonView.getId();
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(FlowRadioGroup.this, checkedId);
            }
        }
    };

    private void setCheckedStateForView(int viewId, boolean checked) {
        for (RadioButton button : radioButtons) {
            if (button.getId() == viewId) {
                button.setChecked(checked);
            }
        }
    }

    /**
     * The index-th radio button in layout order.
     */
    public RadioButton getRadioButton(int index) {
        // The index counts radio buttons, not child views; outside 0 to count-1 it throws
        // IndexOutOfBoundsException.
        return radioButtons.get(index);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width the rows never wrap; otherwise a row may use the width minus
        // the horizontal padding.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take no space in either pass; INVISIBLE ones still do.
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // Each child is measured against the parent's specs less its margins; the cast below
            // works because LinearLayout's layout params are MarginLayoutParams.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row wraps only if it already holds a child, so a child wider than the row still
            // gets a row to itself. Example: row width 300 and children 120 wide each, margins
            // included: two fill 240, a third would reach 360, so it starts row two.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                // 换行
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            // Width of the widest row, used when the width spec is not EXACTLY.
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // Adds the height of the last row, which the loop never closes.
        totalHeight += lineHeight;
        // resolveSize then caps these sizes at the parent's limit under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        int height = totalHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The same limit as maxLineWidth in onMeasure, measured from the left edge, so both passes
        // break rows at the same children.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // An x past the left padding means the row already holds a child, matching lineWidth >
            // 0 in onMeasure.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // Margins offset the child inside its slot, and the slot width includes them.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(FlowRadioGroup group, int checkedId);
    }
}
