/*
 * Runs the Kuwait subscription form. onCreateView resets state, prefills the number from the
 * stored user phone and starts requestPackages, whose results fill lstPackages for
 * OfferPackagesAdapter or show a no-data text instead. Tapping a row records mSelectedItem. The
 * confirm button checks for an eight-digit number and a chosen row, then requestGenerateOTP sends
 * the number with the 965 prefix. On success, a Bundle built from the chosen package and the
 * transaction id goes to SubscriptionConfirmKuwaitFragment, which is stacked over this one; a
 * ProgressDilogue runs during each request and is stopped in both callback methods.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SubscriptionKuwait_WebHit_POST_subscriptionPackage_fetch;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SubscriptionKuwait_Webhit_POST_GenerateOTP;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.ExpandableHeightListView;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;
import com.telsarel.TelsaRel.Utils.PinEntryNotFocusAble;

import java.util.ArrayList;
import java.util.List;

/**
 * Kuwait operator subscription: the packages come from the server; the user picks one, gives the
 * 8-digit number, and a code is sent to it. SubscriptionConfirmKuwaitFragment takes the code.
 */
public class SubscriptionKuwaitFragment extends Fragment implements View.OnClickListener {
    INavBarUpdateListener navBarListener;
    private ExpandableHeightListView lsvPackages;
    private LinearLayout llMainLayoutCntnr;
    private TextView txvNoDataFound;
    private OfferPackagesAdapter offerPackagesAdapter;
    private ProgressDilogue progressDilogue;
    /**
     * Packages in server order. Row positions index into this list, so mSelectedItem is a position
     * in it.
     */
    private List<DModel_OfferPackages> lstPackages;
    /**
     * -1 means no package has been chosen; confirm refuses to proceed until a row is tapped.
     */
    private int mSelectedItem;
    /**
     * Always holds exactly eight characters or the empty string, because both the prefill and the
     * PIN listener only store eight-character values.
     */
    private String enteredMobileNumber;

    private void updateNavBar() {
        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getString(R.string.frg_subscribe));
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            // The activity toolbar is hidden; instead, this screen's own app bar back button,
            // wired in onCreateView, calls onBackPressed.
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestPackages() {
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        new SubscriptionKuwait_WebHit_POST_subscriptionPackage_fetch().subscriptionPackageFetch(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String message) {
                progressDilogue.stopiOSLoader();
                // Entries are appended without clearing, so a second call would duplicate rows.
                // onCreateView is the only caller, and it runs this right after creating an empty
                // list.
                if (isSuccess && SubscriptionKuwait_WebHit_POST_subscriptionPackage_fetch.responseObject != null && SubscriptionKuwait_WebHit_POST_subscriptionPackage_fetch.responseObject.getData() != null) {
                    for (SubscriptionKuwait_WebHit_POST_subscriptionPackage_fetch.ResponseModel.Data data : SubscriptionKuwait_WebHit_POST_subscriptionPackage_fetch.responseObject.getData()) {
                        // Name and sub text follow isAppLangArabic. The duration is cast to int
                        // before becoming text, so a value of 30.0 would read "30"; the Kuwait
                        // price is turned into text as it is.
                        lstPackages.add(new DModel_OfferPackages(AppConfig.getInstance().isAppLangArabic ? data.getName_ar() : data.getName(),
                                String.valueOf((int) data.getDuration()),
                                AppConfig.getInstance().isAppLangArabic ? data.getSub_text_ar() : data.getSub_text(),
                                data.getId(), String.valueOf(data.getKuwait_value())));
                    }
                }
                // A failure message is shown only when nothing is listed; a successful but empty
                // reply shows just the no-data text.
                if (lstPackages.size() > 0) {
                    offerPackagesAdapter.notifyDataSetChanged();
                    llMainLayoutCntnr.setVisibility(View.VISIBLE);
                    txvNoDataFound.setVisibility(View.GONE);
                } else {
                    llMainLayoutCntnr.setVisibility(View.GONE);
                    txvNoDataFound.setVisibility(View.VISIBLE);
                    if (!isSuccess) showAlertDialog(message);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()));
            }
        });
    }

    private void requestGenerateOTP(final String phone) {
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        new SubscriptionKuwait_Webhit_POST_GenerateOTP().generateOTP(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String message) {
                progressDilogue.stopiOSLoader();
                if (isSuccess) {
                    // mSelectedItem is non-negative here, since onClick checked it before the
                    // request, and row taps can only set it to another valid position.
                    DModel_OfferPackages pkg = lstPackages.get(mSelectedItem);
                    Bundle bundle = new Bundle();
                    bundle.putString("kuwaitUserPhone", phone);
                    // The transaction id is read from the OTP request class's static
                    // responseObject.
                    bundle.putString("transactionId", SubscriptionKuwait_Webhit_POST_GenerateOTP.responseObject.getData().getTransactionId());
                    bundle.putString("packageId", pkg.getmOfferId());
                    bundle.putString("subscriptionPackageName", pkg.getmOfferTitle());
                    bundle.putString("subscriptionPackagePrice", pkg.getmOfferPrice());
                    // Key spellings such as subscrptnDuration are part of the hand-off; renaming
                    // one means changing it wherever these arguments are read.
                    bundle.putString("subscrptnDuration", pkg.getMpackageDuration());
                    Fragment fragment = new SubscriptionConfirmKuwaitFragment();
                    fragment.setArguments(bundle);
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.add(R.id.main_act_content_frame, fragment, "SubscriptionConfirmKuwaitFragment");
                    ft.addToBackStack("SubscriptionConfirmKuwaitFragment");
                    // Hiding rather than replacing keeps the entered number and the selection when
                    // the user comes back, and onHiddenChanged then resets the nav bar.
                    ft.hide(SubscriptionKuwaitFragment.this);
                    ft.commit();
                } else {
                    showAlertDialog(message);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()));
            }
        }, phone, "", false);
    }

    private void showAlertDialog(String message) {
        if (getActivity() != null) {
            // Skipped when the fragment has no activity, because the dialog needs one and
            // callbacks can arrive after the user has left.
            new CustomAlertDialog(getActivity(), null, message, null, null, false, null).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_bar_rl_back:
                getActivity().onBackPressed();
                break;
            case R.id.frg_subscription_btn_cnfrm:
                // The number is checked first, so when neither the number nor a package is given,
                // only the number error is shown.
                if (enteredMobileNumber.length() != 8) {
                    showAlertDialog(getString(R.string.enter_ur_mobile_number));
                } else if (mSelectedItem < 0) {
                    showAlertDialog(getString(R.string.select_package_error_msg));
                } else {
                    // The Kuwait dialling prefix is added, so 12345678 becomes 96512345678.
                    requestGenerateOTP("965" + enteredMobileNumber);
                }
                break;
            case R.id.frg_subscription_ll_parentlayout:
                AppConfig.getInstance().closeKeyboard(getActivity());
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscription, container, false);
        updateNavBar();
        progressDilogue = new ProgressDilogue();
        lstPackages = new ArrayList<>();
        // Reset on each view creation, so any selection and number from an earlier view are
        // discarded.
        mSelectedItem = -1;
        enteredMobileNumber = "";

        llMainLayoutCntnr = (LinearLayout) view.findViewById(R.id.frg_subscription_ll_mainLayout);
        txvNoDataFound = (TextView) view.findViewById(R.id.frg_subscription_txv_nt_found);
        lsvPackages = (ExpandableHeightListView) view.findViewById(R.id.frg_subscription_lsv_packages);
        PinEntryNotFocusAble mMobileNumberEntry = (PinEntryNotFocusAble) view.findViewById(R.id.frg_subscription_pinentry_phone);
        ((TextView) view.findViewById(R.id.frg_subscription_txv_country_code)).setText(getString(R.string.country_code_kuwait));
        view.findViewById(R.id.app_bar_rl_back).setOnClickListener(this);
        view.findViewById(R.id.frg_subscription_ll_parentlayout).setOnClickListener(this);
        view.findViewById(R.id.frg_subscription_btn_cnfrm).setOnClickListener(this);

        String phone = AppConfig.getInstance().mUser.getmPhoneNumber();
        // Only a stored phone longer than eight characters is prefilled, using its last eight:
        // 96512345678 gives 12345678. A phone of exactly eight characters is not prefilled and
        // must be typed.
        if (phone.length() > 8) {
            enteredMobileNumber = phone.substring(phone.length() - 8);
            mMobileNumberEntry.setText(enteredMobileNumber);
        }
        mMobileNumberEntry.setOnPinEnteredListener(new PinEntryNotFocusAble.OnPinEnteredListener() {
            @Override
            public void onPinEntered(String str) {
                // Any length other than eight clears the stored number, so a partial edit blocks
                // confirm until all eight digits are entered.
                enteredMobileNumber = str.length() == 8 ? str : "";
                if (str.length() == 8) AppConfig.getInstance().closeKeyboard(getActivity());
            }
        });

        lsvPackages.setExpanded(true);
        // The adapter receives the initial selection of -1 and the lstPackages list that
        // requestPackages fills later.
        offerPackagesAdapter = new OfferPackagesAdapter(getContext(), mSelectedItem, android.R.layout.simple_list_item_single_choice, lstPackages);
        lsvPackages.setAdapter(offerPackagesAdapter);
        lsvPackages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is kept both here, for validation and the hand-off, and in the
                // adapter, for drawing the chosen row; the two are updated together.
                mSelectedItem = position;
                offerPackagesAdapter.updateSelectedPosition(position);
                offerPackagesAdapter.notifyDataSetChanged();
            }
        });
        // Started last, once the adapter and every view the callback touches have been assigned.
        requestPackages();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) updateNavBar();
    }
}
