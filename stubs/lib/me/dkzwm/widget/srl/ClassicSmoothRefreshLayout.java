package me.dkzwm.widget.srl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Stand-in for ClassicSmoothRefreshLayout: the refresh layout with the classic text header.
 */
public class ClassicSmoothRefreshLayout extends SmoothRefreshLayout {

    public ClassicSmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        header.setBackgroundColor(Color.parseColor("#CFD8DC"));
        header.setTextColor(Color.parseColor("#263238"));
    }
}
