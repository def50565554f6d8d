/*
 * Reads only android:text and android:contentDescription, unlike the library's widget, which takes
 * its own titlebar attributes; its right button is a coloured block with a word, not an image.
 */
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the CommonTitleBar widget: a bar with the title (android:text) and a right image
 * button, a plain solid rectangle behind its word (android:contentDescription).
 */
public class CommonTitleBar extends LinearLayout {

    private final ImageButton rightImageButton;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.contentDescription});
        TextView title = new TextView(context);
        title.setText(a.getText(0));
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        FrameLayout right = new FrameLayout(context);
        rightImageButton = new ImageButton(context);
        rightImageButton.setBackgroundColor(Color.parseColor("#F9A825"));
        rightImageButton.setContentDescription(a.getText(1));
        right.addView(rightImageButton, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView word = new TextView(context);
        word.setText(a.getText(1));
        word.setTextColor(Color.BLACK);
        word.setPadding(16, 8, 16, 8);
        word.setGravity(Gravity.CENTER);
        // The word sizes the frame, and the button fills it behind the word.
        right.addView(word, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        a.recycle();
    }

    public ImageButton getRightImageButton() {
        return rightImageButton;
    }
}
