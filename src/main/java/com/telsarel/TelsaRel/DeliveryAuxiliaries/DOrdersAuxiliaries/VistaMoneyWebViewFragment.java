/*
 * Hosts a payment web page for either a subscription or a food order and turns the page's final
 * redirect into an in-app result. onCreateView runs init to read the launch arguments, configures
 * and loads the WebView, and starts requestClevertapData, which fills five profile fields that
 * later analytics events send. When the page tries to open a URL under the payment API base, the
 * WebViewClient blocks it and getJsonFromHtml fetches that URL itself. It parses the JSON body
 * into the static responseObject and passes the outcome to showResults. showResults then shows a
 * subscription dialog, opens order tracking or the activity hub, or pops this fragment, based on
 * isComingFromSubscription and the response's data type.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.BuildConfig;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_Webhit_Get_ClevertapData;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.QatarSubscriptionSuccessDialog;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.QatarSubscriptionSucessDialogNoEmail;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

/**
 * Implements OnClickListener only for the header back button, which onCreateView wires to this
 * fragment.
 */
public class VistaMoneyWebViewFragment extends Fragment implements View.OnClickListener {

    WebView webView;
    /**
     * The page first loaded into the WebView. Only init sets it, from the "url" argument, or to
     * empty when there are no arguments.
     */
    String url;
    private ProgressDilogue progressDilogue;
    FragmentManager fragmentManager;
    RelativeLayout backButton;
    String title;
    /**
     * Passed unchanged to both checkout analytics events. It is -1 when the fragment has no
     * arguments.
     */
    int addressIndex;
    String orderType;
    /**
     * The string forms arrive as arguments and init parses them into qatarPrice and dollarPrice,
     * so they matter only in the subscription flow.
     */
    private String strQatarPrice;
    private String strDollarPrice;
    /**
     * Subscription length as passed in. In onCreateView, 30 selects a monthly card type and any
     * other value selects a yearly one.
     */
    private int subcrptnDuration;
    private double qatarPrice;
    private double dollarPrice;
    String paymentMethod;
    /**
     * Starts empty and is overwritten only by the subscription arguments, so order launches send
     * an empty phone to the analytics calls.
     */
    String phone = "";
    String outletName;
    int addressId;
    double orderPrice;
    int orderId;
    int amount;
    /**
     * Selects which argument set init reads and which success branch showResults takes.
     */
    public boolean isComingFromSubscription;

    /**
     * Profile values filled by requestClevertapData. init clears them, so until that request
     * succeeds every analytics call gets empty strings.
     */
    String lastBundledPingDate, currentBundledStatus, currentPaymentPlan, lastPaymentPlan, currentPayingStatus;

    /**
     * Set from the arguments in the order flow. It adds a pay-now event to a successful order.
     */
    public boolean isComingFromPayNowButton;
    INavBarUpdateListener navBarListener;
    /**
     * Analytics label for the subscription, chosen in onCreateView from subcrptnDuration and
     * AppConfig's isSubscriptionExtend flag.
     */
    private String subscriptionCardType = "";
    /**
     * Static, so the last parsed payment result is shared by every instance and outlives this
     * fragment. Each response in getJsonFromHtml overwrites it, and showResults reads the data
     * type from here rather than from a parameter.
     */
    public static ResponseModel responseObject;

    /**
     * Fetches the intercepted result URL outside the WebView so its body can be read as JSON. The
     * loader started here is stopped first thing in both callbacks, before any parsing that might
     * throw.
     */
    private void getJsonFromHtml(final String url) {
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, "", false);
        AsyncHttpClient mClient = new AsyncHttpClient();
        // A 15-second limit. A request that runs past it ends in onFailure, and that path reports
        // a failed payment.
        mClient.setTimeout(15000);
        mClient.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDilogue.stopiOSLoader();
                try {
                    Gson gson = new Gson();
                    String output = null;
                    // The body is decoded as UTF-8 before parsing. A decoding or Gson error lands
                    // in the catch below, which only logs, so no result is shown and the user
                    // stays on the web page.
                    output = new String(responseBody, "UTF-8");
                    Log.d("LOG_UP", "onSuccess: " + output);
                    // Stored in the shared static field before showResults reads it.
                    responseObject = gson.fromJson(output, ResponseModel.class);
                    // Only 200 counts as success. Any other status reaching this callback is shown
                    // as a failure, even though its body is parsed the same way.
                    if (statusCode != 200) {
                        showResults(false, responseObject.getMessage());
                        Log.d("LOG_UP", "onSuccess: " + statusCode);

                    } else {
                        showResults(true, responseObject.getMessage());
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Stopping the loader before parsing clears it even if the body cannot be parsed.
                progressDilogue.stopiOSLoader();
                try {
                    String output = null;
                    // No network or a timeout comes with no body: still a failed payment.
                    output = responseBody != null ? new String(responseBody, "UTF-8") : "";
                    Log.d("LOG_UP", "onFailure: " + output);
                    Gson gson = new Gson();
                    // Gson returns null for an empty string, which is why the message lookup below
                    // checks for null.
                    responseObject = gson.fromJson(output, ResponseModel.class);
                    // This callback always reports a failure, whatever the body contains.
                    showResults(false, responseObject != null ? responseObject.getMessage() : null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });


    }

    /**
     * Copies the launch arguments into fields and must run before anything reads them, which is
     * why onCreateView calls it first. There are two argument sets, chosen by
     * isComingFromSubscription. Fields belonging to the other set keep their Java defaults (0,
     * null or false), or their initializers such as phone = "".
     */
    private void init() {

        // Kept so showResults and onClick can pop this fragment from the back stack.
        fragmentManager = getActivity().getSupportFragmentManager();
        progressDilogue = new ProgressDilogue();

        // Shown as the nav bar title by onCreateView.
        title = "Vista Payment";

        if (getArguments() != null) {
            isComingFromSubscription = getArguments().getBoolean("isComingFromSubscription", false);
            if (isComingFromSubscription) {
                url = getArguments().getString("url");
                strDollarPrice = getArguments().getString("dollarValue");
                // Double.parseDouble throws on null or non-numeric text, so a subscription launch
                // needs both "dollarValue" and "qatarValue" as numbers such as "9.99".
                dollarPrice = Double.parseDouble(strDollarPrice);
                strQatarPrice = getArguments().getString("qatarValue");
                qatarPrice = Double.parseDouble(strQatarPrice);
                // getInt returns 0 when the key is missing, and onCreateView then treats the
                // subscription as yearly.
                subcrptnDuration = getArguments().getInt("subscrptnDuration");
                phone = getArguments().getString("phone");


            } else {

                url = getArguments().getString("url");
                orderType = getArguments().getString("orderType");
                addressIndex = getArguments().getInt("addressIndex");
                paymentMethod = getArguments().getString("paymentMethod");
                orderPrice = getArguments().getDouble("orderPrice");
                // The fallback values given here (-1, "", 0, false) apply whenever a key is absent
                // from the bundle.
                addressId = getArguments().getInt("addressId", -1);
                outletName = getArguments().getString("outletName", "");
                orderId = getArguments().getInt("orderId", 0);
                amount = getArguments().getInt("amount", 0);
                isComingFromPayNowButton = getArguments().getBoolean("isComingFromPayNowButton", false);
                Log.d("LOG_UP", "init: " + orderPrice);

            }

        } else {

            // Without arguments every field gets a neutral value and isComingFromSubscription
            // stays false. A result is then handled as an order whose empty orderType matches
            // neither "delivery" nor "pickup".
            url = "";
            phone = "";
            orderType = "";
            addressIndex = -1;
            paymentMethod = "";
            orderPrice = 0.0;
            addressId = -1;
            outletName = "";
            orderId = 0;
            amount = 0;
            isComingFromPayNowButton = false;

            dollarPrice = 0.0;
            qatarPrice = 0.0;

            subcrptnDuration = 0;

        }

        // Cleared on every init, so values from an earlier view are not reused before
        // requestClevertapData answers.
        lastBundledPingDate = "";
        currentBundledStatus = "";
        currentPaymentPlan = "";
        lastPaymentPlan = "";
        currentPayingStatus = "";
    }

    /**
     * Requests the user's stored analytics profile and copies five fields into this fragment for
     * later events. Exceptions are ignored and a failed result leaves the fields empty. Because
     * the call is asynchronous, a payment result that arrives first is sent with empty values.
     */
    private void requestClevertapData() {


        Home_Webhit_Get_ClevertapData getDeliveryTypesWebhit = new Home_Webhit_Get_ClevertapData();
        getDeliveryTypesWebhit.getClevertapData(new IWebCallback() {

            @Override
            public void onWebException(Exception ex) {
            }

            @Override
            public void onWebResult(boolean isSuccess, String message) {
                if (isSuccess) {
                    // Reads the web hit's static response. Both the data object and its nested
                    // block must be present, otherwise nothing is copied.
                    if (Home_Webhit_Get_ClevertapData.responseObject.getData() != null &&
                            Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata() != null) {

                        lastBundledPingDate = Home_Webhit_Get_ClevertapData.responseObject.getData()
                                .getClevertapdata().getLastBundledPingDate();

                        currentBundledStatus = Home_Webhit_Get_ClevertapData.responseObject.getData()
                                .getClevertapdata().getCurrentBundledStatus();

                        currentPaymentPlan = Home_Webhit_Get_ClevertapData.responseObject.getData()
                                .getClevertapdata().getCurrentPaymentPlan();

                        lastPaymentPlan = Home_Webhit_Get_ClevertapData.responseObject.getData()
                                .getClevertapdata().getLastPaymentPlan();

                        currentPayingStatus = Home_Webhit_Get_ClevertapData.responseObject.getData()
                                .getClevertapdata().getCurrentPayingStatus();

                        // The profile update runs only when the stored phone number is null or
                        // exactly one character long. For example, "5" triggers it, while "" and a
                        // full number do not.
                        if (AppConfig.getInstance().mUser.getmPhoneNumber() == null
                                || AppConfig.getInstance().mUser.getmPhoneNumber().length() == 1) {

                            Log.d("LOG_UP", "CT Called");


                            // Sends the literal status "subscribed" together with the five fetched
                            // fields and the phone taken from the arguments.
                            CleverTapHelperUtility.getInstance().ctUpdateUserProfile(false, "", "", "subscribed",
                                    lastBundledPingDate, currentBundledStatus, currentPaymentPlan, lastPaymentPlan, currentPayingStatus, phone);

                        }
                    }

                }
            }
        });
    }

    /**
     * Returns "$" for app ids "4" and "5", compared without case, and the riyal string resource
     * for any other id. For example, app id "5" with qatarPrice 50.0 yields the label "$ 50.0" in
     * the subscription event.
     */
    private String setCurrencyUnit() {
        String currencyUnit = "";

        if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4")
                || AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")) {

            currencyUnit = "$";
        } else {
            currencyUnit = getString(R.string.txv_qatar_riyal);
        }

        return currencyUnit;
    }

    /**
     * Shows a message dialog with empty confirmation callbacks, so pressing a button triggers no
     * further action here. Nothing is shown once the fragment has no activity.
     */
    private void showAlertDialog(String titleStr, String messageStr, String sureButtonStr,
                                 String cancelButtonStr, boolean isToShowCancelButton, boolean isButtonCancellable) {

        if (getActivity() != null) {
            CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), titleStr, messageStr,
                    sureButtonStr, cancelButtonStr,
                    isToShowCancelButton, new CustomAlertConfirmationInterface() {
                @Override
                public void callConfirmationDialogPositive() {

                }

                @Override
                public void callConfirmationDialogNegative() {

                }
            });
            dialog.show();
            // Cancelability is applied after show(), using the caller's flag.
            dialog.setCancelable(isButtonCancellable);
        }
    }

    /**
     * Routes the payment outcome. isSuccess picks the branch, and on success the action also
     * depends on responseObject's data type. A successful response whose type is neither "success"
     * nor "cancelled" causes no navigation.
     */
    private void showResults(boolean isSuccess, String message) {
        if (isSuccess) {
            if (isComingFromSubscription) {
                if (responseObject != null && responseObject.getData() != null) {

                    // A String switch, so type values are matched with exact case.
                    switch (responseObject.getData().getType()) {

                        case "success":


                            // Sends the card type, the dollar price, the currency unit, a label
                            // built from the unit and qatarPrice such as "$ 50.0", the duration
                            // and the profile fields.
                            CleverTapHelperUtility.getInstance().ctSubscription(subscriptionCardType,
                                    dollarPrice, setCurrencyUnit(), setCurrencyUnit() + " " + qatarPrice, subcrptnDuration,
                                    lastBundledPingDate, currentBundledStatus, currentPaymentPlan, lastPaymentPlan, currentPayingStatus, phone);

                            // A non-cancelable success dialog appears over the web page instead of
                            // navigating away.
                            showSubscriptionSuccessDialog();


                            break;

                        case "cancelled":
                            // A cancelled subscription payment simply leaves this screen.
                            fragmentManager.popBackStack();
                            break;

                    }


                }
            } else {
                // In the order flow the server's message is shown first, whatever the data type
                // turns out to be.
                showAlertDialog(null, message,
                        null, null,
                        false, true);

                if (responseObject != null && responseObject.getData() != null) {

                    switch (responseObject.getData().getType()) {

                        case "success":

                            // orderType is compared without case. Other values skip the checkout
                            // events but still navigate below.
                            if (orderType.equalsIgnoreCase("delivery")) {
                                // The delivery event takes the outlet name from the cart, while
                                // the pickup event uses the outletName argument together with
                                // orderPrice and addressId.
                                CleverTapHelperUtility.getInstance().ctCheckOutDelivery(orderId, addressIndex,
                                        paymentMethod, amount, AppConfig.getInstance().mCart.getParentOutletName());
                            } else if (orderType.equalsIgnoreCase("pickup")) {
                                CleverTapHelperUtility.getInstance().ctCheckOutPickup(getContext(), orderId, addressIndex,
                                        paymentMethod, orderPrice, addressId, outletName);
                            }


                            if (isComingFromPayNowButton)
                                CleverTapHelperUtility.getInstance().ctPayNowSuccessful();

                            // Opens order tracking for the orderId and orderType taken from the
                            // arguments, not from the parsed saved order.
                            if (responseObject != null) {
                                ((MainActivity) getActivity()).navToTrackOrderFragmentFromCreateOrder(orderId, orderType);
                            } else {

                                if (getActivity() != null && isAdded()) {
                                    ((MainActivity) getActivity()).navToActivityHubFragment();
                                }

                            }
                            break;

                        // A cancelled order payment goes to the activity hub instead of tracking.
                        case "cancelled":
                            ((MainActivity) getActivity()).navToActivityHubFragment();
                            break;

                    }

                }
            }
        }

        // failure
        else {
            // Failures always show the generic title and body resources. The server message passed
            // in is not displayed.
            String body = getResources().getString(R.string.payment_unsuccessful_body);
            showAlertDialog(getResources().getString(R.string.payment_unsuccessful_title),
                    body, null, null, false, true);

            // isComingFromCheckOut is a one-shot flag, reset before leaving so later screens see
            // false. When it is set the user goes to the activity hub, otherwise this fragment is
            // popped.
            if (AppConfig.getInstance().isComingFromCheckOut) {
                AppConfig.getInstance().isComingFromCheckOut = false;
                if (getActivity() != null && isAdded()) {
                    ((MainActivity) getActivity()).navToActivityHubFragment();
                }
            } else {
                fragmentManager.popBackStack();
            }


        }

    }

    /**
     * Picks the dialog variant by whether the user has an email, where null and empty count alike.
     * Both variants are non-cancelable, so the user must use the dialog's own controls.
     */
    private void showSubscriptionSuccessDialog() {
        if (getActivity() != null) {

            if ((AppConfig.getInstance().mUser.getmEmail() == null) || (AppConfig.getInstance().mUser.getmEmail().length() == 0)) {

                Dialog successDialog = new QatarSubscriptionSucessDialogNoEmail(getActivity());
                successDialog.show();
                successDialog.setCancelable(false);

            } else {

                QatarSubscriptionSuccessDialog successDialog = new QatarSubscriptionSuccessDialog(getActivity());
                successDialog.show();
                successDialog.setCancelable(false);
            }

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frg_web_view_back_button:
                if (AppConfig.getInstance().isComingFromCheckOut) {
                    AppConfig.getInstance().isComingFromCheckOut = false;
                    if (getActivity() != null && isAdded()) {
                        ((MainActivity) getActivity()).navToActivityHubFragment();
                    }
                } else {
                    fragmentManager.popBackStack();
                }
                break;

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vistamoney_webview, container, false);

        init();

        backButton = view.findViewById(R.id.frg_web_view_back_button);
        ImageView imvBack = view.findViewById(R.id.imvBack);
        webView = view.findViewById(R.id.webview);
        TextView txvTitle = view.findViewById(R.id.frg_offer_detail_txv_header);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        backButton.setOnClickListener(this);
        // Remote inspection of this WebView is turned on only in debug builds.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


        webView.getSettings().setDatabaseEnabled(true);
        // Third-party cookies are allowed for this WebView alone, not app-wide.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        // Text zoom is fixed at 100 percent so the system font size does not rescale the page, and
        // the page is laid out to the view width rather than a wide viewport.
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(true);


        // Exposes MyJavaScriptInterface to page scripts under the name HTMLOUT.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressDilogue.stopiOSLoader();

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // Stopping before starting keeps a single loader on screen when redirects start
                // pages back to back. onPageFinished hides it again.
                progressDilogue.stopiOSLoader();
                progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, "", false);
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("LOG_UP", "shouldOverrideUrlLoading: " + url);
                // the payment result page is fetched as JSON instead of being shown
                if (url.startsWith(AppConfig.getInstance().getBaseUrlApiForVistaPayment())) {
                    // The page loader is stopped because getJsonFromHtml shows its own. Returning
                    // true stops the WebView from loading the result URL itself.
                    progressDilogue.stopiOSLoader();
                    getJsonFromHtml(url);
                    return true;
                }
                // Any URL outside the payment API base loads normally in the WebView.
                return false;
            }


        });
        webView.loadUrl(url);
        getResources().getConfiguration();

        // Transparent, so the layout behind the WebView shows while the page loads.
        webView.setBackgroundColor(Color.TRANSPARENT);

        if (getActivity() != null) {
            AppConfig.getInstance()
                    .regulateFontScale(getResources().getConfiguration(),
                            ((MainActivity) getActivity()).getBaseContext());
        }

        try {
            // The hosting activity must implement INavBarUpdateListener. If the cast or any call
            // fails, the exception is only logged and the nav bar keeps its previous state.
            navBarListener = ((INavBarUpdateListener) getActivity());
            navBarListener.setNavBarTitle(title);
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // 30 means monthly. Any other duration, such as 365 or 0 for an order launch, gives a
        // yearly label, and isSubscriptionExtend picks the renewed label over the new one.
        if (subcrptnDuration == 30) {

            if (AppConfig.getInstance().isSubscriptionExtend) {
                subscriptionCardType = "renewed_monthly_card";
            } else {
                subscriptionCardType = "subscription_monthly_card";
            }

        } else {

            if (AppConfig.getInstance().isSubscriptionExtend) {
                subscriptionCardType = "renewed_yearly_card";
            } else {
                subscriptionCardType = "subscription_yearly_card";
            }
        }


        // Started last. Its answer arrives asynchronously and fills the profile fields only if it
        // lands before a result event is sent.
        requestClevertapData();

        return view;
    }

    /**
     * Gson target for the payment result JSON. Its top level carries status, message, data and
     * error, and this fragment reads message and data.
     */
    public class ResponseModel {

        private int status;
        private String message;
        /**
         * data.type drives the success routing in showResults, and a missing data object leaves
         * only the order-flow message dialog.
         */
        private Data data;
        private Object error;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public Object getError() {
            return error;
        }

        public void setError(Object error) {
            this.error = error;
        }

        /**
         * Holds the result keyword in type, such as "success" or "cancelled", and the saved order
         * for order payments.
         */
        public class Data {

            /**
             * Mapped from the JSON key saved_order. Every other field uses its own name as its
             * key.
             */
            @SerializedName("saved_order")
            private Order order;
            private String type;
            private int time_out;
            private String server_time;

            public Order getOrder() {
                return order;
            }

            public void setOrder(Order order) {
                this.order = order;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public int getTime_out() {
                return time_out;
            }

            public void setTime_out(int time_out) {
                this.time_out = time_out;
            }

            public String getServer_time() {
                return server_time;
            }

            public void setServer_time(String server_time) {
                this.server_time = server_time;
            }

            public class Order {

                private int id;
                private int user_id;
                private int outlets_parent_id;
                private int outlet_id;
                /**
                 * The amount fields are ints, so a JSON value with a fraction such as 12.5 makes
                 * Gson throw. getJsonFromHtml's catch then only logs it, and no result is shown.
                 */
                private int saving_amount;
                private int sub_total;
                private int amount;
                private String currency;
                private String payment_method;
                private String payment_status;
                private String order_type;
                private String order_notes;
                /**
                 * driver_id is parsed as a String, unlike the numeric id fields above it.
                 */
                private String driver_id;
                private String admin_notes;
                private String ref_id;
                private String majoor_order_id;
                private int delivery_addresses_id;
                private String oneclick_order_id;
                private String delivery_status;
                private String status;
                private int preparation_time;
                private int delivery_time;
                private String bee_order_id;
                private String pending_status;
                private String pending_status_email;
                private String cancellation_notes;
                private String cancellation_reason;
                private String cancellation_reason_2;
                private String cancellation_reason_type_2;
                private String cancellation_reason_type;
                private String disposables;
                private String cancel_reason;
                private String accepted_by;
                private String customer_current_location;
                private String accepted_delivery;
                private String created_at;
                private String updated_at;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getUser_id() {
                    return user_id;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public int getOutlets_parent_id() {
                    return outlets_parent_id;
                }

                public void setOutlets_parent_id(int outlets_parent_id) {
                    this.outlets_parent_id = outlets_parent_id;
                }

                public int getOutlet_id() {
                    return outlet_id;
                }

                public void setOutlet_id(int outlet_id) {
                    this.outlet_id = outlet_id;
                }

                public int getSaving_amount() {
                    return saving_amount;
                }

                public void setSaving_amount(int saving_amount) {
                    this.saving_amount = saving_amount;
                }

                public int getSub_total() {
                    return sub_total;
                }

                public void setSub_total(int sub_total) {
                    this.sub_total = sub_total;
                }

                public int getAmount() {
                    return amount;
                }

                public void setAmount(int amount) {
                    this.amount = amount;
                }

                public String getCurrency() {
                    return currency;
                }

                public void setCurrency(String currency) {
                    this.currency = currency;
                }

                public String getPayment_method() {
                    return payment_method;
                }

                public void setPayment_method(String payment_method) {
                    this.payment_method = payment_method;
                }

                public String getPayment_status() {
                    return payment_status;
                }

                public void setPayment_status(String payment_status) {
                    this.payment_status = payment_status;
                }

                public String getOrder_type() {
                    return order_type;
                }

                public void setOrder_type(String order_type) {
                    this.order_type = order_type;
                }

                public String getOrder_notes() {
                    return order_notes;
                }

                public void setOrder_notes(String order_notes) {
                    this.order_notes = order_notes;
                }

                public String getDriver_id() {
                    return driver_id;
                }

                public void setDriver_id(String driver_id) {
                    this.driver_id = driver_id;
                }

                public String getAdmin_notes() {
                    return admin_notes;
                }

                public void setAdmin_notes(String admin_notes) {
                    this.admin_notes = admin_notes;
                }

                public String getRef_id() {
                    return ref_id;
                }

                public void setRef_id(String ref_id) {
                    this.ref_id = ref_id;
                }

                public String getMajoor_order_id() {
                    return majoor_order_id;
                }

                public void setMajoor_order_id(String majoor_order_id) {
                    this.majoor_order_id = majoor_order_id;
                }

                public int getDelivery_addresses_id() {
                    return delivery_addresses_id;
                }

                public void setDelivery_addresses_id(int delivery_addresses_id) {
                    this.delivery_addresses_id = delivery_addresses_id;
                }

                public String getOneclick_order_id() {
                    return oneclick_order_id;
                }

                public void setOneclick_order_id(String oneclick_order_id) {
                    this.oneclick_order_id = oneclick_order_id;
                }

                public String getDelivery_status() {
                    return delivery_status;
                }

                public void setDelivery_status(String delivery_status) {
                    this.delivery_status = delivery_status;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public int getPreparation_time() {
                    return preparation_time;
                }

                public void setPreparation_time(int preparation_time) {
                    this.preparation_time = preparation_time;
                }

                public int getDelivery_time() {
                    return delivery_time;
                }

                public void setDelivery_time(int delivery_time) {
                    this.delivery_time = delivery_time;
                }

                public String getBee_order_id() {
                    return bee_order_id;
                }

                public void setBee_order_id(String bee_order_id) {
                    this.bee_order_id = bee_order_id;
                }

                public String getPending_status() {
                    return pending_status;
                }

                public void setPending_status(String pending_status) {
                    this.pending_status = pending_status;
                }

                public String getPending_status_email() {
                    return pending_status_email;
                }

                public void setPending_status_email(String pending_status_email) {
                    this.pending_status_email = pending_status_email;
                }

                public String getCancellation_notes() {
                    return cancellation_notes;
                }

                public void setCancellation_notes(String cancellation_notes) {
                    this.cancellation_notes = cancellation_notes;
                }

                public String getCancellation_reason() {
                    return cancellation_reason;
                }

                public void setCancellation_reason(String cancellation_reason) {
                    this.cancellation_reason = cancellation_reason;
                }

                public String getCancellation_reason_2() {
                    return cancellation_reason_2;
                }

                public void setCancellation_reason_2(String cancellation_reason_2) {
                    this.cancellation_reason_2 = cancellation_reason_2;
                }

                public String getCancellation_reason_type_2() {
                    return cancellation_reason_type_2;
                }

                public void setCancellation_reason_type_2(String cancellation_reason_type_2) {
                    this.cancellation_reason_type_2 = cancellation_reason_type_2;
                }

                public String getCancellation_reason_type() {
                    return cancellation_reason_type;
                }

                public void setCancellation_reason_type(String cancellation_reason_type) {
                    this.cancellation_reason_type = cancellation_reason_type;
                }

                public String getDisposables() {
                    return disposables;
                }

                public void setDisposables(String disposables) {
                    this.disposables = disposables;
                }

                public String getCancel_reason() {
                    return cancel_reason;
                }

                public void setCancel_reason(String cancel_reason) {
                    this.cancel_reason = cancel_reason;
                }

                public String getAccepted_by() {
                    return accepted_by;
                }

                public void setAccepted_by(String accepted_by) {
                    this.accepted_by = accepted_by;
                }

                public String getCustomer_current_location() {
                    return customer_current_location;
                }

                public void setCustomer_current_location(String customer_current_location) {
                    this.customer_current_location = customer_current_location;
                }

                public String getAccepted_delivery() {
                    return accepted_delivery;
                }

                public void setAccepted_delivery(String accepted_delivery) {
                    this.accepted_delivery = accepted_delivery;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public void setCreated_at(String created_at) {
                    this.created_at = created_at;
                }

                public String getUpdated_at() {
                    return updated_at;
                }

                public void setUpdated_at(String updated_at) {
                    this.updated_at = updated_at;
                }
            }
        }
    }

    /**
     * Registered as HTMLOUT in onCreateView, so page scripts can call it.
     */
    class MyJavaScriptInterface {

        /**
         * Called from page JavaScript on a WebView background thread. It only logs the text it
         * receives and does not touch the UI or the result flow.
         */
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void processHTML(String html) {
            Log.i("checkhtml", html);
        }

    }


}
