/*
 * A main-page screen built from a layout. The constructor inflates getLayoutId's layout, adds it
 * to the parent and then calls init, so init can look up views with findViewById. The other
 * methods are called from outside, and setShowed only stores the flag.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albetix.phone.interfaces.MainAppBarLayoutListener;

/**
 * A screen of the main page: the constructor inflates getLayoutId into the parent and runs init.
 */
public abstract class AbsMainViewHolder {

    protected Context mContext;
    protected View mContentView;
    protected boolean mShowed;

    public AbsMainViewHolder(Context context, ViewGroup parentView) {
        mContext = context;
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        parentView.addView(mContentView);
        // This runs inside the base constructor, before the subclass's own field initializers and
        // constructor body.
        init();
    }

    public abstract int getLayoutId();

    public abstract void init();

    public abstract void loadData();

    public abstract void setAppBarLayoutListener(MainAppBarLayoutListener appBarLayoutListener);

    public <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public void onResume() {
    }

    public void setShowed(boolean showed) {
        mShowed = showed;
    }
}
