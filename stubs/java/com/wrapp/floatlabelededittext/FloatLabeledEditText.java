// Stand-in for the FloatLabeledEditText library: only the members this app calls.
package com.wrapp.floatlabelededittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A frame around one EditText. The focus listener set on the frame is handed to that EditText,
 * since the field is what takes focus; the listener is called with the EditText as its view.
 */
public class FloatLabeledEditText extends FrameLayout {
    private EditText editText;
    private View.OnFocusChangeListener focusListener;

    public FloatLabeledEditText(Context context) {
        super(context);
    }

    public FloatLabeledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatLabeledEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText) {
            if (editText != null) {
                throw new IllegalArgumentException("FloatLabeledEditText holds only one EditText");
            }
            editText = (EditText) child;
            if (focusListener != null) {
                editText.setOnFocusChangeListener(focusListener);
            }
        }
        super.addView(child, index, params);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        focusListener = listener;
        if (editText != null) {
            editText.setOnFocusChangeListener(listener);
        }
    }
}
