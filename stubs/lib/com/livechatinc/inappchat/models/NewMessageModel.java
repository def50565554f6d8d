package com.livechatinc.inappchat.models;

/**
 * Stand-in for the LiveChat in-app chat's new message model: the text of a message that arrived.
 */
public class NewMessageModel {

    private final String text;

    public NewMessageModel(String text) {
        this.text = text;
    }
}
