package com.telsarel.TelsaRel.Utils;

/** The fields of the last push notification, kept until the home screen has handled it and clears them. */
public class MyFCMNotificationBundel {
    public static String PUSH_NTF_ID = "";
    public static String PUSH_NTF_ORDER_ID = "";
    public static String PUSH_NTF_TITLE = "";
    public static String PUSH_NTF_TYPE = "";
    public static String PUSH_NTF_MSG = "";
    public static String PUSH_NTF_DATE = "";
    public static String PUSH_NTF_PAGEREDIRECTION = "";
    public static String PUSH_NTF_PAGEID = "";
    public static String PUSH_NTF_ISMULTIPLECHILD = "";
}
