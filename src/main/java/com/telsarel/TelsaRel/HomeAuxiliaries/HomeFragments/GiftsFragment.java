/*
 * Shows a paged list of gifts the user has sent or received, switching between the two with a pair
 * of tab layouts and loading further pages as the list is scrolled to its end. onCreateView sets
 * up the nav bar, resets state in init, binds views and starts the first request.
 * requestGiftListing fetches a page, and on success updateList turns the static response on
 * Gifts_Webhit_Get_GiftListing into DModel_Gift rows appended to the shared gifts list behind the
 * adapter. Tapping a gift either shows a subscribe prompt or fetches its offer through
 * requestOfferDetail and opens it in a dialog. The fields page, shouldGetMoreGifts and
 * isAlreadyFetchingGifts are shared by the scroll listener, the tab toggle and the network
 * callbacks, and they keep the listener and the toggle from starting a listing request while one
 * is running.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarel.TelsaRel.CommonFragments.DModel_OfferDetail;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.CustomBottomSheetDialog;
import com.telsarel.TelsaRel.Dialogs.OfferDetailAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.DModel_Gift;
import com.telsarel.TelsaRel.HomeAuxiliaries.GiftListingAdapter;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.WebServices.ActivityOffers_Webhit_Get_getOfferDetail;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Gifts_Webhit_Get_GiftListing;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Gifts_Webhit_Get_ReadAllGifts;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Registers itself as the click listener for the how-gifts-work text and both tab layouts, and
 * onClick dispatches on the view id.
 */
public class GiftsFragment extends Fragment implements View.OnClickListener {
    TextView sentTextView, receivedTextView, noGiftsView;
    CheckBox sentCheckBox, receivedCheckBox;
    RelativeLayout sentLayout, receivedLayout;
    RecyclerView giftsRecyclerView;
    /**
     * Backing list shared with GiftListingAdapter. It is cleared on each fresh load and appended
     * to page by page, so the adapter's indexes are positions in it.
     */
    ArrayList<DModel_Gift> gifts;
    GiftListingAdapter giftListingAdapter;
    private ProgressDilogue progressDilogue;
    /**
     * isAlreadyFetchingGifts is true from the start of a listing request until its callback.
     * shouldGetMoreGifts turns false once a page comes back short or with 404. isSentGifts selects
     * the sent tab when true and the received tab when false.
     */
    private boolean isAlreadyFetchingGifts, shouldGetMoreGifts, isSentGifts;
    /**
     * One-based page number sent with the listing request, reset to 1 on each fresh load.
     */
    private int page;
    /**
     * Pagination footer, shown while a further page loads and hidden when that page arrives or the
     * end is reached.
     */
    private LinearLayout lsvFooterView;
    /**
     * Number of gifts already used, read from the received listing response. It gates taps on
     * unused gifts for users without a subscription.
     */
    int usedGiftsCount;
    /**
     * Holds the how-gifts-work sheet, which is rebuilt on each tap.
     */
    CustomBottomSheetDialog bottomSheetDialog;
    INavBarUpdateListener navBarListener;

    //region INITIALISATION
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_gift_listing, null);
        try {
            // The host activity is expected to implement INavBarUpdateListener. If the cast or any
            // call fails, the exception is printed and the view is still built.
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getContext().getString(R.string.frg_gifts));

            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBackBtnVisibility(View.GONE);

            navBarListener.setEditBtnVisibility(View.GONE);

            navBarListener.setBottomTabsVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Order matters here. init creates the list and loader and sets the page and tab, and
        // bindViews finds the views. Only then can requestGiftListing clear the list and hide
        // views.
        init();
        bindViews(view);
        requestGiftListing(page, true, isSentGifts);
        // Loads the next page when scrolling settles with the last item fully visible, provided
        // more pages may exist and no request is running.
        giftsRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                                                  @Override
                                                  public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                                      if (shouldGetMoreGifts) {
                                                          if (!isAlreadyFetchingGifts) {
                                                              LinearLayoutManager layoutManager = (LinearLayoutManager) giftsRecyclerView.getLayoutManager();
                                                              // For example, with an adapter count of 20, a last
                                                              // fully visible position of 19 triggers the next
                                                              // page.
                                                              if (layoutManager
                                                                      .findLastCompletelyVisibleItemPosition() == giftListingAdapter.getItemCount() - 1) {
                                                                  page += 1;
                                                                  lsvFooterView.setVisibility(View.VISIBLE);

                                                                  giftListingAdapter.notifyDataSetChanged();
                                                                  // Passing false skips the loader and keeps the
                                                                  // current rows, so the new page is appended to them
                                                                  // rather than replacing them.
                                                                  requestGiftListing(page, false, isSentGifts);
                                                              }
                                                          }
                                                      }
                                                  }
                                              }
        );

        return view;
    }

    /**
     * Looks up the views and colours the tab toggle from isSentGifts, so it must run after init
     * has read the arguments.
     */
    public void bindViews(View view) {
        lsvFooterView = view
                .findViewById(R.id.footer_pagination);
        noGiftsView = view.findViewById(R.id.frg_gifts_txv_nt_found);
        TextView howGiftsWorkTextView = view.findViewById(R.id.frg_gifts_txv_how_gifts_work);
        howGiftsWorkTextView.setOnClickListener(this);
        sentTextView = view.findViewById(R.id.frg_gifts_txv_show_sent_gifts);
        receivedTextView = view.findViewById(R.id.frg_gifts_txv_show_received_gifts);
        sentCheckBox = view.findViewById(R.id.frg_gifts_chb_show_sent_gifts);
        receivedCheckBox = view.findViewById(R.id.frg_gifts_chb_show_received_gifts);
        sentLayout = view.findViewById(R.id.frg_gifts_rl_show_sent_gifts);
        sentLayout.setOnClickListener(this);
        receivedLayout = view.findViewById(R.id.frg_gifts_rl_show_received_gifts);
        receivedLayout.setOnClickListener(this);
        giftsRecyclerView = view.findViewById(R.id.frg_gifts_rcv_gift_listing);
        // The selected tab gets white text, a checked box and a disabled layout, so tapping it
        // again does nothing, while the other tab stays enabled.
        if (isSentGifts) {
            receivedTextView.setTextColor(getResources().getColor(R.color.text_black));
            sentTextView.setTextColor(getResources().getColor(R.color.white));
            receivedCheckBox.setChecked(false);
            sentCheckBox.setChecked(true);
            sentLayout.setEnabled(false);
            receivedLayout.setEnabled(true);
        } else {
            receivedTextView.setTextColor(getResources().getColor(R.color.white));
            sentTextView.setTextColor(getResources().getColor(R.color.text_black));
            receivedCheckBox.setChecked(true);
            sentCheckBox.setChecked(false);
            sentLayout.setEnabled(true);
            receivedLayout.setEnabled(false);
        }
    }

    public int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // This scales by the logical density.
        // With density 2, 11 dp gives round(11 × 2) = 22 px.
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }

    /**
     * Builds the how-gifts-work bottom sheet, drawing an 11 dp icon over the first '@' in the
     * sending-gifts text.
     */
    private void showHowGiftsWorkAlertDialog() {
        RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.how_gift_work_layout, null);
        TextView howItWorksSendGiftTextView = layout.findViewById(R.id.dialog_howitworks_txv_sending_gifts_desc);
        SpannableString spannableString = new SpannableString(getContext().getResources().getString(R.string.dlg_gift_sending_gifts_subtext_new));
        Drawable forkAndKnifeDrawable = getContext().getResources().getDrawable(R.drawable.tab_gifts_unslctd);
        forkAndKnifeDrawable.setBounds(0, 0, dpToPx(getContext(), 11), dpToPx(getContext(), 11));
        ImageSpan imageSpan = new ImageSpan(forkAndKnifeDrawable, ImageSpan.ALIGN_BASELINE);
        // The span covers exactly the one character at the first '@', so the resource text is
        // expected to contain that marker. The bounds set above fix the icon size, because
        // ImageSpan draws the drawable with them.
        spannableString.setSpan(imageSpan, spannableString.toString().indexOf("@"), spannableString.toString().indexOf("@") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        howItWorksSendGiftTextView.setText(spannableString);
        // Shown only while the fragment is attached to an activity. Both button callbacks are
        // empty, so the sheet just closes.
        if (this.getActivity() != null) {
            bottomSheetDialog = new CustomBottomSheetDialog(getActivity(),
                    getContext().getResources().getString(R.string.btn_okay), "",
                    false, new CustomAlertConfirmationInterface() {
                @Override
                public void callConfirmationDialogPositive() {
                }

                @Override
                public void callConfirmationDialogNegative() {
                }
            }, layout);
            bottomSheetDialog.show();
            bottomSheetDialog.setCancelable(true);
        }
    }

    /**
     * Resets paging and list state to the first page. It reads the starting tab from the
     * isComingFromSendGift argument and defaults to the received tab when the argument is absent.
     */
    public void init() {
        gifts = new ArrayList<>();
        progressDilogue = new ProgressDilogue();
        usedGiftsCount = 0;
        page = 1;
        shouldGetMoreGifts = true;
        isAlreadyFetchingGifts = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            isSentGifts = bundle.getBoolean("isComingFromSendGift", false);
        }
    }
    //endregion


    //region NETWORK CALLS
    private void requestGiftListing(final int page, final boolean shouldShowLoader, boolean isSentGifts) {
        // A fresh load (shouldShowLoader true) shows the loader, empties the list and drops the
        // adapter so that updateList builds a new one. A paging load keeps both.
        if (shouldShowLoader) {
            progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
            gifts.clear();
            giftListingAdapter = null;
            noGiftsView.setVisibility(View.GONE);
            giftsRecyclerView.setVisibility(View.GONE);
        }
        // Set before the call, so the scroll listener and the tab toggle stay idle until a
        // callback clears it.
        isAlreadyFetchingGifts = true;
        Gifts_Webhit_Get_GiftListing gifts_webhit_get_giftListing = new Gifts_Webhit_Get_GiftListing();
        gifts_webhit_get_giftListing.getGiftsListing(page, isSentGifts, getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                // On a network exception the list is hidden behind the empty view, even if earlier
                // pages were shown. The message comes from AppConfig's network exception text.
                progressDilogue.stopiOSLoader();
                isAlreadyFetchingGifts = false;
                giftsRecyclerView.setVisibility(View.GONE);
                noGiftsView.setVisibility(View.VISIBLE);
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false,
                        true, null);
            }

            @Override
            public void onWebResult(boolean isSuccess, String errorString) {
                // Both outcomes first close the loader and clear the busy flag, so the list can
                // page or switch tabs again.
                progressDilogue.stopiOSLoader();
                isAlreadyFetchingGifts = false;
                if (isSuccess) {
                    updateList(isSentGifts);
                } else {
                    // A 404 is treated as the end of the data and stops paging. The empty view
                    // shows only if nothing was loaded; otherwise the footer is hidden and the
                    // rows stay.
                    if (errorString.equalsIgnoreCase("404")) {
                        shouldGetMoreGifts = false;
                        if (gifts.size() == 0) {
                            giftsRecyclerView.setVisibility(View.GONE);
                            noGiftsView.setVisibility(View.VISIBLE);
                        } else {
                            lsvFooterView.setVisibility(View.GONE);
                            giftListingAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Any other error hides the list and shows the server's error text in a
                        // dialog.
                        giftsRecyclerView.setVisibility(View.GONE);
                        noGiftsView.setVisibility(View.VISIBLE);
                        showAlertDialog(null, errorString, null, null, false,
                                true, null);
                    }
                }
            }
        });
    }

    /**
     * Appends the rows from the listing response and shows the list. It shows the empty view
     * instead when the response or its listing is missing or empty.
     */
    public void updateList(boolean isSentGifts) {
        // The response is read from a static field on Gifts_Webhit_Get_GiftListing rather than
        // passed through the callback, so it holds whatever that class last stored.
        Gifts_Webhit_Get_GiftListing.ResponseModel responseObject = Gifts_Webhit_Get_GiftListing.responseObject;
        if (responseObject != null
                && responseObject.getData() != null
                && responseObject.getData().getListing() != null
                && responseObject.getData().getListing().size() > 0) {
            // A page shorter than 20 rows is taken as the last one. For example, 12 rows stop
            // paging, while exactly 20 leave paging on and the next page may then return 404.
            if (responseObject.getData().getListing().size() < 20) {
                shouldGetMoreGifts = false;
            }

            for (int i = 0; i < responseObject.getData().getListing().size(); i++) {
                // The used count is read only on the received tab. On the sent tab it keeps its
                // last value.
                if (!isSentGifts) {
                    usedGiftsCount = responseObject.getData().getUsed_gifts_count();
                }
                String approxSaving;
                // The currency prefix follows the app id: "4" uses txv_kuwait_denar, "5" uses
                // txv_oman_denar, and any other id uses txv_qatar_riyal. With id "4" and a saving
                // of 5, the text is the txv_kuwait_denar string, a space, then 5.
                if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4"))
                    approxSaving = getResources().getString(R.string.txv_kuwait_denar) + " " + responseObject.getData().getListing().get(i).getOffers().getApprox_saving();
                else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5"))
                    approxSaving = getResources().getString(R.string.txv_oman_denar) + " " + responseObject.getData().getListing().get(i).getOffers().getApprox_saving();
                else
                    approxSaving = getResources().getString(R.string.txv_qatar_riyal) + " " + responseObject.getData().getListing().get(i).getOffers().getApprox_saving();

                String strPercentageSaving = "";

                //region PERCENTAGE SAVING
                float savePercentage = Float.parseFloat(responseObject.getData().getListing().get(i).getOffers().getPercentage_saving() != null
                        ? String.valueOf(responseObject.getData().getListing().get(i).getOffers().getPercentage_saving())
                        : "00.00");
                strPercentageSaving = strPercentageSaving + (int) savePercentage;
                //endregion
                String startDate = responseObject.getData().getListing().get(i).getStart_datetime();
                String giftExpiryDate = responseObject.getData().getListing().get(i).getEnd_datetime();
                String giftOfferExpiryDate = responseObject.getData().getListing().get(i).getOffers().getEnd_datetime();

                // Server timestamps are parsed with a literal Z and no time zone set, then
                // rewritten as dd/MM/yyyy in the same default zone, so the shown day is the one in
                // the string. If parsing fails, the raw string is kept.
                SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                SimpleDateFormat formattedFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date formattedStartDate;
                Date formattedGiftExpiryDate;
                Date formattedGiftOfferExpiryDate;
                if (startDate != null) {
                    try {
                        formattedStartDate = parseFormat.parse(startDate);
                        startDate = formattedFormat.format(formattedStartDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                if (giftExpiryDate != null) {
                    try {
                        formattedGiftExpiryDate = parseFormat.parse(giftExpiryDate);
                        giftExpiryDate = formattedFormat.format(formattedGiftExpiryDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                if (giftOfferExpiryDate != null) {
                    try {
                        formattedGiftOfferExpiryDate = parseFormat.parse(giftOfferExpiryDate);
                        giftOfferExpiryDate = formattedFormat.format(formattedGiftOfferExpiryDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Each of the three flags below is true only for the string "1"; null or any other
                // value gives false.
                boolean isFavourite = false;
                if (responseObject.getData().getListing().get(i).getOffers().getIsfavourite() != null) {
                    if (responseObject.getData().getListing().get(i).getOffers().getIsfavourite().equalsIgnoreCase("1"))
                        isFavourite = true;
                }
                boolean isGiftExpired = false;
                if (responseObject.getData().getListing().get(i).getGift_expired() != null) {
                    if (responseObject.getData().getListing().get(i).getGift_expired().equalsIgnoreCase("1"))
                        isGiftExpired = true;
                }

                boolean isActive = false;
                if (responseObject.getData().getListing().get(i).getStatus() != null) {
                    if (responseObject.getData().getListing().get(i).getStatus().equalsIgnoreCase("1"))
                        isActive = true;
                }

                // The row is marked redeemed only when the offer's redeemed value equals 1, and
                // the current tab flag is stored on every row.
                gifts.add(new DModel_Gift(responseObject.getData().getListing().get(i).getId(),
                        responseObject.getData().getListing().get(i).getSender_name(),
                        responseObject.getData().getListing().get(i).getReceiver_name(),
                        startDate,
                        giftExpiryDate,
                        giftOfferExpiryDate,
                        responseObject.getData().getListing().get(i).getOffer_id(),
                        responseObject.getData().getListing().get(i).getOffers().getTitle(),
                        responseObject.getData().getListing().get(i).getOffers().getOutlet().getOutletLogo(),
                        responseObject.getData().getListing().get(i).getOffers().getOutlet_id(),
                        responseObject.getData().getListing().get(i).getOffers().getOutlet().getName(),
                        approxSaving,
                        responseObject.getData().getListing().get(i).getOffers().getRedeemed() == 1,
                        isSentGifts,
                        isFavourite,
                        isGiftExpired,
                        isActive,
                        responseObject.getData().getListing().get(i).getOffers().getDiscount_type(), strPercentageSaving));
            }

            giftsRecyclerView.setVisibility(View.VISIBLE);
            noGiftsView.setVisibility(View.GONE);
            // An existing adapter means this is a further page of the same load, so the footer is
            // hidden and the list refreshed. A fresh load reaches the else branch because
            // requestGiftListing set the adapter to null.
            if (giftListingAdapter != null) {
                lsvFooterView.setVisibility(View.GONE);
                giftListingAdapter.notifyDataSetChanged();
            } else {
                giftListingAdapter = new GiftListingAdapter(new IAdapterCallback() {
                    @Override
                    public void onAdapterEventFired(int eventType, int index) {
                        // Event type 1 is the only one handled; other event types do nothing.
                        switch (eventType) {
                            case 1: {
                                boolean isUserSubscribed = AppConfig.getInstance().mUser.isSubscribed();
                                // Users without a subscription who have used 3 or more gifts get
                                // the subscribe sheet when they tap an unused gift. With
                                // usedGiftsCount 3, an unused gift prompts; with 2, or for a used
                                // gift, the offer detail loads.
                                if (isUserSubscribed == false && usedGiftsCount >= 3 && gifts.get(index).isUsed() == false) {

                                    showGiftsSubscribeNowDialog(getActivity(), true, new CustomAlertConfirmationInterface() {
                                        @Override
                                        public void callConfirmationDialogPositive() {
                                            // The positive button logs the click and starts the
                                            // unlock flow; the negative button does nothing.
                                            CleverTapHelperUtility.getInstance().ctClickedUnlockOffersOnGiftsPage();
                                            navToUnlockOffersFlow();
                                        }

                                        @Override
                                        public void callConfirmationDialogNegative() {
                                        }
                                    });
                                } else {
                                    // Expired gifts open nothing when tapped.
                                    if (!gifts.get(index).isGiftExpired())
                                        requestOfferDetail(index, gifts.get(index).isUsed(), gifts.get(index).getOfferId(), gifts.get(index).getId());
                                }
                            }
                            break;
                        }
                    }
                }, gifts, getActivity(), isSentGifts);
                giftsRecyclerView.setAdapter(giftListingAdapter);
                // The scroll listener casts to this vertical LinearLayoutManager when paging.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                giftsRecyclerView.setLayoutManager(linearLayoutManager);
            }
            // Sent after each non-empty page so that the gift badge can be cleared. It is not sent
            // when the listing is empty.
            requestReadAllGifts();
        } else {
            giftsRecyclerView.setVisibility(View.GONE);
            noGiftsView.setVisibility(View.VISIBLE);
        }
    }
    //endregion

    private void
    requestReadAllGifts() {
        // Exceptions are ignored. Only a success clears the gift alert badge, and it does so by
        // casting the host activity to MainActivity.
        Gifts_Webhit_Get_ReadAllGifts apiGiftsWebhitGetReadAllGifts = new Gifts_Webhit_Get_ReadAllGifts();
        apiGiftsWebhitGetReadAllGifts.requestReadAllGifts(new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {

            }

            @Override
            public void onWebResult(boolean isSuccess, String errorString) {
                if (isSuccess) {
                    ((MainActivity) getActivity()).updateGiftAlertBadge(false);
                }
            }
        });

    }

    private void navToUnlockOffersFlow() {
        // App id "1" calls unlockOffersForQatar and passes this fragment; every other id calls
        // unlockOffers.
        if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")) {
            ((MainActivity) getActivity()).unlockOffersForQatar(this);
        } else {
            ((MainActivity) getActivity()).unlockOffers();
        }
    }


    //region AUXILIARY FUNCTIONS

    private void showAlertDialog(String title, String message, String
            positiveButtonText, String negativeButtonText, boolean
                                         showNegativeButton, boolean isCancellable, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        // Skipped when the fragment is detached, since the dialog needs an activity. Callers here
        // pass null for the title, the button texts and the callback.
        if (getActivity() != null) {
            CustomAlertDialog customAlertDialog = new CustomAlertDialog
                    (getActivity(), title, message, positiveButtonText, negativeButtonText, showNegativeButton,
                            customAlertConfirmationInterface);
            customAlertDialog.show();
            customAlertDialog.setCancelable(isCancellable);
        }
    }

    private void showOfferDetailAlertDialog(boolean isUsed, int giftId, DModel_OfferDetail offerDetail,
                                            boolean isCancellable, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        // Hands this fragment to the dialog together with the gift id and the used flag, and shows
        // it only while attached.
        if (getActivity() != null) {
            OfferDetailAlertDialog customAlertDialog = new OfferDetailAlertDialog
                    (getActivity(), GiftsFragment.this, giftId, isUsed, offerDetail, customAlertConfirmationInterface);
            customAlertDialog.show();
            customAlertDialog.setCancelable(isCancellable);
        }
    }

    public void showGiftsSubscribeNowDialog(Context context, boolean isCancellable,
                                            CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        // The caller's callback is passed to a sheet whose single button is labelled with
        // btn_un_lock_offers_small.
        RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.gift_subscribe_now_layout, null);
        CustomBottomSheetDialog customAlertDialog = new CustomBottomSheetDialog(getActivity(),
                getContext().getResources().getString(R.string.btn_un_lock_offers_small), "", false, customAlertConfirmationInterface, layout);
        customAlertDialog.show();
        customAlertDialog.setCancelable(isCancellable);
    }
    //endregion

    //region LISTENERS

    @Override
    public void onClick(View v) {
        // Each tap is logged to CleverTap before acting. The tab cases call showGiftsListing,
        // which ignores taps while a request is running.
        switch (v.getId()) {
            case R.id.frg_gifts_txv_how_gifts_work: {
                CleverTapHelperUtility.getInstance().ctClickedHowGiftsWork();
                showHowGiftsWorkAlertDialog();
            }
            break;
            case R.id.frg_gifts_rl_show_sent_gifts: {
                CleverTapHelperUtility.getInstance().ctClickedSentGifts();
                showGiftsListing(true);
            }
            break;
            case R.id.frg_gifts_rl_show_received_gifts: {
                CleverTapHelperUtility.getInstance().ctClickedReceivedGifts();
                showGiftsListing(false);
            }
            break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment is shown again after being hidden, this reapplies the same title and
        // visibilities as onCreateView. A failure is printed and ignored.
        try {
            if (!hidden) {
                navBarListener = (INavBarUpdateListener) getActivity();
                navBarListener.setNavBarTitle(getContext().getString(R.string.frg_gifts));

                navBarListener.setToolBarVisibility(View.GONE);
                navBarListener.setBackBtnVisibility(View.GONE);

                navBarListener.setEditBtnVisibility(View.GONE);

                navBarListener.setBottomTabsVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onHiddenChanged(hidden);
    }

    //endregion

    private void showGiftsListing(boolean sent) {
        // Tab switches are ignored while a listing request runs, so a late response cannot be
        // appended under the other tab.
        if (!isAlreadyFetchingGifts) {
            if (sent) {
                receivedTextView.setTextColor(getResources().getColor(R.color.text_black));
                sentTextView.setTextColor(getResources().getColor(R.color.white));
                receivedCheckBox.setChecked(false);
                sentCheckBox.setChecked(true);
                sentLayout.setEnabled(false);
                receivedLayout.setEnabled(true);
                isSentGifts = true;
            } else {
                receivedTextView.setTextColor(getResources().getColor(R.color.white));
                sentTextView.setTextColor(getResources().getColor(R.color.text_black));
                receivedCheckBox.setChecked(true);
                sentCheckBox.setChecked(false);
                sentLayout.setEnabled(true);
                receivedLayout.setEnabled(false);
                isSentGifts = false;
            }
            // A switch restarts at page 1 with paging enabled, through a fresh load that clears
            // the list.
            page = 1;
            shouldGetMoreGifts = true;
            isAlreadyFetchingGifts = false;
            requestGiftListing(page, true, isSentGifts);
        }
    }

    /**
     * Fetches the offer behind a gift and opens it in the offer detail dialog. index points into
     * gifts to get the two expiry dates.
     */
    public void requestOfferDetail(int index, boolean usedGift, int offerId, int giftId) {
        ActivityOffers_Webhit_Get_getOfferDetail getOfferDetail = new ActivityOffers_Webhit_Get_getOfferDetail();
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        getOfferDetail.getOfferDetail(getActivity(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false,
                        true, null);
            }

            @Override
            public void onWebResult(boolean isSuccess, String errorString) {
                // The loader is closed in every callback path.
                progressDilogue.stopiOSLoader();
                if (isSuccess) {
                    ActivityOffers_Webhit_Get_getOfferDetail.ResponseModel responseObject = ActivityOffers_Webhit_Get_getOfferDetail.responseObject;
                    // Only the first element of the response data is used. A missing or empty
                    // response closes the loader without showing anything.
                    if (responseObject != null)
                        if (responseObject.getData() != null)
                            if (responseObject.getData().size() > 0) {
                                String approxSaving;
                                if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4"))
                                    approxSaving = getResources().getString(R.string.txv_kuwait_denar) + " " + responseObject.getData().get(0).getApprox_saving();
                                else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5"))
                                    approxSaving = getResources().getString(R.string.txv_oman_denar) + " " + responseObject.getData().get(0).getApprox_saving();
                                else
                                    approxSaving = getResources().getString(R.string.txv_qatar_riyal) + " " + responseObject.getData().get(0).getApprox_saving();

                                float savePercentage = Float.parseFloat(responseObject.getData().get(0).getPercentage_saving() != null ? String.valueOf(responseObject.getData().get(0).getPercentage_saving()) : "00.00");
                                String strPercentageSaving = "";
                                strPercentageSaving = strPercentageSaving + (int) savePercentage;
                                String expiry = "";
                                // The shown expiry is the earlier of the gift's and the offer's
                                // expiry dates, which updateList has already put in dd/MM/yyyy.
                                // Equal dates take the gift date. If either date fails to parse,
                                // expiry stays empty.
                                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                                try {
                                    Date date1 = formatter.parse(gifts.get(index).getGiftExpiryDate());
                                    Date date2 = formatter.parse(gifts.get(index).getOfferExpiryDate());
                                    if (date1.after(date2))
                                        expiry = formatter.format(date2);
                                    else
                                        expiry = formatter.format(date1);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // The offer counts as a favourite for any isfavourite value other
                                // than "0", while redeemed requires "1".
                                DModel_OfferDetail offerDetail = new DModel_OfferDetail(offerId, 0, 0, "name", approxSaving, responseObject.getData().get(0).getTitle(),
                                        responseObject.getData().get(0).getDescription(), responseObject.getData().get(0).getCategory_ids(), responseObject.getData().get(0).getName(),
                                        responseObject.getData().get(0).getName(), responseObject.getData().get(0).getOutlet_id(), responseObject.getData().get(0).getLogo(), responseObject.getData().get(0).getValid_for(), !responseObject.getData().get(0).getIsfavourite().equals("0"),
                                        responseObject.getData().get(0).getIsRedeeme().equalsIgnoreCase("1"), expiry, responseObject.getData().get(0).isCanSendGift(), responseObject.getData().get(0).getDiscount_type(), strPercentageSaving);
                                // The click is logged with the merchant, offer and saving taken
                                // from the built detail before the dialog opens.
                                CleverTapHelperUtility.getInstance().ctClickedGiftedOffer(-1, "", offerDetail.getStrMerchntId(), offerDetail.getStrMerchantName(), offerId, offerDetail.getStrOfferName(), offerDetail.getStrSaveApprox());
                                showOfferDetailAlertDialog(usedGift, giftId, offerDetail, true, null);
                            }
                } else {
                    showAlertDialog(null, errorString, null, null, false,
                            true, null);
                }
            }
        }, offerId);
    }

    /**
     * Keeps a row's favourite flag in step. Adding marks the row, logs it and updates the badges;
     * removing only unmarks the row.
     */
    public void updateFlagsFav(int index, boolean isFav) {
        if (isFav)
            updateAddedToFav(index);
        else
            updateRemoveFromFav(index);
    }

    //this function will be called when some favourite item is added
    private void updateAddedToFav(int index) {
        // The list is refreshed right after the row's flag changes, so the favourite state shows
        // immediately.
        gifts.get(index).setFav(true);
        giftListingAdapter.notifyDataSetChanged();
        CleverTapHelperUtility.getInstance().ctFavoriteAnOffer(gifts.get(index).getOutletId() + "", gifts.get(index).getOutletName()
                , gifts.get(index).getId() + "", gifts.get(index).getOfferTitle());
        // The favourite badge count is set to 1 and saved before MainActivity redraws the badges.
        AppConfig.getInstance().mUserBadges.setFavoriteCount(1);
        AppConfig.getInstance().saveUserData();
        ((MainActivity) getActivity()).updateBadges();
    }

    //this function will be called when some favourite item is removed
    private void updateRemoveFromFav(int index) {
        // Removal only updates the row and refreshes the list, with no analytics or badge change.
        gifts.get(index).setFav(false);
        giftListingAdapter.notifyDataSetChanged();
    }
}
