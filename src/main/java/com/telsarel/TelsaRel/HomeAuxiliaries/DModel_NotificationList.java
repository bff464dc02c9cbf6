/*
 * Holds one row of the notification list as a read-only value: title, message, date, image and two
 * flags, all fixed by the constructor.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

/**
 * One row of the notification list.
 */
public class DModel_NotificationList {

    private String notificationTitle;
    private String notificationMessage;
    /**
     * Kept as a raw String; no date parsing happens here.
     */
    private String date;
    private String image;
    /**
     * Fixed at construction, since the class has no setter; a change of read state means building
     * a new object.
     */
    private boolean read;
    /**
     * Marks notifications that came from a separate push source from the app's own.
     */
    private boolean cleverTapNotification;

    public DModel_NotificationList(String notificationTitle, String notificationMessage, String date, String image, boolean read, boolean cleverTapNotification) {
        this.notificationTitle = notificationTitle;
        this.notificationMessage = notificationMessage;
        this.date = date;
        this.image = image;
        this.read = read;
        this.cleverTapNotification = cleverTapNotification;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isCleverTapNotification() {
        return cleverTapNotification;
    }
}
