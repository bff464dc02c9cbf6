/*
 * Runs the final unsubscribe step for the phone number stored on the signed-in user. onCreateView
 * reads the reason passed in as arguments, takes the first three characters of the stored number
 * as a country code, picks strAppId and whether the number entry is shown, and prefills the entry
 * with the last eight characters. onClick picks one of four unsubscribe requests by country code
 * and premier flag. Each request, on success, clears the user's can-unsubscribe flag, logs an
 * analytics event and then posts the reason; only that second call's success takes the user home.
 * The loader started in onClick is stopped by whichever callback ends the chain.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices.UnSubscribe_Webhit_Post_kuwait_unsubscribe;
import com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices.UnSubscribe_Webhit_Post_oman_unsubscribe;
import com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices.UnSubscribe_Webhit_Post_qatar_unSubscribe;
import com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices.UnSubscribe_Webhit_Post_unSubscribeReason;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SubscriptionQatar_WebHit_Post_unSubscribe;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;
import com.telsarel.TelsaRel.Utils.PinEntryNotFocusAble;

public class UnSubscribeFragment extends Fragment implements View.OnClickListener {


    /**
     * Row holding the country code label and number entry; it is hidden for code 965, where no
     * number is asked for.
     */
    private LinearLayout llMobileNoCntnr;
    private PinEntryNotFocusAble mPhone;
    private TextView txvCountryCode;
    private Button btnUnSub;
    /**
     * Created in onCreateView and shared by every request callback, each of which must stop the
     * loader that onClick started.
     */
    ProgressDilogue progressDilogue;

    INavBarUpdateListener navBarListener;
    /**
     * strCountryCode and strAppId are set in onCreateView from the stored number; strUnSubType and
     * strUnSubDesc come from the arguments; enteredPhone holds the number typed or prefilled.
     */
    private String enteredPhone, strUnSubType, strUnSubDesc, strCountryCode, strAppId;


    /**
     * Called at the start of onCreateView so every string field used later is non-null even when
     * the fragment was created without arguments. The keys must match those put by
     * UnSubscribeReasonFragment.
     */
    private void init() {
        strCountryCode = "";
        enteredPhone = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            strUnSubType = bundle.getString("unSubType", "");
            if (bundle.getString("unSubDesc") != null) {

                strUnSubDesc = bundle.getString("unSubDesc", "");
            } else {
                strUnSubDesc = "";
            }
        } else {
            strUnSubType = "";
            strUnSubDesc = "";
        }
    }

    /**
     * Records a manual unsubscription with the user id and platform. The params are built first,
     * but nothing is logged if the fragment is no longer attached to an activity.
     */
    private void logFireBaseEvent() {

        Bundle params = new Bundle();
        params.putString("user_id", AppConfig.getInstance().mUser.getmUserId());
        params.putString("device_type", "Android");

        if (getActivity() == null) return;
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.logEvent("Manual_Unsubscription", params);

    }

    /**
     * Second step of every unsubscribe chain: posts the chosen reason, description and app id for
     * the phone number. Its callbacks stop the loader for the whole chain.
     */
    private void requestAddUnSubscribeReason(String phone, String unsubType, String unSubDesc, String appId) {

        UnSubscribe_Webhit_Post_unSubscribeReason request = new UnSubscribe_Webhit_Post_unSubscribeReason();
        request.requestAddReason(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean success, String message) {
                progressDilogue.stopiOSLoader();
                if (success) {
                    // The success dialog needs the fragment's resources and activity, so it is
                    // skipped once the fragment is detached.
                    if (!UnSubscribeFragment.this.isAdded()) return;
                    showAlertDialog(null
                            , UnSubscribeFragment.this.getString(R.string.unsub_successfully)
                            , null, null, false, true, new CustomAlertConfirmationInterface() {
                                @Override
                                public void callConfirmationDialogPositive() {

                                    // Checked again on tap, because the dialog can outlive the
                                    // fragment.
                                    if (getActivity() != null && UnSubscribeFragment.this.isAdded()) {
                                        ((MainActivity) getActivity()).navToHomeFragment();
                                    }


                                }

                                @Override
                                public void callConfirmationDialogNegative() {

                                }
                            });

                } else {
                    //message is error
                    showAlertDialog(null
                            , message
                            , null, null, false, true
                            , null);
                }

            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                // The exception message is turned into a user-facing text by AppConfig before
                // being shown.
                String strException = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());
                showAlertDialog(null
                        , strException
                        , null, null, false, true
                        , null);
            }

        }, phone, unsubType, unSubDesc, appId);
    }

    /**
     * Used for code 965, which sends the stored number rather than any typed one. The loader is
     * left running on success because requestAddUnSubscribeReason stops it.
     */
    private void requestKuwaitUnSubscribe(String phone) {

        UnSubscribe_Webhit_Post_kuwait_unsubscribe request = new UnSubscribe_Webhit_Post_kuwait_unsubscribe();
        request.requestUnSubsribe(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean success, String message) {
                if (success) {
                    // Cleared locally as soon as the operator call succeeds, even if the reason
                    // call that follows fails.
                    AppConfig.getInstance().mUser.setmCanUnSubscribe(false);
                    AppConfig.getInstance().mUser.setmCanUnSubscribe(false);

                    logFireBaseEvent();
                    requestAddUnSubscribeReason(phone, strUnSubType, strUnSubDesc, strAppId);
                } else {
                    progressDilogue.stopiOSLoader();
                    showAlertDialog(null
                            , message
                            , null, null, false, true
                            , null);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                String strException = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());
                showAlertDialog(null
                        , strException
                        , null, null, false, true
                        , null);
            }
        });
    }

    /**
     * Used for code 968 after validation, with the full number built from the country code and the
     * eight typed digits.
     */
    private void requestOmanUnSubscribe(String phone) {

        UnSubscribe_Webhit_Post_oman_unsubscribe request = new UnSubscribe_Webhit_Post_oman_unsubscribe();
        request.requestUnSubsribe(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean success, String message) {
                if (success) {
                    AppConfig.getInstance().mUser.setmCanUnSubscribe(false);
                    AppConfig.getInstance().mUser.setmCanUnSubscribe(false);

                    logFireBaseEvent();
                    requestAddUnSubscribeReason(phone, strUnSubType, strUnSubDesc, strAppId);
                } else {
                    progressDilogue.stopiOSLoader();
                    showAlertDialog(null
                            , message
                            , null, null, false, true
                            , null);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                String strException = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());
                showAlertDialog(null
                        , strException
                        , null, null, false, true
                        , null);
            }
        }, phone);
    }

    /**
     * Used for non-premier users whose code is neither 965 nor 968, including 974 and an empty
     * code.
     */
    private void requestQatarUnSubscribe(String phone) {

        SubscriptionQatar_WebHit_Post_unSubscribe request = new SubscriptionQatar_WebHit_Post_unSubscribe();
        request.requestUnSubscribe(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean success, String message) {
                if (success) {
                    AppConfig.getInstance().mUser.setmCanUnSubscribe(false);
                    AppConfig.getInstance().mUser.setmCanUnSubscribe(false);

                    logFireBaseEvent();
                    requestAddUnSubscribeReason(phone, strUnSubType, strUnSubDesc, strAppId);
                } else {
                    progressDilogue.stopiOSLoader();
                    showAlertDialog(null
                            , message
                            , null, null, false, true
                            , null);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                String strException = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());
                showAlertDialog(null
                        , strException
                        , null, null, false, true
                        , null);
            }
        }, phone);
    }

    /**
     * Used for premier users whose code is neither 965 nor 968; the success and failure handling
     * matches the other three requests.
     */
    private void requestUnSubscribe(String phone) {

        UnSubscribe_Webhit_Post_qatar_unSubscribe request = new UnSubscribe_Webhit_Post_qatar_unSubscribe();
        request.requestUnSubscribe(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean success, String message) {
                if (success) {
                    AppConfig.getInstance().mUser.setmCanUnSubscribe(false);
                    AppConfig.getInstance().mUser.setmCanUnSubscribe(false);


                    logFireBaseEvent();
                    requestAddUnSubscribeReason(phone, strUnSubType, strUnSubDesc, strAppId);
                } else {
                    progressDilogue.stopiOSLoader();
                    showAlertDialog(null
                            , message
                            , null, null, false, true
                            , null);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                String strException = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());
                showAlertDialog(null
                        , strException
                        , null, null, false, true
                        , null);
            }
        }, phone);
    }

    /**
     * Shows nothing when the fragment has no activity. Cancelability is set after show, so it
     * applies to the dialog already on screen.
     */
    final void showAlertDialog(String strTitle, String strMessage, String strPostiveBtnText
            , String strNegativeBtnText, boolean isBtnNeeded
            , boolean cancelableDialog, CustomAlertConfirmationInterface listener) {

        if (getActivity() != null) {
            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), strTitle
                    , strMessage, strPostiveBtnText, strNegativeBtnText, isBtnNeeded, listener);
            alertDialog.show();
            alertDialog.setCancelable(cancelableDialog);
        }
    }

    /**
     * Returns true only when the entry holds at least eight characters and country code plus entry
     * equals the stored number, ignoring case. Example: stored "97455512345" gives code "974" and
     * prefill "55512345", and "974" + "55512345" matches. Each failure shows its own alert.
     */
    private boolean validatingRequired() {

        String strErrorMessage = "";

        // enteredPhone is "" whenever the entry was last changed to anything but exactly eight
        // digits, so this also catches a partly edited entry.
        if (enteredPhone.length() < 8) {
            strErrorMessage = getResources().getString(R.string.enter_mobile_number);
            showAlertDialog(null, strErrorMessage, null, null, false, true, null);
        } else {
            // to check user entered no is equal to user number or not
            String enteredNumnber = strCountryCode + enteredPhone;

            String accociatedPhoneNo = AppConfig.getInstance().mUser.getmPhoneNumber();
            if (!enteredNumnber.equalsIgnoreCase(accociatedPhoneNo)) {
                strErrorMessage = getResources().getString(R.string.enter_subscribed_mobile_number);
                showAlertDialog(null, strErrorMessage, null, null, false, true, null);
            }
        }

        if (strErrorMessage.equalsIgnoreCase(""))
            return true;
        else
            return false;

    }

    /**
     * Returns "" unless the number is longer than eight characters. Example: "96812345678" gives
     * "12345678", while an eight-character number gives "".
     */
    public String getLastEight(String number) {

        if (number.length() > 8) {
            return number.substring(number.length() - 8);
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.frg_unsub_btn_unsub:
                // 965 skips validation because the number row is hidden for it; 968 and all other
                // codes must pass validatingRequired first.
                if (strCountryCode.equalsIgnoreCase("965")) {
                    progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation
                            , getString(R.string.please_wait), false);
                    requestKuwaitUnSubscribe(AppConfig.getInstance().mUser.getmPhoneNumber());
                } else if (strCountryCode.equalsIgnoreCase("968")) {
                    if (validatingRequired()) {
                        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation
                                , getString(R.string.please_wait), false);

                        requestOmanUnSubscribe(strCountryCode + enteredPhone);

                    }
                } else if (validatingRequired()) {

                    progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation
                            , getString(R.string.please_wait), false);
                    // The premier flag chooses between the two requests for codes other than 965
                    // and 968.
                    if (!AppConfig.getInstance().mUser.isPremierUser()) {
                        requestQatarUnSubscribe(strCountryCode + enteredPhone);
                    } else {
                        requestUnSubscribe(strCountryCode + enteredPhone);
                    }

                }

                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unsubscribe, container, false);

        init();


        btnUnSub = (Button) view.findViewById(R.id.frg_unsub_btn_unsub);
        mPhone = (PinEntryNotFocusAble) view.findViewById(R.id.frg_unsub_pinentry_phone);

        txvCountryCode = (TextView) view.findViewById(R.id.frg_unsub_txv_countrycode);
        llMobileNoCntnr = (LinearLayout) view.findViewById(R.id.frg_unsub_ll_mobile_numbr_cntnr);


        // A country code is taken only from numbers longer than 10 characters; shorter numbers
        // leave it "", which falls to the last branch with app id "1" and a label of just "+".
        String userPhoneNo = AppConfig.getInstance().mUser.getmPhoneNumber();
        String countryCode = "";
        if (userPhoneNo.length() > 10) {
            countryCode = userPhoneNo.substring(0, 3);
        } else {
            countryCode = "";
        }

        if (countryCode.equalsIgnoreCase("965")) {
            llMobileNoCntnr.setVisibility(View.GONE);
            strCountryCode = "965";
            strAppId = "4";
        } else if (countryCode.equalsIgnoreCase("968")) {
            llMobileNoCntnr.setVisibility(View.VISIBLE);
            txvCountryCode.setText(getContext().getString(R.string.country_code_oman));
            strCountryCode = "968";
            strAppId = "5";
        } else if (countryCode.equalsIgnoreCase("974")) {
            llMobileNoCntnr.setVisibility(View.VISIBLE);
            txvCountryCode.setText(getContext().getString(R.string.country_code_qatar));
            strCountryCode = "974";
            strAppId = "1";
        } else {
            strAppId = "1";
            llMobileNoCntnr.setVisibility(View.VISIBLE);
            txvCountryCode.setText("+" + countryCode);
            strCountryCode = countryCode;
        }

        // For taking users input number as last eight digits and showing user entered number to user
        String phone = getLastEight(AppConfig.getInstance().mUser.getmPhoneNumber());

        mPhone.setText(phone);
        enteredPhone = phone;


        btnUnSub.setOnClickListener(this);
        // Must exist before any click or callback uses it; it is created in the same call that
        // registers the click listener, so it is ready before the first tap.
        progressDilogue = new ProgressDilogue();
        try {
            // If the activity does not implement INavBarUpdateListener, the cast throws, the
            // exception is printed and navBarListener stays null.
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_un_subscription));
            navBarListener.setBackBtnVisibility(View.GONE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }


        mPhone.setOnPinEnteredListener(new PinEntryNotFocusAble.OnPinEnteredListener() {
            @Override
            public void onPinEntered(String pin) {
                // Only a full eight-digit entry is kept; anything shorter clears enteredPhone so
                // validation asks for the number again.
                if (pin.length() == 8) {
                    enteredPhone = pin;
                } else {
                    enteredPhone = "";
                }
            }
        });


        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            try {
                navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_un_subscription));
                navBarListener.setBackBtnVisibility(View.GONE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setToolBarVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
