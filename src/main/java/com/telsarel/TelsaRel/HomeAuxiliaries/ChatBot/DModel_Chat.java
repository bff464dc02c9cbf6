/*
 * Holds one chat row: message text, time string, sender type and a flag for the bot typing
 * placeholder. ChatsAdapter treats type "bot" or "user" case-insensitively and ignores the other
 * fields when the flag is set.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.ChatBot;

public class DModel_Chat {
    String msg;
    String time;
    String type;
    boolean typingIndicator;

    /**
     * Arguments come in the order message, type, time, which differs from the order of the
     * getters.
     */
    public DModel_Chat(String msg, String type, String time, boolean typingIndicator) {
        this.msg = msg;
        this.type = type;
        this.time = time;
        this.typingIndicator = typingIndicator;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public boolean isTypingIndicator() {
        return typingIndicator;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypingIndicator(boolean typingIndicator) {
        this.typingIndicator = typingIndicator;
    }
}
