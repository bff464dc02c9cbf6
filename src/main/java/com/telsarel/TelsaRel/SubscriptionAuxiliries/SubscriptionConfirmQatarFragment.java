/*
 * Drives the step where a subscriber types a confirmation PIN sent to their phone and the app
 * checks it with a server. Bundle arguments read in initialize() set the phone number, the package
 * details and the selectedPackage flag. A value of "0" switches the screen to four-digit entry and
 * routes confirm and resend to the OTP verify and generate hits. Any other value uses six digits
 * with the validate-code, resend-MT and call-me hits. Each request shows the shared progress
 * loader and its callbacks stop it before an alert or navigation, while one CountDownTimer locks
 * the resend links until it ends or hideCountDownTimer unlocks them.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.telsarel.TelsaRel.IntroAuxiliaries.WebServices.SignUp_WebHit_Get_sendMT;
import com.telsarel.TelsaRel.IntroAuxiliaries.WebServices.Signup_WEbhit_Post_validateCode;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SignUp_WebHit_POST_addPremierUser;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.Subscribe_WebHit_Post_callOTP;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.Subscribe_WebHit_Post_subscribe_12months;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SubscriptionQatarConfirm_WebHit_Post_verifyOtp;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SubscriptionQatar_WebHit_Post_generateOtp;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;
import com.telsarel.TelsaRel.Utils.PinEntry;

/**
 * The fragment is its own click listener, so the resend links can be detached and reattached by
 * passing null or this.
 */
public class SubscriptionConfirmQatarFragment extends Fragment implements View.OnClickListener {
	private RelativeLayout rlBack;
	private Button btnConfirm;
	/**
	 * mPinEntry takes six digits and mPinEntryFour takes four; only one is visible, and
	 * validatingRequired picks its length rule by which one is visible.
	 */
	private PinEntry mPinEntry,mPinEntryFour;
	private LinearLayout llPinEntrySix ,llPinEntryFour;
	private TextView txvCountDown, txvPackageName, txvPackagePrice, txvTryAgain, txvCallMe, txvSkip;
	private ProgressDilogue progressDilogue;
	private LinearLayout llParentLayout;
	/**
	 * Holds the PIN only once the visible entry is full; the entry listeners reset it to an empty
	 * string otherwise, which validatingRequired treats as no PIN.
	 */
	String enteredPin;
	/**
	 * serverPin is overwritten by the resend-MT and call-me responses; productId is sent with the
	 * generate-OTP request.
	 */
	private String subscriberPhone, serverPin, productId;
	/**
	 * Only one timer runs at a time: startCountDownTimer cancels the previous one before replacing
	 * it, and onDestroyView cancels it so ticks stop once the view is gone.
	 */
	private CountDownTimer mTimer;
	INavBarUpdateListener navBarListener;
	/**
	 * Read from the subscriptionPackage argument; "0" selects the four-digit path in onCreateView,
	 * onClick and hideCountDownTimer.
	 */
	private String selectedPackage;

	private String strPackageName;
	private String strPrice;
	private String strDuration;


	// Timer
	private static long TIME_COUNTDOWN = 60000; // whole millisecond


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_subscription_confirmation, container, false);
		// The cast and calls sit in a try, so a host activity without INavBarUpdateListener only
		// logs the ClassCastException and the screen still builds, leaving navBarListener null.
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

		// Declaration
		initialize();

		// initialize() has run just above, so selectedPackage and the package strings are set
		// before the view setup below reads them.
		llParentLayout = (LinearLayout) view.findViewById(R.id.frg_sub_cnfrm_ll_parentlayout);
		llPinEntryFour = (LinearLayout) view.findViewById(R.id.frg_sub_cnfrm_ll_pin_entry_code_four);
		llPinEntrySix = (LinearLayout) view.findViewById(R.id.frg_sub_cnfrm_ll_pin_entry_code_six);
		txvTryAgain = (TextView) view.findViewById(R.id.frg_sub_cnfrm_txv_try_again);
		txvCountDown = (TextView) view.findViewById(R.id.frg_subs_cnfrm_txv_countdown_timr);
		txvCallMe = (TextView) view.findViewById(R.id.frg_sub_cnfrm_txv_call_me);
		txvPackageName = (TextView) view.findViewById(R.id.frg_sub_cnfrm_txv_packages);
		txvPackagePrice = (TextView) view.findViewById(R.id.frg_sub_cnfrm_txv_packages_price);
		mPinEntry = (PinEntry) view.findViewById(R.id.frg_sub_cnfrm_pin_entry_code);
		mPinEntryFour = (PinEntry) view.findViewById(R.id.frg_sub_cnfrm_pin_entry_code_four);
		btnConfirm = (Button) view.findViewById(R.id.frg_sub_cnfrm_btn_cnfrm);
		rlBack = (RelativeLayout) view.findViewById(R.id.app_bar_rl_back);


		// Setting On ClickListener
		rlBack.setOnClickListener(this);
		txvTryAgain.setOnClickListener(this);
		txvCallMe.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		// Tapping empty space in the parent layout closes the soft keyboard.
		llParentLayout.setOnClickListener(this);


		// Qatar case: four-digit PIN entry instead of six
		if (selectedPackage != null && selectedPackage.equalsIgnoreCase("0")) {
			// Call me is hidden for the four-digit path, and the six-digit entry and its container
			// are removed from layout with GONE so validatingRequired falls through to the
			// four-digit check.
			txvCallMe.setVisibility(View.GONE);

			mPinEntryFour.setVisibility(View.VISIBLE);
			llPinEntryFour.setVisibility(View.VISIBLE);

			mPinEntry.setVisibility(View.GONE);
			llPinEntrySix.setVisibility(View.GONE);
		}

		// Both listeners write the same enteredPin field; a short entry clears it, so typing five
		// digits in the six-digit box leaves enteredPin empty and confirm shows the invalid PIN
		// alert.
		mPinEntry.setOnPinEnteredListener(new PinEntry.OnPinEnteredListener() {
			public void onPinEntered(String pinStr) {
				if (pinStr.length() == 6) {
					enteredPin = pinStr;
					AppConfig.getInstance().closeKeyboard(getActivity());
				} else {
					enteredPin = "";
				}
			}
		});

		mPinEntryFour.setOnPinEnteredListener(new PinEntry.OnPinEnteredListener() {
			public void onPinEntered(String pinStr) {
				if (pinStr.length() == 4) {
					enteredPin = pinStr;
					AppConfig.getInstance().closeKeyboard(getActivity());
				} else {
					enteredPin = "";
				}
			}
		});


		// set package name to the text view
		txvPackageName.setText(strPackageName);


		// set package price to the text view after getting appId
		String currencyCode = "";
		// Currency text is chosen by the user's app id: "4" takes txv_kuwait_denar, "5" takes
		// txv_oman_denar, and any other id falls back to txv_qatar_riyal.
		if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4")) {
			currencyCode = getResources().getString(R.string.txv_kuwait_denar);
		} else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")) {
			currencyCode = getResources().getString(R.string.txv_oman_denar);
		} else {
			currencyCode = getResources().getString(R.string.txv_qatar_riyal);
		}

		// The price line is the charge prefix string, the currency, a space, then strPrice as
		// given in the arguments.
		txvPackagePrice.setText(getResources().getString(R.string.subscription_confirm_you_will_be_charged) +
				currencyCode + " " + strPrice
		);

		// start countdown timer for 60 seconds
		startCountDownTimer(TIME_COUNTDOWN);

		return view;
	}

	/**
	 * Screens opened from here hide this fragment rather than replace it, so this hook, not
	 * onCreateView, restores the nav bar when the user comes back.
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
	 * Cancelling before super keeps a pending tick from writing to txvCountDown after the view is
	 * torn down.
	 */
	@Override
	public void onDestroyView() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroyView();
	}

	@Override
	public void onClick(View view) {
		// One handler serves every clickable view wired in onCreateView; startCountDownTimer and
		// hideCountDownTimer detach and reattach the try-again and call-me listeners.
		int resId = view.getId();
		switch (resId) {
			case R.id.app_bar_rl_back:
				getActivity().onBackPressed();
				break;

			// try again code sending to subscriber
			case R.id.frg_sub_cnfrm_txv_try_again:
				// The loader starts here, and the resend requests stop it in their callbacks.
				progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
				if (selectedPackage != null && selectedPackage.equalsIgnoreCase("0")) {
					requestGenetrateOTP(subscriberPhone, productId);
				} else {
					// Request Resend MT Pin Code web hit

					requestResendMT(subscriberPhone);
				}

				break;
			case R.id.frg_sub_cnfrm_txv_call_me:
				// requestCallOTP starts its own loader, unlike try again.
				requestCallOTP(subscriberPhone);
				break;

			case R.id.frg_sub_cnfrm_btn_cnfrm:
				// Nothing is sent unless validatingRequired passes; it shows its own alert on
				// failure.
				if (validatingRequired()) {
					progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
					// The countdown is stopped before the request so the resend links are usable
					// again whatever the server answers.
					hideCountDownTimer();

					if (selectedPackage != null && selectedPackage.equalsIgnoreCase("0")) { // means qatar case
						requestVerifyOTP(subscriberPhone, enteredPin); // instead of validate otp web call
					} else {
						// Request Validate Pin Code web hit if not qatar Case
						requestValidateCode(subscriberPhone, enteredPin);
					}

				}
				break;
			case R.id.frg_sub_cnfrm_ll_parentlayout:
				AppConfig.getInstance().closeKeyboard(getActivity());
				break;
		}
	}

	/**
	 * Defaults are set first so the String fields are non-null when no arguments exist;
	 * Bundle.getString returns null for a missing key, which is why later checks on
	 * selectedPackage also test for null.
	 */
	private void initialize() {
		selectedPackage = "";
		subscriberPhone = "";
		productId = "";
		serverPin = "";
		enteredPin = "";
		progressDilogue = new ProgressDilogue();
		Bundle mBundle = getArguments();
		if (mBundle != null) {
			serverPin = mBundle.getString("cnfirmationPin");  // qatar case(same)
			// productId reads the same cnfirmationPin key as serverPin, so the generate-OTP resend
			// sends that value.
			productId = mBundle.getString("cnfirmationPin");
			subscriberPhone = mBundle.getString("subscribeMsisdn");
			selectedPackage = mBundle.getString("subscriptionPackage");

			strPackageName = mBundle.getString("subscriptionPackageName");
			strPrice = mBundle.getString("subscriptionPackagePrice");
			strDuration = mBundle.getString("subscrptnDuration");

		}
	}

	private void logFireBaseEvent() {
	}

	/**
	 * Web Hit to validate code to server
	 *
	 * @param requestedMsisdn user phone no
	 * @param requestedPin    Pin Code
	 */
	private void requestValidateCode(final String requestedMsisdn, String requestedPin) {
		Signup_WEbhit_Post_validateCode webHits = new Signup_WEbhit_Post_validateCode();
		webHits.requestValidateCode(getActivity(), new IWebCallback() {
			@Override
			public void onWebResult(boolean status, String message) {
				// Success needs both a true status and a responseObject message of exactly
				// "matched"; then an eligible user goes on to requestAddPremierUser, which stops
				// the loader itself, while a user who is not eligible only has the loader stopped
				// and stays on this screen.
				if (status) {
					// The result is read from the static responseObject of the web-hit class
					// rather than from the callback arguments.
					if (Signup_WEbhit_Post_validateCode.responseObject.getMessage().equals("matched")) {
						if (AppConfig.getInstance().mUser.isEligible()) {
							requestAddPremierUser(subscriberPhone);
						} else {
							progressDilogue.stopiOSLoader();

						}
					} else {
						progressDilogue.stopiOSLoader();
						showAlertDialog(null, getString(R.string.enter_valid_pin_message), null, null, false, true, null);
					}
				} else {
					progressDilogue.stopiOSLoader();
					showAlertDialog(null, message, null, null, false, true, null);
				}
			}

			@Override
			public void onWebException(Exception ex) {
				progressDilogue.stopiOSLoader();
				// Network failures are turned into display text by AppConfig from the exception
				// message.
				String strMessage = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());
				showAlertDialog(null, strMessage, null, null, false, true, null);
			}
		}, requestedMsisdn, requestedPin);
	}

	/**
	 * Web Hit to verify OTP with server
	 *
	 * @param requestedMsisdn user phone no
	 * @param requestedPin    Pin Code
	 */
	private void requestVerifyOTP(final String requestedMsisdn, String requestedPin) {
		SubscriptionQatarConfirm_WebHit_Post_verifyOtp webHits = new SubscriptionQatarConfirm_WebHit_Post_verifyOtp();
		// This call on the verify-OTP web hit sends the phone number and the entered PIN.
		webHits.requestGenerateOTP(getContext(), new IWebCallback() {
			@Override
			public void onWebResult(boolean status, String message) {
				// The loader stops first since every branch below ends the request.
				progressDilogue.stopiOSLoader();
				if (status) {

					// Records a subscription event through AppConfig with the one-month title
					// string and the value "15" before moving on.
					AppConfig.getInstance().branchIOSubscriptionEvent(getContext(), getContext().getString(R.string.creditcard_screen_package_title_1_month), "15");


					// Only the display strings are forwarded, so the success screen gets the same
					// package name, price and duration this screen received.
					Bundle mBundle = new Bundle();
					mBundle.putString("subscriptionPackageName", strPackageName);
					mBundle.putString("subscriptionPackagePrice", strPrice);
					mBundle.putString("subscrptnDuration", strDuration);

					navToSubscriptionSuccessFragment(mBundle);
				} else {
					// A failure message of "409" is handled apart: it sets AppConfig's
					// isCommingFromOoredooPaymentFailure flag and opens the credit card packages
					// screen instead of an alert.
					if (message.equalsIgnoreCase("409")) {
						AppConfig.getInstance().isCommingFromOoredooPaymentFailure = true;
						navToCreditCardPackagesFragment();
					} else {
						showAlertDialog(null, message, null, null, false, true, null);
					}
				}
			}

			@Override
			public void onWebException(Exception ex) {
				progressDilogue.stopiOSLoader();
				String strMessage = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());
				showAlertDialog(null, strMessage, null, null, false, true, null);
			}
		}, requestedMsisdn, requestedPin);
	}

	/**
	 * Navigate to SubscriptionSuccessFragment
	 */
	private void navToSubscriptionSuccessFragment(Bundle mBundle) {
		// Using add and hide with a back-stack entry keeps this fragment and its state alive
		// underneath, so pressing back pops the new screen and shows this one again, which
		// triggers onHiddenChanged.
		FragmentManager mFragmentManager = getFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
		Fragment addDetailFragment = new SubscriptionSuccessFragment();
		addDetailFragment.setArguments(mBundle);
		mFragmentTransaction.add(R.id.main_act_content_frame, addDetailFragment, "SubscriptionSuccessFragment");
		mFragmentTransaction.addToBackStack("SubscriptionSuccessFragment");
		mFragmentTransaction.hide(SubscriptionConfirmQatarFragment.this);
		mFragmentTransaction.commit();
	}
	/**
	 * Navigate to SubscriptionEligibleSuccessFragment
	 */
	private void navToSubscriptionEligibleSuccessFragment() {
		FragmentManager mFragmentManager = getFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
		// Unlike the success screen, no arguments are passed here.
		Fragment addDetailFragment = new SubscriptionEligibleSuccessFragment();
		mFragmentTransaction.add(R.id.main_act_content_frame, addDetailFragment, "SubscriptionEligibleSuccessFragment");
		mFragmentTransaction.addToBackStack("SubscriptionEligibleSuccessFragment");
		mFragmentTransaction.hide(SubscriptionConfirmQatarFragment.this);
		mFragmentTransaction.commit();
	}

	/**
	 * Navigate to CreditCardPackagesFragment in case of Qatar Ooredoo Payment Fail
	 */

	private void navToCreditCardPackagesFragment() {
		FragmentManager mFragmentManager = getFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
		// Reached only from the "409" branches of the verify-OTP and 12-month callbacks.
		Fragment addDetailFragment = new CreditCardPackagesFragment();
		mFragmentTransaction.add(R.id.main_act_content_frame, addDetailFragment, "CreditCardPackagesFragment");
		mFragmentTransaction.addToBackStack("CreditCardPackagesFragment");
		mFragmentTransaction.hide(SubscriptionConfirmQatarFragment.this);
		mFragmentTransaction.commit();
	}

	/**
	 * Add user to Premier Service
	 **/
	private void requestAddPremierUser(final String requestedMsisdn) {
		// Runs after a matched PIN for an eligible user; on success it opens the eligible-success
		// screen, otherwise it shows the server message.
		SignUp_WebHit_POST_addPremierUser webHits = new SignUp_WebHit_POST_addPremierUser();
		webHits.addPremierUser(getContext(), new IWebCallback() {
			@Override
			public void onWebResult(boolean status, String message) {
				progressDilogue.stopiOSLoader();
				if (status) {
					navToSubscriptionEligibleSuccessFragment();
				} else {
					showAlertDialog(null, message, null, null, false, true, null);
				}
			}

			@Override
			public void onWebException(Exception ex) {
				progressDilogue.stopiOSLoader();
				String strMessage = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());
				showAlertDialog(null, strMessage, null, null, false, true, null);
			}
		}, requestedMsisdn);
	}


	/**
	 * Web Hit to Re-Send Pin to Server
	 *
	 * @param requestedMsisdn User Phone no that you want to Resend PIN
	 */
	private void requestResendMT(final String requestedMsisdn) {
		SignUp_WebHit_Get_sendMT webHits = new SignUp_WebHit_Get_sendMT();
		webHits.requestResendCode(getContext(), new IWebCallback() {
			@Override
			public void onWebResult(boolean status, String message) {
				progressDilogue.stopiOSLoader();
				if (status) {
					// When responseObject is null the request still ends, but the pin is not
					// replaced and the countdown is not restarted, so the resend links stay
					// enabled.
					if (SignUp_WebHit_Get_sendMT.responseObject != null) {
						serverPin = SignUp_WebHit_Get_sendMT.responseObject.getData();
						Log.d("validateMsisdn", "onWebResult: pin received");
						// Restarting the timer locks try again and call me for another full
						// minute.
						startCountDownTimer(TIME_COUNTDOWN);
					}
				} else {
					showAlertDialog(null, message, null, null, false, true, null);
				}
			}

			@Override
			public void onWebException(Exception ex) {
				progressDilogue.stopiOSLoader();
				String strMessage = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());
				showAlertDialog(null, strMessage, null, null, false, true, null);
			}
		}, requestedMsisdn);
	}


	/**
	 * Resend OTP Web Hits
	 */

	private void requestGenetrateOTP(final String requestedMsisdn, String requestedProductId) {
		SubscriptionQatar_WebHit_Post_generateOtp webHits = new SubscriptionQatar_WebHit_Post_generateOtp();
		// Used by try again on the four-digit path; success only restarts the countdown, as
		// nothing is read from the response here.
		webHits.requestGenerateOTP(getContext(), new IWebCallback() {
			@Override
			public void onWebResult(boolean status, String message) {
				progressDilogue.stopiOSLoader();
				if (status) {
					startCountDownTimer(TIME_COUNTDOWN);
				} else {
					showAlertDialog(null, message, null, null, false, true, null);
				}
			}

			@Override
			public void onWebException(Exception ex) {
				progressDilogue.stopiOSLoader();
				String strMessage = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());
				showAlertDialog(null, strMessage, null, null, false, true, null);
			}
		}, requestedMsisdn, requestedProductId);
	}

	/**
	 * Web Hit Request Subscribe_12Month in case of Qatar Subscription
	 *
	 * @param requestedMsisdn User Phone no to subscribe
	 */
	private void requestSubscribe_12Month(final String requestedMsisdn) {
		// Follows the same flow as the verify-OTP callback but logs the 12-month title with "149"
		// and sends only the phone number.
		Subscribe_WebHit_Post_subscribe_12months webHits = new Subscribe_WebHit_Post_subscribe_12months();
		webHits.requestsubscribeUser(getContext(), new IWebCallback() {
			@Override
			public void onWebResult(boolean status, String message) {
				progressDilogue.stopiOSLoader();
				if (status) {

					AppConfig.getInstance().branchIOSubscriptionEvent(getContext(), getContext().getString(R.string.creditcard_screen_package_title_12_months_149), "149");


					Bundle mBundle = new Bundle();
					mBundle.putString("subscriptionPackageName", strPackageName);
					mBundle.putString("subscriptionPackagePrice", strPrice);
					mBundle.putString("subscrptnDuration", strDuration);

					navToSubscriptionSuccessFragment(mBundle);
				} else {
					if (message.equalsIgnoreCase("409")) {
						AppConfig.getInstance().isCommingFromOoredooPaymentFailure = true;
						navToCreditCardPackagesFragment();
					} else {
						showAlertDialog(null, message, null, null, false, true, null);
					}
				}
			}

			@Override
			public void onWebException(Exception ex) {
				progressDilogue.stopiOSLoader();
				String strMessage = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());
				showAlertDialog(null, strMessage, null, null, false, true, null);
			}
		}, requestedMsisdn);
	}


	/**
	 * Entry point for the call-me link; it starts the loader itself and funnels both callback
	 * outcomes into showCallOTPResults.
	 */
	public void requestCallOTP(String selectedMsisdn) {
		progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
		Subscribe_WebHit_Post_callOTP callOTPWebhits = new Subscribe_WebHit_Post_callOTP();
		callOTPWebhits.requestCallOTP(getActivity(), new IWebCallback() {
			@Override
			public void onWebResult(boolean status, String message) {
				showCallOTPResults(status, message);
			}

			@Override
			public void onWebException(Exception ex) {
				// Here the full exception string, not just its message, is passed to AppConfig.
				String strMessage = AppConfig.getInstance().getNetworkExceptionMessage(ex.toString());
				showCallOTPResults(false, strMessage);
			}
		}, selectedMsisdn);
	}

	/**
	 * Stops the loader shared with the other requests, so it runs on every outcome of
	 * requestCallOTP.
	 */
	public void showCallOTPResults(boolean status, String message) {
		progressDilogue.stopiOSLoader();
		if (status) {
			// A true status with no data only stops the loader: no alert appears and the timer is
			// not restarted.
			if (Subscribe_WebHit_Post_callOTP.responseObject != null && Subscribe_WebHit_Post_callOTP.responseObject.getData() != null) {
				// Concatenating with an empty string turns the otp value into text whatever type
				// getOtp returns.
				serverPin = "" + Subscribe_WebHit_Post_callOTP.responseObject.getData().getOtp();
				Log.d("validateMsisdn", "onWebResult: pin received");

				// The confirmation callback has empty handlers, so the dialog only informs.
				showAlertDialog(null, getString(R.string.subs_conf_opt_resend), null, null, false, true, new CustomAlertConfirmationInterface() {
					@Override
					public void callConfirmationDialogPositive() {
					}

					@Override
					public void callConfirmationDialogNegative() {
					}
				});
				startCountDownTimer(TIME_COUNTDOWN);
			}

		} else {
			showAlertDialog(null, message, null, null, false, true, null);
		}
	}

	/**
	 * Show Alert Message
	 *
	 * @param dialogMessage Message to be show in alert dialog while calling this method
	 */
	private void showAlertDialog(String dialogTitle, String dialogMessage, String positiveButtonString,
								 String negativeButtonString, boolean btnNegativeVisible, boolean cancelableStatus, CustomAlertConfirmationInterface callMethod) {
		// Callbacks can arrive after the fragment has detached, when getActivity() is null; the
		// alert is then dropped rather than built without a context.
		if (getActivity() != null) {
			CustomAlertDialog mDialogue = new CustomAlertDialog(getActivity(), dialogTitle, dialogMessage,
					positiveButtonString, negativeButtonString, btnNegativeVisible, callMethod);
			mDialogue.show();
			mDialogue.setCancelable(cancelableStatus);
		}
	}


	/**
	 * Method to Start Timer and Check Counter step by step
	 * and Show Results to UI
	 *
	 * @param duration of CountDown Timer
	 */
	private void startCountDownTimer(long duration) {
		// Setting On ClickListener
		txvTryAgain.setOnClickListener(null);
		txvCallMe.setOnClickListener(null);
		// While counting, both links lose their listeners and turn gray, and call me is hidden on
		// every path, so only the countdown text shows.
		txvTryAgain.setTextColor(getResources().getColor(R.color.gray_profile));
		txvCallMe.setTextColor(getResources().getColor(R.color.gray_profile));

		txvCallMe.setVisibility(View.GONE);
		txvCountDown.setVisibility(View.VISIBLE);
		// Start timer, ticking every second
		if (mTimer != null) {
			// Cancelling the old timer first keeps two timers from ticking into the same text view
			// after a resend.
			mTimer.cancel();
		}
		mTimer = new CountDownTimer(duration, 1000) {
			public void onTick(long millisUntilFinished) {
				// The text is minutes and seconds: with 59998 ms left, minutes is 0 and second is
				// 59, giving "00:59"; with 7400 ms left, second is 7 and the zero pad gives
				// "00:07".
				long milliseconds = millisUntilFinished % 60000;
				long second = milliseconds / 1000l;
				if (txvCountDown != null) {
					if (second < 10) {
						txvCountDown.setText("0" + millisUntilFinished / 60000l + ":" + "0" + second);
					} else {
						txvCountDown.setText("0" + millisUntilFinished / 60000l + ":" + second);
					}
				}

			}

			public void onFinish() {
				// When the minute runs out, the links are unlocked the same way as after confirm.
				hideCountDownTimer();
			}
		}.start();

	}

	/**
	 * Hide CountDown Timer
	 */
	private void hideCountDownTimer() {
		// Wrapped in a try so a call after the fragment detaches, when getResources throws, only
		// logs the exception.
		try {
			if (mTimer != null) {
				mTimer.cancel();
			}
			// Setting On ClickListener
			txvTryAgain.setOnClickListener(this);
			txvCallMe.setOnClickListener(this);
			txvTryAgain.setTextColor(getResources().getColor(R.color.thm_red_logo));
			txvCallMe.setTextColor(getResources().getColor(R.color.thm_red_logo));

			if (selectedPackage != null && selectedPackage.equalsIgnoreCase("0")) { // means qatar case
				// Call me stays hidden on the four-digit path even after unlocking; only the
				// six-digit path shows it again.
				txvCallMe.setVisibility(View.GONE);
			} else {
				txvCallMe.setVisibility(View.VISIBLE);
			}

			// INVISIBLE keeps the timer's space in the layout, and the text resets to "00:00" for
			// the next start.
			txvCountDown.setVisibility(View.INVISIBLE);
			txvCountDown.setText("00:00");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Validating entered OTP PIN Code
	 *
	 * @return true if the entered PIN is valid
	 */

	private boolean validatingRequired() {
		// The result comes from requiredMessage: any branch that shows an alert also sets it, and
		// a non-empty message returns false.
		String requiredMessage = "";

		// An empty enteredPin covers a short or cleared entry, since the listeners only store
		// complete PINs.
		if (enteredPin.equalsIgnoreCase("")) {
			requiredMessage = getResources().getString(R.string.enter_valid_pin_message);
			showAlertDialog(null, requiredMessage, null, null, false, true, null);

		} else if (mPinEntry.getVisibility() == View.VISIBLE) { // 6 pin entry
			// The length rule follows whichever entry is visible: six digits here, four in the
			// next branch.
			if (enteredPin.length() < 6) {
			requiredMessage = getResources().getString(R.string.enter_valid_pin_message);
			showAlertDialog(null, requiredMessage, null, null, false, true, null);
			}

		} else if (mPinEntryFour.getVisibility() == View.VISIBLE){ // 4 pin entry
			if (enteredPin.length() < 4) {
				requiredMessage = getResources().getString(R.string.enter_valid_pin_message);
				showAlertDialog(null, requiredMessage, null, null, false, true, null);
			}
		}

		if (!requiredMessage.equalsIgnoreCase("")) {
			return false;
		}
		return true;
	}

}
