/*
 * Fetches credit card packages from a web service, shows at most three of them in a single-choice
 * list, and passes the chosen one to CreditCardFragment as a Bundle. onCreateView sets up the nav
 * bar, resets state in initialize(), picks the header message from AppConfig flags and the user's
 * app id, then calls requestCreditCardPackages. On success the web callback calls updateList,
 * which reads the static response held by CreditCard_WebHit_Get_getCreditcardPackagesAll, picks
 * one of its two user lists via isNonOoredooProtocolActive, and fills lstCreditCardPackages. Item
 * clicks store mSelectedItem, and confirm reads both the list entry and the same static response
 * at that index, so the two must stay index-aligned.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.CreditCard_WebHit_Get_getCreditcardPackagesAll;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.ExpandableHeightListView;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.ArrayList;
import java.util.List;

public class CreditCardPackagesFragment extends Fragment implements View.OnClickListener {
    INavBarUpdateListener navBarListener;
    /**
     * Records which response list updateList built the rows from, so that onClick later reads the
     * dollar value from that same list; only updateList sets it.
     */
    boolean isNonOoredooUser = false;
    private TextView txvNotFound;
    private LinearLayout llMainLayout;
    private ExpandableHeightListView lsvPackages;
    private List<DModel_OfferPackages> lstCreditCardPackages;
    private OfferPackagesAdapter offerPackagesAdapter;
    /**
     * Index into lstCreditCardPackages of the chosen row, or -1 while nothing is chosen; confirm
     * checks for a value of 0 or more before using it.
     */
    private int mSelectedItem;
    private Button btnConfirm, btnAccessCode;
    private RelativeLayout rlBack;
    private TextView txvMsg;
    ProgressDilogue progressDialog;

    /**
     * Resets the selection and the list for a fresh view and clears the shared
     * isSpaceRequiredToShow flag in AppConfig; it runs after the nav bar setup and before any view
     * lookup.
     */
    private void initialize() {
        progressDialog = new ProgressDilogue();
        mSelectedItem = -1;
        lstCreditCardPackages = new ArrayList<>();
        AppConfig.getInstance().isSpaceRequiredToShow = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_creditcard_packages, container, false);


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

        initialize();

        txvMsg = (TextView) view.findViewById(R.id.frg_creditcard_packages_txv_msg);
        txvNotFound = (TextView) view.findViewById(R.id.frg_creditcard_packages_txv_nt_found);

        llMainLayout = (LinearLayout) view.findViewById(R.id.frg_creditcard_packages_ll_main_layout);

        lsvPackages = (ExpandableHeightListView) view.findViewById(R.id.frg_creditcard_packages_lsv_packages);
        // Single choice mode matches the adapter's simple_list_item_single_choice rows; the item
        // click handler also pushes the chosen position to the adapter.
        lsvPackages.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        rlBack = (RelativeLayout) view.findViewById(R.id.app_bar_rl_back);
        btnConfirm = (Button) view.findViewById(R.id.frg_creditcard_packages_btn_cnfrm);

        rlBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);


        // Message priority: the payment-failure flag wins, then an app id equal to "4" ignoring
        // case, otherwise the default text. AppConfig's mUser must be non-null here, because
        // getmAppId is called outside any try block.
        if (AppConfig.getInstance().isCommingFromOoredooPaymentFailure)
            txvMsg.setText(getString(R.string.creditcard_screen_msg_oredoo_failure));
        else  if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4")){
            txvMsg.setText(getString(R.string.creditcard_screen_msg_kuwait));
        }
        else
            txvMsg.setText(getString(R.string.creditcard_screen_msg));

        // Called only after every view field is bound, because both web callbacks touch
        // txvNotFound, llMainLayout and lsvPackages.
        requestCreditCardPackages();

        lsvPackages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Ignores clicks while the list is empty, so mSelectedItem stays -1 until real
                // data exists; offerPackagesAdapter is non-null by then, because only updateList
                // fills the list and it also creates the adapter.
                if (lstCreditCardPackages != null && lstCreditCardPackages.size() > 0) {

                    mSelectedItem = position;

                    offerPackagesAdapter.updateSelectedPosition(mSelectedItem);
                    offerPackagesAdapter.notifyDataSetChanged();
                }
            }
        });

        return view;

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_bar_rl_back:

                // Goes through the activity's back handling so the back stack pop reveals the
                // hidden previous fragment.
                getActivity().onBackPressed();

                break;

            case R.id.frg_creditcard_packages_btn_cnfrm:

                // Confirm needs a selection; otherwise a single alert asks the user to pick a
                // package. For example, after a tap on the second row mSelectedItem is 1, so entry
                // 1 of lstCreditCardPackages and entry 1 of the chosen response list fill the
                // Bundle.
                if (lstCreditCardPackages != null && mSelectedItem >= 0) {
                    Bundle b = new Bundle();
                    b.putString("packageName", lstCreditCardPackages.get(mSelectedItem).getmOfferTitle());
                    b.putString("offerId", lstCreditCardPackages.get(mSelectedItem).getmOfferId());
                    // Price and duration are kept as strings in DModel_OfferPackages and parsed
                    // here; text that is not numeric makes these calls throw
                    // NumberFormatException.
                    b.putDouble("offerPrice", Double.parseDouble(lstCreditCardPackages.get(mSelectedItem).getmOfferPrice()));
                    b.putInt("subscrptnDuration", Integer.parseInt(lstCreditCardPackages.get(mSelectedItem).getMpackageDuration()));
                    // The dollar value is read again from the static response rather than from the
                    // model, with isNonOoredooUser choosing the list updateList used; the indexes
                    // line up because updateList adds entries 0 to 2 in order.
                    b.putString("dollarValue", (isNonOoredooUser ?
                            CreditCard_WebHit_Get_getCreditcardPackagesAll.responseObject.getData().getNonOoredooUsers().get(mSelectedItem).getDoller_value() :
                            CreditCard_WebHit_Get_getCreditcardPackagesAll.responseObject.getData().getOoredooUsers().get(mSelectedItem).getDoller_value()));

                    b.putString("paymentType", "Stripe");

                    navToCreditCardFragment(b);
                } else
                    showAlertDialog(getString(R.string.app_name), getString(R.string.select_package_error_msg), null, null,
                            false, true, null);
                break;
        }

    }

    /**
     * Uses the same add, back stack and hide pattern as the previous screen, so back returns here
     * and fires onHiddenChanged(false) rather than rebuilding the list.
     */
    private void navToCreditCardFragment(Bundle b) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        CreditCardFragment mCreditCardFragment = new CreditCardFragment();
        mCreditCardFragment.setArguments(b);
        transaction.add(R.id.main_act_content_frame, mCreditCardFragment, "CreditCardFragment");
        transaction.addToBackStack("CreditCardFragment");
        transaction.hide(CreditCardPackagesFragment.this);

        transaction.commit();
    }

    /**
     * Reapplies the nav bar state when a screen above is popped; this screen hides the toolbar,
     * while the eligibility screen shows it.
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
     * Web service hit call
     */
    private void requestCreditCardPackages() {

        // The loader starts before the request, and each web callback stops it first thing.
        progressDialog.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);

        // With the list cleared and the adapter dropped, updateList builds a new adapter bound to
        // the refilled list instead of notifying an old one.
        lstCreditCardPackages.clear();
        offerPackagesAdapter = null;


        // On success the data comes from the static response read in updateList; the str argument
        // is used only on failure, where it becomes the user message.
        new CreditCard_WebHit_Get_getCreditcardPackagesAll().requestCreditCardPackages(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean success, String str) {
                progressDialog.stopiOSLoader();
                if (success) {
                    updateList();
                } else {
                    llMainLayout.setVisibility(View.GONE);
                    lsvPackages.setVisibility(View.GONE);
                    txvNotFound.setVisibility(View.VISIBLE);
                    // Confirming this alert pops the back stack at once, leaving a screen that has
                    // nothing to choose from.
                    showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(str), null,
                            null, false, true, new CustomAlertConfirmationInterface() {
                                @Override
                                public void callConfirmationDialogPositive() {
                                    getFragmentManager().popBackStackImmediate();
                                }

                                @Override
                                public void callConfirmationDialogNegative() {

                                }
                            });
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDialog.stopiOSLoader();
                lsvPackages.setVisibility(View.GONE);
                llMainLayout.setVisibility(View.GONE);
                txvNotFound.setVisibility(View.VISIBLE);
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null,
                        null, false, true, null);
            }
        });
    }

    /**
     * Custom alert dialog
     *
     * @param Title
     * @param Message
     * @param BtnOk
     * @param BtnOkColor
     * @param SingleBtn
     * @param Cancelable
     * @param mListener
     */
    private void showAlertDialog(String Title, String Message, String BtnOk, String BtnOkColor, boolean
            SingleBtn, boolean Cancelable, CustomAlertConfirmationInterface mListener) {

        // Skips the dialog when the fragment is no longer attached, for example when a web
        // callback arrives after the user has left; getActivity() is null then, and the dialog
        // cannot be built.
        if (getActivity() != null) {

            CustomAlertDialog mAlertDialog = new CustomAlertDialog(getActivity(), Title, Message, BtnOk, BtnOkColor, SingleBtn, mListener);
            mAlertDialog.show();
            mAlertDialog.setCancelable(Cancelable);
        }
    }

    private void updateList() {
        // Reads the response the web-hit class keeps in a static field; a null response, or null
        // data, goes to the not-found layout in the final else.
        CreditCard_WebHit_Get_getCreditcardPackagesAll.ResponseModel responseObject = CreditCard_WebHit_Get_getCreditcardPackagesAll.responseObject;
        if (responseObject != null && responseObject.getData() != null) {

            // Reset before the branch, so an earlier run cannot leave it true when the other list
            // is used.
            isNonOoredooUser = false;
            // Selects getNonOoredooUsers when set; every non-null response clears the flag further
            // down, so a later load uses getOoredooUsers unless it is set again.
            if(AppConfig.getInstance().isNonOoredooProtocolActive) {
                if(responseObject.getData().getNonOoredooUsers()!= null && responseObject.getData().getNonOoredooUsers().size()>0) {
                    isNonOoredooUser=true;
                    for (int i = 0; i < responseObject.getData().getNonOoredooUsers().size(); i++) {
                        // Only entries 0, 1 and 2 are added; with five packages in the response
                        // the list shows three, and the loop still walks the rest with no effect.
                        if (i<3) {
                            String priceDependsOnCountries =   AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4") ? responseObject.getData().getNonOoredooUsers().get(i).getDoller_value()
                                    : AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5") ? responseObject.getData().getNonOoredooUsers().get(i).getDoller_value()
                                    : responseObject.getData().getNonOoredooUsers().get(i).getDoller_value();
                            lstCreditCardPackages.add(new DModel_OfferPackages(responseObject.getData().getNonOoredooUsers().get(i).getName(),
                                    responseObject.getData().getNonOoredooUsers().get(i).getDuration(),
                                    responseObject.getData().getNonOoredooUsers().get(i).getSub_text(),
                                    responseObject.getData().getNonOoredooUsers().get(i).getCreditcard_packages_id(), priceDependsOnCountries));
                        }
                    }
                }
                else {
                    // A missing or empty list shows a generic message whose positive button pops
                    // this screen; the code after this branch still runs and shows the empty list
                    // layout.
                    showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage("Oops! Something went wrong. Please relaunch app or try again later."), null,
                            null, false, true, new CustomAlertConfirmationInterface() {
                                @Override
                                public void callConfirmationDialogPositive() {
                                    getFragmentManager().popBackStackImmediate();
                                }

                                @Override
                                public void callConfirmationDialogNegative() {

                                }
                            });
                }
            }
            else {
                if(responseObject.getData().getOoredooUsers()!= null && responseObject.getData().getOoredooUsers().size()>0) {
                    for (int i = 0; i < responseObject.getData().getOoredooUsers().size(); i++) {
                        if (i<3) {
                            // For app id "4" or "5" the dollar value becomes the row price, and
                            // any other id uses getQatar_value; onClick later parses this string
                            // as the offer price.
                            String priceDependsOnCountries =    AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4") ? responseObject.getData().getOoredooUsers().get(i).getDoller_value()
                                    : AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5") ? responseObject.getData().getOoredooUsers().get(i).getDoller_value()
                                    : responseObject.getData().getOoredooUsers().get(i).getQatar_value();
                            lstCreditCardPackages.add(new DModel_OfferPackages(responseObject.getData().getOoredooUsers().get(i).getName(),
                                    responseObject.getData().getOoredooUsers().get(i).getDuration(),
                                    responseObject.getData().getOoredooUsers().get(i).getSub_text(),
                                    responseObject.getData().getOoredooUsers().get(i).getCreditcard_packages_id(), priceDependsOnCountries));
                        }

                    }
                }
                else {
                    showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage("Oops! Something went wrong. Please relaunch app or try again later."), null,
                            null, false, true, new CustomAlertConfirmationInterface() {
                                @Override
                                public void callConfirmationDialogPositive() {
                                    getFragmentManager().popBackStackImmediate();
                                }

                                @Override
                                public void callConfirmationDialogNegative() {

                                }
                            });
                }
            }

            lsvPackages.setVisibility(View.VISIBLE);
            llMainLayout.setVisibility(View.VISIBLE);
            txvNotFound.setVisibility(View.GONE);
            lsvPackages.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
            // Cleared after each use, so a set flag affects only one load.
            AppConfig.getInstance().isNonOoredooProtocolActive = false;
            // requestCreditCardPackages nulls the adapter, so the else branch normally runs; the
            // adapter is created with mSelectedItem, which is -1 on a first load.
            if (offerPackagesAdapter != null) {
                offerPackagesAdapter.notifyDataSetChanged();
            } else {
                offerPackagesAdapter = new OfferPackagesAdapter(getContext(), mSelectedItem, android.R.layout.simple_list_item_single_choice, lstCreditCardPackages);
                lsvPackages.setAdapter(offerPackagesAdapter);
            }
        } else {
            // Reached when the response or its data is null; lsvPackages keeps whatever visibility
            // it had.
            llMainLayout.setVisibility(View.GONE);
            txvNotFound.setVisibility(View.VISIBLE);
        }


    }
}
