/*
 * Shows the signed-in user's profile from the shared AppConfig user and lets each row open an edit
 * dialog. onCreateView sets up the host's nav bar, then calls initialize and bindViews, which fill
 * the text views through updateData and register this fragment as the click listener for every
 * row. Each dialog's positive callback reads the edited value from AppConfig's dModel_profile,
 * checks it where needed, and calls requestUpdateProfile with that one field and empty strings for
 * the rest. On success the non-empty values are copied into mUser, saved, and redrawn. The phone
 * and interest rows instead add another fragment over this one and hide it, so onHiddenChanged
 * refreshes the screen when it shows again.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.GenderLocationAlertDialog;
import com.telsarel.TelsaRel.Dialogs.NameEmailAlertDialog;
import com.telsarel.TelsaRel.Dialogs.NationalityAlertDialog;
import com.telsarel.TelsaRel.Dialogs.PINAlertDialog;
import com.telsarel.TelsaRel.Dialogs.PhoneAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebViewFragment;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices.Profile_Webhit_Post_updateProfile;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.regex.Pattern;

public class EditProfileFragment extends Fragment implements View.OnClickListener {

	/**
	 * Value labels, one per profile field, rewritten by updateData; the RelativeLayouts below are
	 * the tappable rows that onClick tells apart by view id.
	 */
	private TextView txvName, txvEmail, txvPhone, txvGender, txvLocation, txvNationality, txvPassCode, txvInterest, txvEditName;
	private RelativeLayout rlEditName, rlEmail, rlPhone, rlGender, rlLocation, rlNationality, rlPassCode, rlInterest;
	private ProgressDilogue progressDilogue;
	/**
	 * Set in onCreateView by casting the host activity; it stays null if the host does not
	 * implement the interface, and the try blocks in both lifecycle methods absorb the resulting
	 * exception.
	 */
	INavBarUpdateListener navBarListener;

	/**
	 * InterractionListeners
	 */

	private void bindViews(View view) {
		txvName = (TextView) view.findViewById(R.id.frg_edit_profile_txv_name);
		txvEditName = (TextView) view.findViewById(R.id.frg_edit_profile_txv_edit_name);
		txvEmail = (TextView) view.findViewById(R.id.frg_edit_profile_txv_email);
		txvPhone = (TextView) view.findViewById(R.id.frg_edit_profile_txv_phone);
		txvGender = (TextView) view.findViewById(R.id.frg_edit_profile_txv_gender);
		txvNationality = (TextView) view.findViewById(R.id.frg_edit_profile_txv_nationality);
		txvLocation = (TextView) view.findViewById(R.id.frg_edit_profile_txv_location);
		txvPassCode = (TextView) view.findViewById(R.id.frg_edit_profile_txv_passcode);
		txvInterest = (TextView) view.findViewById(R.id.frg_edit_profile_txv_interest);

		rlEditName = (RelativeLayout) view.findViewById(R.id.frg_edit_profile_rl_edit_name);
		rlEmail = (RelativeLayout) view.findViewById(R.id.frg_edit_profile_rl_email);
		rlPhone = (RelativeLayout) view.findViewById(R.id.frg_edit_profile_rl_phone);
		rlGender = (RelativeLayout) view.findViewById(R.id.frg_edit_profile_rl_gender);
		rlNationality = (RelativeLayout) view.findViewById(R.id.frg_edit_profile_rl_nationality);
		rlLocation = (RelativeLayout) view.findViewById(R.id.frg_edit_profile_rl_location);
		rlPassCode = (RelativeLayout) view.findViewById(R.id.frg_edit_profile_rl_passcode);
		rlInterest = (RelativeLayout) view.findViewById(R.id.frg_edit_profile_rl_interest);

		// updateData writes into every label, so it must run only after all the findViewById
		// lookups above have assigned them.
		updateData();

		rlEditName.setOnClickListener(this);
		rlEmail.setOnClickListener(this);
		rlPhone.setOnClickListener(this);
		rlGender.setOnClickListener(this);
		rlNationality.setOnClickListener(this);
		rlLocation.setOnClickListener(this);
		rlPassCode.setOnClickListener(this);
		rlInterest.setOnClickListener(this);
	}

	/**
	 * Initializer
	 */

	private void initialize() {
		AppConfig.getInstance().shouldNavToProfile = false;
		// The loader must exist before any row is tapped, because requestUpdateProfile starts and
		// stops it without a null check.
		progressDilogue = new ProgressDilogue();
	}

	private void reStartActivity() {
		if (getActivity() != null) {
			startActivity(new Intent(getActivity(), MainActivity.class));
			getActivity().finish();
		}
	}

	/**
	 * Web Requests
	 */

	private void requestUpdateProfile(final String name, final String nationality, final String
			newPasscode, final String oldPasscode, final String email, final String gender, final boolean isNationality, String
			 language) {

		// The blocking loader is dismissed in both callbacks below, so a result or an exception
		// always releases the screen.
		progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);

		new Profile_Webhit_Post_updateProfile().requestUpdateProfile(getContext(), new IWebCallback() {
			@Override
			public void onWebResult(boolean isSuccess, String msg) {
				progressDilogue.stopiOSLoader();
				if (isSuccess) {
					// Only non-empty arguments are copied into mUser; a gender-only update passes
					// "" for name, email and nationality, so those stored values stay unchanged.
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
					if (newPasscode != null && newPasscode.length() > 0) {
						// The label is reset from the stored pin code, not from newPasscode;
						// updateData below writes the same value again.
						txvPassCode.setText(AppConfig.getInstance().mUser.getmPinCode());
					}

					// The user is persisted before the redraw, and isAdded guards the redraw
					// because the response can arrive after the fragment is detached, when
					// updateData's getContext() calls would fail.
					AppConfig.getInstance().saveUserData();
					if (isAdded()) {
						updateData();
					}

				} else {
					// On failure the server message appears in a single-button, cancelable alert,
					// and mUser is left untouched.
					showAlertDialog(null, msg, null, null, false, true, null);
				}
			}

			@Override
			public void onWebException(Exception ex) {
				progressDilogue.stopiOSLoader();
				// The raw exception message is passed through AppConfig to get the text the user
				// sees.
				showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
			}
		}, name, nationality, newPasscode, oldPasscode, email, gender,isNationality, language);
	}

	/**
	 * Usefull Functions
	 */
	private void showAlertDialog(String strTitle, String strMessage, String strButtonOne, String strButtonTwo, boolean shouldShowTwoButtons, boolean cancel,
	                             CustomAlertConfirmationInterface caci) {
		// This helper and the dialog helpers below all do nothing when the fragment has no
		// activity, and they apply cancelability only after show().
		if (getActivity() != null) {
			CustomAlertDialog mAlert = new CustomAlertDialog(getActivity(), strTitle, strMessage, strButtonOne, strButtonTwo, shouldShowTwoButtons, caci);
			mAlert.show();
			mAlert.setCancelable(cancel);
		}
	}

	private void showGenderLocationAlertDialog(boolean isGender, boolean cancel, String title, CustomAlertConfirmationInterface caci) {
		if (getActivity() != null) {
			Dialog genderLocationAlertDialog = new GenderLocationAlertDialog(getContext(), isGender, title, caci);
			genderLocationAlertDialog.show();
			genderLocationAlertDialog.setCancelable(cancel);
		}
	}

	private void showNameEmailAlertDialog(boolean isEmail, boolean cancel, CustomAlertConfirmationInterface caci) {
		if (getActivity() != null) {
			Dialog nameEmailAlertDialog = new NameEmailAlertDialog(getContext(), isEmail, caci);
			nameEmailAlertDialog.show();
			nameEmailAlertDialog.setCancelable(cancel);
		}
	}

	private void showNationalityAlertDialog(boolean cancel, CustomAlertConfirmationInterface caci) {
		if (getActivity() != null) {
			Dialog nationalityAlertDialog = new NationalityAlertDialog(getContext(), caci);
			nationalityAlertDialog.show();
			nationalityAlertDialog.setCancelable(cancel);
		}
	}

	private void showPINAlertDialog(boolean cancel, CustomAlertConfirmationInterface caci) {
		if (getActivity() != null) {
			Dialog PINAlertDialog = new PINAlertDialog(getContext(), caci);
			PINAlertDialog.show();
			PINAlertDialog.setCancelable(cancel);
		}
	}

	private void showPhoneDialog(boolean cancel, CustomAlertConfirmationInterface caci) {
		if (getActivity() != null) {
			Dialog phoneAlertDialog = new PhoneAlertDialog(getContext(), caci);
			phoneAlertDialog.show();
			phoneAlertDialog.setCancelable(cancel);
		}
	}

	/**
	 * A blank name, email, phone, nationality or interest leaves the label's current text in
	 * place. Gender becomes a localized string only for "male" or "female", in any case. Location
	 * comes from the app id: "1", "4" and "5" give Qatar, Kuwait and Oman, and any other id leaves
	 * the label as it is. Each getter is dereferenced directly, so every one must return a
	 * non-null string.
	 */
	private void updateData() {
		if (AppConfig.getInstance().mUser.getmName().length() > 0) {
			txvName.setText(AppConfig.getInstance().mUser.getmName());
		}
		if (AppConfig.getInstance().mUser.getmEmail().length() > 0) {
			txvEmail.setText(AppConfig.getInstance().mUser.getmEmail());
		}
		if (AppConfig.getInstance().mUser.getmPhoneNumber().length() > 0) {
			txvPhone.setText(AppConfig.getInstance().mUser.getmPhoneNumber());
		}
		if (AppConfig.getInstance().mUser.getmGender().length() > 0) {
			if (AppConfig.getInstance().mUser.getmGender().equalsIgnoreCase("male")) {
				txvGender.setText(getContext().getString(R.string.male));
			} else if (AppConfig.getInstance().mUser.getmGender().equalsIgnoreCase("female")) {
				txvGender.setText(getContext().getString(R.string.female));
			}
		}

		if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")) {
			txvLocation.setText(getContext().getString(R.string.country_qatar));
		} else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4")) {
			txvLocation.setText(getContext().getString(R.string.country_kuwait));
		} else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")) {
			txvLocation.setText(getContext().getString(R.string.country_oman));
		}

		if (AppConfig.getInstance().mUser.getmNationality().length() > 0) {
			txvNationality.setText(AppConfig.getInstance().mUser.getmNationality());
		}
		// Unlike the other fields, the pin code is written even when it is empty.
		txvPassCode.setText(AppConfig.getInstance().mUser.getmPinCode());

		if (AppConfig.getInstance().mUser.getmUserInterest().length() > 0) {
			txvInterest.setText(AppConfig.getInstance().mUser.getmUserInterest());
		}

		// The analytics profile update is sent on every refresh: on creation, after each
		// successful edit, after a location choice and whenever the fragment is shown again.
		CleverTapHelperUtility.getInstance().ctUpdateUserProfile(false, "", "", "", "", "", "", "", "", "");
	}

	/**
	 * Returns false and shows an alert when the email is empty (EmailErrorMessage) or fails
	 * checkEmail (invalid_email); an empty-branch match falls through with no message and returns
	 * true.
	 */
	private boolean validatingRequired(String email) {
		String strMessage = "";
		if (email.isEmpty()) {
			strMessage = getResources().getString(R.string.EmailErrorMessage);
		} else if (checkEmail(email)) {
		} else {
			strMessage = getResources().getString(R.string.invalid_email);
		}

		if (!strMessage.equalsIgnoreCase("")) {
			showAlertDialog(null, strMessage, null, null, false, true, null);
			return false;
		}

		return true;
	}

	public boolean checkEmail(String email) {
		Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$");
		return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}

	/**
	 * Navigations
	 */
	public void navToCustomerSupportFragment() {
		// WebViewFragment receives "CustomerSupport" under the "page" key. It is added over this
		// fragment, which is hidden rather than removed, so popping the back stack shows this
		// fragment again and triggers onHiddenChanged.
		Bundle mBundle = new Bundle();
		mBundle.putString("page", "CustomerSupport");
		Fragment nxt = new WebViewFragment();
		FragmentTransaction fm = getFragmentManager().beginTransaction();
		nxt.setArguments(mBundle);
		fm.add(R.id.main_act_content_frame, nxt, "WebViewFragment");
		fm.addToBackStack("WebViewFragment");
		fm.hide(this);
		fm.commit();
	}

	public void navToInterestFragment(Bundle mBundle) {
		// Uses the same add, hide and back-stack pattern as the customer support navigation, with
		// the caller's bundle passed as the new fragment's arguments.
		FragmentTransaction fm = getFragmentManager().beginTransaction();
		Fragment nxtFragment = new InterestFragment();
		nxtFragment.setArguments(mBundle);
		fm.add(R.id.main_act_content_frame, nxtFragment, "InterestFragment");
		fm.addToBackStack("InterestFragment");
		fm.hide(this);
		fm.commit();
	}

	/**
	 * Listeners
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.frg_edit_profile_rl_edit_name: {

				showNameEmailAlertDialog(false, true, new CustomAlertConfirmationInterface() {
					@Override
					public void callConfirmationDialogPositive() {
						// An empty name shows invalid_user_name and sends no request.
						if (AppConfig.getInstance().dModel_profile.strUserName.length() > 0) {
							requestUpdateProfile(AppConfig.getInstance().dModel_profile.strUserName, "",
									"", "", "", "", false, AppConfig.getInstance().mLanguage);
						} else {
							showAlertDialog(null, getString(R.string.invalid_user_name), null, null, false, true, null);
						}

					}

					@Override
					public void callConfirmationDialogNegative() {

					}
				});
			}
			break;

			case R.id.frg_edit_profile_rl_email: {

				showNameEmailAlertDialog(true, true, new CustomAlertConfirmationInterface() {
					@Override
					public void callConfirmationDialogPositive() {
						String strEmail = AppConfig.getInstance().dModel_profile.strUserEmail;
						// The email is sent only after validatingRequired passes; when it fails,
						// that method has already shown the alert.
						if (validatingRequired(strEmail)) {
							requestUpdateProfile("", "", "", "", AppConfig.getInstance().dModel_profile.strUserEmail,
									"", false, AppConfig.getInstance().mLanguage);
						}
					}

					@Override
					public void callConfirmationDialogNegative() {

					}
				});
			}
			break;

			case R.id.frg_edit_profile_rl_phone: {

				showPhoneDialog(true, new CustomAlertConfirmationInterface() {
					@Override
					public void callConfirmationDialogPositive() {
						// The phone number is never edited here; confirming the dialog only opens
						// the customer support page.
						navToCustomerSupportFragment();
					}

					@Override
					public void callConfirmationDialogNegative() {

					}
				});
			}
			break;

			case R.id.frg_edit_profile_rl_gender: {

				showGenderLocationAlertDialog(true, true, getContext().getString(R.string.dlg_gendr_loctn_title_edit_gender), new CustomAlertConfirmationInterface() {
					@Override
					public void callConfirmationDialogPositive() {
						// Gender goes to the server with no local check; whatever the dialog
						// stored in dModel_profile is sent.
						requestUpdateProfile("", "",
								"", "", "", AppConfig.getInstance().dModel_profile.strUserGender, false, AppConfig.getInstance().mLanguage);
					}

					@Override
					public void callConfirmationDialogNegative() {

					}
				});

			}
			break;

			case R.id.frg_edit_profile_rl_location: {

				showGenderLocationAlertDialog(false, true, getContext().getString(R.string.dlg_gendr_loctn_title_location), new CustomAlertConfirmationInterface() {
					@Override
					public void callConfirmationDialogPositive() {
						// Choosing a location sends no request; the positive button only redraws
						// the labels from the stored user.
						updateData();
					}

					@Override
					public void callConfirmationDialogNegative() {

					}
				});
			}
			break;

			case R.id.frg_edit_profile_rl_nationality: {
				showNationalityAlertDialog(true, new CustomAlertConfirmationInterface() {
					@Override
					public void callConfirmationDialogPositive() {
						// Nationality is the only edit that passes isNationality as true.
						requestUpdateProfile("", AppConfig.getInstance().dModel_profile.strUserNationality,
								"", "", "", "", true, AppConfig.getInstance().mLanguage);
					}

					@Override
					public void callConfirmationDialogNegative() {

					}
				});
			}
			break;

			case R.id.frg_edit_profile_rl_passcode: {

				showPINAlertDialog(true, new CustomAlertConfirmationInterface() {
					@Override
					public void callConfirmationDialogPositive() {
						// The request is sent only when both PINs are exactly four characters. If
						// old is "12" and new is "5678", the old-passcode alert is shown; if old
						// is "1234" and new is "56", the new-passcode alert is shown.
						if (AppConfig.getInstance().dModel_profile.strUserPasscodeNew.length() == 4
								&& AppConfig.getInstance().dModel_profile.strUserPasscodeOld.length() == 4) {
							requestUpdateProfile("", ""
									, AppConfig.getInstance().dModel_profile.strUserPasscodeNew, AppConfig.getInstance().dModel_profile.strUserPasscodeOld,
									"", "", false, AppConfig.getInstance().mLanguage);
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


			case R.id.frg_edit_profile_rl_interest: {
				Bundle mBundle = new Bundle();
				// The "Profile" interestState is handed to InterestFragment through its arguments
				// bundle.
				mBundle.putString("interestState", "Profile");
				navToInterestFragment(mBundle);
			}
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_edit_profile, null);

		try {
			// The nav bar is configured for this screen: title set, toolbar and back button shown,
			// edit button and bottom tabs hidden.
			navBarListener = (INavBarUpdateListener) getActivity();
			navBarListener.setNavBarTitle(getContext().getString(R.string.frg_edit_profile));
			navBarListener.setToolBarVisibility(View.VISIBLE);
			navBarListener.setBackBtnVisibility(View.VISIBLE);
			navBarListener.setEditBtnVisibility(View.GONE);
			navBarListener.setBottomTabsVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// initialize runs before bindViews so the loader exists by the time the rows become
		// clickable.
		initialize();
		bindViews(view);
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment is shown again after a fragment above it is popped, the labels are
		// refreshed and the nav bar settings are reapplied, since the fragment shown over it may
		// have changed both.
		if (!hidden) {
			if (getActivity() != null && isAdded()) {
				try {
					updateData();
					navBarListener.setNavBarTitle(getContext().getString(R.string.frg_edit_profile));
					navBarListener.setToolBarVisibility(View.VISIBLE);
					navBarListener.setBackBtnVisibility(View.VISIBLE);
					navBarListener.setEditBtnVisibility(View.GONE);
					navBarListener.setBottomTabsVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
