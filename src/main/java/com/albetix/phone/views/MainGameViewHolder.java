/*
 * Drives the main game page: it finds the header widgets, wires each tap to a navigation,
 * analytics event or server call, and fills an ad banner, a notice bar and a two-pane list of game
 * platforms whose left menu follows the right content. Most data comes back through
 * onBlanceNeedUpdate, which many entry points call (a 200 ms delay after init, loadData,
 * pull-to-refresh, onResume after 2 s, setShowed, and a successful collect). Its reply fills the
 * shared fields mCoin, mBalanceNum, mNoWithdrawAmount and tipStr, which forwardGameWithdraw later
 * passes on, then chains updateSystem for the marquee text. init must run before any of these,
 * because it assigns every view field they touch.
 */
package com.albetix.phone.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.livechatinc.inappchat.ChatWindowView;
import com.livechatinc.inappchat.models.NewMessageModel;
import com.lzy.okgo.model.Response;
import com.albetix.phone.AppConfig;
import com.albetix.phone.HtmlConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.GameWithdrawActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.WebViewActivity;
import com.albetix.phone.activity.X5WebViewActivity;
import com.albetix.phone.adapter.GameMenuAdapter;
import com.albetix.phone.adapter.GamePagerAdapter;
import com.albetix.phone.bean.AdBean;
import com.albetix.phone.bean.CashAccountBean;
import com.albetix.phone.bean.SupportWithdrawTypeBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.bean.UserItemBean;
import com.albetix.phone.dialog.TipDialog2;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.interfaces.MainAppBarLayoutListener;
import com.albetix.phone.loader.GlideImageLoader;
import com.albetix.phone.utils.ActivityUtils;
import com.albetix.phone.utils.BannerImageLoader;
import com.albetix.phone.utils.ClickUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.WordUtil;
import com.umeng.analytics.MobclickAgent;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.dkzwm.widget.srl.ClassicSmoothRefreshLayout;
import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 * Registered as the banner's OnBannerListener in initBanner, so banner taps arrive in
 * OnBannerClick; the chat-window and View.OnClickListener callbacks are present but mostly empty.
 */
public class MainGameViewHolder extends AbsMainViewHolder implements View.OnClickListener, ChatWindowView.ChatWindowEventsListener, OnBannerListener {

    /**
     * Kept index-aligned with mBannerUrls: entry i of each comes from the same AdBean, and
     * OnBannerClick reads both at the same position.
     */
    private List<AdBean> bannerList;
    ArrayList<String> mBannerUrls;
    Banner bannerView;
    private LayoutInflater mInflater;
    private TextView tvMoneyBalance;
    private TextView tvBaobiao;
    private TextView tvMore;
    private TextView tvYiJianGuiJi;
    private TextView tvCharge;
    private TextView tvUserName;
    private TextView tvMoneyWithDraw;
    private ImageView ivMoneyBalanceRefresh;
    /**
     * Starts at "0.0" and is reset to "0.0" when the server omits "balance", so Float.parseFloat
     * in forwardGameWithdraw has a number before the first reply.
     */
    private String mBalanceNum = "0.0";
    /**
     * Stays null until the first successful balance reply sets it from "new_coin".
     */
    private String mCoin;
    private boolean canScrollView;
    private float mNoWithdrawAmount;
    private String tipStr;
    TextView systemMsgView;
    private String gameTip;
    /**
     * Set only by onBlanceUpdate and cleared in both the success and error callbacks of
     * getWithdraw, so a second tap is ignored while a manual refresh is in flight.
     */
    private boolean updatingBalance = false;
    /**
     * True while mCallback's one-time scroll to the end and back runs; onScrolled then ignores
     * every non-zero first position so the menu is not moved by that scroll.
     */
    private boolean isFirstLoad = true;
    private RecyclerView recyclerViewMenu,recyclerViewContent;
    private GameMenuAdapter gameMenuAdapter;
    private ClassicSmoothRefreshLayout refreshLayout;
    /**
     * Held in seconds and starting at 0, so the first collect tap always passes the five-second
     * check.
     */
    private long mLastBackTime;

    public MainGameViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_main_game;
    }

    @Override
    public void init() {
        refreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-down refresh is used; onLoadingMore is left empty.
        refreshLayout.setDisableLoadMore(true);
        refreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                // Rebuilds both banner lists in the same order from the refreshed ad list, so
                // index i still matches between images and URLs; the null check covers a callback
                // that arrives before bannerView is assigned further down in init.
                HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
                    @Override
                    public void callback(UserBean bean) {
                        bannerList = AppConfig.getInstance().getAdListByPos(4);
                        mBannerUrls = new ArrayList<>();
                        List<String> bannerPathList = new ArrayList<>();
                        for (AdBean adBean : bannerList) {
                            bannerPathList.add(adBean.getImage());
                            mBannerUrls.add(adBean.getUrl());
                        }
                        if(bannerView != null) {
                        bannerView.setVisibility(bannerPathList.isEmpty() ? View.GONE : View.VISIBLE);
                        bannerView.update(bannerPathList);
                        }
                    }
                });
                // The spinner is stopped by refreshComplete inside onBlanceNeedUpdate's callbacks,
                // so it ends when the balance request returns, whatever the state of the banner or
                // platform requests.
                onBlanceNeedUpdate();
                HttpUtil.getGamePlats(mCallback);
            }

            @Override
            public void onLoadingMore() {

            }
        });
        tvUserName = findViewById(R.id.tvUserName);
        // Shows an empty name when no user is stored.
        tvUserName.setText(AppConfig.getInstance().getUserBean()==null?"":AppConfig.getInstance().getUserBean().getUserNiceName());
        tvMoneyBalance = findViewById(R.id.tvMoneyBalance);
        tvCharge = findViewById(R.id.tvCharge);
        tvMoneyWithDraw = findViewById(R.id.tvMoneyWithDraw);
        tvBaobiao = findViewById(R.id.tvBaobiao);
        tvMore = findViewById(R.id.tvMore);
        tvYiJianGuiJi = findViewById(R.id.tvYiJianGuiJi);
        ivMoneyBalanceRefresh = findViewById(R.id.ivMoneyBalanceRefresh);
        // Shows a first balance before the server replies: the stored coin string is divided by 10
        // and printed with two decimals in the English locale so the separator is a dot, e.g.
        // "125" gives "12.50" and a missing user gives "0.00"; setCoin then tries the local money
        // conversion and keeps this text if that throws.
        setCoin(tvMoneyBalance,String.format(Locale.ENGLISH,"%.2f",Float.parseFloat(AppConfig.getInstance().getUserBean()==null?"0":AppConfig.getInstance().getUserBean().getCoin())/10d));
        tvMoneyBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBlanceUpdate();
                MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "game_page_menue_click", new HashMap<String, String>() {
                    {
                        put("event_detail",  "金额刷新");
                    }
                });
            }
        });
        // The refresh icon and the balance text both go through onBlanceUpdate, so they share its
        // in-flight guard and spin animation.
        ivMoneyBalanceRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBlanceUpdate();
                MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "game_page_menue_click", new HashMap<String, String>() {
                    {
                        put("event_detail",  "金额刷新");
                    }
                });
            }
        });
        // The withdraw screen is opened only after forwardGameWithdraw fetches the account list.
        tvMoneyWithDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "game_page_menue_click", new HashMap<String, String>() {
                    {
                        put("event_detail",  "提现");
                    }
                });
                forwardGameWithdraw();
            }
        });
        tvCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "game_page_menue_click", new HashMap<String, String>() {
                    {
                        put("event_detail",  "充值");
                    }
                });
                mContext.startActivity(new Intent(mContext, ChargeActivity.class));
            }
        });
        tvBaobiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "game_page_menue_click", new HashMap<String, String>() {
                    {
                        put("event_detail",  "报表");
                    }
                });
                List<UserItemBean> userItemList = AppConfig.getInstance().getUserItemList();
                UserItemBean gameReportItem = null;
                for(int i=0; i<userItemList.size(); i++) {
                    UserItemBean ub = userItemList.get(i);
                    if (ub.getScheme() != null && ub.getScheme().contains("game-report://")) {
                        gameReportItem = ub;
                    }
                }
                if(gameReportItem != null) {
                    ActivityUtils.startIntentFromScheme(mContext, 0, gameReportItem.getHref(), "");
                }
            }
        });
        tvYiJianGuiJi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttles the collect call to once per five seconds, e.g. a tap at second 100
                // followed by one at 103 gives elapsed 3 and shows the wait toast with 3.
                long now = System.currentTimeMillis() / 1000;
                long elapsedSeconds = now - mLastBackTime;
                if (elapsedSeconds >= 5) {
                    MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "game_page_menue_click", new HashMap<String, String>() {
                        {
                            put("event_detail",  "一键归集");
                        }
                    });
                    HttpUtil.backAllCoin(new HttpCallback() {
                        @Override
                        @SuppressLint("DefaultLocale")
                        public void onSuccess(int code, String msg, String[] info) {
                            // Only code 0 counts as success and triggers a balance reload; any
                            // other code shows the error toast.
                            if (code == 0) {
                                onBlanceNeedUpdate();
                                ToastUtils.show(WordUtil.getString(R.string.RecyclingMoneySuccess));
                            } else {
                                ToastUtils.show(WordUtil.getString(R.string.RecyclingMoneyError));
                            }
                        }

                        @Override
                        public Dialog createLoadingDialog() {
                            return DialogUitl.loadingDialog(mContext);
                        }

                        @Override
                        public boolean showLoadingDialog() {
                            // Together with createLoadingDialog, this makes the HTTP helper show a
                            // loading dialog built from mContext while the request runs.
                            return true;
                        }
                    });
                    // The timestamp is stored when the request is sent, not when it succeeds, so a
                    // failed collect still starts the five-second wait.
                    mLastBackTime = now;
                } else {
                    ToastUtils.show(WordUtil.getString(R.string.OptionBussyWait, elapsedSeconds));
                }
            }
        });
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record page URL is the fixed prefix with the current server language string
                // appended.
                String cashRecordUrl = HtmlConfig.CASH_RECORD + AppConfig.currentLanguageServer;
                X5WebViewActivity.forward(mContext, cashRecordUrl, true);
            }
        });
        bannerView = findViewById(R.id.banner);
        systemMsgView = findViewById(R.id.systemMsg);
        recyclerViewMenu =findViewById(R.id.recyclerViewMenu);
        recyclerViewMenu.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerViewContent = findViewById(R.id.recyclerContent);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        // Reset here so a fresh init always starts in first-load mode until mCallback's settle
        // sequence clears it.
        isFirstLoad = true;
        recyclerViewContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // First visible position seen on the previous scroll event, starting at -1 so the
            // first event always counts as a change.
            int lastPos = -1;
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Keeps the menu selection on the first visible content item: it updates when that
                // item changes or differs from the checked one, unless the menu itself started the
                // scroll (isCheckedPositionChange) or the first-load scroll is still running.
                int pos = manager.findFirstVisibleItemPosition();
                if (lastPos != pos || pos != gameMenuAdapter.getCheckedPosition()) {
                    lastPos = pos;
                    if (gameMenuAdapter.isCheckedPositionChange()) {
                        return;
                    }
                    if (isFirstLoad && pos != 0) {
                        return;
                    }
                    gameMenuAdapter.setCheckPosition(pos);
                }
                // The last few items may never become the first visible item, so once the top item
                // is within two of the end and the final item's bottom edge sits inside the list's
                // padded bottom, the last menu entry is checked, e.g. with 6 entries and pos 4,
                // last visible 5 fully shown checks entry 5.
                if (pos >= gameMenuAdapter.getItemCount() - 2) {
                    int lastItem = manager.findLastVisibleItemPosition();
                    int totalItemCount = manager.getItemCount();
                    View contentView = manager.findViewByPosition(lastItem);
                    if (contentView != null) {
                        int bottom = contentView.getBottom();
                        int last = recyclerView.getBottom() - recyclerView.getPaddingBottom();
                        if (lastItem == totalItemCount - 1 && bottom <= last) {
                            gameMenuAdapter.setCheckPosition(gameMenuAdapter.getItemCount() - 1);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the menu-started flag is cleared so later user scrolls
                // drive the menu again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (gameMenuAdapter != null) {
                        gameMenuAdapter.setCheckedPositionChange(false);
                    }
                }
            }
        });
        // The listener above captured manager, so this must be the same LinearLayoutManager
        // instance it queries.
        recyclerViewContent.setLayoutManager(manager);
        mInflater = LayoutInflater.from(mContext);
        CommonTitleBar titleBar = findViewById(R.id.titlebar);
        ImageButton imageButton = titleBar.getRightImageButton();
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "game_page_menue_click", new HashMap<String, String>() {
                    {
                        put("event_detail",  "客服");
                    }
                });
                // The chat URL template has {uid} and {token} filled only when a uid is stored and
                // {name} only when a nickname exists; a null URL stops here and an empty one opens
                // nothing.
                AppConfig.getInstance().getChatServerUrl(new CommonCallback<String>(){
                    @Override
                    public void callback(String url) {

                        if(url == null) return;
                        if(AppConfig.getInstance().getUid() != null)
                        {
                            url = url.replace("{uid}", AppConfig.getInstance().getUid())
                            .replace("{token}", AppConfig.getInstance().getToken());
                        }
                        if(AppConfig.getInstance().getUserBean() !=null && AppConfig.getInstance().getUserBean().getUserNiceName() != null)
                            url = url.replace("{name}", AppConfig.getInstance().getUserBean().getUserNiceName());
                        if(!url.equals(""))
                            WebViewActivity.forward4(mContext,url,WordUtil.getString(R.string.activity_login_connectkefu1));
                    }

                },mContext);

            }
        });
        // First balance request runs 200 ms after init, posted on the banner view's queue.
        bannerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                onBlanceNeedUpdate();
            }
        }, 200);
        initData();
    }

    /**
     * Reads the banner ads from the stored config and starts with a fresh URL list before the
     * banner is built.
     */
    private void initData() {
        bannerList = AppConfig.getInstance().getAdListByPos(4);
        mBannerUrls = new ArrayList<>();
        initBanner();
    }

    private void initBanner() {
        List<String> bannerPathList = new ArrayList<>();
        // Cleared before refilling so repeated calls from loadData do not append duplicates and
        // indexes stay aligned with bannerList.
        mBannerUrls.clear();
        for (AdBean bean : bannerList) {
            bannerPathList.add(bean.getImage());
            mBannerUrls.add(bean.getUrl());
        }
        // The banner is hidden when there are no images and otherwise auto-plays, switching every
        // 5000 ms.
        bannerView.setVisibility(bannerPathList.isEmpty() ? View.GONE : View.VISIBLE);
        bannerView.setBannerStyle(1)
                .setImageLoader(new GlideImageLoader())
                .setImages(bannerPathList)
                .setBannerAnimation(Transformer.Default)
                .isAutoPlay(true)
                .setDelayTime(5000)
                .setIndicatorGravity(6)
                .setOnBannerListener(this)
                .setImageLoader(new BannerImageLoader())
                .start();
    }

    private void setGameTip(String gameTip) {
        this.gameTip = gameTip;
    }

    private String getGameTip(){
        return this.gameTip;
    }

    /**
     * Hides the notice bar for a null or empty tip; otherwise it shows the text and a tap opens a
     * dialog with the full text, captured at the time this runs.
     */
    private void initNotice() {
        if (getGameTip() == null || getGameTip().isEmpty()) {
            systemMsgView.setVisibility(View.GONE);
        } else {
            String msgAll = getGameTip();
            systemMsgView.setVisibility(View.VISIBLE);
            systemMsgView.setText(msgAll);
            systemMsgView.setOnClickListener(view -> {
                MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "game_page_menue_click", new HashMap<String, String>() {
                    {
                        put("event_detail",  "公告");
                    }
                });
                new TipDialog2(mContext,WordUtil.getString(R.string.publictool_notice), msgAll)
                        .setTipOnClickListener(dialog -> dialog.dismiss()).show();
            });
            systemMsgView.setFocusable(true);
        }
    }
    /**
     * 首页各种翻页菜单view
     */
    private CommonCallback<List<JSONObject>> mCallback = new CommonCallback<List<JSONObject>>() {
        @Override
        public void callback(List<JSONObject> data) {
            // A null list is ignored, leaving any earlier adapters and menu in place.
            if (data != null) {
                // Each reply builds a new menu adapter, replacing the one the scroll listener
                // uses.
                gameMenuAdapter = new GameMenuAdapter(mContext, mInflater, data);
                gameMenuAdapter.setActionListener(new GameMenuAdapter.ActionListener() {
                    @Override
                    public void onItemChecked(int position) {
                        MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "game_menue_left_click", new HashMap<String, String>() {
                            {
                                put("type_name", data.get(position).getString("meunName"));
                            }
                        });
                        // A menu tap scrolls the content so the chosen item sits at the top; any
                        // exception from the cast or scroll is swallowed.
                        try{
                            ((LinearLayoutManager) recyclerViewContent.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                        }catch (Exception e){

                        }
                    }
                });
                recyclerViewMenu.setAdapter(gameMenuAdapter);
                GamePagerAdapter pagerAdapter = new GamePagerAdapter(mContext, data,recyclerViewContent, mInflater);
                pagerAdapter.setEndScrollListener(new GamePagerAdapter.OnEndScrollListener() {
                    @Override
                    public void onEndScroll(boolean left) {
                        // Stores the direction flag reported by the pager adapter's end-scroll
                        // callback.
                        canScrollView = left;
                    }
                });
                for (int i = 0; i < data.size(); i++) {
                    // Creates and binds a holder for every entry before the adapter is attached,
                    // so n entries run n create/bind pairs on this thread.
                    pagerAdapter.onBindViewHolder(pagerAdapter.onCreateViewHolder(recyclerViewContent,pagerAdapter.getItemViewType(i)), i);
                }
                // The menu stays invisible until the one-shot scroll below has brought the content
                // back to the top.
                recyclerViewMenu.setVisibility(View.INVISIBLE);
                recyclerViewContent.setAdapter(pagerAdapter);
                recyclerViewContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removes itself first so it runs on only one draw pass after the adapter
                        // is set.
                        recyclerViewContent.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Scrolls as far as the content allows, laying out items down to the end,
                        // then on the next loop returns to position 0, shows the menu, and clears
                        // isFirstLoad 200 ms later; during this onScrolled skips non-zero
                        // positions.
                        recyclerViewContent.scrollBy(0, Integer.MAX_VALUE);
                        recyclerViewContent.post(new Runnable() {
                            @Override
                            public void run() {
                                recyclerViewContent.scrollToPosition(0);
                                recyclerViewMenu.setVisibility(View.VISIBLE);
                                recyclerViewContent.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isFirstLoad = false;
                                    }
                                }, 200);
                            }
                        });
                        // Returning true lets the current draw proceed.
                        return true;
                    }
                });
            }
        }
    };

    /**
     * Makes loadData run its requests once per instance; later refreshes come from
     * pull-to-refresh, onResume and setShowed.
     */
    boolean isLoaded = false;
    @Override
    public void loadData() {
        if (isLoaded) return ;
        isLoaded = true;
        HttpUtil.getGamePlats(mCallback);
        onBlanceNeedUpdate();
        // When init found no banner ads, base info is fetched and the banner is rebuilt in its
        // callback.
        if (bannerList == null || bannerList.size() == 0) {
            HttpUtil.getBaseInfoCheckFirst(new CommonCallback<UserBean>() {
                @Override
                public void callback(UserBean bean) {
                    initData();
                }
            });
        }
    }

    @Override
    public void onNewMessage(NewMessageModel message, boolean isChatOpen) {
        // A toast is shown only when the chat window is closed.
        if (!isChatOpen) {
            ToastUtils.show(WordUtil.getString(R.string.YouhaveNewMsgs));
        }
    }

    @Override
    public void onStartFilePickerActivity(Intent intent, int requestCode) {
        // Requires the holder's context to be a MainActivity, because the file picker result is
        // started through that cast.
        if (mContext != null) {
            ((MainActivity) mContext).startActivityForResult(intent, requestCode);
        }
    }
    @Override
    public void OnBannerClick(int position) {
        if (mBannerUrls != null) {
            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "game_page_menue_click", new HashMap<String, String>() {
                {
                    put("event_detail",  "banner"+position);
                }
            });
            String url = mBannerUrls.get(position);
            String show_type = bannerList.get(position).getShow_type();
            if (!url.equals("")) {
                ClickUtil.clickCarouselAction(url, show_type, mContext);
            }
        }
    }
    /**
     * Manual refresh: ignored while one is running; it spins the icon about its centre for 500 ms,
     * repeated once for two turns, then requests the balance.
     */
    private void onBlanceUpdate() {
        if (updatingBalance) return;
        updatingBalance = true;
        ivMoneyBalanceRefresh.clearAnimation();
        Animation circle_anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator interpolator = new LinearInterpolator();  //插值器
        circle_anim.setInterpolator(interpolator);
        circle_anim.setDuration(500);  //动画时间
        circle_anim.setRepeatCount(1);  //循环次数
        circle_anim.setFillAfter(true);
        circle_anim.setStartOffset(0);  //执行前的等待时间
        ivMoneyBalanceRefresh.setAnimation(circle_anim);
        ivMoneyBalanceRefresh.startAnimation(circle_anim);
        onBlanceNeedUpdate();
    }
    /**
     * Fetches the marquee text from the first element of the reply; non-empty content replaces the
     * tip set from the balance reply and redraws the notice, while empty content keeps that tip.
     */
    public void updateSystem(){
        HttpUtil.getMarqueeContent(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                JSONObject obj = JSON.parseObject(info[0]);
                String content = obj.getString("content");
                if(!TextUtils.isEmpty(content)){
                    setGameTip(content);
                    initNotice();
                }
            }
        });

    }
    /**
     * Central balance reload; both callbacks clear updatingBalance and finish the pull-to-refresh,
     * and a non-zero code leaves all fields unchanged.
     */
    public void onBlanceNeedUpdate() {
        HttpUtil.getWithdraw(new HttpCallback() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                updatingBalance = false;
                if (code == 0) {
                    try {
                        // The nickname is refreshed with every balance reply.
                        tvUserName.setText(AppConfig.getInstance().getUserBean()==null?"":AppConfig.getInstance().getUserBean().getUserNiceName());
                        JSONObject obj = JSON.parseObject(info[0]);
                        mCoin = obj.getString("new_coin");
                        mBalanceNum = obj.getString("balance");
                        if (mBalanceNum == null) {
                            mBalanceNum = "0.0";
                        }
                        //后台公告
                        // A null tip is stored as well; initNotice then hides the notice bar.
                        setGameTip(obj.getString("gameTip"));
                        // fastjson returns 0 for a missing "noWithdrawAmount", so the full balance
                        // is then treated as withdrawable.
                        mNoWithdrawAmount = obj.getFloatValue("noWithdrawAmount");
                        tipStr = obj.getString("tip");
                        // Stored in a static field of the withdraw activity, which is read from
                        // there rather than passed in the intent.
                        GameWithdrawActivity.supportWithdrawTypeBeanList = JSON.parseObject(obj.getString("support_withdraw_type"), SupportWithdrawTypeBean[].class);
                        // Shows the server balance through the local money conversion, without the
                        // divide-by-ten used for the initial coin in init.
                        tvMoneyBalance.setText(AppConfig.getInstance().exchangeLocalMoneyNoK(mBalanceNum, true));
                        tvMoneyBalance.invalidate();
                        initNotice();
                        // Each successful balance reply also issues the marquee request, whose
                        // content may replace the notice just drawn.
                        updateSystem();
                    } catch (Exception e) {
                        // Any parse or view error shows a toast carrying the marker "12_error" and
                        // the raw reply array.
                        ToastUtils.show(WordUtil.getString(R.string.dataErrorForWaiting) + "12_error" + Arrays.toString(info));
                    }
                }
                // Called for every success code, so the spinner stops even when code is non-zero.
                refreshLayout.refreshComplete();
            }

            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
                updatingBalance = false;
                refreshLayout.refreshComplete();
            }
        });
    }

    @Override
    public void onChatWindowVisibilityChanged(boolean visible) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean handleUri(Uri uri) {
        return false;
    }

    /**
     * Falls back to the unconverted string when the conversion throws.
     */
    private void setCoin(TextView t, String coin) {
        try {
            t.setText(AppConfig.getInstance().exchangeLocalMoneyNoK(coin, true));
        } catch (Exception e) {
            t.setText(coin);
        }
    }

    /**
     * Static, so the 800 ms debounce is shared by every instance of this holder.
     */
    private static long lastClickTime; //上次点击的时间
    private static final long CLICK_DELAY = 800; //延迟时长

    /**
     * Blocks a second account-list request until the first one answers or fails.
     */
    private boolean isShowWithdraw = false;

    /**
     * 查询提现账户，前去提现界面
     */
    private void forwardGameWithdraw() {
        // Drops taps closer than CLICK_DELAY, e.g. taps at 1000 and 1500 ms are 500 ms apart, so
        // the second is ignored.
        long nowTime = System.currentTimeMillis();
        if ((nowTime - lastClickTime) < CLICK_DELAY) {
            return;
        }
        lastClickTime = nowTime;
        if (isShowWithdraw) return;
        isShowWithdraw = true;
        HttpUtil.getCashAccountList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                isShowWithdraw = false;
                if (code == 0) {
                    // Arrays.toString joins the reply elements into "[a, b]" form, which parses as
                    // a JSON array when each element is a JSON object string.
                    List<CashAccountBean> list = JSON.parseArray(Arrays.toString(info), CashAccountBean.class);
                    List<CashAccountBean> listType3 = new ArrayList<>();
                    for (int i = 0, size = list.size(); i < size; i++) {
                        CashAccountBean bean = list.get(i);
                        // Only accounts of type 3 are kept, and the first one fills the bank
                        // extras; without one the withdraw screen opens without them.
                        if (bean.getType() == 3) {
                            listType3.add(bean);
                        }
                    }
                    Intent intent = new Intent(mContext, GameWithdrawActivity.class);
                    intent.putExtra("totalCapital", mCoin);//钱包余额
                    intent.putExtra("totalBALANCENumber", mBalanceNum);
                    // The withdrawable amount is balance minus noWithdrawAmount, e.g. "100.5" - 20
                    // = 80.5. mBalanceNum starts as "0.0" and falls back to "0.0", so this parses
                    // even before any balance has loaded. Any non-numeric balance makes parseFloat
                    // throw.
                    intent.putExtra("canWithdrawCapital", Float.parseFloat(mBalanceNum) - mNoWithdrawAmount);//可提现额度
                    intent.putExtra("can_WITHDRAW_tip", tipStr);
                    if (listType3.size() > 0) {
                        intent.putExtra("bank_id", listType3.get(0).getId());
                        intent.putExtra("bank_name", listType3.get(0).getBankName());
                        intent.putExtra("card_no", listType3.get(0).getAccount());
                        intent.putExtra("card_name", listType3.get(0).getUserName());
                    }
                    // A non-zero code opens nothing, but the in-flight flag was already cleared
                    // above.
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void onError() {
                super.onError();
                // Clears the flag on failure so the next tap can try again.
                isShowWithdraw = false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the balance 2000 ms after the page resumes, posted on the refresh layout.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                onBlanceNeedUpdate();
            }
        }, 2000);

    }

    @Override
    public void setShowed(boolean showed) {
        // The balance reloads each time the page is shown, before the base class records the new
        // state.
        if (showed) {
            onBlanceNeedUpdate();
        }
        super.setShowed(showed);
    }

    @Override
    public void setAppBarLayoutListener(MainAppBarLayoutListener appBarLayoutListener) {

    }
}
