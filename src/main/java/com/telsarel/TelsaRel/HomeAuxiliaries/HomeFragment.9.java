package com.telsarel.TelsaRel.HomeAuxiliaries;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsarel.TelsaRel.CommonFragments.WebServices.OfferDetail_Webhit_POST_addFavouriteOffer;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Get_getNativeDisplay;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Post_eligibilitychecker;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Post_getAuthorization;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_Webhit_Get_ClevertapData;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_Webhit_Get_getAreas;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_Webhit_Get_getLocations;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SubscriptionKuwait_Webhit_POST_Number;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Home screen fragment. It handles its own clicks and receives CleverTap native display and in-app
 * callbacks. Navigation uses mFrgmgr, and most request paths share one progressDilogue loader.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, CleverTapHelperUtility.INativeDisplayCallBack, CleverTapHelperUtility.InAppCallBack {
    RecyclerView recyclerHome;
    ArrayList<DModel_RecommendationOutlets> lstRecommendationOutlets;
    private RecyclerView rcvRecommendationOutlets;
    private HomeRecomOutletsRecyAdapter adapterRecommendationOutlets;
    FragmentManager mFrgmgr;
    private Fragment preFrg;
    private ProgressDilogue progressDilogue;
    private LinearLayout llRecommendationOutlets;


    /**
     * Builds the recommended outlets row from CleverTap display units. The section is shown or
     * hidden from the units' navigation_type, and the outlet list comes from the day's cache or
     * from the unit extras.
     */
    private void prepareRecommendationUnit(ArrayList<CleverTapDisplayUnit> displayUnits) {
        if (displayUnits != null) {
            for (int i = 0; i < displayUnits.size(); i++) {
                CleverTapDisplayUnit unit = displayUnits.get(i);
                Map<String, String> customExtras = unit.getCustomExtras();
                String navigationType = customExtras.get("navigation_type");
                Log.d("LOG_UP: CT Event: ", "navTypeKeyValue: " + navigationType);
                // Every unit runs this check, so the section's visibility ends up set by the last
                // unit in the list. A later unit of any other type hides a section that an earlier
                // "recommendations" unit showed.
                if (navigationType.equalsIgnoreCase("recommendations")) {
                    llRecommendationOutlets.setVisibility(View.VISIBLE);
                    Log.d("LOG_UP: CT Event: ", " date " + AppConfig.getInstance().mUser.mlastEligibilityCheckDateForRecommendation);
                    String jsonRecommendationsList;
                    // The list is cached once per day. On the first unit seen on a new day, the
                    // unit's list replaces the saved one. Later on the same day the saved copy
                    // wins, so a list changed in CleverTap during the day is not picked up.
                    if (!AppConfig.getInstance().isTodaysDateForCleverTapForRecomendation(AppConfig.getInstance().mUser.mlastEligibilityCheckDateForRecommendation)) {
                        jsonRecommendationsList = customExtras.get("recommendations_list");
                        AppConfig.getInstance().clearRecommendationForToday();
                        AppConfig.getInstance().saveRecommendationForToday(jsonRecommendationsList);
                        Log.d("LOG_UP: CT Event: ", " not Today json RecommendationsList: " + jsonRecommendationsList);
                    } else {
                        jsonRecommendationsList = AppConfig.getInstance().getRecommendationForToday();
                        Log.d("LOG_UP: CT Event: ", "Today json shared: " + jsonRecommendationsList);
                        // Nothing is saved yet for today, so the list comes from the unit itself
                        // instead.
                        if (jsonRecommendationsList == null) {
                            jsonRecommendationsList = customExtras.get("recommendations_list");
                            Log.d("LOG_UP: CT Event: ", "Today json RecommendationsList: " + jsonRecommendationsList);
                        }
                    }
                    Gson gson = new Gson();
                    try {
                        // If the JSON fails to parse, the catch leaves lstRecommendationOutlets
                        // holding its previous value and the viewed event is not raised. The event
                        // fires only after a parse that does not throw.
                        lstRecommendationOutlets = gson.fromJson(jsonRecommendationsList, new TypeToken<List<DModel_RecommendationOutlets>>() {
                        }.getType());
                        CleverTapHelperUtility.getInstance().ctRaiseNativeDisplayViewedEvent("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    llRecommendationOutlets.setVisibility(View.GONE);
                }
            }
            // From here on the code runs even when no unit was of the recommendations type. In
            // that case the label, button and adapter are still set up on the hidden layout.
            String text = getContext().getString(R.string.frg_home_offers_recommendation);
            TextView tVLabel = llRecommendationOutlets.findViewById(R.id.layhomsec_txv_ttl);
            tVLabel.setText(text);
            RelativeLayout btnViewAll = llRecommendationOutlets.findViewById(R.id.layhomsec_btn_viewall);
            btnViewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String frgTag = returnStackFragment();
                    Fragment currentfrag = mFrgmgr.findFragmentByTag(frgTag);
                    navToAllRecommendationFragment(currentfrag);
                }
            });

            rcvRecommendationOutlets = llRecommendationOutlets.findViewById(R.id.layhomsec_rcv_item);
            adapterRecommendationOutlets = new HomeRecomOutletsRecyAdapter(new IFItemClick() {
                @Override
                public void cgItemClick(int position) {
                    // This reads the field when the item is clicked, not the list captured when
                    // the adapter was built. If the field is reassigned later, positions refer to
                    // the new list.
                    DModel_RecommendationOutlets obj = lstRecommendationOutlets.get(position);
                    String outletId = String.valueOf(obj.outlet_id);
                    Bundle bundle = new Bundle();
                    bundle.putString("outletId", outletId);
                    bundle.putString("outletName", obj.outlet_title);
                    bundle.putString("categoryId", String.valueOf(obj.category_id));
                    bundle.putString("image", obj.outlet_image);
                    bundle.putString("outletDescription", obj.outlet_description);
                    bundle.putString("storeStaddress", obj.store_address);
                    bundle.putString("offerId", String.valueOf(obj.offer_id));
                    bundle.putString("offerName", obj.offer_name);
                    bundle.putString("offerImage", obj.offer_image);
                    bundle.putString("offerDescription", obj.offer_description);
                    bundle.putString("outletOpenTill", obj.outlet_open_till);
                    bundle.putString("fromWhere", "HomeFragment");
                    bundle.putString("openingHrs", obj.outlet_opening_hrs);
                    bundle.putString("claimProgressBar", String.valueOf(obj.claim_percent));
                    bundle.putString("actualPrice", obj.actual_pice);
                    bundle.putString("offerPrice", obj.offer_price);
                    // These values are fixed for recommendation outlets: amountSaved is always "0"
                    // and offerEndDate is always empty.
                    bundle.putString("amountSaved", String.valueOf(0));
                    bundle.putString("offerEndDate", "");
                    bundle.putString("offerType", String.valueOf(obj.offer_type_id));

                    OutletDetailFragment outletDFrag = OutletDetailFragment.newInstance();
                    String frgTag = returnStackFragment();
                    Fragment fromfrg = mFrgmgr.findFragmentByTag(frgTag);
                    outletDFrag.setPreviousFragment(fromfrg, true);
                    outletDFrag.setArguments(bundle);
                    FragmentTransaction transaction = mFrgmgr.beginTransaction();
                    transaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);
                    transaction.addToBackStack(OutletDetailFragment.FRG_TAG);
                    // The fragment is added rather than replaced, so HomeFragment stays
                    // underneath. Back pops OutletDetailFragment.FRG_TAG and returns to it.
                    transaction.add(R.id.container_main_fragment, outletDFrag, OutletDetailFragment.FRG_TAG);
                    // State loss is allowed so a click that arrives after onSaveInstanceState does
                    // not throw. The cost is that this transaction may be lost if the activity is
                    // restored.
                    transaction.commitAllowingStateLoss();
                }
            }, getActivity(), lstRecommendationOutlets);
            rcvRecommendationOutlets.setAdapter(adapterRecommendationOutlets);
            rcvRecommendationOutlets.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        } else {
            llRecommendationOutlets.setVisibility(View.GONE);
        }
    }


    /**
     * Adds or removes a favourite, depending on isAddingtoFav. On success it hands the same
     * position, offerId and exclusionId back to updateAddedToFav.
     */
    private void requestAddToFav(int position, int offerId, String exclusionId, int isAddingtoFav) {
        // The loader is started here and stopped in both callbacks, so every path through this
        // request closes it.
        this.progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        new OfferDetail_Webhit_POST_addFavouriteOffer().requestAddToFav(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean status, String msg) {
                progressDilogue.stopiOSLoader();
                if (status) {
                    updateAddedToFav(position, offerId, exclusionId, isAddingtoFav);
                } else {
                    showAlertDialog(HomeFragment.this, null, msg, null, null, false, null);
                }
            }

            @Override
            public void onWebException(Exception e) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(HomeFragment.this, null, AppConfig.getInstance().getNetworkExceptionMessage(e.getMessage()), null, null, false, null);
            }

        }, isAddingtoFav);
    }

    private void requestAuthorization(final String phoneNumber) {
        new Home_WebHit_Post_getAuthorization().requestGetAuthorization(getContext(), new IWebCallback() {
                    @Override
                    public void onWebException(Exception e) {
                        progressDilogue.stopiOSLoader();
                        showAlertDialog(HomeFragment.this, null, AppConfig.getInstance().getNetworkExceptionMessage(e.getMessage ()), null, null, false, null);
                    }

                    @Override
                    public void onWebResult(boolean success, String message) {
                        // Success does not stop the loader; only the failure and exception paths
                        // do. The follow-up home request runs while it is still showing.
                        if (success) {
                            requestHomeApiEssential(AppConfig.getInstance().mUser.getmAppId(), false, false);
                        } else {
                            progressDilogue.stopiOSLoader();
                            showAlertDialog(HomeFragment.this, null, message, null, null, false, null);
                        }
                    }

                }, phoneNumber
        );
    }

    /**
     * Loads the native display banners and shows them through initializeBannerData only when the
     * request succeeds.
     */
    private void requestBannerNative() {
        new Home_WebHit_Get_getNativeDisplay().requestGetNativeDisplay(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception e) {
                // Any failure, including a network exception, hides the banner list instead of
                // showing an error.
                recyclerHome.setVisibility(View.GONE);
            }

            @Override
            public void onWebResult(boolean success, String message) {
                if (success) {
                    initializeBannerData();
                } else {
                    recyclerHome.setVisibility(View.GONE);
                }
            }
        });
    }

    private void requestCheckEligibilityForCleverTap(String phone) {
        // Only the exception path affects the screen. A normal result, successful or not, changes
        // no state here.
        new Home_WebHit_Post_eligibilitychecker().checkEligibility(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean status, String msg) {
                if (status) {
                    if (msg.equalsIgnoreCase("200")) {
                        Home_WebHit_Post_eligibilitychecker.responseObject.getData();
                    }
                } else if (!msg.equalsIgnoreCase("1") && !msg.equalsIgnoreCase("2") && !msg.equalsIgnoreCase("3")) {
                    msg.equalsIgnoreCase("4");
                }
            }

            @Override
            public void onWebException(Exception e) {
                progressDilogue.stopiOSLoader();
                logFabricCustomEvent("eligibilitychecker", e.getMessage());
                showAlertDialog(HomeFragment.this, null, AppConfig.getInstance().getNetworkExceptionMessage(e.getMessage ()), null, null, false, null);
            }
        }, phone);
    }

    /*==============================================================================================
                                            ++Annotations++
    -----------------------------------------------------------------------------------------------
            This method check the eligibility of the user and navigate to the next screen, according to the response.
    ----------------------------------------------------------------------------------------------
    ============================================================================================*/
    private void requestCheckEligibility(String mobileNumber) {
        // A successful check is only acted on when msg is "200". Any other message with a
        // successful status takes no branch and does not stop the loader.
        new Home_WebHit_Post_eligibilitychecker().checkEligibility(getContext(), new IWebCallback() {
                    @Override
                    public void onWebResult(boolean status, String msg) {
                        if (status) {
                            if (msg.equalsIgnoreCase("200")) {
                                if (Home_WebHit_Post_eligibilitychecker.responseObject.getData() != null) {
                                    // The flags are tested in this order, and the first one equal
                                    // to "1" wins. Premier subscription beats business user, which
                                    // beats premier user.
                                    if (Home_WebHit_Post_eligibilitychecker.responseObject.getData().getPremier_subscription().equalsIgnoreCase("1")) {
                                        progressDilogue.stopiOSLoader();
                                        navToSubscriptionEligibleSuccessFragment();
                                    } else if (Home_WebHit_Post_eligibilitychecker.responseObject.getData().getBusiness_user().equalsIgnoreCase("1")) {
                                        // The loader is not stopped on this path, because
                                        // business-user validation continues the flow.
                                        requestvalidateBusinessUser(mobileNumber);
                                    } else if (Home_WebHit_Post_eligibilitychecker.responseObject.getData().getPremierUser().equalsIgnoreCase("1")) {
                                        progressDilogue.stopiOSLoader();
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("isOTPRequired", true);
                                        bundle.putString("premierUserPhone", AppConfig.getInstance().mUser.getmPhoneNumber());
                                        navToOTPVerificationFragment(bundle);
                                    } else {
                                        progressDilogue.stopiOSLoader();
                                        navToSubscriptionEligibleFragment();
                                    }
                                } else {
                                    progressDilogue.stopiOSLoader();
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isQatarOoredooUser", false);
                                    bundle.putBoolean("isKuwaitOoredooUser", false);
                                    bundle.putBoolean("isOmanOoredooUser", true);
                                    // All three operator flags are always set together, so the
                                    // detail fragment sees at most one of them true.
                                    navToSubscriptionDetailFragment(preFrg, bundle);
                                }
                            }
                        } else {
                            // Failure codes: "1" is a Qatar user, "2" goes to business validation,
                            // "3" goes to claim eligibility, "4" sets no operator flag. Any other
                            // message is shown to the user as it is.
                            if (msg.equalsIgnoreCase("1")) {
                                progressDilogue.stopiOSLoader();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isQatarOoredooUser", true);
                                bundle.putBoolean("isKuwaitOoredooUser", false);
                                bundle.putBoolean("isOmanOoredooUser", false);
                                navToSubscriptionDetailFragment(preFrg, bundle);
                            } else if (msg.equalsIgnoreCase("2")) {
                                // This uses the stored user phone, not the mobileNumber argument.
                                requestvalidateBusinessUser(AppConfig.getInstance().mUser.getmPhoneNumber());
                            } else if (msg.equalsIgnoreCase("3")) {
                                progressDilogue.stopiOSLoader();
                                navToClaimEligibiltyFragment();
                            } else if (msg.equalsIgnoreCase("4")) {
                                progressDilogue.stopiOSLoader();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isQatarOoredooUser", false);
                                bundle.putBoolean("isKuwaitOoredooUser", false);
                                bundle.putBoolean("isOmanOoredooUser", false);
                                navToSubscriptionDetailFragment(preFrg, bundle);
                            } else {
                                progressDilogue.stopiOSLoader();
                                showAlertDialog(HomeFragment.this, null, msg, null, null, false, null);
                            }
                        }
                    }

                    @Override
                    public void onWebException(Exception e) {
                        progressDilogue.stopiOSLoader();
                        logFabricCustomEvent("eligibilitychecker", e.getMessage());
                        showAlertDialog(HomeFragment.this, null, AppConfig.getInstance().getNetworkExceptionMessage(e.getMessage ()), null, null, false, null);
                    }
                }, mobileNumber

        );
    }

    /*==============================================================================================
                                            ++Annotations++
            This method check the Kuwait Eligibility.
    ----------------------------------------------------------------------------------------------
    ============================================================================================*/
    private void requestCheckKuwaitEligibility(String mobileNumber) {
        // Both outcomes open the subscription detail screen. Only isKuwaitOoredooUser differs
        // between them.
        new SubscriptionKuwait_Webhit_POST_Number().varefyOoredooNumber(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean status, String msg) {
                progressDilogue.stopiOSLoader();
                if (status) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isQatarOoredooUser", false);
                    bundle.putBoolean("isKuwaitOoredooUser", true);
                    bundle.putBoolean("isOmanOoredooUser", false);
                    Log.d("isKuwaitOoredooUser", "requestCheckKuwaitEligibility: true");
                    navToSubscriptionDetailFragment(preFrg, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isQatarOoredooUser", false);
                    bundle.putBoolean("isKuwaitOoredooUser", false);
                    bundle.putBoolean("isOmanOoredooUser", false);
                    Log.d("isKuwaitOoredooUser", "requestCheckKuwaitEligibility: false");
                    navToSubscriptionDetailFragment(preFrg, bundle);
                }
            }

            @Override
            public void onWebException(Exception e) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(HomeFragment.this, null, AppConfig.getInstance().getNetworkExceptionMessage(e.getMessage ()), null, null, false, null);
            }
        }, mobileNumber);
    }

    /*==============================================================================================
                                            ++Annotations++
            This is the end point which will let us know the status of all the clevertap records
            for that user. The CleverTap user profile is updated from that record.
    ============================================================================================*/
    private void requestClevertapData() {
        // The loader is started here and stopped in both callbacks.
        this.progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        new Home_Webhit_Get_ClevertapData().getClevertapData(new IWebCallback() {

            @Override
            public void onWebResult(boolean status, String msg) {
                // The loader is stopped before the profile is built, so the profile update runs
                // after it is dismissed.
                progressDilogue.stopiOSLoader();
                // The CleverTap profile is updated only when the status is true and both data and
                // clevertapdata are present. It also needs eligibilitychecker below. Otherwise
                // nothing is sent.
                if (status && Home_Webhit_Get_ClevertapData.responseObject.getData() != null
                        && Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata() != null) {

                    /*===================================================================
                                    ++Annotations++
                    -------------------------------------------------------------------
                            Passing the date in local string format.
                    -------------------------------------------------------------------
                    ====================================================================*/
                    String time = Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata().getLastBundledPingDate();
                    // 'Z' is quoted, so it is matched as a literal letter and not read as a UTC
                    // offset. The time is parsed in the device's default zone. The output drops
                    // the T, the milliseconds and the trailing Z.
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    if (time != null) {
                        try {
                            // If parsing fails, the original server string is sent unchanged. A
                            // null value stays null.
                            time = outputFormat.format(inputFormat.parse(time));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    String lastBundledPingDate = time;
                    String currentBundledStatus = Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata().getCurrentBundledStatus();
                    String currentPaymentPlan = Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata().getCurrentPaymentPlan();
                    String lastPaymentPlan = Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata().getLastPaymentPlan();
                    String currentPayingStatus = Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata().getCurrentPayingStatus();

                    if (Home_Webhit_Get_ClevertapData.responseObject.getData().getEligibilitychecker() != null) {
                        final int checkEligiblilityStatus = Home_Webhit_Get_ClevertapData.responseObject.getData().getEligibilitychecker().getStatus();
                        String operatorType = "ooredoo";
                        String eligibilityStatus;

                        // The result of this block is an operator/status pair. Status 200 gives
                        // "ooredoo" with "bundled" when data is present, or "non_bundled" when it
                        // is not. Any status other than 200 or 409 gives two empty strings.
                        if (checkEligiblilityStatus == 200) {
                            if (Home_Webhit_Get_ClevertapData.responseObject.getData().getEligibilitychecker().getData() != null) {
                                eligibilityStatus = "bundled";
                            } else {
                                eligibilityStatus = "non_bundled";
                            }
                        } else {
                            int checkEligibilityStatusCode = Home_Webhit_Get_ClevertapData.responseObject.getData().getEligibilitychecker().getStatus();
                            eligibilityStatus = "";
                            if (checkEligibilityStatusCode != 409) {
                                operatorType = "";
                            } else {
                                // Map the checker's error message to a reason code first
                                if (Home_Webhit_Get_ClevertapData.responseObject.getData().getEligibilitychecker().getMessage() != null && Home_Webhit_Get_ClevertapData.responseObject.getData().getEligibilitychecker().getMessage().length() > 0) {
                                    String errorStatus = Home_Webhit_Get_ClevertapData.responseObject.getData().getEligibilitychecker().getMessage();
                                    if (errorStatus.equalsIgnoreCase("NOT ELIGIBLE")) {
                                        eligibilityStatus = "1";
                                    } else if (errorStatus.equalsIgnoreCase("PROHIBITED CATEGORY")) {
                                        eligibilityStatus = "2";
                                    } else if (!errorStatus.equalsIgnoreCase("VALIDITY OF NUMBER EXPIRED")
                                            && !errorStatus.equalsIgnoreCase("BARRED OR SUSPENDED")
                                            && !errorStatus.equalsIgnoreCase("5")) {
                                        eligibilityStatus = "4";
                                    } else {
                                        eligibilityStatus = "3";
                                    }
                                }
                                // Then turn the reason code into the bundle status sent to CleverTap
                                if (!eligibilityStatus.equalsIgnoreCase("1")) {
                                    if (eligibilityStatus.equalsIgnoreCase("2") || eligibilityStatus.equalsIgnoreCase("3")) {
                                        eligibilityStatus = "bundled";
                                    } else {
                                        eligibilityStatus.equalsIgnoreCase("4");
                                        eligibilityStatus = "not_applicable";
                                        operatorType = "non_ooredoo";
                                    }
                                } else {
                                    eligibilityStatus = "non_bundled";
                                }
                            }
                        }
                        // The subscribed flag comes from the locally stored user, not from this
                        // response.
                        CleverTapHelperUtility.getInstance().ctUpdateUserProfile(false,
                                operatorType,
                                eligibilityStatus,
                                AppConfig.getInstance().mUser.isSubscribed() ?
                                        "subscribed" : "non_subscribed",
                                lastBundledPingDate,
                                currentBundledStatus,
                                currentPaymentPlan,
                                lastPaymentPlan,
                                currentPayingStatus,
                                "");
                    }
                }
            }

            @Override
            public void onWebException(Exception e) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(HomeFragment.this, null, AppConfig.getInstance().getNetworkExceptionMessage
                        (e.getMessage ()), null, null, false, null);
            }
        });
    }

    private void requestGetArea() {
        // Neither a failed result nor an exception shows anything to the user. Only success calls
        // initializeAreaData.
        new Home_Webhit_Get_getAreas().requestAreas(getContext(), new IWebCallback() {
                    @Override
                    public void onWebResult(boolean status, String msg) {
                        if (status) {
                            initializeAreaData();
                        }
                    }

                    @Override
                    public void onWebException(Exception e) {
                    }
                }, 10, true, "", ""
        );
    }

    private void requestGetLocation() {
        // As with areas, failures are silent and only success calls initializeLocationData.
        new Home_Webhit_Get_getLocations().requestLocation(getContext(), new IWebCallback() {
                    @Override
                    public void onWebResult(boolean status, String msg) {
                        if (status) {
                            initializeLocationData();
                        }
                    }

                    @Override
                    public void onWebException(Exception e) {
                    }
                }, 10, true, "", ""
        );
    }
}
