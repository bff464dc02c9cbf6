/*
 * Lets the user edit their profile: name and email fields, gender and nationality picked from two
 * dropdown popups, a passcode change through a PIN dialog, and account deletion through a bottom
 * sheet. onCreateView sets up the host's nav bar, resets the selection state in init, then
 * bindViews wires the views, builds both popups and fills everything from AppConfig's stored user
 * via updateData. Taps go through onClick, which validates and calls requestUpdateProfile or,
 * after confirmation, requestDeleteAccount; both show a loader and handle results in web
 * callbacks. genderIndex and nationalityIndex carry the current selection between the popups,
 * updateData and the save step.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.CustomBottomSheetDialog;
import com.telsarel.TelsaRel.Dialogs.PINAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Profile_WebHit_Get_getProfile;
import com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices.Profile_Webhit_Get_DeleteAccount;
import com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices.Profile_Webhit_Post_updateProfile;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.AppConstt;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered as the click listener for the background, back button, both dropdown rows, the
 * passcode row and the save and delete buttons, all dispatched by view id in onClick.
 */
public class EditProfileNewFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds whichever popup layout was inflated last; setUpGenderPopup and then
     * setUpNationalityPopup each reassign it, while bindViews works on its own parameter of the
     * same name for the fragment layout.
     */
    private View pView;
    private TextView txvSelectedGender, txvSelectedNationality;
    private PopupWindow genderPopup;
    private PopupWindow nationalityPopup;

    private ImageView imvGenderPopupDownArrow;
    private ImageView imvGenderDownArrow;
    /**
     * Set by casting the host activity in onCreateView and reused in onHiddenChanged; stays null
     * if that cast failed.
     */
    INavBarUpdateListener navBarUpdateListener;
    /**
     * lstGender holds male at position 0 and female at 1, which the save step maps back to the
     * strings sent to the server; lstNationalities follows AppConstt.arrFlags order.
     */
    private List<String> lstGender, lstNationalities;
    private TextView txvMemberSince, txvPhoneNum;
    private TextView txvGender, txvNationality;
    private LinearLayout btnEditProfile;
    private LinearLayout btnDeleteProfile;
    private EditText edtName, edtEmail;
    private TextView txvPassCode;
    private LinearLayout llGender, llNationality;
    private RelativeLayout rlGender, rlNationality, rlPasscode;
    private ListView lsvGender;
    private ListView lsvNationality;
    GenderNationalityAdapter genderAdapter;
    GenderNationalityAdapter nationalityAdapter;
    /**
     * Positions into lstGender and lstNationalities, or -1 when nothing is selected; set by popup
     * taps and by updateData, and read by validationRequired and the save step.
     */
    int genderIndex;
    int nationalityIndex;
    private ProgressDilogue progressDilogue;

    public EditProfileNewFragment() {
    }

    /**
     * Must run before bindViews: updateData, reached from bindViews, may set the indices from the
     * stored user, and resetting them afterwards would discard that.
     */
    private void init() {
        progressDilogue = new ProgressDilogue();
        genderIndex = -1;
        nationalityIndex = -1;
    }

    /**
     * Order matters here: both popups must exist before updateData runs, because it writes to
     * their adapters, their header text views and lstNationalities.
     */
    private void bindViews(View pView) {
        ((RelativeLayout)pView.findViewById(R.id.parent)).setOnClickListener(this);
        ((RelativeLayout) pView.findViewById(R.id.app_bar_rl_back)).setOnClickListener(this);
        txvMemberSince = (TextView) pView.findViewById(R.id.frg_profile_txv_member_since);
        txvPhoneNum = (TextView) pView.findViewById(R.id.frg_profile_txv_phn);
        edtName = (EditText) pView.findViewById(R.id.frg_edit_profile_edt_name);
        edtEmail = (EditText) pView.findViewById(R.id.frg_edit_profile_edt_email);
        txvPassCode = (TextView) pView.findViewById(R.id.frg_profile_txv_passcode);
        txvGender = (TextView) pView.findViewById(R.id.frg_profile_txv_gender);
        txvNationality = (TextView) pView.findViewById(R.id.frg_profile_txv_nationality);
        btnEditProfile = (LinearLayout) pView.findViewById(R.id.frg_profile_btn_save_profile);
        btnEditProfile.setOnClickListener(this);
        btnDeleteProfile = (LinearLayout) pView.findViewById(R.id.frg_profile_btn_delete_user);
        btnDeleteProfile.setOnClickListener(this);
        // Gender
        imvGenderDownArrow = (ImageView) pView.findViewById(R.id.frg_edit_profile_imv_gender_down_arrow);
        rlGender = (RelativeLayout) pView.findViewById(R.id.frg_edit_profile_rl_gender);
        llGender = (LinearLayout) pView.findViewById(R.id.frg_edit_profile_ll_gender);
        rlGender.setOnClickListener(this);
        // Nationality
        rlNationality = (RelativeLayout) pView.findViewById(R.id.frg_edit_profile_rl_nationality);
        llNationality = (LinearLayout) pView.findViewById(R.id.frg_edit_profile_ll_nationality);
        rlNationality.setOnClickListener(this);
        // PassCode
        rlPasscode = (RelativeLayout) pView.findViewById(R.id.frg_edit_profile_rl_passcode);
        rlPasscode.setOnClickListener(this);

        // Default text for the member-since line, replaced only when the cached profile response
        // has data, an offer-used detail and a creation timestamp.
        String txtMemberSince = "2019";
        if (Profile_WebHit_Get_getProfile.responseObject != null &&
                Profile_WebHit_Get_getProfile.responseObject.getData() != null && Profile_WebHit_Get_getProfile.responseObject.getData().getOfferUsedDetail() != null) {
            if (Profile_WebHit_Get_getProfile.responseObject.getData().getCreatedAt() != null) {
                txtMemberSince = getCustomDateStringChild(Profile_WebHit_Get_getProfile.responseObject.getData().getCreatedAt());
            }
        }
        // The string resource is a format pattern that receives the year, e.g. a createdAt of
        // "2021-03-05 10:00:00" puts "2021" into it.
        String strMemberSince = String.format(getString(R.string.frg_view_profile_member_since), txtMemberSince);
        txvMemberSince.setText(strMemberSince);

        setUpGenderPopup();
        setUpNationalityPopup();

        updateData();

    }
    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" UTC timestamp and returns its four-digit year. If parsing
     * fails the stack trace is printed and the initial current date is kept, so the current year
     * comes back. The year is formatted by android.text.format.DateFormat in the device's default
     * time zone, so a timestamp close to midnight on 31 December UTC can give the neighbouring
     * year.
     */
    public static String getCustomDateStringChild(String strDate) {

        Date dateTimeStampOfUser = new Date();
        try {

            SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdff.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
            dateTimeStampOfUser = sdff.parse(strDate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String customDateForToday = DateFormat.format("yyyy", dateTimeStampOfUser).toString();
        return customDateForToday;
    }
    /**
     * Sends a profile update with the loader shown, then on success copies each non-empty value
     * into AppConfig's user and saves it. Empty strings mean a field is not being changed: the
     * passcode flow passes only passcodes and the save button passes everything but passcodes.
     * isUpdateusername chooses what follows success: true leaves the screen via back, false
     * refreshes the fields through updateData.
     */
    private void requestUpdateProfile(final boolean isUpdateusername, final String name, final String nationality, final String newPasscode, final String oldPasscode, final String email, final String gender, final boolean selectedNationality, final String lang) {

        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        Profile_Webhit_Post_updateProfile obj = new Profile_Webhit_Post_updateProfile();
        obj.requestUpdateProfile(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String errorMsg) {
                progressDilogue.stopiOSLoader();
                if (isSuccess) {
                    // Store the updated values locally
                    if (name != null && name.length() > 0) {
                        AppConfig.getInstance().mUser.setmName(name);
                    }
                    if (email != null && email.length() > 0) {
                        AppConfig.getInstance().mUser.setmEmail(email);
                    }
                    if (gender != null && gender.length() > 0) {
                        AppConfig.getInstance().mUser.setmGender(gender);
                    }
                    if (nationality != null && nationality.length() > 0) {
                        AppConfig.getInstance().mUser.setmNationality(nationality);
                    }
                    // The label is refreshed from the stored user's pin code rather than from
                    // newPasscode.
                    if (newPasscode != null && newPasscode.length() > 0) {
                        txvPassCode.setText(AppConfig.getInstance().mUser.getmPinCode());
                    }
                    AppConfig.getInstance().saveUserData();
                    if (isUpdateusername) {
                        getActivity().onBackPressed();
                    } else {
                        updateData();

                    }
                } else {
                    showAlertDialog(null, errorMsg, null, null, false, true, null);
                }
            }

            @Override
            public void onWebException(Exception mExp) {
                progressDilogue.stopiOSLoader();
                // The exception message goes through AppConfig.getNetworkExceptionMessage before
                // it is shown.
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(mExp.getMessage()), null, null, false, true, null);
            }



        }, name, nationality, newPasscode, oldPasscode, email, gender, selectedNationality, lang);
    }
    /**
     * Builds the gender dropdown from popup_menu_gender_selector: a header text showing the
     * current choice, a list of the two genders, and a side area that dismisses the popup.
     */
    private void setUpGenderPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pView = inflater.inflate(R.layout.popup_menu_gender_selector, null);

        lsvGender = (ListView) pView.findViewById(R.id.popup_rcv_list);
        imvGenderPopupDownArrow = (ImageView) pView.findViewById(R.id.popup_gender_nationality_imv_arrow_down);
        txvSelectedGender = (TextView) pView.findViewById(R.id.popup_gender_nationality_txv_toptxt);
        txvSelectedGender.setText(getResources().getString(R.string.frg_edit_profile_select_gender));
        pView.findViewById(R.id.side_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderPopup.dismiss();
            }
        });

        lstGender = new ArrayList<>();
        lstGender.add(getResources().getString(R.string.male));
        lstGender.add(getResources().getString(R.string.female));

        genderAdapter = new GenderNationalityAdapter(getActivity(), lstGender);
        lsvGender.setAdapter(genderAdapter);
        lsvGender.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap records the position, marks it in the adapter, writes the choice into both
                // the form row and the popup header, and clears any red highlight
                // validationRequired put on the text and both arrows.
                genderIndex = position;
                genderAdapter.setSelectedIndex(position);
                txvSelectedGender.setText(lstGender.get(position));
                txvGender.setText(lstGender.get(position));
                txvGender.setTextColor(getResources().getColor(R.color.txt_gray_dark_delivery));
                txvSelectedGender.setTextColor(getResources().getColor(R.color.txt_gray_dark_delivery));
                imvGenderDownArrow.setColorFilter(null);
                imvGenderPopupDownArrow.setColorFilter(null);
                genderPopup.dismiss();
            }
        });
        // The popup fills the width and wraps its height; the final true makes it focusable.
        genderPopup = new PopupWindow(pView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * Same layout and flow as the gender popup but listing AppConstt.arrFlags; it has no arrow
     * view, so only the text colours are reset on selection.
     */
    private void setUpNationalityPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pView = inflater.inflate(R.layout.popup_menu_gender_selector, null);

        lsvNationality = (ListView) pView.findViewById(R.id.popup_rcv_list);
        txvSelectedNationality = (TextView) pView.findViewById(R.id.popup_gender_nationality_txv_toptxt);
        txvSelectedNationality.setText(getResources().getString(R.string.frg_edit_profile_select_nationality));
        pView.findViewById(R.id.side_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nationalityPopup.dismiss();
            }
        });

        // Arrays.asList gives a fixed-size list backed by the array, so positions from the list
        // view index straight into arrFlags order.
        lstNationalities = Arrays.asList(AppConstt.arrFlags);

        nationalityAdapter = new GenderNationalityAdapter(getActivity(), lstNationalities);
        lsvNationality.setAdapter(nationalityAdapter);
        lsvNationality.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                nationalityIndex = position;
                nationalityAdapter.setSelectedIndex(position);
                txvSelectedNationality.setText(lstNationalities.get(position));
                txvNationality.setText(lstNationalities.get(position));
                txvNationality.setTextColor(getResources().getColor(R.color.txt_gray_dark_delivery));
                txvSelectedNationality.setTextColor(getResources().getColor(R.color.txt_gray_dark_delivery));
                nationalityPopup.dismiss();
            }
        });
        nationalityPopup = new PopupWindow(pView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * Shows only while the fragment is attached to an activity, which covers callbacks that return
     * after the user has left. cancelAble goes to the dialog's constructor, while outSideTouchAble
     * is applied through setCancelable after show.
     */
    private void showAlertDialog(String title, String body, String positive, String negative, boolean cancelAble, boolean outSideTouchAble, CustomAlertConfirmationInterface alertCallback) {
        if (getActivity() != null) {
            CustomAlertDialog alert = new CustomAlertDialog(getActivity(), title, body, positive, negative, cancelAble, alertCallback);
            alert.show();
            alert.setCancelable(outSideTouchAble);
        }
    }

    private void showGenderSelectorPopup() {
        // showAsDropDown places the popup below llGender; the negative y offset lifts it by the
        // button_height_xxmedium dimension, e.g. a 48 px dimension moves it 48 px up so it
        // overlays the row.
        genderPopup.showAsDropDown(llGender, 0, -(int) getResources().getDimension(R.dimen.button_height_xxmedium));
    }

    private void showNationalitySelectorPopup() {
        // Same placement as the gender popup, anchored to llNationality.
        nationalityPopup.showAsDropDown(llNationality, 0, -(int) getResources().getDimension(R.dimen.button_height_xxmedium));
    }

    private void showPINAlertDialog(boolean cancelAble, CustomAlertConfirmationInterface alertCallback) {
        if (getActivity() != null) {
            Dialog dlgPassword = new PINAlertDialog(getContext(), alertCallback);
            dlgPassword.show();
            // setCancelable(false) keeps the back key from closing the PIN dialog; its result
            // arrives through alertCallback.
            dlgPassword.setCancelable(false);
        }
    }

    /**
     * Copies the stored user from AppConfig into the form; empty values leave their fields as they
     * are. Gender and nationality also set the selection index and adapter highlight, so a later
     * save resends them unchanged.
     */
    private void updateData() {
        if (AppConfig.getInstance().mUser.getmName().length() > 0) {
            edtName.setText(AppConfig.getInstance().mUser.getmName());
        }
        if (AppConfig.getInstance().mUser.getmEmail().length() > 0) {
            edtEmail.setText(AppConfig.getInstance().mUser.getmEmail());
        }
        if (AppConfig.getInstance().mUser.getmPhoneNumber().length() > 0) {
            String txtPnone = "";
            try {
                // Formats an 11-digit number as +CCC NNNN NNNN, e.g. "12345678901" becomes "+123
                // 4567 8901". A shorter number makes substring throw and the raw value is shown
                // instead; digits past the eleventh are left out.
                txtPnone = "+" + AppConfig.getInstance().mUser.getmPhoneNumber().substring(0, 3) + " " + AppConfig.getInstance().mUser.getmPhoneNumber().substring(3, 7) + " " + AppConfig.getInstance().mUser.getmPhoneNumber().substring(7, 11);
            } catch (Exception ex) {
                txtPnone = AppConfig.getInstance().mUser.getmPhoneNumber();
            }
            txvPhoneNum.setText(txtPnone);
        }


        if (AppConfig.getInstance().mUser.getmGender().length() > 0) {

            txvGender.setTextColor(getResources().getColor(R.color.txt_gray_dark_delivery));
            txvSelectedGender.setTextColor(getResources().getColor(R.color.txt_gray_dark_delivery));
            // Matching is case-insensitive; a stored gender other than male or female still gets
            // the grey colour but leaves genderIndex unchanged.
            if (AppConfig.getInstance().mUser.getmGender().equalsIgnoreCase("male")) {
                genderAdapter.setSelectedIndex(0);
                genderIndex = 0;
                txvGender.setText(getContext().getString(R.string.male));
                txvSelectedGender.setText(getContext().getString(R.string.male));
            } else if (AppConfig.getInstance().mUser.getmGender().equalsIgnoreCase("female")) {
                genderAdapter.setSelectedIndex(1);
                genderIndex = 1;
                txvGender.setText(getContext().getString(R.string.female));
                txvSelectedGender.setText(getContext().getString(R.string.female));
            }
        }

        if (AppConfig.getInstance().mUser.getmNationality().length() > 0) {
            txvNationality.setText(AppConfig.getInstance().mUser.getmNationality());
            txvNationality.setTextColor(getResources().getColor(R.color.txt_gray_dark_delivery));
            txvSelectedNationality.setText(AppConfig.getInstance().mUser.getmNationality());
            txvSelectedNationality.setTextColor(getResources().getColor(R.color.txt_gray_dark_delivery));
            // Case-insensitive linear search of the nationality list; if no entry matches, the
            // name is still shown but nationalityIndex stays as it was, so from a fresh screen a
            // save sends an empty nationality with selectedNationality false.
            for (int i = 0; i < lstNationalities.size(); i++) {
                if (lstNationalities.get(i).equalsIgnoreCase(AppConfig.getInstance().mUser.getmNationality())) {
                    nationalityAdapter.setSelectedIndex(i);
                    nationalityIndex = i;
                    break;
                }
            }
        }
        txvPassCode.setText(AppConfig.getInstance().mUser.getmPinCode());
    }

    /**
     * Passes only when a gender is chosen and the email is non-empty and matches checkEmail. On
     * failure it marks the gender row and arrows red if no gender is chosen and the email hint red
     * if the field is empty; a non-empty but malformed email is rejected without any highlight.
     */
    private boolean validationRequired() {
        if (genderIndex >= 0 &&
                !edtEmail.getText().toString().equalsIgnoreCase("") && checkEmail(edtEmail.getText().toString())) {
            return true;
        }
        if (genderIndex < 0) {
            txvGender.setTextColor(getResources().getColor(R.color.thm_red_delivery));
            txvSelectedGender.setTextColor(getResources().getColor(R.color.thm_red_delivery));
            imvGenderDownArrow.setColorFilter(getResources().getColor(R.color.thm_red_delivery));
            imvGenderPopupDownArrow.setColorFilter(getResources().getColor(R.color.thm_red_delivery));
        }
        if (edtEmail.getText().toString().equalsIgnoreCase("")) {
            edtEmail.setHintTextColor(getResources().getColor(R.color.thm_red_delivery));
        }
        return false;
    }

    public boolean checkEmail(String email) {
        Pattern emailPattern = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        Matcher matcher = emailPattern.matcher(email);
        return matcher.matches();
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id: a background tap closes the keyboard, back pops the screen, the
        // two rows open their popups, and the remaining ids open dialogs or start requests.
        switch (v.getId()) {
            case R.id.parent:
                AppConfig.getInstance().closeKeyboard(getActivity());
                break;
            case R.id.app_bar_rl_back:
                getActivity().onBackPressed();
                break;

            case R.id.frg_edit_profile_rl_gender: {
                showGenderSelectorPopup();
            }
            break;
            case R.id.frg_edit_profile_rl_nationality: {
                showNationalitySelectorPopup();
            }
            break;
            case R.id.frg_edit_profile_rl_passcode: {
                showPINAlertDialog(true, new CustomAlertConfirmationInterface() {
                    @Override
                    public void callConfirmationDialogPositive() {
                        // The passcodes are read from AppConfig's dModel_profile once the PIN
                        // dialog confirms. Both must be exactly four characters to send a
                        // passcode-only update with isUpdateusername false, so the screen stays
                        // open and refreshes; an old passcode shorter than four gets its own
                        // message and every other case reports the new passcode as invalid.
                        if (AppConfig.getInstance().dModel_profile.strUserPasscodeNew.length() == 4
                                && AppConfig.getInstance().dModel_profile.strUserPasscodeOld.length() == 4
                        ) {
                            // call api
                            requestUpdateProfile(false, "", "", AppConfig.getInstance().dModel_profile.strUserPasscodeNew, AppConfig.getInstance().dModel_profile.strUserPasscodeOld, "", "", false, AppConfig.getInstance().mLanguage);
                        } else if (AppConfig.getInstance().dModel_profile.strUserPasscodeOld.length() < 4) {
                            showAlertDialog(null, getString(R.string.invalid_old_passcode), null, null, false, true, null);
                        } else {
                            showAlertDialog(null, getString(R.string.invalid_new_passcode), null, null, false, true, null);
                        }

                    }

                    @Override
                    public void callConfirmationDialogNegative() {

                    }
                });
            }
            break;
            case R.id.frg_profile_btn_delete_user: {
                // Only the positive action of the delete bottom sheet triggers the server call;
                // cancelling does nothing.
                showDeleteAccountDialog(getActivity(), true, new CustomAlertConfirmationInterface() {
                    @Override
                    public void callConfirmationDialogPositive() {
                        requestDeleteAccount();
                    }

                    @Override
                    public void callConfirmationDialogNegative() {

                    }
                });
            }
            break;
            case R.id.frg_profile_btn_save_profile: {

                // When validation passes, gender index 0 or 1 is sent as "male" or "female" and
                // nationality as its list entry, with selectedNationality telling the request
                // whether one was picked. isUpdateusername is true, so success leaves the screen;
                // otherwise the warning dialog appears after validationRequired has coloured the
                // invalid fields.
                if (validationRequired()) {
                    String name = edtName.getText().toString();
                    String nationality = (nationalityIndex < 0) ? "" : lstNationalities.get(nationalityIndex).toString();
                    String email = edtEmail.getText().toString();
                    String gender = (genderIndex < 0) ? "" : (genderIndex == 0) ? "male" : "female";
                    requestUpdateProfile(true, name, nationality, "", "", email, gender, nationalityIndex >= 0, AppConfig.getInstance().mLanguage);
                } else {
                    showEditProfileWarningDialog(false, null);

                }
            }
            break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root parameters are not resolved against the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_edit_profile_new, null);


        try {
            // The host activity is expected to implement INavBarUpdateListener; if the cast fails
            // the exception is printed and the screen still loads without nav bar changes.
            navBarUpdateListener = (INavBarUpdateListener) getActivity();
            navBarUpdateListener.setNavBarTitle(getContext().getString(R.string.frg_profile));
            navBarUpdateListener.setToolBarVisibility(View.GONE);
            navBarUpdateListener.setBackBtnVisibility(View.VISIBLE);
            navBarUpdateListener.setEditBtnVisibility(View.GONE);
            navBarUpdateListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        init();
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again after being hidden, the same nav bar state as in
        // onCreateView is reapplied; a null listener from a failed cast ends in the catch.
        if (!hidden) {
            try {
                navBarUpdateListener.setNavBarTitle(getContext().getString(R.string.frg_profile));
                navBarUpdateListener.setToolBarVisibility(View.GONE);
                navBarUpdateListener.setBackBtnVisibility(View.VISIBLE);
                navBarUpdateListener.setEditBtnVisibility(View.GONE);
                navBarUpdateListener.setBottomTabsVisibility(View.GONE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }
    }

    /**
     * The product is truncated toward zero, e.g. density 1.5 with 3 dp gives 4.5 and returns 4.
     */
    public int dpToPx(int dp) {
        // Scales by the display density. For example,
        // with density 2, 10 dp gives 20 px.
        float pixels = (int) (getContext().getResources().getDisplayMetrics().density * dp);
        return (int) pixels;
    }

    /**
     * Shows the loader, asks the server to delete the account, and on success hands navigation to
     * AppConfig.navtoLogin; failures and exceptions stop the loader and show an alert as in the
     * update flow.
     */
    public void requestDeleteAccount() {


        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);

        Profile_Webhit_Get_DeleteAccount obj = new Profile_Webhit_Get_DeleteAccount();
        obj.requestDeleteAccount(new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String errorMsg) {
                progressDilogue.stopiOSLoader();
                if (isSuccess) {
                    AppConfig.getInstance().navtoLogin();
                } else {
                    showAlertDialog(null, errorMsg, null, null, false, true, null);
                }

            }

            @Override
            public void onWebException(Exception mExp) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(mExp.getMessage()), null, null, false, true, null);
            }


        });
    }

    public void showDeleteAccountDialog(Context context, boolean cancelAble, CustomAlertConfirmationInterface alertCallback) {
        RelativeLayout contentView = (RelativeLayout) getLayoutInflater().inflate(R.layout.delete_account_layout, null);
        // Sets AppConfig's isComingFromDeleteAccountDialog flag before the sheet appears; this
        // class only ever sets it to true.
        AppConfig.getInstance().isComingFromDeleteAccountDialog = true;
        // The sheet shows delete_account_layout with confirm and cancel labels and reports the
        // choice through alertCallback.
        CustomBottomSheetDialog alert = new CustomBottomSheetDialog(getActivity(), getContext().getResources().getString(R.string.btn_confirm_account_delete), getContext().getResources().getString(R.string.btn_cancel_delete_acc), true, alertCallback, contentView);
        alert.show();
        alert.setCancelable(cancelAble);
    }

    /**
     * Shows the generic edit-profile warning with an OK button, an empty negative label and no
     * callback, so dismissing it just returns to the form.
     */
    public void showEditProfileWarningDialog(boolean cancelAble, CustomAlertConfirmationInterface alertCallback) {

        String title = null;
        String body = getContext().getResources().getString(R.string.dlg_edit_profile_warning_body);
        String positive = getContext().getResources().getString(R.string.btn_ok);
        String negative = "";
        CustomAlertDialog alert = new CustomAlertDialog(getActivity(), title, body, positive, negative, false, null);
        alert.show();
        alert.setCancelable(cancelAble);
    }
}
