package com.albetix.phone;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.bean.AdBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.bean.UserItemBean;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what the backend's base info holds: the user, the ads, the user's menu items and the chat
 * URL.
 */
public class AppConfig {

    /** The language code the backend's pages are asked for. */
    public static String currentLanguageServer = "en";

    private static AppConfig sInstance;
    private UserBean mUserBean;
    private List<AdBean> mAdList = new ArrayList<>();
    private List<UserItemBean> mUserItemList = new ArrayList<>();
    private String mChatServerUrl;

    public static synchronized AppConfig getInstance() {
        if (sInstance == null) {
            sInstance = new AppConfig();
        }
        return sInstance;
    }

    public UserBean setBaseInfo(JSONObject obj) {
        mUserBean = obj.getObject("user", UserBean.class);
        mAdList = obj.getJSONArray("ads").toJavaList(AdBean.class);
        mUserItemList = obj.getJSONArray("user_items").toJavaList(UserItemBean.class);
        mChatServerUrl = obj.getString("chat_url");
        return mUserBean;
    }

    public UserBean getUserBean() {
        return mUserBean;
    }

    public String getUid() {
        return mUserBean == null ? null : mUserBean.id;
    }

    public String getToken() {
        return mUserBean == null ? null : mUserBean.token;
    }

    public List<AdBean> getAdListByPos(int pos) {
        List<AdBean> list = new ArrayList<>();
        for (AdBean bean : mAdList) {
            if (bean.pos == pos) list.add(bean);
        }
        return list;
    }

    public List<UserItemBean> getUserItemList() {
        return mUserItemList;
    }

    /**
     * Hands on the chat URL, loading the base info first when it has not arrived yet.
     */
    public void getChatServerUrl(final CommonCallback<String> callback, Context context) {
        if (mChatServerUrl != null) {
            callback.callback(mChatServerUrl);
            return;
        }
        HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean bean) {
                callback.callback(mChatServerUrl);
            }
        });
    }

    /**
     * The amount in full, never shortened to thousands ("K"), e.g. "1234.5" gives "1234.50" with
     * decimals and "1235" without. A non-numeric amount throws NumberFormatException.
     */
    public String exchangeLocalMoneyNoK(String money, boolean decimals) {
        return new BigDecimal(money.trim()).setScale(decimals ? 2 : 0, RoundingMode.HALF_UP).toPlainString();
    }
}
