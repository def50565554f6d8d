package com.albetix.phone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.albetix.phone.R;

/**
 * The charge (top-up) page.
 */
public class ChargeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.charge);
        TextView textView = new TextView(this);
        textView.setText(R.string.charge);
        setContentView(textView);
    }
}
