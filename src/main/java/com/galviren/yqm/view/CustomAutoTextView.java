/*
 * A text field with suggestions that tells its input listener each text the user types, so that the
 * suggestions can be looked up for it.
 */
package com.galviren.yqm.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class CustomAutoTextView extends AppCompatAutoCompleteTextView {
    private OnInputListener inputListener;

    public interface OnInputListener {
        void onInput(String text);
    }

    public CustomAutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThreshold(1);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typed text only: a text set in code (a picked suggestion, a reset) asks for nothing.
                if (inputListener != null && s.length() > 0 && hasFocus() && !isPerformingCompletion()) {
                    inputListener.onInput(s.toString());
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        inputListener = listener;
    }
}
