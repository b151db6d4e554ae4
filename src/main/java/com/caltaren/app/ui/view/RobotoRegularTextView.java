/*
 * TextView that sets the typeface FontUtil loads from fonts/Roboto-Regular.ttf in each of its
 * three constructors. The font therefore applies whether the view is built in code or inflated
 * from XML, with or without a default style.
 */
package com.caltaren.app.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.caltaren.app.utils.FontUtil;

public class RobotoRegularTextView extends TextView {
    public RobotoRegularTextView(Context context) {
        super(context);
        applyFont();
    }


    public RobotoRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();

    }

    public RobotoRegularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    private void applyFont() {

        Typeface tf = FontUtil.loadTypeface("fonts/Roboto-Regular.ttf");
        setTypeface(tf);
    }
}
