// Stand-in for NoboButton (not served here): a text button with a rounded border whose colour can be set.
package com.github.nobobutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class NoboButton extends TextView {
    private final GradientDrawable border = new GradientDrawable();

    public NoboButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        border.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        setBorderColor(Color.GRAY);
        setBackground(border);
    }

    public void setBorderColor(int color) {
        border.setStroke(Math.round(getResources().getDisplayMetrics().density), color);
    }
}
