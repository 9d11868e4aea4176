/*
 * The sign-in code box of the phone-code screen.
 */
package com.galviren.yqm.view;

import android.content.Context;
import android.util.AttributeSet;

public class VerificationCodeView extends com.jyn.vcview.VerificationCodeView {
    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
