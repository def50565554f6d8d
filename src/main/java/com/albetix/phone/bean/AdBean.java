package com.albetix.phone.bean;

/**
 * An ad from the base info: its slot (pos), image, link and how the link opens (show_type).
 */
public class AdBean {
    public int pos;
    public String image;
    public String url;
    public String show_type;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getShow_type() {
        return show_type;
    }
}
