/*
 * Collects an 8-digit mobile number and a package choice, then requests an OTP for that number and
 * moves to the confirmation screen. onCreateView resets state through initialize, binds views,
 * fills the number from the stored phone via getLastEight, derives the country code, and fills
 * both lists. Two listeners keep enteredMobileNumber and mSelectedItem current, and onClick reads
 * both before calling requestGenerateOTP. On success the phone and the chosen package's fields go
 * in a Bundle to SubscriptionConfirmOmanFragment. On a "404" result the user may switch to
 * CreditCardPackagesFragment instead.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries;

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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Post_homeApiEssential;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SubscriptionOman_Webhit_POST_GenerateOTP;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.ExpandableHeightGridView;
import com.telsarel.TelsaRel.Utils.ExpandableHeightListView;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;
import com.telsarel.TelsaRel.Utils.PinEntryNotFocusAble;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionOmanFragment extends Fragment implements View.OnClickListener {
    private ExpandableHeightGridView lsv1;
    private ExpandableHeightListView lsvPackages;
    private Button btnConfirm;
    private PinEntryNotFocusAble mMobileNumberEntry;
    private FragmentManager mFrgmgr;
    private RelativeLayout rlBack;
    private TextView txvCountryCode;
    private LinearLayout llParentLayout, llMainLayoutCntnr;
    private TextView txvNoDataFound;
    private SubscribeTextAdapter subscribeTextAdapter;
    OfferPackagesAdapter offerPackagesAdapter;

    INavBarUpdateListener navBarListener;
    /**
     * Index into lstOoredooPackages of the chosen row; -1 means nothing is chosen. It is written
     * by the list click listener and read by onClick and the OTP success callback.
     */
    int mSelectedItem;
    /**
     * Digits prefixed to the entered number for the OTP request; may be empty when the stored
     * phone gives no ISD code.
     */
    private String strCountryCode;
    private List lstStrings;
    private ProgressDilogue progressDilogue;
    List<DModel_OfferPackages> lstOoredooPackages;
    String packageId;
    /**
     * Holds exactly 8 characters or "", because the pin listener clears it on any other length.
     */
    String enteredMobileNumber;

    /**
     * Runs at the start of every onCreateView, so a recreated view starts with no selection and an
     * empty package list. This is what keeps updatePackageList from adding duplicate rows.
     */
    private void initialize() {

        mFrgmgr = getActivity().getSupportFragmentManager();
        lstStrings = new ArrayList<>();
        mSelectedItem = -1;
        strCountryCode = "";
        packageId = "";
        enteredMobileNumber = "";
        lstOoredooPackages = new ArrayList<>();
        progressDilogue = new ProgressDilogue();
        AppConfig.getInstance().isSpaceRequiredToShow = false;

    }

    /**
     * Pops the top back-stack entry synchronously before the transaction, so returnStackFragment
     * then names the entry beneath it. That fragment is hidden under the new one. This relies on
     * back-stack names matching fragment tags, as every transaction in this file does.
     */
    private void navToCreditCardPackagesFragment() {
        CreditCardPackagesFragment creditCardPackagesFragment = new CreditCardPackagesFragment();

        mFrgmgr.popBackStackImmediate();
        Fragment mCurrentFragment = mFrgmgr.findFragmentByTag(returnStackFragment());
        FragmentTransaction trans = mFrgmgr.beginTransaction();
        trans.add(R.id.main_act_content_frame, creditCardPackagesFragment, "MerchantPinFragment");
        trans.addToBackStack("MerchantPinFragment");
        trans.hide((mCurrentFragment));
        trans.commit();
    }

    /**
     * The loop exits on its first pass, so only the top entry's name is returned. With 3 entries
     * that is entry 2; with none it is "".
     */
    public String returnStackFragment() {
        String fragmentTag = "";
        int count = mFrgmgr.getBackStackEntryCount();
        if (count - 1 >= 0) {
            for (int i = count - 1; i >= 0; i--) {
                fragmentTag = mFrgmgr.getBackStackEntryAt(i).getName();
                break;
            }
        }
        return fragmentTag;
    }

    /**
     * Adds the next screen on top and hides this one rather than replacing it. Back navigation
     * then shows this fragment again with its entries intact, and onHiddenChanged restores the nav
     * bar.
     */
    private void navToSubscriptionConfirmOmanFragment(Bundle bundle) {
        FragmentManager mFrgmgr = getFragmentManager();
        FragmentTransaction trans = mFrgmgr.beginTransaction();
        Fragment mCurrentFragment = this;
        Fragment newFragment = new SubscriptionConfirmOmanFragment();
        newFragment.setArguments(bundle);
        trans.add(R.id.main_act_content_frame, newFragment, "SubscriptionConfirmOmanFragment");
        trans.addToBackStack("SubscriptionConfirmOmanFragment");
        trans.hide((mCurrentFragment));
        trans.commit();
    }

    /**
     * The caller starts the loader; both callbacks stop it. The success path indexes the list with
     * mSelectedItem, so a valid selection must exist when the request is sent, as onClick ensures.
     */
    private void requestGenerateOTP(final String mobileNumber) {
        SubscriptionOman_Webhit_POST_GenerateOTP generateOTP = new SubscriptionOman_Webhit_POST_GenerateOTP();

        generateOTP.generateOTP(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String message) {
                progressDilogue.stopiOSLoader();

                if (isSuccess) {
                    Bundle bundle = new Bundle();
                    bundle.putString("omanUserPhone", mobileNumber);
                    bundle.putString("subscriptionPackageName", lstOoredooPackages.get(mSelectedItem).getmOfferTitle());
                    bundle.putString("subscriptionPackagePrice", lstOoredooPackages.get(mSelectedItem).getmOfferPrice());
                    bundle.putString("subscrptnDuration", lstOoredooPackages.get(mSelectedItem).getMpackageDuration());
                    navToSubscriptionConfirmOmanFragment(bundle);
                } else {
                    // Only the literal message "404" leads to the credit-card offer. Any other
                    // failure text is shown as-is in a plain dialog.
                    if (message.equalsIgnoreCase("404") && getContext() != null) {
                        showAlertDialog(null, getContext().getString(R.string.subscription_oman_error_msg), null, null, false, true, new CustomAlertConfirmationInterface() {
                            @Override
                            public void callConfirmationDialogPositive() {
                                // The global flag is set before navigating, so the credit-card
                                // flow can read it once it is created.
                                AppConfig.getInstance().isNonOoredooProtocolActive = true;
                                navToCreditCardPackagesFragment();
                            }

                            @Override
                            public void callConfirmationDialogNegative() {

                            }
                        });
                    } else {
                        showAlertDialog(null, message, null, null, false, true, null);
                    }
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();

                showAlertDialog(null,
                        AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()),
                        null, null, false, true, null);
            }
        }, mobileNumber);
    }

    /**
     * Does nothing once the fragment is detached. Cancelability is applied after show(), on the
     * dialog that is now visible.
     */
    private void showAlertDialog(String alertTitle, String message, String positiveBtnTxt, String negativeBtnTxt,
                                 boolean isNegativeBtnVisible, boolean isDialogCancellable,
                                 final CustomAlertConfirmationInterface alertConfirmationInterface) {
        if (getActivity() != null) {
            CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), alertTitle, message,
                    positiveBtnTxt, negativeBtnTxt,
                    isNegativeBtnVisible,
                    alertConfirmationInterface);
            dialog.show();
            dialog.setCancelable(isDialogCancellable);
        }
    }

    /**
     * Adds a single hard-coded package and builds the adapter with the current mSelectedItem,
     * which is -1 after initialize, so no row starts selected. It also reveals the main container
     * and hides the no-data text.
     */
    private void updatePackageList() {
        lsvPackages.setExpanded(true);

        lstOoredooPackages.add(new DModel_OfferPackages(getString(R.string.creditcard_screen_package_title_1_month), "30", "OMR 1.5 per month", "", "1.5"));

        llMainLayoutCntnr.setVisibility(View.VISIBLE);
        txvNoDataFound.setVisibility(View.GONE);

        offerPackagesAdapter = new OfferPackagesAdapter(getContext(), mSelectedItem, android.R.layout.simple_list_item_single_choice, lstOoredooPackages);
        lsvPackages.setAdapter(offerPackagesAdapter);
    }

    /**
     * Reads the statically cached home response. The grid gets an adapter only when that response
     * has at least one subscription text; otherwise the grid is left without one. A null response
     * is checked, but getData() and getDefaults() are assumed non-null.
     */
    private void updateSubscriptionLists() {
        lstStrings = new ArrayList<>();
        if (Home_WebHit_Post_homeApiEssential.responseObject != null &&
                Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getSubscriptionText1() != null &&
                Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getSubscriptionText1().size() > 0) {
            for (int i = 0; i < Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getSubscriptionText1().size(); i++) {
                lstStrings.add(Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getSubscriptionText1().get(i).getText());
            }
            subscribeTextAdapter = new SubscribeTextAdapter(getContext(), lstStrings);
            lsv1.setExpanded(true);
            lsv1.setAdapter(subscribeTextAdapter);
        }
    }

    /**
     * Keeps the trailing 8 characters only when the input is longer than 8. For example,
     * "96812345678" (11 chars) gives "12345678". Input of exactly 8 characters or fewer gives "".
     */
    public String getLastEight(String numberToProcess) {
        if (numberToProcess.length() > 8) {
            numberToProcess = numberToProcess.substring(numberToProcess.length() - 8);
            return numberToProcess;
        } else return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.app_bar_rl_back:
                getActivity().onBackPressed();
                break;

            case R.id.frg_subscription_btn_cnfrm:
                // Both checks must pass before the loader starts. The number sent is the country
                // code followed by the 8 digits, for example "974" + "12345678".
                if (enteredMobileNumber != null && enteredMobileNumber.length() == 8) {
                    if (lstOoredooPackages != null && mSelectedItem >= 0) {// package selected
                        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                        requestGenerateOTP(strCountryCode + enteredMobileNumber);
                    } else {
                        showAlertDialog(getString(R.string.app_name), getString(R.string.select_package_error_msg),
                                null, null, false, true, null);
                    }
                } else {
                    showAlertDialog(getString(R.string.sign_up_enter_account_setup_heading), getString(R.string.enter_ur_mobile_number),
                            null, null, false, true, null);
                }
                break;

            case R.id.frg_subscription_ll_parentlayout:
                AppConfig.getInstance().closeKeyboard(getActivity()); // HIDDING THE KEYBOARD
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_subscription, container, false);

        // A ClassCastException here, when the host does not implement INavBarUpdateListener, is
        // caught. navBarListener then stays null.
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


        // Must run before the listeners and list setup below, since they use the fields it resets.
        initialize();


        llParentLayout = (LinearLayout) view.findViewById(R.id.frg_subscription_ll_parentlayout);
        llMainLayoutCntnr = (LinearLayout) view.findViewById(R.id.frg_subscription_ll_mainLayout);
        txvNoDataFound = (TextView) view.findViewById(R.id.frg_subscription_txv_nt_found);
        lsv1 = (ExpandableHeightGridView) view.findViewById(R.id.frg_subscription_lsv_1);
        txvCountryCode = (TextView) view.findViewById(R.id.frg_subscription_txv_country_code);
        mMobileNumberEntry = (PinEntryNotFocusAble) view.findViewById(R.id.frg_subscription_pinentry_phone);
        lsvPackages = (ExpandableHeightListView) view.findViewById(R.id.frg_subscription_lsv_packages);
        btnConfirm = (Button) view.findViewById(R.id.frg_subscription_btn_cnfrm);
        rlBack = (RelativeLayout) view.findViewById(R.id.app_bar_rl_back);
        rlBack.setOnClickListener(this);

        llParentLayout.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        // Pre-fills both the entry view and enteredMobileNumber. A stored phone of 8 characters or
        // fewer yields "", so the user must type the number.
        if (AppConfig.getInstance().mUser.getmPhoneNumber().length() > 0) {
            String phoneNo = getLastEight(AppConfig.getInstance().mUser.getmPhoneNumber());
            mMobileNumberEntry.setText(phoneNo);
            enteredMobileNumber = phoneNo;
        }
        String ISDCode = AppConfig.getInstance().mUser.getmPhoneNumber();
        String strISDCode = "";
        // An ISD code is taken only from phones longer than 10 characters, as their first 3
        // digits. For example, "97412345678" gives "974" and the Qatar label. Shorter phones leave
        // the label "+" and an empty country code.
        if (ISDCode.length() > 10) {
            strISDCode = ISDCode.substring(0, 3);
        }
        if (strISDCode.equalsIgnoreCase("965")) {
            txvCountryCode.setText(getContext().getString(R.string.country_code_kuwait));
            strCountryCode = "965";
        } else if (strISDCode.equalsIgnoreCase("974")) {
            txvCountryCode.setText(getContext().getString(R.string.country_code_qatar));
            strCountryCode = "974";
        } else {
            txvCountryCode.setText("+" + strISDCode);
            strCountryCode = strISDCode;
        }


        // Any length other than 8 clears the stored number, so a partly edited entry cannot pass
        // the confirm check.
        mMobileNumberEntry.setOnPinEnteredListener(new PinEntryNotFocusAble.OnPinEnteredListener() {
            @Override
            public void onPinEntered(String str) {
                if (str.length() == 8) {
                    enteredMobileNumber = str;

                    AppConfig.getInstance().closeKeyboard(getActivity());
                } else {
                    enteredMobileNumber = "";
                }
            }
        });

        // Stores the row position and its offer id, then has the adapter redraw so the radio
        // marker follows the click.
        lsvPackages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (lstOoredooPackages != null && lstOoredooPackages.size() > 0) {
                    mSelectedItem = position;
                    packageId = lstOoredooPackages.get(position).getmOfferId();
                    Log.e("mSelectedItemIs", "onItemClick: " + mSelectedItem);

                    offerPackagesAdapter.updateSelectedPosition(mSelectedItem);
                    offerPackagesAdapter.notifyDataSetChanged();
                }
            }
        });


        // Called after the listeners are attached; updatePackageList also decides the visibility
        // of the container versus the no-data text.
        updateSubscriptionLists();
        updatePackageList();

        return view;
    }

    /**
     * Other fragments are added over this one and change the shared nav bar, so it is reapplied
     * each time this fragment becomes visible again.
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
}
