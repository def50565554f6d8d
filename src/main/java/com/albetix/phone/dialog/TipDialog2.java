/*
 * Builds a plain dialog in code, with the title, the message text and an OK button stacked
 * vertically. The button does not close the dialog; it calls the listener with the dialog, so the
 * listener must dismiss it. With no listener set, a tap does nothing.
 */
package com.albetix.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A titled message with an OK button; the button goes to the TipOnClickListener.
 */
public class TipDialog2 extends Dialog {

    public interface TipOnClickListener {
        void onClick(TipDialog2 dialog);
    }

    private TipOnClickListener mTipOnClickListener;

    public TipDialog2(Context context, String title, String content) {
        super(context);
        setTitle(title);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 16, 32, 16);
        TextView textView = new TextView(context);
        textView.setText(content);
        layout.addView(textView);
        Button button = new Button(context);
        button.setText(android.R.string.ok);
        button.setOnClickListener(v -> {
            if (mTipOnClickListener != null) mTipOnClickListener.onClick(this);
        });
        layout.addView(button);
        setContentView(layout);
    }

    /**
     * Returns this so the call can be chained, as in new
     * TipDialog2(...).setTipOnClickListener(...).show().
     */
    public TipDialog2 setTipOnClickListener(TipOnClickListener tipOnClickListener) {
        mTipOnClickListener = tipOnClickListener;
        return this;
    }
}
