package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The web page screen opened for the backend's own pages; it shows them as WebViewActivity does
 * (forward's flag changes nothing here).
 */
public class X5WebViewActivity extends WebViewActivity {

    public static void forward(Context context, String url, boolean flag) {
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
