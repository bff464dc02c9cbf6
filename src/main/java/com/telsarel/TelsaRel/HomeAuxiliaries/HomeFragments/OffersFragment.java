/*
 * Shows a paged list of offers for one of four listing states, which are passed in through the
 * fragment arguments. onCreateView sets up state, binds the views and loads page 1 with a loader.
 * A scroll to the last row requests the next page and shows a footer while it loads. When a
 * request succeeds, updateList reads the static response on the web-hit class and turns each entry
 * into a DModelOutletOffers, appended to lstNewOffers, which the adapter shows. Tapping a row
 * opens a detail dialog, and the favourite methods send add or remove requests, update the row's
 * flag and refresh the badge count. Two flags, isAlreadyfetchingOffers and shouldGetMoreOffers,
 * decide whether another page may be requested.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.CommonFragments.DModelOutletOffers;
import com.telsarel.TelsaRel.CommonFragments.DModel_OfferDetail;
import com.telsarel.TelsaRel.CommonFragments.WebServices.OfferDetail_Webhit_POST_addFavouriteOffer;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.OfferDetailAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.SavedHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.WebServices.FavoriteOffers_Webhit_POST_deleteMyFavouriteOffer;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.WebServices.NewOffers_Webhit_Get_getOffers;
import com.telsarel.TelsaRel.HomeAuxiliaries.OffersAdapter;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.ArrayList;

public class OffersFragment extends Fragment {
	/**
	 * Argument key under which newInstance stores the outlet id.
	 */
	private static final String KEY_POSITION = "position";

	private TextView txvNotFound;
	private ListView lsvNewOffers;
	private OffersAdapter offersAdapter;
	/**
	 * Holds every page loaded so far. The same list is handed to OffersAdapter, so each change to
	 * it is followed by notifyDataSetChanged.
	 */
	private ArrayList<DModelOutletOffers> lstNewOffers;
	private String frgTitle, strOffersState, strPopCatId;

	/**
	 * 1-based page number. It is reset in initialize and raised by one before each follow-up
	 * request.
	 */
	private int page;
	private View lsvFooterView;
	/**
	 * isAlreadyfetchingOffers is true from the moment a request is sent until its callback runs.
	 * shouldGetMoreOffers is cleared when a page returns fewer than 20 items or the server answers
	 * "404".
	 */
	private boolean isAlreadyfetchingOffers, shouldGetMoreOffers;
	private SavedHubFragment savedHubFragment;
	private String strTobeSearch;
	
	INavBarUpdateListener navBarListener;
	private DModel_OfferDetail dModel_offerDetail;
	ProgressDilogue progressLoader;
	public OffersFragment() { 

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_new_offers, null);
		// initialize must run before bindViews, because bindViews reads strOffersState and page
		// and may call requestNewOffers, which needs progressLoader and lstNewOffers.
		initialize();
		bindViews(rootView);

		try {
			// frgTitle has already been set by bindViews. If the activity does not implement the
			// listener, the cast fails, the exception is printed and the nav bar is left as it
			// was.
			navBarListener = (INavBarUpdateListener) getActivity();
			navBarListener.setNavBarTitle(frgTitle);
			navBarListener.setBackBtnVisibility(View.VISIBLE);
			navBarListener.setEditBtnVisibility(View.GONE);
				// The saved-offers listing hides the toolbar and shows the bottom tabs. Every
				// other state does the reverse.
				if (strOffersState.equalsIgnoreCase("savedOffers")) {
					navBarListener.setToolBarVisibility(View.GONE);
					navBarListener.setBottomTabsVisibility(View.VISIBLE);
				} else {
					navBarListener.setToolBarVisibility(View.VISIBLE);
					navBarListener.setBottomTabsVisibility(View.GONE);
				}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// retrieving the currently selected item number
		lsvNewOffers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int item_pos, long arg3) {
				// The loading footer sits after the last item, so its position equals the list
				// size. Taps on it are ignored here.
				if (item_pos >= lstNewOffers.size()) return;
				// The offer id is parsed as an int, so a non-numeric id throws
				// NumberFormatException.
				int int_itemId = Integer.parseInt(lstNewOffers.get(item_pos).getId());
				String str_addedtoFaves = lstNewOffers.get(item_pos).getApproxSavings();

				// Copies the tapped row into a detail model. The row position goes with it, so the
				// row can be found again for favourite updates. The fifth argument is the row's
				// approximate-savings string.
				dModel_offerDetail= new DModel_OfferDetail(int_itemId, item_pos, 0, "lstNewOffers", str_addedtoFaves,
						lstNewOffers.get(item_pos).getOfferName(),
						lstNewOffers.get(item_pos).getOfferDescription(),
						lstNewOffers.get(item_pos).getCategoryId(),
						lstNewOffers.get(item_pos).getMerchantName(),
						lstNewOffers.get(item_pos).getMerchantAddress(),
						lstNewOffers.get(item_pos).getMerchantId(),
						lstNewOffers.get(item_pos).getMerchantLogo(),
						lstNewOffers.get(item_pos).getDetailNEclusion(),
						lstNewOffers.get(item_pos).isFav(),
						lstNewOffers.get(item_pos).isCanRedeem(),
						lstNewOffers.get(item_pos).getExpiryDate(),
						lstNewOffers.get(item_pos).isCanSendGift(),
						lstNewOffers.get(item_pos).getDiscountType(),
						lstNewOffers.get(item_pos).getApproxSavingPercentage());

				showOfferDetailAlertDialog(dModel_offerDetail,true,null);

			}
		});


		
		 lsvNewOffers.setOnScrollListener(new AbsListView.OnScrollListener() {
		        @Override
		        public void onScrollStateChanged(AbsListView view, int scrollState) {
					// load the next page once the last item becomes visible
					if(shouldGetMoreOffers && !isAlreadyfetchingOffers) {
						// The adapter count excludes the footer. For example, with 20 loaded rows
						// the next page is requested when the last visible position is 19.
						if (offersAdapter != null && lsvNewOffers.getLastVisiblePosition() == offersAdapter.getCount() - 1) {
							page = page + 1;
							// The footer acts as the loading row. It is removed again by
							// updateList or by the failure paths of the callback.
							lsvNewOffers.addFooterView(lsvFooterView);
							offersAdapter.notifyDataSetChanged();
							// NORMAL transcript mode keeps the list scrolled to the bottom so the
							// newly added footer stays in view.
							lsvNewOffers.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
							// Passing false keeps the rows already loaded. The loader path would
							// clear the list.
							requestNewOffers(page, strPopCatId, false);
						} 
					} 
				
		        }
		        @Override
		        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		        }
		    });

		return rootView;
	}

	/**
	 * Sends a plain-text ACTION_SEND through a chooser. The subject is the given title, and the
	 * body is a formatted string resource filled with the offer title, outlet title, discount and
	 * a fixed share link.
	 */
	public void calShare(String title, String offerTitle, String outletTitle, String intDiscount) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		String messageToShare = String.format(getString(R.string.offer_share_message_text), offerTitle, outletTitle, intDiscount, "https://share-link.example/friend");
		sendIntent.putExtra(Intent.EXTRA_TEXT, messageToShare);
		Log.d("sadsadsdsad", "onClick: " + messageToShare);
		startActivity(Intent.createChooser(sendIntent, "Select"));
	}

	/**
	 * No "popCatId" is put here, so initialize reads null for it unless a caller adds it to the
	 * arguments.
	 */
	public static Fragment newInstance(int outletId, String offersState) {
		Fragment f = new OffersFragment();
		Bundle b = new Bundle();
		b.putInt(KEY_POSITION, outletId);
		b.putString("offerListingState", offersState);
		f.setArguments(b);
		return f;
	}

	/**
	 * Runs on every view creation. The fresh list and page 1 mean a recreated view reloads from
	 * the start.
	 */
	private void initialize(){
		page = 1;
		shouldGetMoreOffers = true;
		isAlreadyfetchingOffers =false;
		dModel_offerDetail = new DModel_OfferDetail();
		progressLoader = new ProgressDilogue();

		lstNewOffers = new ArrayList<>();
		Bundle b = getArguments();
		// Without arguments, both strings become empty, so the later equalsIgnoreCase calls have a
		// non-null receiver.
		if(b != null) {
			strOffersState = b.getString("offerListingState");
			strPopCatId = b.getString("popCatId");
		}else {
			strOffersState = "";
			strPopCatId = "";
		}

	}

	private void bindViews(View rootView){
		txvNotFound = (TextView) rootView.findViewById(R.id.frg_new_offers_txv_nt_found);

		lsvNewOffers = (ListView) rootView.findViewById(R.id.frg_new_offers_lst_view);
		// The footer is inflated once and reused, added and removed around each follow-up page
		// load.
		lsvFooterView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lsv_footer, null, false);
		// Each known state sets the title and loads page 1 with the loader. Any other state leaves
		// frgTitle null and sends no request, so the list stays empty.
		if(strOffersState.equalsIgnoreCase("savedOffers")){
			frgTitle = getActivity().getResources().getString(R.string.frg_favorite_offers);
			requestNewOffers(page, strPopCatId, true);
		}else if(strOffersState.equalsIgnoreCase("specialOffers")) {
			frgTitle = getActivity().getResources().getString(R.string.frg_special_offers);
			requestNewOffers(page, strPopCatId, true);
		}else if(strOffersState.equalsIgnoreCase("useAgainOffers")) {
			frgTitle = getActivity().getResources().getString(R.string.frg_use_again);
			requestNewOffers(page, strPopCatId, true);
		}else if(strOffersState.equalsIgnoreCase("PopularCategories")) {
			frgTitle = getActivity().getResources().getString(R.string.frg_popular);
			requestNewOffers(page, strPopCatId, true);
		}

	}

	/**
	 * Requests a page of offers for the current listing state.
	 * @param intPageNumber
	 * @param catId
	 * @param shouldShowLoader
	 */
	private void requestNewOffers(final int intPageNumber, String catId, final boolean shouldShowLoader){
		// The loader path is used for the first page. Clearing the list and dropping the adapter
		// makes updateList build a new adapter.
		if(shouldShowLoader){
			progressLoader.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
			lstNewOffers.clear();
			offersAdapter = null;
		}

		// Set before sending so the scroll listener cannot start a second request while this one
		// runs.
		isAlreadyfetchingOffers = true;

		new NewOffers_Webhit_Get_getOffers().requestNewOffers(getContext(), new IWebCallback() {
			@Override
			public void onWebResult(boolean isSuccess, String message) {
				// stopiOSLoader is called on every result, including follow-up pages where no
				// loader was started.
				progressLoader.stopiOSLoader();
				isAlreadyfetchingOffers = false;
				if(isSuccess){

					updateList();
				}else if(message.equalsIgnoreCase("404")){
					shouldGetMoreOffers = false;
					if(lstNewOffers.size() == 0){
						lsvNewOffers.setVisibility(View.GONE);
						txvNotFound.setVisibility(View.VISIBLE);
					}else{
						lsvNewOffers.removeFooterView(lsvFooterView);
						offersAdapter.notifyDataSetChanged();
					}
				}else{
					// On other failures the view is updated the same way and the server message is
					// shown. shouldGetMoreOffers stays true, so a later scroll to the end sends
					// another request.
					if(lstNewOffers.size() == 0){
						lsvNewOffers.setVisibility(View.GONE);
						txvNotFound.setVisibility(View.VISIBLE);
					}else{
						lsvNewOffers.removeFooterView(lsvFooterView);
					}
					showAlertDialog(null,message,null, null, false, true, null);
				}
			}

			@Override
			public void onWebException(Exception ex) {
				progressLoader.stopiOSLoader();
				isAlreadyfetchingOffers = false;
				if(lstNewOffers.size() == 0){
					lsvNewOffers.setVisibility(View.GONE);
					txvNotFound.setVisibility(View.VISIBLE);
				}else{
					lsvNewOffers.removeFooterView(lsvFooterView);
				}
				String strMsg = ex.getMessage();
				// The raw exception message is mapped to a user-facing text by AppConfig.
				String strNetowrkExceptionMsg = AppConfig.getInstance().getNetworkExceptionMessage(strMsg);

				showAlertDialog(null,strNetowrkExceptionMsg,null, null, false, true, null);

			}
		},intPageNumber, catId, strOffersState);
	}


	private  void updateList() {
		// Data comes from the static responseObject on the web-hit class, not from the callback. A
		// null or empty data list leaves the view unchanged.
		if (NewOffers_Webhit_Get_getOffers.responseObject != null) {
			if (NewOffers_Webhit_Get_getOffers.responseObject.getData() != null) {
				if (NewOffers_Webhit_Get_getOffers.responseObject.getData().size() > 0) {

					// Fewer than 20 rows means this is the last page. For example, 20 rows keep
					// paging on, while 7 rows turn it off.
					if (NewOffers_Webhit_Get_getOffers.responseObject.getData().size() < 20) {
						shouldGetMoreOffers = false;
					}

					// Loading the saved listing sets the favourite badge count to 0, saves the
					// user data and asks MainActivity to redraw the badges.
					if(strOffersState.equalsIgnoreCase("savedOffers")){ //if called from favorite tab
						AppConfig.getInstance().mUserBadges.setFavoriteCount(0);
						AppConfig.getInstance().saveUserData();
						((MainActivity)getActivity()).updateBadges();
					}

					DModelOutletOffers dmodeloutletOffer;

					for (int i = 0; i < NewOffers_Webhit_Get_getOffers.responseObject.getData().size(); i++) {
						String imageUrl = "";
						double distanceValue = 0.0;
						String strSpecialType = "";
						String strApproxDiscount = "";

						boolean isSaved = false;
						boolean isredeemed = false;
						boolean frgapproxTimes = false;


						if (NewOffers_Webhit_Get_getOffers.responseObject.getData().get(i).getSpecialType() != null) {
							strSpecialType = NewOffers_Webhit_Get_getOffers.responseObject.getData().get(i).getSpecialType();
						}else {
							strSpecialType = "";
						}

						// The saving string is parsed as a float and truncated, so "12.75" becomes
						// 12. The currency prefix is picked by app id "4", "5" or any other value.
						int intApproximateSaving = (int)Float.parseFloat(NewOffers_Webhit_Get_getOffers.responseObject.getData().get(i).getApproxSaving());	//added int to show integer value
						if(AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4")){ //kuwait
							strApproxDiscount = getResources().getString(R.string.txv_kuwait_denar)+" "+intApproximateSaving+"";
						}else if(AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")){ //oman
							strApproxDiscount = getResources().getString(R.string.txv_oman_denar)+" "+intApproximateSaving+"";
						}else { //qar
							strApproxDiscount = getResources().getString(R.string.txv_qatar_riyal)+" "+intApproximateSaving+"";
						}


						// A null percentage falls back to "00.00", giving "0". A value of 33.9
						// gives "33".
						float percentageSaving = (Float.parseFloat(NewOffers_Webhit_Get_getOffers.responseObject.getData().get(i).getPercentage_saving() != null
								? String.valueOf(NewOffers_Webhit_Get_getOffers.responseObject.getData().get(i).getPercentage_saving())
								: "00.00"));
						String strPercentageSaving = "";
						strPercentageSaving = "" + (int)percentageSaving;

						// Only the value "1" marks a row as favourite or redeemed. Any other value
						// gives false.
						if(NewOffers_Webhit_Get_getOffers.responseObject.getData().get(i).getIsfavourite().equalsIgnoreCase("1")){
							isSaved = true;
						}else {
							isSaved = false;
						}
						if(NewOffers_Webhit_Get_getOffers.responseObject.getData().get(i).getIsRedeeme().equalsIgnoreCase("1")){
							isredeemed = true;
						}else {
							isredeemed = false;
						}

						if (NewOffers_Webhit_Get_getOffers.responseObject.getData().get(i).getImage() != null) {
							imageUrl = NewOffers_Webhit_Get_getOffers.responseObject.getData().get(i).getImage();
						}

						// Distance is always 0.0 and frgapproxTimes always false for rows built
						// here.
						dmodeloutletOffer = new DModelOutletOffers
								(
										NewOffers_Webhit_Get_getOffers.responseObject.getData().get(i).getId(), imageUrl
										, NewOffers_Webhit_Get_getOffers.responseObject.getData().get(i).getTitle()
										, NewOffers_Webhit_Get_getOffers.responseObject.getData().get(i).getDescription()
										, NewOffers_Webhit_Get_getOffers.responseObject.getData().get(i).getOutlet_name()
										, NewOffers_Webhit_Get_getOffers.responseObject.getData().get(i).getOutlet_address()
										, NewOffers_Webhit_Get_getOffers.responseObject.getData().get(i).getOutletId()
										, NewOffers_Webhit_Get_getOffers.responseObject.getData().get(i).getOutlet_logo()
										, NewOffers_Webhit_Get_getOffers.responseObject.getData().get(i).getCategory_id()
										, NewOffers_Webhit_Get_getOffers.responseObject.getData().get(i).getCategory_logo()
										, distanceValue
										, NewOffers_Webhit_Get_getOffers.responseObject.getData().get(i).getSpecial()
										, strSpecialType
										, NewOffers_Webhit_Get_getOffers.responseObject.getData().get(i).getValidFor()
										, strApproxDiscount
										, frgapproxTimes, isSaved, isredeemed, NewOffers_Webhit_Get_getOffers.responseObject.getData().get(i).getRenew()
										, NewOffers_Webhit_Get_getOffers.responseObject.getData().get(i).getRenewDate()
										, NewOffers_Webhit_Get_getOffers.responseObject.getData().get(i).getEndDatetime()
										, NewOffers_Webhit_Get_getOffers.responseObject.getData().get(i).isCanSendGift()
										, NewOffers_Webhit_Get_getOffers.responseObject.getData().get(i).getDiscount_type()
										,strPercentageSaving
								);
						lstNewOffers.add(dmodeloutletOffer);
					}

					lsvNewOffers.setVisibility(View.VISIBLE);
					txvNotFound.setVisibility(View.GONE);
					// Transcript mode is disabled so appended rows do not pull the list to the
					// bottom.
					lsvNewOffers.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
					// Later pages only remove the footer and refresh. The first page creates the
					// adapter, bound to this fragment and to lstNewOffers.
					if (offersAdapter != null) {
						lsvNewOffers.removeFooterView(lsvFooterView);
						offersAdapter.notifyDataSetChanged();
					} else {
						offersAdapter = new OffersAdapter(getContext(),OffersFragment.this, lstNewOffers);
						lsvNewOffers.setAdapter(offersAdapter);
					}
				}
			}
		}
	}


	// add Offer to favourite
	public void requestAddToFav(final int posInListNewOffers,final int intApproxSavingOfferDetail, final int Id, boolean isPositive) {
		// true sends the add request behind a loader. false asks for confirmation before anything
		// is removed.
		if(isPositive){
			progressLoader.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
			new OfferDetail_Webhit_POST_addFavouriteOffer().requestAddToFav(getContext(), new IWebCallback() {
				@Override
				public void onWebResult(boolean isSuccess, String message) {
					progressLoader.stopiOSLoader();
					if (isSuccess) {

						updateAddedToFav(posInListNewOffers, intApproxSavingOfferDetail, Id);

					} else {

						showAlertDialog(null, message, null, null, false, true, null);
					}
				}

				@Override
				public void onWebException(Exception ex) {
					progressLoader.stopiOSLoader();
					String strMsg = ex.getMessage();
					String strNetworkExceptionMsg = AppConfig.getInstance().getNetworkExceptionMessage(strMsg);

					showAlertDialog(null, strNetworkExceptionMsg, null, null, false, true, null);
				}
			}, Id);
		}else {
			removeFavouriteOfferDialog(posInListNewOffers,Id);
		}
	}

	private void updateAddedToFav(final int posInListNewOffers,final int intApproxSavingOfferDetail, final int Id){

		// Marks the row as favourite and reports the merchant and offer to the helper's favourite
		// event. It then sets the favourite badge count to 1, saves it and refreshes the badges.
		lstNewOffers.get(posInListNewOffers).setFav(true);
		offersAdapter.notifyDataSetChanged();
		CleverTapHelperUtility.getInstance().ctFavoriteAnOffer(lstNewOffers.get(posInListNewOffers).getMerchantId(),
				lstNewOffers.get(posInListNewOffers).getMerchantName() ,lstNewOffers.get(posInListNewOffers).getId(),
				lstNewOffers.get(posInListNewOffers).getOfferName());
		AppConfig.getInstance().mUserBadges.setFavoriteCount(1);
		AppConfig.getInstance().saveUserData();

		((MainActivity)getActivity()).updateBadges();

	}

	/**
	 * Updates only local state and sends no request: true follows the add path, false the remove
	 * path.
	 */
	public void updateFlagsFav(final int posInList,final int intApproxSavingOfferDetail, final int Id,boolean isPositive){
		if(isPositive){ // Add to fav
			updateAddedToFav(posInList, intApproxSavingOfferDetail, Id);
		}else{ //remove from fav
			updateRemoveFromFav(posInList);
		}
	}

	public void removeFavouriteOfferDialog(final int position, final int Id) {

		// A yes/no confirmation. Only the positive button sends the remove request, and the
		// negative button does nothing.
		showAlertDialog(null, getContext().getResources().getString(R.string.remove_faves_confirm_message),
				getContext().getResources().getString(R.string.btn_yes),
				getContext().getResources().getString(R.string.btn_no), true, true,
				new CustomAlertConfirmationInterface() {
					@Override
					public void callConfirmationDialogPositive() {
						requestRemoveFromFav(position, Id);
					}

					@Override
					public void callConfirmationDialogNegative() {

					}
				});
	}

	//remove Offer from favourite
	private void requestRemoveFromFav(final int position, final int Id){
		// The loader is stopped in both callbacks. Only success changes the list.
		progressLoader.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
		new FavoriteOffers_Webhit_POST_deleteMyFavouriteOffer().requestRemoveFromFav(getContext(), new IWebCallback() {
			@Override
			public void onWebResult(boolean isSuccess, String message) {
				progressLoader.stopiOSLoader();
				if(isSuccess){
					updateRemoveFromFav(position);
				}else {

					showAlertDialog(null,message,null, null, false, true, null);
				}
			}

			@Override
			public void onWebException(Exception ex) {
				progressLoader.stopiOSLoader();
				String strMsg = ex.getMessage();
				String strNetworkExceptionMsg = AppConfig.getInstance().getNetworkExceptionMessage(strMsg);

				showAlertDialog(null,strNetworkExceptionMsg,null, null, false, true, null);
			}
		},Id);
	}

	private void updateRemoveFromFav(final int position){
		// In the saved listing the row is removed, so every later row moves up one position and
		// any position stored earlier now points one row off. Elsewhere the row is only unflagged.
		if(strOffersState.equalsIgnoreCase("savedOffers")){
			lstNewOffers.remove(position);
		}else {
			lstNewOffers.get(position).setFav(false);
		}
		offersAdapter.notifyDataSetChanged();
	}

	public  void updateOutletLst() {
	}


	public void validateSearch(Fragment frgrCurrent, String searchString){
		if(frgrCurrent instanceof SavedHubFragment){
			savedHubFragment = (SavedHubFragment)frgrCurrent;
		}

		strTobeSearch = searchString;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment is shown again, the nav bar is set up as in onCreateView. If the
		// listener is null because the cast failed, the exception is caught and printed.
		if(!hidden){
			try {
				navBarListener.setNavBarTitle(frgTitle);
				navBarListener.setBackBtnVisibility(View.VISIBLE);
				navBarListener.setEditBtnVisibility(View.GONE);
				navBarListener.setToolBarVisibility(strOffersState.equalsIgnoreCase("savedOffers") ? View.GONE : View.VISIBLE);
				if(strOffersState.equalsIgnoreCase("savedOffers")){
					navBarListener.setBottomTabsVisibility(View.VISIBLE);
				}else{
					navBarListener.setBottomTabsVisibility(View.GONE);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	private void showAlertDialog(String title ,String msg,String strPostiveButtonTitle,String strNegativeButtonTitle, boolean shouldCallPostiveButton,boolean shouldShowCancelable,CustomAlertConfirmationInterface alertInterface){
		// Nothing is shown once the fragment is detached, so callbacks that arrive late show no
		// dialog. Cancelability is applied after show.
		if (getActivity() != null) {
			CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), title, msg, strPostiveButtonTitle, strNegativeButtonTitle, shouldCallPostiveButton, alertInterface);
			dialog.show();
			dialog.setCancelable(shouldShowCancelable);
		}
	}

	/**
	 * shows alertDialog for showing some offer related info.
	 *
	 * @param offerDetailModel
	 * @param shouldShowCancelable
	 * @param alertInterface
	 */
	private void showOfferDetailAlertDialog(DModel_OfferDetail offerDetailModel, boolean shouldShowCancelable,CustomAlertConfirmationInterface alertInterface){
		// Passes this fragment and the model to the dialog, and shows it only while an activity is
		// attached.
		if (getActivity() != null) {
			OfferDetailAlertDialog dialog = new OfferDetailAlertDialog(getContext(), this, offerDetailModel, alertInterface);
			dialog.show();
			dialog.setCancelable(shouldShowCancelable);
		}
	}

}
