package com.albetix.phone.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.albetix.phone.activity.WebViewActivity;

public class ActivityUtils {

    /**
     * Opens a web link in the app's web page screen under the title; a link of any other scheme
     * goes to whatever app handles it.
     */
    public static void startIntentFromScheme(Context context, int type, String url, String title) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            WebViewActivity.forward4(context, url, title);
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
