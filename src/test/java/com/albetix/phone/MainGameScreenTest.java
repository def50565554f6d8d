/*
 * Drives MainActivity under Robolectric against a backend whose URL reaches HttpUtil through a
 * system property. A fresh backend and a fresh screen are started for each test. start() waits
 * until the game menu is filled, the delayed balance updates have fired and the balance and
 * marquee request counts stop changing, so each test begins from a settled screen. Tests then tap
 * views or dispatch raw touches and wait with awaitMain for their effects: texts, dialogs, toasts,
 * the next started intent and backend request counts.
 */
package com.albetix.phone;

import static com.albetix.phone.host.BackendStandIn.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.GameWithdrawActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.WebViewActivity;
import com.albetix.phone.activity.X5WebViewActivity;
import com.albetix.phone.adapter.GameMenuAdapter;
import com.albetix.phone.dialog.TipDialog2;
import com.albetix.phone.host.BackendStandIn;
import com.albetix.phone.http.HttpUtil;
import com.livechatinc.inappchat.ChatWindowView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

@RunWith(RobolectricTestRunner.class)
public class MainGameScreenTest {

    /**
     * Started per test; one test stops it midway so that later requests fail.
     */
    private BackendStandIn backend;
    private MainActivity activity;

    @Before
    public void startScreen() throws Exception {
        backend = BackendStandIn.start();
        // Set before the activity is built, so the screen's requests go to this backend.
        System.setProperty(HttpUtil.SERVER_PROPERTY, backend.getUrl());
        activity = start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private MainActivity start() throws Exception {
        // setup() takes the activity through create, start and resume.
        MainActivity started = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = started.findViewById(R.id.recyclerViewMenu);
        // A visible menu with children means the game list answer has arrived and been bound.
        awaitMain(() -> menu.getVisibility() == View.VISIBLE && menu.getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the delayed balance updates
        int seen;
        do { // until every balance answer, and the marquee request each makes, is through
            // A balance request arriving during the pause makes the counts differ and runs another
            // round: 2 requests seen before and 3 after means one more pass.
            seen = backend.requests("/api/balance");
            Thread.sleep(300);
            // Each balance answer is followed by one marquee request, so equal counts and the
            // Weekend notice mean the last answer was handled.
            awaitMain(() -> backend.requests("/api/marquee") == backend.requests("/api/balance")
                    && text(started, R.id.systemMsg).startsWith("Weekend"));
        } while (seen != backend.requests("/api/balance"));
        return started;
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent tapAndAwaitNext(int id) throws Exception {
        activity.findViewById(id).performClick();
        return awaitNextStarted();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so the array slot keeps the one the
     * lambda found.
     */
    private Intent awaitNextStarted() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        Intent[] next = new Intent[1];
        awaitMain(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void startShowsUserBalanceBannerNoticeAndGames() {
        assertEquals("Lucky Star", text(activity, R.id.tvUserName));
        assertEquals("250.00", text(activity, R.id.tvMoneyBalance));
        ViewGroup banner = activity.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(3 + 1, banner.getChildCount()); // the three ads of slot 4 and the indicator
        assertEquals("Weekend bonus: 10% extra on every charge.", text(activity, R.id.systemMsg));
        RecyclerView menu = activity.findViewById(R.id.recyclerViewMenu);
        assertEquals("Hot", ((TextView) menu.getChildAt(0)).getText().toString());
        assertTrue(menu.getChildAt(0).isSelected());
        RecyclerView content = activity.findViewById(R.id.recyclerContent);
        // Five sections, with Hot first, matching the first menu item.
        assertEquals(5, content.getAdapter().getItemCount());
        assertEquals("Hot", ((TextView) content.getChildAt(0).findViewById(R.id.tvSectionName)).getText().toString());
    }

    @Test
    public void balanceTapAndRefreshIconUpdateOneAtATime() throws Exception {
        // Tapping the balance and the refresh icon back to back produces one balance request, not
        // two.
        int before = backend.requests("/api/balance");
        activity.findViewById(R.id.tvMoneyBalance).performClick();
        activity.findViewById(R.id.ivMoneyBalanceRefresh).performClick();
        // start() left the marquee count equal to before, so one more marquee request marks the
        // end of that update.
        awaitMain(() -> backend.requests("/api/marquee") == before + 1);
        assertEquals(before + 1, backend.requests("/api/balance"));
        // Once that update is done, a new tap is served again.
        activity.findViewById(R.id.ivMoneyBalanceRefresh).performClick();
        awaitMain(() -> backend.requests("/api/balance") == before + 2);
    }

    private void pull(SmoothRefreshLayout layout) {
        // Down at y 20, move to y 200, up at y 300, all within 100 ms: a 280 px downward drag that
        // starts the refresh.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    public void pullRefreshesAndStopsOnTheAnswerOrOnFailure() throws Exception {
        SmoothRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        // Counting game list requests shows that the pull sends exactly one.
        int games = backend.requests("/api/game-plats");
        pull(refresh);
        assertTrue(refresh.isRefreshing());
        awaitMain(() -> !refresh.isRefreshing());
        assertEquals(games + 1, backend.requests("/api/game-plats"));
        // With the backend gone the next pull fails, and the refresh still ends.
        backend.stop();
        pull(refresh);
        assertTrue(refresh.isRefreshing());
        awaitMain(() -> !refresh.isRefreshing());
    }

    @Test
    public void collectMovesGameCoinsThenThrottlesAndReportsNothingLeft() throws Exception {
        // The loading dialog shows while coins are collected and is gone by the time the success
        // toast appears.
        activity.findViewById(R.id.tvYiJianGuiJi).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        awaitMain(() -> activity.getString(R.string.RecyclingMoneySuccess).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
        // The balance then rises from 250.00 to 330.50.
        awaitMain(() -> text(activity, R.id.tvMoneyBalance).equals("330.50"));
        // A second tap within the wait window only shows the countdown toast, with a single digit
        // from 0 to 4.
        activity.findViewById(R.id.tvYiJianGuiJi).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Too fast \\([0-4] s\\), please wait a moment"));
        // A newly started screen accepts the tap, and this collect ends in the error toast.
        activity = start();
        activity.findViewById(R.id.tvYiJianGuiJi).performClick();
        awaitMain(() -> activity.getString(R.string.RecyclingMoneyError).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withdrawOpensWithBalanceWithdrawableTipAndFirstBankCard() throws Exception {
        // The withdraw intent carries the balance, the withdrawable 230, the tip and the first
        // bank card.
        Intent intent = tapAndAwaitNext(R.id.tvMoneyWithDraw);
        assertEquals(GameWithdrawActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("250.00", intent.getStringExtra("totalBALANCENumber"));
        assertEquals(230f, intent.getFloatExtra("canWithdrawCapital", 0), 0.001);
        assertEquals("Withdrawals arrive within 24 hours.", intent.getStringExtra("can_WITHDRAW_tip"));
        assertEquals("9", intent.getStringExtra("bank_id"));
        assertEquals("City Bank", intent.getStringExtra("bank_name"));
        // The static list of withdraw types is filled before the page opens, and its first type is
        // 3.
        assertEquals(3, GameWithdrawActivity.supportWithdrawTypeBeanList[0].type);
        // Building the page from the same intent checks that its summary shows those values.
        GameWithdrawActivity page = Robolectric.buildActivity(GameWithdrawActivity.class, intent).setup().get();
        TextView summary = (TextView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(summary.getText().toString().startsWith("Balance: 250.00, wallet coin: 2500.0\nWithdrawable: 230.00\n"));
    }

    @Test
    public void chargeReportAndMoreOpenTheirPages() throws Exception {
        // Charge opens its own activity, the report opens in WebViewActivity at the game-report
        // page, and more opens in X5WebViewActivity at the cash record page with the language
        // suffix en.
        assertEquals(ChargeActivity.class.getName(), tapAndAwaitNext(R.id.tvCharge).getComponent().getClassName());
        Intent report = tapAndAwaitNext(R.id.tvBaobiao);
        assertEquals(WebViewActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getStringExtra("url").endsWith("/h5/game-report"));
        Intent more = tapAndAwaitNext(R.id.tvMore);
        assertEquals(X5WebViewActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(HtmlConfig.CASH_RECORD + "en", more.getStringExtra("url"));
    }

    @Test
    public void tapOnTheCustomerServiceWordOpensTheChatUrlFilledIn() throws Exception {
        // The word is the second child beside the right button and covers it exactly, so a real
        // touch at its centre, not performClick, decides which view takes the tap.
        View button = ((CommonTitleBar) activity.findViewById(R.id.titlebar)).getRightImageButton();
        View word = ((ViewGroup) button.getParent()).getChildAt(1);
        int[] at = new int[2];
        word.getLocationInWindow(at);
        float x = at[0] + word.getWidth() / 2f, y = at[1] + word.getHeight() / 2f;
        assertEquals(button.getWidth(), word.getWidth()); // the word lies on the button
        assertEquals(button.getHeight(), word.getHeight());
        long t = SystemClock.uptimeMillis();
        // Down then up at the same point 50 ms apart makes a tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent intent = awaitNextStarted();
        // The chat URL is filled in with uid, token and name.
        assertTrue(intent.getStringExtra("url").endsWith("/chat?uid=1001&token=t-5f2c9a&name=Lucky Star"));
        assertEquals("Customer service", intent.getStringExtra("title"));
    }

    @Test
    public void noticeTapShowsTheNoticeDialog() {
        activity.findViewById(R.id.systemMsg).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TipDialog2 && dialog.isShowing());
        assertEquals("Notice", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void bannerTapOpensTheAdLinkInAppOrBrowserAndIgnoresEmptyLinks() throws Exception {
        ViewGroup banner = activity.findViewById(R.id.banner);
        // Slot 0 opens its link in the app, slot 1 in a browser through ACTION_VIEW, and slot 2's
        // empty link starts nothing.
        banner.getChildAt(0).performClick();
        assertTrue(awaitNextStarted().getStringExtra("url").endsWith("/promo/weekend"));
        banner.getChildAt(1).performClick();
        Intent browser = awaitNextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.org/news"), browser.getData());
        banner.getChildAt(2).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void scrollingChecksTheMenuAndMenuTapScrollsTheContent() throws Exception {
        RecyclerView content = activity.findViewById(R.id.recyclerContent);
        LinearLayoutManager manager = (LinearLayoutManager) content.getLayoutManager();
        RecyclerView menu = activity.findViewById(R.id.recyclerViewMenu);
        GameMenuAdapter adapter = (GameMenuAdapter) menu.getAdapter();
        // Scrolling one section height plus 5 px makes section 1 the first visible one, and the
        // menu checks it too.
        content.scrollBy(0, content.getChildAt(0).getHeight() + 5);
        assertEquals(1, manager.findFirstVisibleItemPosition());
        assertEquals(1, adapter.getCheckedPosition());
        // A scroll far past the end checks the last of the five sections, index 4.
        content.scrollBy(0, 100000);
        assertEquals(4, adapter.getCheckedPosition());
        // Tapping menu item 2 scrolls the content until section 2 is the first visible one.
        menu.getChildAt(2).performClick();
        awaitMain(() -> manager.findFirstVisibleItemPosition() == 2);
        assertEquals(2, adapter.getCheckedPosition());
    }

    @Test
    public void chatMessagesToastAndTheFilePickerHandsThePickedFileToTheChat() throws Exception {
        ViewGroup root = activity.findViewById(android.R.id.content);
        // The chat view is the last child added to the content root.
        ChatWindowView chat = (ChatWindowView) root.getChildAt(root.getChildCount() - 1);
        ((ChatWindowView.Bridge) shadowOf(chat).getJavascriptInterface("ChatWindow")).newMessage("Hello");
        // A message through the ChatWindow JavaScript interface shows the new message toast.
        awaitMain(() -> activity.getString(R.string.YouhaveNewMsgs).equals(ShadowToast.getTextOfLatestToast()));
        Uri[][] picked = new Uri[1][];
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        // The chooser intent supplied by the params is started for a result with the chat's upload
        // request code.
        shadowOf(chat).getWebChromeClient().onShowFileChooser(chat, uris -> picked[0] = uris, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return pick; }
        });
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChatWindowView.REQUEST_CODE_FILE_UPLOAD, started.requestCode);
        Uri file = Uri.parse("content://files/photo.png");
        // Returning RESULT_OK with a file Uri hands that Uri to the chooser callback.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, picked[0][0]);
    }
}
