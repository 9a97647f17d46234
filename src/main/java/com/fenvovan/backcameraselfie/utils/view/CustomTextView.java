/*
 * An AppCompat text view with only the two-argument constructor, so it can be inflated from layout
 * XML.
 */
package com.fenvovan.backcameraselfie.utils.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
