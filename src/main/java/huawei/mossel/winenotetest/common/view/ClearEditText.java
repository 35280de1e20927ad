/*
 * Shows or hides the clear icon by swapping the right compound drawable in and out. Focus changes
 * and text changes call setClearIconVisible. onTouchEvent treats a non-null right drawable as the
 * sign that the icon is showing.
 */
package huawei.mossel.winenotetest.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：右侧的图标只在获得焦点且有文字时显示，点击它清空文字。
 * The icon is the right compound drawable from the layout, or the platform's clear icon when
 * the layout gives none.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * Kept even while hidden, because hiding removes it from the compound drawables.
     */
    private Drawable clearDrawable;

    /**
     * Mirrors the last focus change, so text changed while unfocused leaves the icon hidden.
     */
    private boolean focused;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 is the right drawable in getCompoundDrawables' left, top, right, bottom order.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // setCompoundDrawables uses the bounds already set on the drawable, so they are set to its
        // intrinsic size here; with empty bounds the drawable would have no size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap that ends on the icon empties the text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon lies between the width minus the total right padding, which includes the
            // drawable and its padding, and the width minus the plain right padding. Example:
            // width 300, paddingRight 10 and totalPaddingRight 60 make x from 241 to 289 a hit.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                // The event still goes to super, so the normal cursor and focus handling runs;
                // clearing fires onTextChanged, which hides the icon while focused.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        // Null removes the icon; the other three drawables stay as they are.
        Drawable right = visible ? clearDrawable : null;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Only while focused; onFocusChange sets the icon again when focus returns.
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
