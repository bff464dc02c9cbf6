/*
 * Shows the user's saved payment cards, lets the user pick a default card or delete one, and opens
 * a screen to add a new card. The user's app id in AppConfig picks the services used: "1" goes
 * through requestVistaMoneySavedCards, requestDeleteVistaMoneyCard and requestAddCardUrl, and any
 * other id goes through requestPaymentMethods, requestDeleteCard and DCreditCardFragment. Cards
 * load in onCreateView and again each time the fragment is shown after being hidden. Each load
 * callback stops the loader, refills lstCredicards and switches between the card layout and the
 * not-found text. Picking or deleting a card stores the last four digits of the selected card as
 * the user's default card in AppConfig.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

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

import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.CheckOut_Webhit_Get_AddVistaMoneyCard;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.CheckOut_Webhit_Get_getStripePaymentMethods;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.CheckOut_Webhit_Get_getVistaSavedCards;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.DAllCreditCards_Webhit_Get_removeStripePaymentMethod;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.DAllCreditCards_Webhit_removeVistaMoneyCard;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.ExpandableHeightListView;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener only for the new-card text; onClick ignores other view
 * ids.
 */
public class DAllCreditCardsFragment extends Fragment implements  View.OnClickListener {

    /**
     * Host activity cast to the nav-bar interface; if the cast fails, the exception is caught and
     * this field stays null.
     */
    INavBarUpdateListener navBarListener;
    /**
     * The list given to the adapter at construction; it is cleared and refilled in place rather
     * than reassigned, so the object handed to the adapter is the one being updated.
     */
    List<DModel_CreditCards> lstCredicards;
    CreditcardsListAdapter creditcardsListAdapter;
    private ExpandableHeightListView lsvCreditcards;
    /**
     * Index of the selected card, or -1 when none is selected; it is set by initialize, item taps,
     * matching during load and deletions.
     */
    int selectedPosition;
    ProgressDilogue progressDilogue;
    private LinearLayout llMainLayout;
    private TextView txvNewCard,txvNtFound;
    /**
     * Read from the "isProfileState" argument; when true, a tapped card is also persisted through
     * saveUserData.
     */
    private boolean isprofileState;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dallcreditcard, container, false);
        try {
            // The title and bar visibilities are set again in onHiddenChanged whenever this
            // fragment becomes visible.
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_dallcreditcards));
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.VISIBLE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run before the adapter is built and the loader is started below, because it creates
        // lstCredicards and progressDilogue.
        initialize();
        lsvCreditcards = (ExpandableHeightListView) view.findViewById(R.id.frg_dallcreditcard_lsv_cards);
        llMainLayout=view.findViewById(R.id.frg_dallcreditcard_ll_mainlayout);
        txvNtFound=view.findViewById(R.id.frg_dallcreditcard_not_found);
        txvNewCard=view.findViewById(R.id.frg_dallcreditcard_txv_newcard);
        txvNewCard.setOnClickListener(this);

        // Stays hidden until a load callback finds at least one card.
        llMainLayout.setVisibility(View.GONE);

        creditcardsListAdapter = new CreditcardsListAdapter(
                new IAdapterCallback() {
                    @Override
                    public void onAdapterEventFired(int eventType, int position) {

                        // Event type 1 is handled as a delete request for the card at position;
                        // other event types do nothing here.
                        if (eventType == 1) {

                            // For app id "1", requestDeleteVistaMoneyCard starts its own loader
                            // before calling the server.
                            if(AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1"))
                            {
                                requestDeleteVistaMoneyCard(position,lstCredicards.get(position).getCardId());
                            }

                            else
                            {
                                // Ids starting with "card" are removed on the server. Any other id
                                // is only dropped from the list; the locally held card appended by
                                // updateList uses its token as its id.
                                if(lstCredicards.get(position).getCardId().startsWith("card")){
                                    // The loader is started here because requestDeleteCard does
                                    // not start one itself.
                                    progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                                    requestDeleteCard(position,lstCredicards.get(position).getCardId());
                                }else{
                                    // For example, deleting index 1 from three cards leaves two,
                                    // and index 0 becomes the selected default card.
                                    lstCredicards.remove(position);
                                    if (lstCredicards.size() > 0) {
                                        selectedPosition = 0;
                                        creditcardsListAdapter.setPosition(selectedPosition);
                                        String last4digit = getLast4Digits(lstCredicards.get(selectedPosition).getLast4Digits());
                                        AppConfig.getInstance().mUser.setmUserDefaultCard(last4digit);
                                    } else {
                                        // With no cards left, the default card is cleared, the
                                        // held card model is reset so updateList won't re-append
                                        // it, and the screen is popped.
                                        selectedPosition=-1;
                                        AppConfig.getInstance().mUser.setmUserDefaultCard("");
                                        AppConfig.getInstance().dModel_dummycreditcard = new DModel_dummycreditcard();
                                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                                    }
                                    creditcardsListAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }, getContext(), lstCredicards);

        lsvCreditcards.setAdapter(creditcardsListAdapter);
        lsvCreditcards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Marks the tapped row for the adapter and stores that card's last four digits as
                // the default card.
                selectedPosition = position;
                creditcardsListAdapter.setPosition(selectedPosition);
                creditcardsListAdapter.notifyDataSetChanged();
                String last4digit = getLast4Digits(lstCredicards.get(position).getLast4Digits());
                AppConfig.getInstance().mUser.setmUserDefaultCard(last4digit);

               // Outside profile state the default card changes only in memory on AppConfig and is
               // not saved.
               if(isprofileState){
                    AppConfig.getInstance().saveUserData();
                }
            }
        });

        // Each load callback, on result or exception, stops this loader.
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        if(AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1"))
        {
            requestVistaMoneySavedCards();
        }
        else
        {
            requestPaymentMethods();
        }

        return view;
    }


    /**
     * Resets the screen state before the views are wired; with no arguments the fragment behaves
     * as not in profile state.
     */
    private void initialize() {
        selectedPosition = -1;
        lstCredicards = new ArrayList<>();
        progressDilogue = new ProgressDilogue();
        Bundle bundle = getArguments();
        if (bundle != null) {
            isprofileState = bundle.getBoolean("isProfileState");
        } else {
            isprofileState = false;
        }
    }

    /**
     * Adds the card form on top and hides this fragment instead of replacing it. Popping the form
     * therefore shows this fragment again, which fires onHiddenChanged(false) and reloads the
     * list.
     */
    private void navToDCreditCardFragment(Bundle bundle) {

        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        Fragment fragment = new DCreditCardFragment();
        fragment.setArguments(bundle);
        transaction.add(R.id.main_act_content_frame, fragment, "DCreditCardFragment");
        transaction.addToBackStack("DCreditCardFragment");
        transaction.hide(this);
        transaction.commit();
    }



    /**
     * Runs when a fragment added over this one is popped. It reloads the cards so additions show
     * up and reapplies the nav bar settings that the fragment on top may have changed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Skips the reload when the fragment is detached, since the loader and getString need
            // the activity.
            if (getActivity() != null && isAdded()) {

                progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                if(AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1"))
                {
                    requestVistaMoneySavedCards();
                }
                else
                {
                    requestPaymentMethods();
                }

                try {
                    navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_dallcreditcards));
                    navBarListener.setBackBtnVisibility(View.VISIBLE);
                    navBarListener.setEditBtnVisibility(View.GONE);
                    navBarListener.setToolBarVisibility(View.VISIBLE);
                    navBarListener.setBottomTabsVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks the server for a URL at which a new card can be added and opens it in a web view. An
     * exception, or a response without a URL, only stops the loader.
     */
    private void requestAddCardUrl() {
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        new CheckOut_Webhit_Get_AddVistaMoneyCard().getAddCardUrl(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();

            }

            @Override
            public void onWebResult(boolean isSuccess, String Message) {
                progressDilogue.stopiOSLoader();
                if (isSuccess) {
                    // The parsed response is read from a static field of the request class once
                    // onWebResult has fired.
                    CheckOut_Webhit_Get_AddVistaMoneyCard.ResponseModel responseObject = CheckOut_Webhit_Get_AddVistaMoneyCard.responseObject;
                    if (responseObject != null && responseObject.getData()!= null &&responseObject.getData().getNew_card_url() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", responseObject.getData().getNew_card_url());
                        navToVistaMoneyAddCardWebViewFragment(bundle);

                    }
                }
            }
        });

    }
    /**
     * Uses the same add-and-hide pattern as navToDCreditCardFragment, so returning from the web
     * view reloads the card list.
     */
    public void navToVistaMoneyAddCardWebViewFragment(Bundle bundle) {
        Fragment fragment =new VistaMoneyAddCardWebViewFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        fragment.setArguments(bundle);
        transaction.add(R.id.main_act_content_frame, fragment, "VistaMoneyAddCardWebViewFragment");
        transaction.addToBackStack("VistaMoneyAddCardWebViewFragment");
        transaction.hide(this);
        transaction.commit();
    }
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.frg_dallcreditcard_txv_newcard) {

            // App id "1" adds cards through a web page fetched from the server; other ids open the
            // in-app card form.
            if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")) {
                requestAddCardUrl();
            }
            else
                {
                Bundle bundle = new Bundle();
                // Tells the card form it was opened from this list and not from checkout.
                bundle.putBoolean("isCheckOut", false);
                navToDCreditCardFragment(bundle);
            }
        }

    }

    //**************************Delete Cards**********************************//

    final void requestDeleteCard(int position, String cardId) {
        // The position is captured when the delete is requested and used once the server answers,
        // to remove that row.
        new DAllCreditCards_Webhit_Get_removeStripePaymentMethod().removeCreditCard(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                final String strMessage = ex.getMessage();
                showAlertDialog(null, strMessage, null, null, false, true, null);
            }

            @Override
            public void onWebResult(boolean isSuccess, String Message) {
                progressDilogue.stopiOSLoader();
                // On success this follows the same steps as the local-only removal in the adapter
                // callback, and it also saves the changed default card with saveUserData.
                if (isSuccess) {
                    lstCredicards.remove(position);
                    if (lstCredicards.size() > 0) {
                        selectedPosition = 0;
                        creditcardsListAdapter.setPosition(selectedPosition);
                        String last4digit = getLast4Digits(lstCredicards.get(selectedPosition).getLast4Digits());
                        AppConfig.getInstance().mUser.setmUserDefaultCard(last4digit);
                        AppConfig.getInstance().saveUserData();
                    } else {
                        selectedPosition=-1;
                        AppConfig.getInstance().mUser.setmUserDefaultCard("");
                        AppConfig.getInstance().saveUserData();
                        AppConfig.getInstance().dModel_dummycreditcard = new DModel_dummycreditcard();
                        if (getActivity() != null) {
                            getActivity().getSupportFragmentManager().popBackStackImmediate();
                        }
                    }
                    creditcardsListAdapter.notifyDataSetChanged();
                }
                // The server message is shown whether or not the delete succeeded.
                showAlertDialog(null, Message, null, null, false, true, null);
            }
        }, cardId);
    }

    /**
     * Deletes a card for app id "1". The request gets only the card id, without a context, and
     * success updates the list in the same way as requestDeleteCard.
     */
    final void requestDeleteVistaMoneyCard(int position, String cardId) {

        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);

        new DAllCreditCards_Webhit_removeVistaMoneyCard().removeVistaMoneyCard(cardId, new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                final String strMessage = ex.getMessage();
                showAlertDialog(null, strMessage, null, null, false, true, null);
            }

            @Override
            public void onWebResult(boolean isSuccess, String Message) {
                progressDilogue.stopiOSLoader();
                if (isSuccess) {
                    lstCredicards.remove(position);
                    if (lstCredicards.size() > 0) {
                        selectedPosition = 0;
                        creditcardsListAdapter.setPosition(selectedPosition);
                        String last4digit = getLast4Digits(lstCredicards.get(selectedPosition).getLast4Digits());
                        AppConfig.getInstance().mUser.setmUserDefaultCard(last4digit);
                        AppConfig.getInstance().saveUserData();
                    } else {
                        selectedPosition=-1;
                        AppConfig.getInstance().mUser.setmUserDefaultCard("");
                        AppConfig.getInstance().saveUserData();
                        AppConfig.getInstance().dModel_dummycreditcard = new DModel_dummycreditcard();
                        if (getActivity() != null) {
                            getActivity().getSupportFragmentManager().popBackStackImmediate();
                        }
                    }
                    creditcardsListAdapter.notifyDataSetChanged();
                }
                showAlertDialog(null, Message, null, null, false, true, null);
            }
        });


    }

    //***********************all Saved Cards************************************//
    private void requestPaymentMethods() {
        // Loads the saved cards for app ids other than "1"; both callbacks pass the outcome to
        // updateList.
        new CheckOut_Webhit_Get_getStripePaymentMethods().getReviews(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                updateList(false, ex.getMessage());


            }

            @Override
            public void onWebResult(boolean isSuccess, String Message) {
                progressDilogue.stopiOSLoader();
                updateList(isSuccess, Message);

            }
        });
    }
    /**
     * Loads the saved cards for app id "1"; both callbacks pass the outcome to
     * updateVistaMoneyCardsList.
     */
    private void requestVistaMoneySavedCards( ) {
        new CheckOut_Webhit_Get_getVistaSavedCards().getVistaMoneySavedCards( getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {

                progressDilogue.stopiOSLoader();
                updateVistaMoneyCardsList(false, ex.getMessage());


            }

            @Override
            public void onWebResult(boolean isSuccess, String Message) {
                progressDilogue.stopiOSLoader();
                updateVistaMoneyCardsList(isSuccess, Message);

            }
        });
    }

    /**
     * Does nothing once the fragment has no activity, so a late web callback cannot open a dialog
     * without a window.
     */
    private void showAlertDialog(final String messageTitle, final String message, final String btnOkText, final String btnCancelText, final boolean showNetworkSetting, final boolean isCancelable, final CustomAlertConfirmationInterface customAlertConfirmationInterface) {

        if (getActivity() != null) {
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity(), messageTitle, message, btnOkText, btnCancelText, showNetworkSetting, customAlertConfirmationInterface);
            customAlertDialog.show();
            // Cancelability is applied after show, on the dialog that is already displayed.
            customAlertDialog.setCancelable(isCancelable);
        }
    }

    /**
     * Returns the last four characters of the number. For example, "4242424242424242" gives
     * "4242". Input of four or fewer characters, including an empty string, is returned unchanged.
     */
    public String getLast4Digits(String cardNo) {
        if (cardNo.length() > 4) {
            return cardNo.substring(cardNo.length() - 4);
        }
        return cardNo;
    }

    private void updateList(boolean isSuccess, String message) {
        // Web callbacks can arrive after the fragment is detached, and the getString calls below
        // need it attached.
        if (!isAdded()) {
            return;
        }
        if (isSuccess) {
            // The list is cleared only on success; a failed load keeps the old rows and shows an
            // alert.
            lstCredicards.clear();

            CheckOut_Webhit_Get_getStripePaymentMethods.ResponseModel responseObject = CheckOut_Webhit_Get_getStripePaymentMethods.responseObject;
            if (responseObject != null&& responseObject.getData()!= null && responseObject.getData().size() > 0) {

                for (int i = 0; i < responseObject.getData().size(); i++) {

                    // Brands are compared ignoring case: "visa" becomes "Visa", and every other
                    // brand is labeled "Mastercard".
                    String brand = responseObject.getData().get(i).getCard().getBrand().equalsIgnoreCase("visa")
                            ? "Visa" : "Mastercard";

                    // Marks the card whose last four digits equal the stored default card; if
                    // several match, the last one wins.
                    if(AppConfig.getInstance().mUser.getmUserDefaultCard().equalsIgnoreCase(responseObject.getData().get(i).getCard().getLast4())){
                        this.selectedPosition=i;
                        creditcardsListAdapter.setPosition(i);
                    }
                    // The expiry text is the expiry label, a space, then month and year joined by
                    // "/".
                    lstCredicards.add(new DModel_CreditCards(responseObject.getData().get(i).getId(), responseObject.getData().get(i).getCard().getLast4(),
                            brand, responseObject.getData().get(i).getCustomer().getName(), getString(R.string.frg_dallcreditcards_txv_expiry) + " " +
                            responseObject.getData().get(i).getCard().getExpMonth() + "/" +
                            responseObject.getData().get(i).getCard().getExpYear()));
                }
                creditcardsListAdapter.notifyDataSetChanged();
                lsvCreditcards.setExpanded(true);
            }

            creditcardsListAdapter.notifyDataSetChanged();
            lsvCreditcards.setExpanded(true);
            // A held card with a non-empty token is appended after the fetched cards and becomes
            // the selection, overriding any match above. With two fetched cards, it lands at index
            // 2.
            if (AppConfig.getInstance().dModel_dummycreditcard.getStrToken().length() > 0) {
                String last4Digit = getLast4Digits(AppConfig.getInstance().dModel_dummycreditcard.getStrNumber());
                lstCredicards.add(new DModel_CreditCards(AppConfig.getInstance().dModel_dummycreditcard.getStrToken(), last4Digit,
                        "Credit Card or Debit Card"
                        , AppConfig.getInstance().dModel_dummycreditcard.getStrName(),
                        getString(R.string.frg_dallcreditcards_txv_expiry) + " "
                                + AppConfig.getInstance().dModel_dummycreditcard.getStrMonth() + "/"
                                + AppConfig.getInstance().dModel_dummycreditcard.getStrYear()));
                selectedPosition = lstCredicards.size()-1;
                creditcardsListAdapter.setPosition(selectedPosition);
                creditcardsListAdapter.notifyDataSetChanged();
            }
            // Shows the list when it has any card, the fetched ones or the held one; otherwise it
            // shows the not-found text.
            if(lstCredicards!=null && lstCredicards.size()>0)
            {
                llMainLayout.setVisibility(View.VISIBLE);
                txvNtFound.setVisibility(View.GONE);
            }
            else
            {
                llMainLayout.setVisibility(View.GONE);
                txvNtFound.setVisibility(View.VISIBLE);
            }

        } else {
            showAlertDialog(null, message, null, null, false, true, null);
        }


    }

    /**
     * Rebuilds the list for app id "1" from the saved-cards response. Unlike updateList, it never
     * appends a held card and never marks a default card.
     */
    private void updateVistaMoneyCardsList(boolean isSuccess, String message) {
        if (isSuccess) {
            // Cleared only on success; on failure the previous rows stay in place.
            lstCredicards.clear();

            CheckOut_Webhit_Get_getVistaSavedCards.ResponseModel responseObject_vista = CheckOut_Webhit_Get_getVistaSavedCards.responseObject;
            if (responseObject_vista != null && responseObject_vista.getData()!= null && responseObject_vista.getData().size() > 0) {

                for (int i = 0; i < responseObject_vista.getData().size(); i++) {

                    // Entries with a null or empty mask are skipped, so fewer rows than response
                    // items can appear.
                    if(responseObject_vista.getData().get(i).getCard_mask()!=null && responseObject_vista.getData().get(i).getCard_mask().length()>0)
                    {
                        // The brand comes from the first character of the mask: "5" gives
                        // Mastercard, "4" gives Visa, and any other character gives the generic
                        // label.
                        String brand = responseObject_vista.getData().get(i).getCard_mask().substring(0,1).equalsIgnoreCase("5")
                                ? "Mastercard"
                                : responseObject_vista.getData().get(i).getCard_mask().substring(0,1).equalsIgnoreCase("4")
                                ?"Visa" : "Credit Card or Debit Card";
                        String cardMask=responseObject_vista.getData().get(i).getCard_mask();
                        // Keeps the last four characters of the mask; for "411111XXXXXX1111" this
                        // is "1111".
                        String maskeledCard=cardMask.substring(cardMask.length() - 4);
                        // The numeric id is turned into a string by concatenation; these rows
                        // carry no holder name or expiry text.
                        lstCredicards.add(new DModel_CreditCards(responseObject_vista.getData().get(i).getId()+"", maskeledCard,
                                brand, "", ""));
                    }

                }
                creditcardsListAdapter.notifyDataSetChanged();
                lsvCreditcards.setExpanded(true);
            }


            creditcardsListAdapter.notifyDataSetChanged();
            lsvCreditcards.setExpanded(true);
            if(lstCredicards!=null && lstCredicards.size()>0)
            {
                llMainLayout.setVisibility(View.VISIBLE);
                txvNtFound.setVisibility(View.GONE);
            }
            else
            {
                llMainLayout.setVisibility(View.GONE);
                txvNtFound.setVisibility(View.VISIBLE);
            }

        } else {
            // A "404" message is treated as having no saved cards: the not-found text is shown
            // with no alert.
            if ("404".equalsIgnoreCase(message)){
                llMainLayout.setVisibility(View.GONE);
                txvNtFound.setVisibility(View.VISIBLE);
            }else{
                showAlertDialog(null, message, null, null, false, true, null);
            }
        }


    }

}
