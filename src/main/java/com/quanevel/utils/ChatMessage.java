/*
 * Plain holder for one chat entry's strings, filled through setters and read by the chat adapter.
 * timeMillis holds timestamp text that the adapter parses as a UTC date, not a number.
 */
package com.quanevel.utils;

public class ChatMessage implements  Comparable<ChatMessage>{

    String userId, imageUrl, message, timeMillis, userName;
public ChatMessage()
{

}

    public String getUserId() {
        return userId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getTimeMillis() {
        return timeMillis;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTimeMillis(String timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Every pair compares as equal, so a stable sort of messages leaves their order unchanged.
     */
    @Override
    public int compareTo(ChatMessage v) {
        return 0;
    }
}
