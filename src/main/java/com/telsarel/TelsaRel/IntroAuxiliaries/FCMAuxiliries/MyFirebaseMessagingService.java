/*
 * Handles Firebase Cloud Messaging events. Data messages marked as CleverTap's are drawn by
 * CleverTap's SDK. All other messages are parsed as JSON, checked against login state, and shown
 * through sendNotification. sendNotification also sends an in-process broadcast for order messages
 * and creates a high-priority channel on Android O and later. Tapping its notification opens
 * MainActivity with the payload as extras. AppConfig.mFCMCounter is shared state:
 * onMessageReceived increments it, then sendNotification reads it as both the PendingIntent
 * request code and the notification id. onNewToken stores each refreshed token through AppConfig.
 */
package com.telsarel.TelsaRel.IntroAuxiliaries.FCMAuxiliries;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.pushnotification.fcm.CTFcmMessageHandler;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCMService";


    /**
     * Drawable shown as the status-bar small icon; the large icon comes from the pushed image, if
     * any.
     */
    private int getNotificationIcon() {
        // use a drawable only as notificationBar icon
        return R.drawable.icn_push_silhouette;
    }

    /**
     * Lets screens running in this process react to an order push through a local broadcast with
     * action p_notification_intent_order. It is sent before the notification is built, so
     * listeners get it even if building fails later.
     */
    private void sendBroadCast(String orderId, String mOrderType) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent("p_notification_intent_order");
        intent.putExtra("p_notification_order_id", orderId);
        intent.putExtra("p_notification_order_type", mOrderType);
        broadcastManager.sendBroadcast(intent);
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private void sendNotification(String title, String smallText, String type, String msg,
                                  String id, String orderId, String mOrderType, String date, String mPageRedirection,
                                  String mPageID, String mIsMultipleChild, String mImage ) {
        // Only orders__push fills orderId; for other types it stays "" from onMessageReceived, so
        // no broadcast is sent.
        if (orderId != null && orderId.length() > 0){
            sendBroadCast(orderId, mOrderType);
        }

        // Stays empty below Android O, where NotificationCompat ignores the channel id.
        String CHANNEL_ID = "";
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not change its importance, sound or
            // vibration, so edits to these settings reach only devices where "announcement" was
            // never created.
            NotificationChannel channel = new NotificationChannel("announcement", "Announcement",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setLightColor(Color.GREEN);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            // The only caller passes "", so the channel description is empty.
            channel.setDescription(smallText);
            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setSound(defaultSoundUri, audioAttributes);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(channel);
            CHANNEL_ID = channel.getId();
        }

        // Tapping reopens MainActivity with every parsed payload field copied into
        // p_notification_* extras.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, MainActivity.class);
        intent.putExtra("p_notification_id", id);
        intent.putExtra("p_notification_order_id", orderId);
        intent.putExtra("p_notification_order_type", mOrderType);
        intent.putExtra("p_notification_title", title);
        intent.putExtra("p_notification_type", type);
        intent.putExtra("p_notification_msg", msg);
        intent.putExtra("p_notification_date", date);
        intent.putExtra("p_notification_page_redirection", mPageRedirection);
        intent.putExtra("p_notification_page_id", mPageID);
        intent.putExtra("p_notification_is_multiple_child", mIsMultipleChild);

        PendingIntent pendingIntent=null;
        // FLAG_IMMUTABLE exists from API 23, so older versions get FLAG_UPDATE_CURRENT alone. With
        // UPDATE_CURRENT, a pending intent that already holds the same request code gets this
        // message's extras.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, AppConfig.getInstance().mFCMCounter, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, AppConfig.getInstance().mFCMCounter, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        // msg is read as HTML, so tags in the message text render as formatting instead of showing
        // literally.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(title)
                .setTicker(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(msg)))
                .setContentText(Html.fromHtml(msg))
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setAutoCancel(true);

        // mImage is filled only for cms__push; for other types "" is appended and the lookup uses
        // the bare thumbnail base URL.
        String pic_url = mImage;
        String poster_url = AppConfig.getInstance().getBaseUrlThumbs() + pic_url;
        Bitmap bmp = AppConfig.getInstance().StringToBitMap(poster_url);
        if (bmp != null) {
            // Scales to a fixed 1500x750 without keeping the aspect ratio or filtering; for
            // example, a 600x600 image is stretched to 2:1. Passing null to bigLargeIcon hides the
            // large icon while the picture is expanded.
            Bitmap resized = Bitmap.createScaledBitmap(bmp, 1500, 750, false);
            notificationBuilder.setLargeIcon(bmp)
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(resized).bigLargeIcon(null));
        }
        notificationBuilder.setColor(getResources().getColor(R.color.orange_notification));
        // Using mFCMCounter as the id means each incremented value posts a separate notification
        // instead of replacing the last one.
        notificationManager.notify(AppConfig.getInstance().mFCMCounter, notificationBuilder.build());
    }

    /**
     * Both the CleverTap path and the plain path run only when the message carries data; a message
     * with an empty data map is ignored here.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            boolean isCleverTapNotification = false;

            if (remoteMessage.getData().size() > 0) {
                Bundle bundle = null;
                Map<String, String> obj = remoteMessage.getData();
                    // Copies the data map into a Bundle because CleverTap's getNotificationInfo
                    // takes a Bundle.
                    bundle = new Bundle();
                    for (Map.Entry<String, String> entry : obj.entrySet()) {
                        bundle.putString(entry.getKey(), entry.getValue());
                    }
                    isCleverTapNotification = CleverTapAPI.getNotificationInfo(bundle).fromCleverTap;

                    if(isCleverTapNotification){
                        // On Android O and later, the promotional group and channel are created
                        // before CTFcmMessageHandler draws the notification, so it has a channel
                        // to post into. Older versions pass the bundle straight to
                        // createNotification.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            CleverTapAPI.createNotificationChannelGroup(getApplicationContext(),"promotional_notifications","Promotional Notifications");
                            CleverTapAPI.createNotificationChannel(getApplicationContext(),"promotional","Promotional","Promotional Notifications",NotificationManager.IMPORTANCE_MAX,"promotional_notifications",true);

                            CTFcmMessageHandler cRHandler = new CTFcmMessageHandler();
                            cRHandler.createNotification(getApplicationContext(),remoteMessage);
                            Log.d(TAG, "onMessageReceived from cleverTap 8++" + bundle.toString());
                        }
                        else{
                            CleverTapAPI.createNotification(getApplicationContext(), bundle);
                            Log.d(TAG, "onMessageReceived from cleverTap" + bundle.toString());
                        }
                    }
                    else{

                        Log.d(TAG, "onMessageReceived from FCM");
                        Log.d(TAG, "onMessageReceived");
                        String mTitle = "";
                        String mMessage = "";
                        String mType = "";
                        String id = "";
                        String orderId = "";
                        String mOrderType = "";
                        String mPageRedirection= "";
                        String mPageID = "";
                        String mIsMultipleChild = "";
                        String mImage = "";
                        String date = "";
                        // Incremented before parsing, so a message that later fails to parse, or
                        // is dropped for a logged-out user, still uses up a counter value.
                        ++AppConfig.getInstance().mFCMCounter;
                        try {
                            Log.d(TAG, "onMessageReceivedb :" + remoteMessage.toString());
                            // title, push__type, message, id and date are required in every
                            // message. order_id and order_type are also required for orders__push,
                            // and page_redirection, page, isMultipleChild and image for cms__push.
                            // A missing key makes get throw JSONException, which is caught below,
                            // so nothing is shown; for example, a payload without "date" is
                            // dropped.
                            JSONObject json = new JSONObject(remoteMessage.getData());
                            Log.d(TAG, "onMessageReceiveda :" + json);
                            mTitle = (String) json.get("title");
                            mType = (String) json.get("push__type");
                            mMessage = (String) json.get("message");
                            id = (String) json.get("id");
                            if (mType.equalsIgnoreCase("orders__push")) {
                                orderId = (String) json.get("order_id");
                                mOrderType = (String) json.get("order_type");
                            }

                            if(mType.equalsIgnoreCase("cms__push")) {
                                mPageRedirection = (String) json.get("page_redirection");
                                mPageID = (String) json.get("page");
                                mIsMultipleChild = (String) json.get("isMultipleChild");
                                mImage = (String) json.get("image");
                            }

                            date = (String) json.get("date");

                            Log.d("onMessageReceivedPUSH","onMessageReceived:"+remoteMessage.getData().toString());
                            Log.d("onMessageReceivedPUSH","onMessageReceived:"+mPageRedirection);

                            // For a logged-out user, messages are parsed but neither shown nor
                            // broadcast.
                            if (AppConfig.getInstance().mUser.isLoggedIn()) {
                                sendNotification(mTitle, "", mType, mMessage, id, orderId, mOrderType, date, mPageRedirection, mPageID, mIsMultipleChild , mImage);
                                Log.d(TAG, "onMessageNotificationSend");
                            } else {
                                Log.d(TAG, "onMessageNotificationNotSend");
                            }
                        } catch (Exception e) {

                            Log.d(TAG, "onException" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            }
            catch (Throwable t) {
            Log.d("MYFCMLIST", "Error parsing FCM message", t);
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // Runs the superclass handling, then persists each refreshed token through
        // AppConfig.saveFCMToken.
        super.onNewToken(token);
        AppConfig.getInstance().saveFCMToken(token);
        Log.d("NewToken", "onNewToken: "+token);
    }
}
