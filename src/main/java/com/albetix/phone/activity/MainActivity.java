package com.albetix.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.albetix.phone.views.MainGameViewHolder;
import com.livechatinc.inappchat.ChatWindowView;

/**
 * The app's start: hosts the main game screen and the chat window, whose events the screen gets.
 */
public class MainActivity extends Activity {

    private MainGameViewHolder mMainGameViewHolder;
    private ChatWindowView mChatWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup content = findViewById(android.R.id.content);
        mMainGameViewHolder = new MainGameViewHolder(this, content);
        mChatWindow = new ChatWindowView(this);
        mChatWindow.setVisibility(View.GONE);
        content.addView(mChatWindow);
        mChatWindow.setUpListener(mMainGameViewHolder);
        mMainGameViewHolder.loadData();
        mMainGameViewHolder.setShowed(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMainGameViewHolder.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mChatWindow.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
