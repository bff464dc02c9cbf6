package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.CustomBottomSheetDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.WebServices.FavoriteOffers_Webhit_POST_deleteMyFavouriteOffer;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Post_homeApiEssential;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Post_homeApiExtra;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.WebServices.QatarSubscription_WebHit_CheckEligibility;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SignUp_WebHit_POST_validateBusinessUser;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.IWebCallback;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This is the home screen. It loads the essential and extra home data, shows banners and the
 * country picker, and receives native display and in-app callbacks.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, CleverTapHelperUtility.INativeDisplayCallBack, CleverTapHelperUtility.InAppCallBack {

    /**
     * Variables Section
     */
    SwipeRefreshLayout swipeRefreshLayout;
    ViewSkeletonScreen skeletonScreen;
    private ArrayList<DModel_Outlet> lstRecentViewedSection;
    private String strHomeApiErroMsg;
    private ImageView imvDummyFrBannrView;
    private boolean isHomeEssentailResponded = false;
    private boolean isHomeExtraResponded = false;
    private boolean shouldDisplayUpdateDialogue = false;
    private boolean isAppUpdateDialogueDisplaying = false;
    private ProgressDilogue progressDilogue;
    List lstViewedAppBanners;

    /**
     * Views Section
     */
    private RelativeLayout rlCountrySelector;
    private LinearLayout llSectionContainer;
    RecyclerView recyclerHome;
    PopupWindow mypopupWindow;
    /**
     * Adapters Section
     */

    private HomeRecentViewedAdapter adapterRecentSection;

    /**
     * Webhit Methods
     **/
    //Webhit Method to request Home Api
    final void requestHomeApiEssential(final String pCountryId, final boolean shouldUpdateStatus, final boolean shouldRequestExtraData) {
        // Lists and section views are cleared before reloading so that sections are not added
        // twice. The pull-to-refresh spinner is stopped while the skeleton shows loading.
        if (skeletonScreen != null)
            skeletonScreen.show();
        clearAllLists();
        llSectionContainer.removeAllViews();
        swipeRefreshLayout.setRefreshing(false);

        String androidId;
        // If the id lookup throws, an empty id is sent instead.
        try {
            androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            androidId = "";
            e.printStackTrace();
        }

        requestGetArea();
        requestGetLocation();
        if (shouldRequestExtraData)
            requestHomeApiExtra(pCountryId, shouldUpdateStatus);

        // Native banners are requested only when the app id is "1". Otherwise their list is
        // hidden.
        if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")) {
            requestBannerNative();
        } else {
            recyclerHome.setVisibility(View.GONE);
        }

        // The essential request is sent only while this flag is false. resetHomeSections() clears
        // it so that a later reload sends it again.
        if (!isHomeEssentailResponded) {
            isHomeEssentailResponded = false;
            new Home_WebHit_Post_homeApiEssential().requestHomeApiEssential(getContext(), new IWebCallback() {
                @Override
                public void onWebResult(boolean status, String message) {
                    if (status) {
                        onHomeEssentialResponded();
                        // Java binds && before ||, so this reads (both responded) ||
                        // !shouldRequestExtraData. Without the extra call, the page is built as
                        // soon as the essential data arrives.
                        if (isHomeEssentailResponded && isHomeExtraResponded || !shouldRequestExtraData) {
                            if (shouldUpdateStatus)
                                updateCountry(Integer.parseInt(pCountryId));
                            // Separators stay visible only for country 1 or 5 when the country status is updated
                            boolean shouldHideSeparator = true;
                            // Separators stay visible only when the status is updated for country
                            // "1" or "5".
                            if ((pCountryId.equalsIgnoreCase("1") || pCountryId.equalsIgnoreCase("5")) && shouldUpdateStatus) {
                                //not Hide Separators
                                shouldHideSeparator = false;
                            }
                            // The app banner is validated first, then essential data is
                            // initialised before extra data, and the sections are built last.
                            validateAppBanner();
                            initializeHomeEssentialData();
                            initializeHomeExtraData();
                            populateHomeData(shouldHideSeparator);
                        }
                    } else {
                        // An alert is shown only when the message differs from the last one shown.
                        // If both home calls fail with the same error, only one alert appears.
                        if (!strHomeApiErroMsg.equalsIgnoreCase(message)) {
                            strHomeApiErroMsg = message;
                            showAlertDialog(null, message, null, null, false, null);
                        }
                    }
                }

                @Override
                public void onWebException(Exception ex) {
                    skeletonScreen.hide();
                    logFabricCustomEvent("homeApiEssential", ex.getMessage());
                    if (!strHomeApiErroMsg.equalsIgnoreCase(ex.getMessage())) {
                        strHomeApiErroMsg = ex.getMessage();
                        showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, null);

                    }
                }
            }, androidId, pCountryId, shouldUpdateStatus);
        }

    }

    //Webhit Method to request Home Extra Api
    private void requestHomeApiExtra(final String pCountryId, final boolean shouldUpdateStatus) {
        // Cleared before each extra request, so a true value left from an earlier load cannot let
        // the essential callback build the page before the new extra data arrives.
        isHomeExtraResponded = false;
        new Home_WebHit_Post_homeApiExtra().requestHomeApiExtra(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean status, String message) {
                if (status) {
                    onHomeExtraResponded();
                    // The page is built by whichever of the two responses arrives second. The
                    // first one to arrive only sets its own flag.
                    if (isHomeEssentailResponded && isHomeExtraResponded) {
                        if (shouldUpdateStatus)
                            updateCountry(Integer.parseInt(pCountryId));
                        // Separators stay visible only for country 1 or 5 when the country status is updated
                        boolean shouldHideSeparator = true;
                        if ((pCountryId.equalsIgnoreCase("1") || pCountryId.equalsIgnoreCase("5")) && shouldUpdateStatus) {
                            //not Hide Separators
                            shouldHideSeparator = false;
                        }
                        validateAppBanner();
                        initializeHomeEssentialData();
                        initializeHomeExtraData();
                        populateHomeData(shouldHideSeparator);
                    }

                } else {
                    if (!strHomeApiErroMsg.equalsIgnoreCase(message)) {
                        strHomeApiErroMsg = message;
                        showAlertDialog(null, message, null, null, false, null);
                    }
                }
            }

            @Override
            public void onWebException(Exception ex) {
                skeletonScreen.hide();
                logFabricCustomEvent("homeApiExtra", ex.getMessage());
                if (!strHomeApiErroMsg.equalsIgnoreCase(ex.getMessage())) {
                    strHomeApiErroMsg = ex.getMessage();
                    showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, null);

                }
            }
        }, pCountryId);
    }


    //Webhit Method to request Eilgibilty Api
    private void requestQatarEligibility(String mobileNumber) {
        new QatarSubscription_WebHit_CheckEligibility().checkEligibility(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean status, String message) {
                skeletonScreen.hide();
                if (progressDilogue != null)
                    progressDilogue.stopiOSLoader();
                Log.d("eligibility", "onWebResult: " + message);
                if (status) {
                    // This branch runs only when status is true. Any other message with a true
                    // status changes neither the offers type nor the banner.
                    if (message.equalsIgnoreCase("eligible")) {
                        AppConfig.getInstance().strUnlockOffersType = "eligible";
                        loadImageIntoBanner(message);
                        // Each level is checked before getPremierUser() is read. Navigation
                        // happens only after sign-up, and only for a user whose premier flag is
                        // not "1".
                        if (QatarSubscription_WebHit_CheckEligibility.responseObject != null && QatarSubscription_WebHit_CheckEligibility.responseObject.getData() != null && QatarSubscription_WebHit_CheckEligibility.responseObject.getData().getPremierUser() != null)

                            if (AppConfig.getInstance().isComingFromSignUp && !QatarSubscription_WebHit_CheckEligibility.responseObject.getData().getPremierUser().equalsIgnoreCase("1")) {
                                navToQatarEligibleFragment();
                            }
                    }
                } else if (message.equalsIgnoreCase("not_eligible")) {
                    AppConfig.getInstance().strUnlockOffersType = "not_eligible";
                    loadImageIntoBanner(message);
                } else if (message.equalsIgnoreCase("card_only")) {
                    AppConfig.getInstance().strUnlockOffersType = "card_only";
                    loadImageIntoBanner(message);
                } else if (message.equalsIgnoreCase("suspended")) {
                    AppConfig.getInstance().strUnlockOffersType = "suspended";
                    loadSuspendedBanner();
                } else {
                    AppConfig.getInstance().strUnlockOffersType = "card_only";
                    loadImageIntoBanner(AppConfig.getInstance().strUnlockOffersType);
                }

            }

            @Override
            public void onWebException(Exception ex) {
                skeletonScreen.hide();
                if (progressDilogue != null)
                    progressDilogue.stopiOSLoader();
                Log.d("eligibility", "onWebException: " + ex);
                // A network failure toggles the state. From "default" it switches to card_only and
                // starts the unlock flow. From any other type it returns to "default" and the
                // default banner.
                if (AppConfig.getInstance().strUnlockOffersType.equalsIgnoreCase("default")) {
                    AppConfig.getInstance().strUnlockOffersType = "card_only";
                    loadImageIntoBanner("card_only");
                    // The cast requires the host activity to be MainActivity.
                    MainActivity activity = (MainActivity) getActivity();
                    activity.unlockOffersForQatar(HomeFragment.this);
                } else {
                    AppConfig.getInstance().strUnlockOffersType = "default";
                    loadDefaultBanner();
                }

            }
        }, mobileNumber);
    }

    /**
     * progressDilogue must already exist, because it is used here without a null check.
     */
    private void requestRemoveFromFav(final int selectedSectionIndex, final int selectedSectionRowIndex, final String className, final int mOutletId) {
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);

        new FavoriteOffers_Webhit_POST_deleteMyFavouriteOffer().requestRemoveFromFav(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean status, String message) {
                progressDilogue.stopiOSLoader();
                if (status) {
                    // The local list changes only after the server confirms the removal.
                    updateRemoveFromFav(selectedSectionIndex, selectedSectionRowIndex, className, mOutletId);
                } else
                    showAlertDialog(null, message, null, null, false, null);
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, null);

            }
        }, mOutletId);
    }

    /**
     * The loader is stopped on both result paths, so the caller is expected to have started it.
     */
    private void requestvalidateBusinessUser(String businessUserId) {
        new SignUp_WebHit_POST_validateBusinessUser().validateBusinessUser(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean status, String message) {
                progressDilogue.stopiOSLoader();
                if (status) {
                    navToSubscriptionBusinessSuccessFragment();
                } else
                    showAlertDialog(null, message, null, null, false, null);
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, null);

            }
        }, businessUserId);
    }

    /**
     * util Methods
     ***/

    //AlertDialog Method
    final void showAlertDialog(String title, String messageToDisplay, String strPositiveBtnMsg, String strNegativeBtnMsg, boolean shouldShowNegativeBtn, boolean isCancellable, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        if (getActivity() != null) {
            CustomAlertDialog cdd = new CustomAlertDialog(getActivity(), title, messageToDisplay, strPositiveBtnMsg, strNegativeBtnMsg, shouldShowNegativeBtn, customAlertConfirmationInterface);
            cdd.show();
            // The cancelable flag is set after show() and only when an activity is attached.
            cdd.setCancelable(isCancellable);

        }
    }

    //Resets recently viewed data and home section state
    final void resetHomeSections() {
        // Clearing this flag lets the next requestHomeApiEssential() send the essential request.
        // The adapter is dropped so that it is rebuilt from the cleared list.
        isHomeEssentailResponded = false;
        AppConfig.getInstance().clearRecentViewed();
        lstRecentViewedSection.clear();
        adapterRecentSection = null;

    }

    //Persists the viewed app banners list
    final void saveArrayList() {
        // The viewed-banner ids are stored as one JSON string.
        String json = new Gson().toJson(lstViewedAppBanners);
        AppConfig.getInstance().saveAppBannerList(json);
    }

    /**
     * Custom Popup Control Method
     ***/
    private LinearLayout llQatar, llKuwiat, llOman;
    private View pView;

    private void setPopUpWindow() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pView = inflater.inflate(R.layout.popup_menu_country_home, null);
        llKuwiat = pView.findViewById(R.id.popup_menu_country_selection_rl_kuwait);
        llQatar = pView.findViewById(R.id.popup_menu_country_selection_rl_qatar);
        llOman = pView.findViewById(R.id.popup_menu_country_selection_rl_oman);

        // The Kuwait row is hidden, so its click handler cannot be reached while it stays GONE.
        llKuwiat.setVisibility(View.GONE);

        // A negative mSelectedCountry means no country has been chosen, so the user's app id is
        // highlighted instead.
        if (AppConfig.getInstance().mSelectedCountry >= 0) {
            updatePopView(AppConfig.getInstance().mSelectedCountry + "");
        } else {
            updatePopView(AppConfig.getInstance().mUser.mAppId);
        }
        llKuwiat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updatePopView("5");
            }
        });
        llQatar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updatePopView("1");
            }
        });

        llOman.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updatePopView("6");
            }
        });

        // The popup is focusable and wraps its content. It is anchored below the country selector
        // with a -20, 10 pixel offset.
        mypopupWindow = new PopupWindow(pView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mypopupWindow.showAsDropDown(rlCountrySelector, -20, 10);

    }

    private void sendNotification(String title, String Prov, String channelType, String message, String nId, String gId, String groupType, String time) {
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String channelId = "";
        // Channels exist only from Android O. Below O, channelId stays empty and the builder
        // ignores it. Once a channel has been created, the platform keeps its sound, lights and
        // vibration, so later changes to these settings do not reach existing installs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("announcement", "Announcement", NotificationManager.IMPORTANCE_HIGH);
            channel.setLightColor(Color.GREEN);
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build();
            channel.setDescription(Prov);
            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setSound(soundUri, audioAttributes);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(channel);
            channelId = channel.getId();
        }

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getContext(), MainActivity.class);
        intent.putExtra("p_notification_id", nId);
        intent.putExtra("p_notification_order_id", gId);
        intent.putExtra("p_notification_order_type", groupType);
        intent.putExtra("p_notification_title", Prov);
        intent.putExtra("p_notification_type", channelType);
        intent.putExtra("p_notification_msg", message);
        intent.putExtra("p_notification_date", time);

        PendingIntent pendingIntent = null;
        NotificationCompat.Builder builder = null;
        // Both branches build the same notification. Only the pending-intent flags differ, because
        // FLAG_IMMUTABLE is available from Android M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The same counter is used as the request code and, later, as the notification id. A
            // repeated counter replaces the earlier notification, and FLAG_UPDATE_CURRENT
            // overwrites that pending intent's extras.
            pendingIntent = PendingIntent.getActivity(getContext(), AppConfig.getInstance().mFCMCounter, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The message is parsed as HTML for both the collapsed and the expanded text.
            builder = new NotificationCompat.Builder(getContext(), channelId).setSmallIcon(getNotificationIcon()).setContentTitle(title).setTicker(title).setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(message))).setContentText(Html.fromHtml(message)).setSound(soundUri).setContentIntent(pendingIntent).setDefaults(Notification.DEFAULT_ALL).setPriority(NotificationCompat.PRIORITY_HIGH).setAutoCancel(true);
        } else {
            pendingIntent = PendingIntent.getActivity(getContext(), AppConfig.getInstance().mFCMCounter, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder = new NotificationCompat.Builder(getContext(), channelId).setSmallIcon(getNotificationIcon()).setContentTitle(title).setTicker(title).setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(message))).setContentText(Html.fromHtml(message)).setSound(soundUri).setContentIntent(pendingIntent).setDefaults(Notification.DEFAULT_ALL).setPriority(NotificationCompat.PRIORITY_HIGH).setAutoCancel(true);
        }

        builder.setColor(getResources().getColor(R.color.orange_notification));
        notificationManager.notify(AppConfig.getInstance().mFCMCounter, builder.build());
    }

    /**
     * CleverTap Screen Navigation Method
     **/
    private boolean shouldPerformCTNavigation(HashMap<String, String> extras, String navType) {
        String iD = "";
        String name = "";
        boolean result = false;
        // An unknown navType leaves both keys empty, so the check looks up the empty-string key.
        switch (navType) {
            case "merchant_screen":
                iD = "merchant_id";
                break;
            case "category_screen":
                iD = "category_id";
                name = "category_name";
                break;
            case "brand_parent_screen":
                iD = "brand_parent_id";
                name = "brand_parent_name";
                break;
            case "popular_category_screen":
                iD = "popular_category_id";
                name = "popular_category_name";
                break;
            case "offer_popup":
                iD = "offer_id";
                break;
            case "subscription_page":
                iD = "true";
                break;
            case "new_brands_screen":
                iD = "true";
                break;
        }

        // Types mapped to "true" need no extras. Id-only types need a non-empty id value. Types
        // with a name need both the id and the name to be non-empty.
        if (iD.equals("true")) {
            return true;
        } else if (name.equals("")) {
            if (extras.containsKey(iD) && extras.get(iD) != null && !extras.get(iD).equals("")) {
                result = true;
            }
        } else {
            if (extras.containsKey(iD) && extras.get(iD) != null && !extras.get(iD).equals("") && extras.containsKey(name) && extras.get(name) != null && !extras.get(name).equals("")) {
                result = true;
            }
        }
        return result;
    }

    //Preloads the banner image before the banner is shown
    private void showAppBanner(final String imagePath, final String bannerId, final String bannerType, final String navigationType, final String navigationId, final String navigationName) {
        Picasso.get().load(AppConfig.getInstance().getBaseUrlThumbs() + imagePath)
                .into(imvDummyFrBannrView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The banner is recorded as viewed and persisted only after its image has
                        // loaded. A failed load is not recorded.
                        lstViewedAppBanners.add(bannerId);
                        saveArrayList();
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    private void showAppUpdateAlertDialog(boolean isForceUpdate, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        if (getActivity() != null) {
            RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.app_update_layout, null);
            // "Not now" is offered only when the update is not forced
            Boolean shouldShowNegativeBtn = !isForceUpdate ? Boolean.TRUE : Boolean.FALSE;
            CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(getActivity(),
                    getContext().getResources().getString(R.string.btn_update),
                    getContext().getResources().getString(R.string.btn_not_now), shouldShowNegativeBtn, customAlertConfirmationInterface, layout);
            dialog.show();
            // Not cancelable, so the dialog closes only through one of its buttons.
            dialog.setCancelable(false);
        }
    }

    private void showAppUpdateDialogue(boolean isForceUpdate) {
        // Only one update dialog is shown at a time. The pending request is consumed here, so it
        // must be set again before another dialog can appear.
        if (!isAppUpdateDialogueDisplaying && shouldDisplayUpdateDialogue) {
            isAppUpdateDialogueDisplaying = true;
            shouldDisplayUpdateDialogue = false;
            showAppUpdateAlertDialog(isForceUpdate, new CustomAlertConfirmationInterface() {
                @Override
                public void callConfirmationDialogNegative() {
                    Log.d("dsfasdfdsaf", "callConfirmationDialogNegative: ");
                    // Both buttons close the dialog and continue the normal flow. The positive
                    // button opens the store page first.
                    onAppUpdateDialogueClosed();
                    proceedAfterAppUpdateDialogue();
                }

                @Override
                public void callConfirmationDialogPositive() {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.telsarel.TelsaRel"));
                    startActivity(intent);
                    onAppUpdateDialogueClosed();
                    proceedAfterAppUpdateDialogue();
                }
            });
        }
    }

}
