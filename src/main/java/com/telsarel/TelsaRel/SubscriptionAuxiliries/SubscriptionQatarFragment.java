/*
 * Runs a subscription screen where the user enters an 8-digit mobile number, picks an offer
 * package, and confirms, or redeems an access code instead. Confirm starts a loader and sends an
 * eligibility check. Its result chains into business-user validation, MSISDN validation or OTP
 * generation, or it jumps to a claim-eligibility or credit-card screen. Each successful path
 * pushes a new fragment over this one with add, hide and the back stack. The steps share the
 * entered number, the country-code prefix, the selected package index and the package list, and
 * they read server replies from static responseObject fields on the web-hit classes. The
 * access-code path goes through validatingRequired, which starts the loader and calls
 * requestFreeAccess.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.CustomToast;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Post_eligibilitychecker;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Post_homeApiEssential;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices.AccessCode_Webhit_Post_usePromoCode;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.QatarAccessCodeDialog;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SignUp_WebHit_POST_validateBusinessUser;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.Subscribe_WebHit_Post_validatemsisdn;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SubscriptionQatar_WebHit_Post_generateOtp;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.ExpandableHeightGridView;
import com.telsarel.TelsaRel.Utils.ExpandableHeightListView;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;
import com.telsarel.TelsaRel.Utils.PinEntryNotFocusAble;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the back area, the parent layout and both buttons, and
 * onClick dispatches on the view id.
 */
public class SubscriptionQatarFragment extends Fragment implements View.OnClickListener
{
    /**
     * Prefix joined to the 8-digit number before the eligibility request. onCreateView sets it
     * from the first three characters of the stored phone number, for example "974", and it stays
     * "" when that number has 10 or fewer characters.
     */
    private String strCountryCode;

    private TextView txvCountryCode;
    private ProgressDilogue progressDilogue;

    private ExpandableHeightGridView lsv1;

    private ExpandableHeightListView lsvPackages;

    private LinearLayout llMainLayoutCntnr;

    INavBarUpdateListener navBarListener;
    private Button btnConfirm;
    private Button btnAccessCode;

    private RelativeLayout rlBack;
    private LinearLayout llParentLayout;

    private SubscribeTextAdapter subscribeTextAdapter;

    /**
     * Raw list of the subscription text items taken from the home API defaults, rebuilt on every
     * call to updateSubscriptionLists.
     */
    private List lstStrings;
    /**
     * Packages shown in lsvPackages, indexed by mSelectedItem; updatePackageList fills it with a
     * single entry.
     */
    private List<DModel_OfferPackages> lstOoredooPackages;
    private OfferPackagesAdapter offerPackagesAdapter;

    /**
     * Selected package row, or -1 for none. Confirm refuses to proceed while it is negative, and
     * every later callback indexes lstOoredooPackages with it.
     */
    private int mSelectedItem;

    /**
     * Holds either exactly 8 characters or "". It is prefilled from the stored phone number and
     * then overwritten by the pin-entry listener.
     */
    String enteredMobileNumber;

    private PinEntryNotFocusAble mMobileNumberEntry;

    /**
     * Resets the per-screen state each time onCreateView runs. It must run before
     * updatePackageList, which appends to lstOoredooPackages and passes mSelectedItem to the
     * adapter.
     */
    private void initialize()
    {
        strCountryCode = "";
        enteredMobileNumber = "";
        mSelectedItem = -1;
        lstOoredooPackages = new ArrayList<>();
        progressDilogue = new ProgressDilogue();

        // Clears the shared isSpaceRequiredToShow flag on the AppConfig singleton whenever this
        // screen is built.
        AppConfig.getInstance().isSpaceRequiredToShow = false;
    }

    /**
     * Every nav method here follows the same pattern. It adds the new fragment on top of
     * main_act_content_frame, hides this one and pushes a back-stack entry tagged with the
     * fragment's name, so Back pops it and shows this screen again.
     */
    private void navToClaimEligibiltyFragment()
    {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.main_act_content_frame, new ClaimEligibiltyFragment(), "ClaimEligibiltyFragment");
        fragmentTransaction.addToBackStack("ClaimEligibiltyFragment");
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }


    private void navToCreditCardPackagesFragment() {

        // Clears isCommingFromOoredooPaymentFailure on the shared config before the credit-card
        // package screen is created.
        AppConfig.getInstance().isCommingFromOoredooPaymentFailure = false;
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.main_act_content_frame, new CreditCardPackagesFragment(), "CreditCardPackagesFragment");
        fragmentTransaction.addToBackStack("CreditCardPackagesFragment");
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    private void navToSubscriptionBusinessSuccessFragment() {

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.main_act_content_frame, new SubscriptionBusinessSuccessFragment(), "SubscriptionBusinessSuccessFragment");
        fragmentTransaction.addToBackStack("SubscriptionBusinessSuccessFragment");
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }


    /**
     * The bundle carries the confirmation value, the MSISDN, the package index as text, and the
     * package name, price and duration, all filled by the OTP or MSISDN callbacks.
     */
    private void navToSubscriptionConfirmFragment(Bundle bundle)
    {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        Fragment fragment = new SubscriptionConfirmQatarFragment();
        fragment.setArguments(bundle);

        fragmentTransaction.add(R.id.main_act_content_frame, fragment, "SubscriptionConfirmQatarFragment");
        fragmentTransaction.addToBackStack("SubscriptionConfirmQatarFragment");
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }


    // Check Eligibility Request
    private void requestCheckEligibility(final String mobileNumber) {

        // Runs while the loader started in onClick is still visible. Branches that chain another
        // request leave the loader running so that request's callback can stop it.
        Home_WebHit_Post_eligibilitychecker mHomeWebhitPostCheckEligibility = new Home_WebHit_Post_eligibilitychecker();

        mHomeWebhitPostCheckEligibility.checkEligibility(getContext(), new IWebCallback() {

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }

            @Override
            public void onWebResult(boolean isSuccess, String message) {

                // On success the reply data decides the path, and business_user "1" is checked
                // before premierUser "1". A premier user is marked eligible and gets MSISDN
                // validation. Any other user is marked not eligible and gets an OTP for the
                // selected package's offer id.
                if (isSuccess) {

                    if (Home_WebHit_Post_eligibilitychecker.responseObject.getData() != null) {

                        if (Home_WebHit_Post_eligibilitychecker.responseObject.getData().getBusiness_user().equalsIgnoreCase("1")) {

                            Log.d("LOG_UP", "onWebResult: request validatebusiness called");
                            requestvalidateBusinessUser(mobileNumber);
                        } else if (Home_WebHit_Post_eligibilitychecker.responseObject.getData().getPremierUser().equalsIgnoreCase("1")) {
                            AppConfig.getInstance().mUser.setEligible(true);
                            Log.d("LOG_UP", "onWebResult: request validatemsisdn called");
                            requestValidateMsisdn(mobileNumber);
                        } else {
                            AppConfig.getInstance().mUser.setEligible(false);

                            Log.d("LOG_UP", "onWebResult: request generateOTP called");
                            // Relies on mSelectedItem being at least 0, which onClick checks
                            // before this request is sent. For example, index 0 sends the offer id
                            // of the single hard-coded package.
                            requestGenetrateOTP(mobileNumber, lstOoredooPackages.get(mSelectedItem).getmOfferId());
                        }

                    }
                } else {

                    // On failure the message is a status code. "1" generates an OTP like a
                    // non-premier user. "2" validates the business user with the stored phone
                    // number rather than the number passed in. "3" opens the claim-eligibility
                    // screen. "4" sets the non-Ooredoo flag and opens the credit-card packages.
                    // Any other text is shown as an alert.
                    if (message.equalsIgnoreCase("1")) {
                        //Non Premier User
                        AppConfig.getInstance().mUser.setEligible(false);
                        Log.d("LOG_UP", "onWebResult: request generateOTP called");
                        requestGenetrateOTP(mobileNumber, lstOoredooPackages.get(mSelectedItem).getmOfferId());
                    } else if (message.equalsIgnoreCase("2")) {
                        //Business User
                        requestvalidateBusinessUser(AppConfig.getInstance().mUser.getmPhoneNumber());
                    } else if (message.equalsIgnoreCase("3")) {
                        progressDilogue.stopiOSLoader();
                        navToClaimEligibiltyFragment();
                    } else if (message.equalsIgnoreCase("4")) {
                        //Non-Ooredoo protocol active

                        progressDilogue.stopiOSLoader();
                        // The flag is set on the shared AppConfig before the transaction is
                        // committed.
                        AppConfig.getInstance().isNonOoredooProtocolActive = true;
                        navToCreditCardPackagesFragment();
                    }
                    else {
                        progressDilogue.stopiOSLoader();
                        showAlertDialog(null, message, null, null, false, true, null);
                    }

                }
            }
        }, mobileNumber);
    }

    /**
     * Called from validatingRequired after the loader has started, and it stops the loader on
     * either callback.
     */
    private void requestFreeAccess(String strPromoCode) {

        AccessCode_Webhit_Post_usePromoCode mPromoCodeWebHit = new AccessCode_Webhit_Post_usePromoCode();

        mPromoCodeWebHit.requestFreeAccess(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {

                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }

            @Override
            public void onWebResult(boolean isSuccess, String message) {

                progressDilogue.stopiOSLoader();

                if (isSuccess) {

                    // On success the user is marked subscribed and unable to unsubscribe, and a
                    // Branch subscription event labelled "Access Code" and "Free" is sent.
                    // Pressing the alert's positive button returns to the home fragment through
                    // MainActivity.
                    AppConfig.getInstance().mUser.setSubscribed(true);
                    AppConfig.getInstance().mUser.setmCanUnSubscribe(false);
                    AppConfig.getInstance().branchIOSubscriptionEvent(getContext(), "Access Code", "Free");
                    showAlertDialog(null, getString(R.string.congratulations_access), null, null, false, true, new CustomAlertConfirmationInterface() {
                        @Override
                        public void callConfirmationDialogPositive() {
                            ((MainActivity) getActivity()).navToHomeFragment();
                        }

                        @Override
                        public void callConfirmationDialogNegative() {

                        }
                    });

                } else {

                    showAlertDialog(null, message, null, null, false, true, null);
                }
            }
        }, strPromoCode);

    }

    //THe Generate OTP Request
    private void requestGenetrateOTP(final String subscribeMsisdn, String subscriptionParameter) {

        // Last step of the non-premier chain. Unlike requestValidateMsisdn, it stores the offer id
        // it was given under "cnfirmationPin" instead of any value from the reply.
        SubscriptionQatar_WebHit_Post_generateOtp mSubscribeWebHit = new SubscriptionQatar_WebHit_Post_generateOtp();

        mSubscribeWebHit.requestGenerateOTP(getContext(), new IWebCallback() {

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }

            @Override
            public void onWebResult(boolean isSuccess, String message) {

                // The loader is stopped before branching because no further request follows from
                // this callback.
                progressDilogue.stopiOSLoader();

                if (isSuccess) {
                    // A success flag with a null response object or null data still counts as a
                    // failure, and the server message is shown as an alert.
                    if (SubscriptionQatar_WebHit_Post_generateOtp.responseObject != null && SubscriptionQatar_WebHit_Post_generateOtp.responseObject.getData() != null) {

                        Bundle bundle = new Bundle();
                        bundle.putString("cnfirmationPin", subscriptionParameter);
                        bundle.putString("subscribeMsisdn", subscribeMsisdn);
                        // The package index is stored as text, so selected row 0 becomes "0".
                        bundle.putString("subscriptionPackage", "" + mSelectedItem);
                        bundle.putString("subscriptionPackageName", lstOoredooPackages.get(mSelectedItem).getmOfferTitle());
                        bundle.putString("subscriptionPackagePrice", lstOoredooPackages.get(mSelectedItem).getmOfferPrice());
                        bundle.putString("subscrptnDuration", lstOoredooPackages.get(mSelectedItem).getMpackageDuration());

                        Log.d("validateMsisdn", "onWebResult: " + SubscriptionQatar_WebHit_Post_generateOtp.responseObject.getData());
                        navToSubscriptionConfirmFragment(bundle);

                    } else {

                        showAlertDialog(null, message, null, null, false, true, null);

                    }

                } else {

                    showAlertDialog(null, message, null, null, false, true, null);

                }
            }
        }, subscribeMsisdn, subscriptionParameter);


    }


    //THe Validate MSISDN Request
    private void requestValidateMsisdn(final String subscribeMsisdn) {

        // Last step of the premier chain. The confirmation pin passed to the confirm screen is the
        // data string returned by the server.
        Subscribe_WebHit_Post_validatemsisdn mSubscribeWebHit = new Subscribe_WebHit_Post_validatemsisdn();

        mSubscribeWebHit.requestValidateMsisdn(getContext(), new IWebCallback() {

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }

            @Override
            public void onWebResult(boolean isSuccess, String message) {

                progressDilogue.stopiOSLoader();

                if (isSuccess) {
                    // Navigation happens only when both the response object and its data are
                    // present; otherwise the message is shown.
                    if (Subscribe_WebHit_Post_validatemsisdn.responseObject != null && Subscribe_WebHit_Post_validatemsisdn.responseObject.getData() != null) {

                        Bundle bundle = new Bundle();
                        bundle.putString("cnfirmationPin", Subscribe_WebHit_Post_validatemsisdn.responseObject.getData());
                        bundle.putString("subscribeMsisdn", subscribeMsisdn);
                        bundle.putString("subscriptionPackage", "" + mSelectedItem);
                        bundle.putString("subscriptionPackageName", lstOoredooPackages.get(mSelectedItem).getmOfferTitle());
                        bundle.putString("subscriptionPackagePrice", lstOoredooPackages.get(mSelectedItem).getmOfferPrice());
                        bundle.putString("subscrptnDuration", lstOoredooPackages.get(mSelectedItem).getMpackageDuration());

                        Log.d("validateMsisdn", "onWebResult: " + Subscribe_WebHit_Post_validatemsisdn.responseObject.getData());
                        navToSubscriptionConfirmFragment(bundle);

                    } else {

                        showAlertDialog(null, message, null, null, false, true, null);

                    }

                } else {

                    showAlertDialog(null, message, null, null, false, true, null);

                }
            }
        }, subscribeMsisdn);


    }

    //THe ValidateBusinessUser Request
    private void requestvalidateBusinessUser(final String subscribeMsisdn) {

        // Last step of the business path. Success always opens the business success screen.
        SignUp_WebHit_POST_validateBusinessUser mSubscribeWebHit = new SignUp_WebHit_POST_validateBusinessUser();

        mSubscribeWebHit.validateBusinessUser(getContext(), new IWebCallback() {

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }

            @Override
            public void onWebResult(boolean isSuccess, String message) {

                progressDilogue.stopiOSLoader();

                if (isSuccess) {

                    navToSubscriptionBusinessSuccessFragment();



                } else {

                    // Failure here appears as a toast, unlike the alert dialogs the other requests
                    // use.
                    CustomToast.showToastMessage(getContext(), message, 0, 0);

                }
            }
        }, subscribeMsisdn);


    }

    /**
     * The dialog gets this fragment and the callback, and it is shown only while the fragment has
     * an activity. It is made non-cancelable right after show().
     */
    private void showAccessCodeAlertDialog(boolean cancellable, CustomAlertConfirmationInterface callback) {

        if (getActivity() != null) {
            Dialog mDialog = new QatarAccessCodeDialog(getActivity(), this, callback);

            mDialog.show();
            mDialog.setCancelable(false);
        }
    }

    /**
     * Skips the dialog when the fragment is detached, because web callbacks can arrive after the
     * user has left the screen. Null heading and button labels are passed through to
     * CustomAlertDialog as given.
     */
    private void showAlertDialog(String heading, String message, String btnLabelPositive, String btnLabelNegative, boolean showNegativeButton, boolean cancellable, CustomAlertConfirmationInterface callBack) {

        if (getActivity() != null) {
            CustomAlertDialog mDialog = new CustomAlertDialog(getActivity(), heading, message, btnLabelPositive, btnLabelNegative, showNegativeButton, callBack);
            mDialog.show();
            mDialog.setCancelable(cancellable);
        }
    }

    /**
     * Adds one package built from two string resources and three fixed literals, then hands the
     * adapter the current mSelectedItem, which is -1 after initialize. The main container becomes
     * visible only after the adapter is set.
     */
    private void updatePackageList() {
        lsvPackages.setExpanded(true);
        lstOoredooPackages.add(new DModel_OfferPackages(getString(R.string.creditcard_screen_package_title_1_month), getString(R.string.creditcard_screen_package_name_1_month), "QAR 15 per month", "12561", "15"));

        offerPackagesAdapter = new OfferPackagesAdapter(this.getContext(), mSelectedItem, android.R.layout.simple_list_item_single_choice, lstOoredooPackages);
        lsvPackages.setAdapter(offerPackagesAdapter);
        llMainLayoutCntnr.setVisibility(View.VISIBLE);
    }

    /**
     * Copies each subscriptionText1 entry's text into lstStrings for the grid. When the home
     * response is null or the list is null or empty, the grid gets no adapter. Once responseObject
     * exists, getData and getDefaults are dereferenced without checks.
     */
    private void updateSubscriptionLists() {

        lstStrings = new ArrayList();

        if (Home_WebHit_Post_homeApiEssential.responseObject != null && Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getSubscriptionText1() != null && Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getSubscriptionText1().size() > 0) {

            for (int i = 0; i < Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getSubscriptionText1().size(); i++) {
                lstStrings.add(Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getSubscriptionText1().get(i).getText());
            }

            subscribeTextAdapter = new SubscribeTextAdapter(this.getContext(), lstStrings);
            lsv1.setExpanded(true);

            lsv1.setAdapter(subscribeTextAdapter);

        }
    }

    /**
     * Returns the last eight characters only when the input is longer than eight, so "97412345678"
     * gives "12345678". An input of exactly eight characters or fewer gives "".
     */
    public String getLastEight(String mobileNumber) {
        String lastEight = "";

        if (mobileNumber.length() > 8) {
            lastEight = mobileNumber.substring(mobileNumber.length() - 8);
        }

        return lastEight;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;

        view = inflater.inflate(R.layout.fragment_subscription, container, false);

        // The activity is cast to the nav-bar interface inside a try. A failed cast or call is
        // printed, and the rest of the view setup continues.
        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_subscribe));
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after inflation but before any list is built, because the lists depend on the state
        // it resets.
        initialize();

        llMainLayoutCntnr = (LinearLayout) view.findViewById(R.id.frg_subscription_ll_mainLayout);
        llParentLayout = (LinearLayout) view.findViewById(R.id.frg_subscription_ll_parentlayout);
        lsv1 = (ExpandableHeightGridView) view.findViewById(R.id.frg_subscription_lsv_1);

        txvCountryCode = (TextView) view.findViewById(R.id.frg_subscription_txv_country_code);
        mMobileNumberEntry = (PinEntryNotFocusAble) view.findViewById(R.id.frg_subscription_pinentry_phone);

        lsvPackages = (ExpandableHeightListView) view.findViewById(R.id.frg_subscription_lsv_packages);

        btnConfirm = (Button) view.findViewById(R.id.frg_subscription_btn_cnfrm);

        btnAccessCode = (Button) view.findViewById(R.id.frg_subscription_btn_access_code);

        rlBack = (RelativeLayout) view.findViewById(R.id.app_bar_rl_back);
        rlBack.setOnClickListener(this);

        llParentLayout.setOnClickListener(this);

        btnConfirm.setOnClickListener(this);

        btnAccessCode.setOnClickListener(this);

        String userName;

        // Prefills the entry with the stored number's last eight characters. A stored number of 9
        // to 10 characters fills both the entry and enteredMobileNumber, while a number of 8 or
        // fewer leaves both "".
        if (AppConfig.getInstance().mUser.getmPhoneNumber().length() > 0 ) {

            userName = getLastEight(AppConfig.getInstance().mUser.getmPhoneNumber());
            mMobileNumberEntry.setText(userName);
            enteredMobileNumber = userName;
        }


            String MSISDN = AppConfig.getInstance().mUser.getmPhoneNumber();

            String countryCode = "";

            // Only stored numbers longer than 10 characters yield a three-character code. "965"
            // and "974" map to resource labels. Any other code is shown as "+" plus the code, so a
            // short number shows just "+" with strCountryCode "".
            if (MSISDN.length() > 10) {
                countryCode = MSISDN.substring(0, 3);
            }

            if (countryCode.equalsIgnoreCase("965")) {
                txvCountryCode.setText(getContext().getString(R.string.country_code_kuwait));
                strCountryCode = "965";
            } else if (countryCode.equalsIgnoreCase("974")) {
                txvCountryCode.setText(getContext().getString(R.string.country_code_qatar));
                strCountryCode = "974";
            } else {

                txvCountryCode.setText("+".concat(countryCode));
                strCountryCode = countryCode;
            }

        // Accepts the entry only when it has exactly 8 characters and then closes the keyboard.
        // Any other length clears enteredMobileNumber, so confirm shows the enter-number prompt.
        mMobileNumberEntry.setOnPinEnteredListener(new PinEntryNotFocusAble.OnPinEnteredListener() {

            @Override
            public void onPinEntered(String str) {

                boolean validUserName = str.length() == 8;

                if (validUserName) {
                    enteredMobileNumber = str;

                    AppConfig.getInstance().closeKeyboard(getActivity());

                } else {

                    enteredMobileNumber = "";
                }
            }
        });

        // Builds the info grid first, then the package list, and both need initialize to have run
        // already.
        updateSubscriptionLists();

        updatePackageList();


        // Records the tapped row and pushes it to the adapter so the list redraws the selection.
        // Taps are ignored while the package list is empty.
        lsvPackages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (lstOoredooPackages != null && lstOoredooPackages.size() > 0) {

                    mSelectedItem = i;

                    Log.d("mSelectedItemIs", "onItemClick: " + mSelectedItem);

                    offerPackagesAdapter.updateSelectedPosition(mSelectedItem);
                    offerPackagesAdapter.notifyDataSetChanged();
                }

            }
        });

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.frg_subscription_ll_parentlayout:

                AppConfig.getInstance().closeKeyboard(getActivity());
                break;

            case R.id.app_bar_rl_back:

                getActivity().onBackPressed();
                break;


            case R.id.frg_subscription_btn_cnfrm:

                // Needs exactly 8 digits and a chosen package. The request number is the prefix
                // plus the digits, for example "974" + "12345678" gives "97412345678". The loader
                // starts here and the eligibility chain's callbacks stop it.
                if (enteredMobileNumber!=null && enteredMobileNumber.length()==8 ){

                        if (lstOoredooPackages != null && mSelectedItem >=0) {
                            progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                            requestCheckEligibility(strCountryCode+enteredMobileNumber);
                        } else {
                            showAlertDialog(getString(R.string.app_name), getString(R.string.select_package_error_msg), null, null, false, true, null);
                        }


                }else {
                    showAlertDialog(getString(R.string.sign_up_enter_account_setup_heading), getString(R.string.enter_ur_mobile_number), null, null, false, true, null);
                }

                break;

            case R.id.frg_subscription_btn_access_code:

                // Passes true and no callback.
                showAccessCodeAlertDialog(true, null);

                break;

        }
    }

    /**
     * Repeats the nav-bar setup from onCreateView whenever this fragment becomes visible again,
     * for example when Back pops a fragment that one of the nav methods added.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {

            try {
                navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_subscribe));
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setToolBarVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Public entry point for submitting an access code. A code needs more than five characters, so
     * "ABC12" is rejected with an alert and "ABC123" starts the loader and sends the free-access
     * request.
     */
    public void validatingRequired(String promoCode) {

        boolean validCode = promoCode != null && promoCode.length() > 5;

        if (validCode) {
            progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
            requestFreeAccess(promoCode);
        } else {
            showAlertDialog(null, getResources().getString(R.string.enter_access_code_empty_2), null, null, false, true, null);
        }
    }

}
