/*
 * Lets the user confirm a picked location and fill in the details of a delivery address, then
 * saves it to the server as a new address or as an edit of a stored one. The arguments bundle sets
 * the mode, the detected street and area, and the coordinates. onCreateView runs initialize,
 * bindViews and populateData in that order. Save checks the input, shows a loader and calls the
 * add or update request. A success triggers a refresh of the stored address list and then pops the
 * back stack two or three times, depending on whether a checkout screen lies below; a failure
 * stops the loader and shows the server or network message.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.WebServices.Addresses_WebHit_Get_getDeliveryAddressAreas;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.WebServices.Addresses_WebHit_Get_getDeliveryAddresses;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.WebServices.Addresses_WebHit_Post_addDeliveryAddresses;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.WebServices.Addresses_WebHit_Post_updateDeliveryAddress;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

/**
 * One instance serves both modes: isUpdatingAddress and mAddressPosition decide whether it edits
 * an entry of AppConfig's mDeliveryAddresses or creates a new one.
 */
public class ConfirmAddressFragment extends Fragment implements View.OnClickListener {
    INavBarUpdateListener navBarListener;
    private TextView txvCountryCode, txvAddressName, txvAreaName;
    private EditText edtNickName, edtStreet, edtBuilding, edtFloor, edtOffice, edtDetails, edtContactName, edtContactPhone;
    private Button btnSave;

    private ProgressDilogue progressDilogue;
    private FragmentManager frgMngr;
    private final int SPINNER_GAP = 1;
    /**
     * Set only from the arguments in initialize; true sends the update request on save, false
     * sends the add request.
     */
    private boolean isUpdatingAddress;
    /**
     * Index into AppConfig's mDeliveryAddresses; it is read only when isUpdatingAddress is true,
     * and it must be a valid index then.
     */
    private int mAddressPosition;
    /**
     * Coordinates from the arguments, passed unchanged to both the add and the update request;
     * both are 0 when no bundle or key is given.
     */
    private double mLatd, mLongtd;
    /**
     * Street text and area text from the arguments, shown read-only in txvAddressName and
     * txvAreaName and sent back to the server on save.
     */
    private String mDetectedAddress, mDetectedArea;

    /**
     * Must run before populateData and onClick, since both read these fields; it also wires the
     * save button to this fragment's onClick.
     */
    private void bindViews(View view) {
        txvCountryCode = (TextView) view.findViewById(R.id.frg_confadd_txv_country_code);
        txvAddressName = (TextView) view.findViewById(R.id.frg_confadd_txv_address_name);
        txvAreaName = (TextView) view.findViewById(R.id.frg_confadd_txv_area_name);
        edtNickName = (EditText) view.findViewById(R.id.frg_confadd_edt_nick_name);
        edtStreet = (EditText) view.findViewById(R.id.frg_confadd_edt_street);
        edtBuilding = (EditText) view.findViewById(R.id.frg_confadd_edt_building);
        edtFloor = (EditText) view.findViewById(R.id.frg_confadd_edt_floor);
        edtOffice = (EditText) view.findViewById(R.id.frg_confadd_edt_office);
        edtDetails = (EditText) view.findViewById(R.id.frg_confadd_edt_details);
        edtContactName = (EditText) view.findViewById(R.id.frg_confadd_edt_contact_name);
        edtContactPhone = (EditText) view.findViewById(R.id.frg_confadd_edt_contact_phone);

        btnSave = (Button) view.findViewById(R.id.frg_confadd_btn_save);
        btnSave.setOnClickListener(this);
        btnSave.setEnabled(true);

        // App id "5" swaps the country code label to the Oman string; every other id keeps the
        // layout's own label, which matches the +968/+974 split used when the phone is sent.
        if(AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")){
            txvCountryCode.setText(getString(R.string.country_code_oman));
        }
        // Arabic aligns the address and input fields to the right, and every other language aligns
        // them to the left, so text starts on the reading side.
        if (AppConfig.getInstance().isAppLangArabic){
            txvAddressName.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            edtStreet.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            edtBuilding.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            edtFloor.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            edtOffice.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            edtDetails.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            edtContactName.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            edtContactPhone.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else {
            txvAddressName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            edtStreet.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            edtBuilding.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            edtFloor.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            edtOffice.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            edtDetails.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            edtContactName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            edtContactPhone.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
    }

    /**
     * Keeps at most the last 8 characters, so a stored number with a prefix fits the 8-digit
     * field. For example, "+97412345678" (12 chars) gives "12345678", "12345" stays "12345", and
     * null or all-blank input gives "". Input that is not blank is not trimmed, so "  1234" comes
     * back with its spaces.
     */
    public static String getLastEightDigits(String in) {
        if (in == null || in.trim().length() == 0) return "";
        if (in.length() > 8) {
            return in.substring(in.length() - 8);
        }
        return in;
    }

    /**
     * Any view attached to the window gives a valid token here; it is called just before the
     * loader appears so the keyboard does not cover it.
     */
    private void hideMyKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(txvAddressName.getWindowToken(), 0);
    }

    /**
     * Resets every field to its default first, then lets the bundle override each one, so a
     * missing bundle or key leaves add mode at position 0 with empty text and 0,0 coordinates.
     */
    private void initialize() {
        frgMngr = getFragmentManager();
        progressDilogue = new ProgressDilogue();
        isUpdatingAddress = false;
        mAddressPosition = 0;
        mDetectedAddress = "";
        mDetectedArea = "";
        mLatd = 0;
        mLongtd = 0;

        Bundle bundle = getArguments();
        if (bundle != null) {
            isUpdatingAddress = bundle.getBoolean("deliveryAddrsIsUpdating", false);
            mAddressPosition = bundle.getInt("deliveryAddrsPosition", 0);
            mDetectedAddress = bundle.getString("confirmedStreetAdd", "");
            mDetectedArea = bundle.getString("detectedAreaAdd", "");
            mLatd = bundle.getDouble("confirmedLattd", 0);
            mLongtd = bundle.getDouble("confirmedLongtd", 0);
        }
    }

    /**
     * Adds LocationFragment over this one in the main content frame and hides this fragment
     * instead of replacing it, so the entered text stays in place. Popping that entry shows this
     * fragment again, which fires onHiddenChanged(false).
     */
    private void navToLocationFragment(Bundle bundle) {
        FragmentManager frgMngr = getFragmentManager();
        FragmentTransaction frgTrns = frgMngr.beginTransaction();

        FragmentTransaction mainFragTransaction = frgTrns;
        LocationFragment fragment = new LocationFragment();
        fragment.setArguments(bundle);
        mainFragTransaction.add(R.id.main_act_content_frame, fragment, "LocationFragment");
        mainFragTransaction.addToBackStack("LocationFragment");
        mainFragTransaction.hide(ConfirmAddressFragment.this);
        mainFragTransaction.commit();
    }

    /**
     * Needs initialize and bindViews to have run, since it reads the mode fields and writes into
     * the bound views.
     */
    private void populateData() {
        txvAddressName.setText(mDetectedAddress);
        txvAreaName.setText(mDetectedArea);

        if (isUpdatingAddress) {
            // In update mode the form is filled from the stored address at mAddressPosition.
            edtNickName.setText(AppConfig.getInstance().mDeliveryAddresses.get(mAddressPosition).getNickName());
            edtStreet.setText(AppConfig.getInstance().mDeliveryAddresses.get(mAddressPosition).getStreet());
            edtBuilding.setText(AppConfig.getInstance().mDeliveryAddresses.get(mAddressPosition).getBuilding());
            edtFloor.setText(AppConfig.getInstance().mDeliveryAddresses.get(mAddressPosition).getFloor());
            edtOffice.setText(AppConfig.getInstance().mDeliveryAddresses.get(mAddressPosition).getOfficeNo());
            edtDetails.setText(AppConfig.getInstance().mDeliveryAddresses.get(mAddressPosition).getAdditionalDetails());
            edtContactName.setText(AppConfig.getInstance().mDeliveryAddresses.get(mAddressPosition).getContactName());
            // Cut to the last eight characters so the value passes the exact-8 length check in
            // onClick; the country prefix is added again on save.
            edtContactPhone.setText(getLastEightDigits(AppConfig.getInstance().mDeliveryAddresses.get(mAddressPosition).getContactPhone()));

            if (Addresses_WebHit_Get_getDeliveryAddressAreas.responseObject != null &&
                    Addresses_WebHit_Get_getDeliveryAddressAreas.responseObject.getData() != null &&
                    Addresses_WebHit_Get_getDeliveryAddressAreas.responseObject.getData().size() > 0) {
                for (int iCount = 0; iCount < Addresses_WebHit_Get_getDeliveryAddressAreas.responseObject.getData().size(); iCount++) {
                    if (Addresses_WebHit_Get_getDeliveryAddressAreas.responseObject.getData().get(iCount).getId() ==
                            AppConfig.getInstance().mDeliveryAddresses.get(mAddressPosition).getAreaId()) {
                        break;
                    }
                }
            }
        } else {
            edtStreet.setText("");
            edtBuilding.setText("");
            edtFloor.setText("");
            edtOffice.setText("");
            edtDetails.setText("");
            edtContactName.setText("");
            edtContactPhone.setText("");
        }

        // Runs in both modes. An empty contact name or phone, whether a new address or a stored
        // one with no value, falls back to the signed-in user's name and the last eight characters
        // of the user's phone.
        if (AppHelper.textLength(edtContactName) == 0) {
            edtContactName.setText(AppConfig.getInstance().mUser.getmName());
        }
        if (AppHelper.textLength(edtContactPhone) == 0) {
            edtContactPhone.setText(getLastEightDigits(AppConfig.getInstance().mUser.getmPhoneNumber()));
        }
    }

    /**
     * Calls the add-address service and passes every form value plus the coordinates. Results come
     * back through the callback, and both the success path and the exception path end in
     * showAddDeliveryAddressResult, which stops the loader started by onClick.
     */
    private void requestAddDeliveryAddress() {
        String strPhone = "";
        // The prefix goes on only when the field has text, so an empty field sends "". App id "5"
        // gets +968 and all other ids get +974; the digits are trimmed first.
        if (AppHelper.textLength(edtContactPhone) > 0) {
            if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")) {
                strPhone = "+968" + edtContactPhone.getText().toString().trim();
            } else {
                strPhone = "+974" + edtContactPhone.getText().toString().trim();
            }
        }

        // strPhone is reassigned above, so it is not effectively final; this copy lets the
        // anonymous callback use it.
        final String finalStrPhone = strPhone;
        Addresses_WebHit_Post_addDeliveryAddresses webHit = new Addresses_WebHit_Post_addDeliveryAddresses();
        webHit.requestAddDeliveryAddress(getActivity(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String resultMsg) {
                if (isSuccess) {
                    // The event reads the views again when the result arrives, not when the
                    // request was sent, so it reports what the form holds at that moment.
                    CleverTapHelperUtility.getInstance().ctSavedAddress(
                            edtNickName.getText().toString(),
                            txvAddressName.getText().toString(),
                            txvAreaName.getText().toString(),
                            edtStreet.getText().toString(),
                            edtBuilding.getText().toString(),
                            edtFloor.getText().toString(),
                            edtOffice.getText().toString(),
                            edtDetails.getText().toString(),
                            finalStrPhone,
                            edtContactName.getText().toString()
                    );
                }
                showAddDeliveryAddressResult(isSuccess, resultMsg);
            }

            @Override
            public void onWebException(Exception e) {
                // Exceptions take the same path as a failed result, with the message turned into a
                // user-facing network message.
                String exceptionMsg = AppConfig.getInstance().getNetworkExceptionMessage(e.getMessage());
                showAddDeliveryAddressResult(false, exceptionMsg);
            }
        }, txvAreaName.getText().toString(), edtNickName.getText().toString(),
                mLatd, mLongtd, txvAddressName.getText().toString(),
                edtStreet.getText().toString(), edtBuilding.getText().toString(),
                edtFloor.getText().toString(), edtOffice.getText().toString(),
                edtDetails.getText().toString(), edtContactName.getText().toString(),
                strPhone
        );
    }

    /**
     * Reloads the stored address list after a successful add or update. Both of its outcomes go to
     * showDeliveryAddressesResult, which closes this screen either way.
     */
    private void requestDeliveryAddresses() {
        Addresses_WebHit_Get_getDeliveryAddresses webHit = new Addresses_WebHit_Get_getDeliveryAddresses();
        webHit.requestGetDeliveryAddresses(getActivity(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String resultMsg) {
                showDeliveryAddressesResult(isSuccess, resultMsg);
            }

            @Override
            public void onWebException(Exception e) {
                String exceptionMsg = AppConfig.getInstance().getNetworkExceptionMessage(e.getMessage());
                showDeliveryAddressesResult(false, exceptionMsg);
            }
        });
    }

    /**
     * Builds the phone the same way as the add request. It also sends the default flag and id of
     * the stored entry at mAddressPosition, so the server updates that record and its default
     * state is carried over as stored.
     */
    private void requestUpdateDeliveryAddress() {
        String strPhone = "";
        if (AppHelper.textLength(edtContactPhone) > 0) {
            if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")) {
                strPhone = "+968" + edtContactPhone.getText().toString().trim();
            } else {
                strPhone = "+974" + edtContactPhone.getText().toString().trim();
            }
        }

        final String finalStrPhone = strPhone;
        Addresses_WebHit_Post_updateDeliveryAddress webHit = new Addresses_WebHit_Post_updateDeliveryAddress();
        webHit.requestUpdateDeliveryAddress(getActivity(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String resultMsg) {
                if (isSuccess) {
                    CleverTapHelperUtility.getInstance().ctSavedAddress(
                            edtNickName.getText().toString(),
                            txvAddressName.getText().toString(),
                            txvAreaName.getText().toString(),
                            edtStreet.getText().toString(),
                            edtBuilding.getText().toString(),
                            edtFloor.getText().toString(),
                            edtOffice.getText().toString(),
                            edtDetails.getText().toString(),
                            finalStrPhone,
                            edtContactName.getText().toString()
                    );
                }
                showUpdateDeliveryAddressResult(isSuccess, resultMsg);
            }

            @Override
            public void onWebException(Exception e) {
                String exceptionMsg = AppConfig.getInstance().getNetworkExceptionMessage(e.getMessage());
                showUpdateDeliveryAddressResult(false, exceptionMsg);
            }
        }, txvAreaName.getText().toString(), edtNickName.getText().toString(),
                mLatd, mLongtd, txvAddressName.getText().toString(),
                edtStreet.getText().toString(), edtBuilding.getText().toString(),
                edtFloor.getText().toString(), edtOffice.getText().toString(),
                edtDetails.getText().toString(),
                edtContactName.getText().toString(), strPhone,
                AppConfig.getInstance().mDeliveryAddresses.get(mAddressPosition).isDefault(),
                AppConfig.getInstance().mDeliveryAddresses.get(mAddressPosition).getId()
        );
    }

    /**
     * Looks four entries below the top of the back stack. For example, with 6 entries it reads the
     * name at index 2, and with fewer than 4 entries it compares "" and returns false. The name is
     * matched with equalsIgnoreCase.
     */
    private boolean shouldReturnToCheckOut() {
        FragmentManager frgMangr = getFragmentManager();
        String secondLastFrgName = "";

        int last = frgMangr.getBackStackEntryCount() - 4;
        if (last >= 0) {
            secondLastFrgName = frgMangr.getBackStackEntryAt(last).getName();
        }

        if (secondLastFrgName.equalsIgnoreCase("CheckOutFragment")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * On success the loader keeps running through the list refresh and is stopped in
     * showDeliveryAddressesResult; on failure it stops here and the message is shown.
     */
    private void showAddDeliveryAddressResult(boolean isSuccess, String resultMsg) {
        if (isSuccess) {
            requestDeliveryAddresses();
        } else {
            progressDilogue.stopiOSLoader();
            showAlertDialog(null, resultMsg, null, null, false, true, null);
        }
    }

    /**
     * Does nothing if the fragment is detached, since web callbacks can arrive after the user has
     * left. The cancelable flag is applied after show().
     */
    private void showAlertDialog(String title, String msg, String positiveText, String negativeText, boolean isEnableOutsideTouch, boolean isCancelable, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        if (getActivity() != null) {
            CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), title, msg, positiveText, negativeText, isEnableOutsideTouch, customAlertConfirmationInterface);
            dialog.show();
            dialog.setCancelable(isCancelable);
        }
    }

    /**
     * Always stops the loader first, even if the fragment is detached. The refresh result does not
     * change the navigation: three pops when a checkout entry sits four below the top, and
     * otherwise two pops.
     */
    private void showDeliveryAddressesResult(boolean isSuccess, String resultMsg) {
        progressDilogue.stopiOSLoader();
        if (getActivity() == null) {
            return;
        }
        if (shouldReturnToCheckOut()) {
            getActivity().getSupportFragmentManager().popBackStack();
            getActivity().getSupportFragmentManager().popBackStack();
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Same flow as the add result: success refreshes the list, which then closes the screen, and
     * failure stops the loader and shows the message.
     */
    private void showUpdateDeliveryAddressResult(boolean isSuccess, String resultMsg) {
        if (isSuccess) {
            String strContactPhone = "";
            if (AppHelper.textLength(edtContactPhone) > 0) {
                if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")) {
                    strContactPhone = edtContactPhone.getText().toString();
                } else {
                    strContactPhone = edtContactPhone.getText().toString();
                }
            }
            requestDeliveryAddresses();
        } else {
            progressDilogue.stopiOSLoader();
            showAlertDialog(null, resultMsg, null, null, false, true, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frg_confadd_btn_save: {
                if (txvAddressName.getText().toString().trim().length() > 0) {
                    if (edtNickName.getText().toString().trim().length() > 0) {
                        if (edtContactPhone.getText().toString().trim().length() > 0) {
                            // Exactly 8 characters are needed because the country prefix is added
                            // on save. For example, "1234567" (7) shows the incomplete-number
                            // message.
                            if (edtContactPhone.getText().toString().trim().length() == 8) {
                                if (edtContactName.getText().toString().trim().length() > 0) {
                                    if (AppHelper.textLength(edtContactName) >= 1) {
                                        hideMyKeyboard();
                                        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                                        // The mode chosen in initialize picks the endpoint; the
                                        // loader started above is stopped by the matching result
                                        // handler.
                                        if (isUpdatingAddress) {
                                            requestUpdateDeliveryAddress();
                                        } else {
                                            requestAddDeliveryAddress();
                                        }
                                    } else {
                                        showAlertDialog(null, getResources().getString(R.string.address_msg_contctname_complete_required), null, null, false, true, null);
                                    }
                                } else {
                                    showAlertDialog(null, getResources().getString(R.string.address_msg_contctname_required), null, null, false, true, null);
                                }
                            } else {
                                showAlertDialog(null, getResources().getString(R.string.address_msg_contctmobile_complete_required), null, null, false, true, null);
                            }
                        } else {
                            showAlertDialog(null, getResources().getString(R.string.address_msg_contctmobile_required), null, null, false, true, null);
                        }
                    } else {
                        showAlertDialog(null, getResources().getString(R.string.address_msg_addname_required), null, null, false, true, null);
                    }
                } else {
                    // With no location text, the dialog's positive button runs the activity's back
                    // press so the user can pick a location again; the negative button does
                    // nothing.
                    showAlertDialog(null, getResources().getString(R.string.address_msg_location_required), null, null, false, true, new CustomAlertConfirmationInterface() {
                        @Override
                        public void callConfirmationDialogPositive() {
                            getActivity().onBackPressed();
                        }

                        @Override
                        public void callConfirmationDialogNegative() {

                        }
                    });
                }
            }
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm_address, null);
        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_confirm_address));
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.VISIBLE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Order matters: the fields come from the arguments first, then views are bound, then
        // populateData fills views from both.
        initialize();
        bindViews(view);
        populateData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            try {
                navBarListener = (INavBarUpdateListener) getActivity();
                navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_confirm_address));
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
