package com.albetix.phone.utils;

import com.albetix.phone.loader.GlideImageLoader;

/**
 * The banner's image loader; it loads as GlideImageLoader does.
 */
public class BannerImageLoader extends GlideImageLoader {
}
