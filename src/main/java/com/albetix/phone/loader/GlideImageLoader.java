package com.albetix.phone.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.albetix.phone.R;
import com.youth.banner.loader.ImageLoader;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads a banner image from its URL on a worker thread; the placeholder shows until it arrives and
 * stays when it cannot be had.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, final Object path, final ImageView imageView) {
        imageView.setImageResource(R.drawable.banner_placeholder);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(String.valueOf(path)).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) main.post(() -> imageView.setImageBitmap(bitmap));
            } catch (Exception e) {
                // the placeholder stays
            }
        }).start();
    }
}
