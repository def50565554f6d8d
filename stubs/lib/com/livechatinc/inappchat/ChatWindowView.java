package com.livechatinc.inappchat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.livechatinc.inappchat.models.NewMessageModel;

/**
 * Stand-in for the LiveChat in-app chat window: a WebView for the chat page. The page reports a new
 * message through its "ChatWindow" bridge, its file input asks the listener to start a file picker
 * (the result comes back through handleActivityResult), and the links it opens go to handleUri first.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ChatWindowView extends WebView {

    public static final int REQUEST_CODE_FILE_UPLOAD = 21354;

    public interface ChatWindowEventsListener {
        void onChatWindowVisibilityChanged(boolean visible);

        void onNewMessage(NewMessageModel message, boolean windowVisible);

        void onStartFilePickerActivity(Intent intent, int requestCode);

        boolean handleUri(Uri uri);
    }

    /** What the chat page calls, on a page thread, when a message arrives. */
    public class Bridge {
        @JavascriptInterface
        public void newMessage(final String text) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mListener != null) mListener.onNewMessage(new NewMessageModel(text), isShown());
            });
        }
    }

    private ChatWindowEventsListener mListener;
    private ValueCallback<Uri[]> mFileCallback;

    public ChatWindowView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "ChatWindow");
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (mListener == null) return false;
                mFileCallback = callback;
                mListener.onStartFilePickerActivity(params.createIntent(), REQUEST_CODE_FILE_UPLOAD);
                return true;
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return mListener != null && mListener.handleUri(request.getUrl());
            }
        });
    }

    public void setUpListener(ChatWindowEventsListener listener) {
        mListener = listener;
    }

    /** Hands the picked file to the page; true when the result was the chat window's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_FILE_UPLOAD || mFileCallback == null) return false;
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        mFileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        mFileCallback = null;
        return true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mListener != null && changedView == this) mListener.onChatWindowVisibilityChanged(visibility == VISIBLE);
    }
}
