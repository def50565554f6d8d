package com.albetix.phone.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.interfaces.CommonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's requests to its backend. The backend's address (e.g. http://host:port) is the setting
 * SERVER_PROPERTY, a system property.
 */
public class HttpUtil {

    public static final String SERVER_PROPERTY = "albetix.server";

    public static String getServer() {
        return System.getProperty(SERVER_PROPERTY, "");
    }

    private static GetRequest<JsonBean> request(String path) {
        return OkGo.get(getServer() + path);
    }

    /**
     * Loads the user, ads, user items and chat URL into AppConfig, then hands on the user.
     */
    public static void getBaseInfo(final CommonCallback<UserBean> commonCallback) {
        request("/api/base-info").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    commonCallback.callback(AppConfig.getInstance().setBaseInfo(JSON.parseObject(info[0])));
                }
            }
        });
    }

    /**
     * Hands on the user already loaded, or loads the base info first.
     */
    public static void getBaseInfoCheckFirst(CommonCallback<UserBean> commonCallback) {
        UserBean userBean = AppConfig.getInstance().getUserBean();
        if (userBean != null) {
            commonCallback.callback(userBean);
        } else {
            getBaseInfo(commonCallback);
        }
    }

    /**
     * The game sections: each with its menu name (meunName) and its games (list).
     */
    public static void getGamePlats(final CommonCallback<List<JSONObject>> commonCallback) {
        request("/api/game-plats").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    List<JSONObject> list = new ArrayList<>();
                    for (String section : info) {
                        list.add(JSON.parseObject(section));
                    }
                    commonCallback.callback(list);
                }
            }
        });
    }

    /**
     * The wallet: balance, coin, withdraw tip and limits, notice.
     */
    public static void getWithdraw(HttpCallback callback) {
        request("/api/balance").execute(callback);
    }

    /**
     * One-key collect: moves the coins left in the games into the balance.
     */
    public static void backAllCoin(HttpCallback callback) {
        request("/api/back-all-coin").execute(callback);
    }

    public static void getMarqueeContent(HttpCallback callback) {
        request("/api/marquee").execute(callback);
    }

    public static void getCashAccountList(HttpCallback callback) {
        request("/api/cash-accounts").execute(callback);
    }
}
