package com.albetix.phone.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ClickUtil {

    /**
     * A banner tap: show type "2" opens the link in the browser, any other inside the app.
     */
    public static void clickCarouselAction(String url, String showType, Context context) {
        if ("2".equals(showType)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            ActivityUtils.startIntentFromScheme(context, 0, url, "");
        }
    }
}
