/*
 * Runs a package checkout screen: it takes card details and an optional promo code, turns the card
 * into a Stripe token and submits the purchase through a web call. The arguments supply an offer
 * id, names and two prices, which init stores before bindViews shows them. Typing a six-character
 * promo code triggers requestValidateDiscountCode, which sets the discount fields that a later
 * Stripe success sends with the purchase. A purchase tap validates the card fields, then either
 * tokenises the card at once or first saves an email through requestUpdateProfile. A successful
 * charge leads to analytics calls and a success dialog, and one shared progress loader is started
 * and stopped across these async callbacks.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_Webhit_Get_ClevertapData;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices.Profile_Webhit_Post_updateProfile;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.CreditCard_WebHit_Post_useCreditCard;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.CreditCard_Webhit_POST_validateDiscountCode;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for the purchase button, the promo-failed row and the back button,
 * and dispatches them by view id in onClick.
 */
public class QatarPackagePaymentFragment extends Fragment implements View.OnClickListener {

    private TextView txvPackageName, txvPackageSubtext, txvQatarTotalPrice;
    private EditText edtPromocode, edtEmail, edtName, edtNumber, edtCVC, edtExpiry;
    private LinearLayout llProgressBar, llPromoSuccess, llPromoFailed;
    private RelativeLayout rlBackBtn;

    /**
     * The card strings are stored in fields rather than passed along because the
     * requestUpdateProfile callback later reads them again. strPromoCode is set only after the
     * server accepts a code.
     */
    private String strPromoCode, strOfferId, strPkgName, strPkgSubtxt, strName, strNumber, strCVC,
            strDollarPrice, strQatarPrice, currencyUnit;
    /**
     * discount_id, discount and the promo string are what requestUseCreditCard sends. They start
     * at 0 and change only in requestValidateDiscountCode. subcrptnDuration chooses monthly or
     * yearly analytics event names.
     */
    private int intMonth, intYear, discount_id, discount_value, discount_type, discount,
            subcrptnDuration;
    /**
     * discountedPrice stays 0.0 until a code is validated. After that it holds either the reduced
     * dollar price or dollarPrice itself when the code is rejected.
     */
    private double dollarPrice, qatarPrice, discountedPrice;

    /**
     * One loader instance is shared by the profile, Stripe, purchase and analytics steps, so each
     * failure path must stop it.
     */
    ProgressDilogue progressDialog;
    INavBarUpdateListener navBarListener;

    public QatarPackagePaymentFragment() { }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qatar_package_payment, container, false);
        // The cast and calls are wrapped so that a host activity that does not implement
        // INavBarUpdateListener, or a missing context, does not stop the view from being inflated.
        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(this.getContext().getString(R.string.frg_subscribe));
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // init must run before bindViews, because bindViews writes strPkgName, strPkgSubtxt,
        // currencyUnit and strQatarPrice into the views.
        init();
        bindViews(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fragments shown again through hide/show do not go through onCreateView, so the same
        // toolbar and tab setup is applied again here each time the fragment becomes visible.
        if (!hidden){
            try {
                navBarListener = (INavBarUpdateListener) getActivity();
                navBarListener.setNavBarTitle(this.getContext().getString(R.string.frg_subscribe));
                navBarListener.setToolBarVisibility(View.GONE);
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onHiddenChanged(hidden);
    }

    /**
     * Resets all purchase and discount state, then picks the on-screen currency label from the
     * user's app id: "4" and "5" each select their own string, and any other id falls back to the
     * riyal label.
     */
    private void init() {
        progressDialog = new ProgressDilogue();
        strName = strNumber = strCVC = strPromoCode = "";
        intMonth = intYear = discount_id = discount_value = discount = discount_type = subcrptnDuration = 0;
        discountedPrice = 0.0;
        if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4")) {
            currencyUnit = getResources().getString(R.string.txv_kuwait_denar);
        } else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")) {
            currencyUnit = getResources().getString(R.string.txv_oman_denar);
        } else {
            currencyUnit = getResources().getString(R.string.txv_qatar_riyal);
        }
        Bundle bundle = getArguments();
        // Both price arguments must parse as doubles. Double.parseDouble throws on null or
        // non-numeric text, so callers must always pass "dollarValue" and "qatarValue" together
        // with the other keys.
        if (bundle != null) {
            strOfferId = bundle.getString("offerId");
            strPkgName = bundle.getString("packageName");
            strPkgSubtxt = bundle.getString("packageSubText");

            strDollarPrice = bundle.getString("dollarValue");
            dollarPrice = Double.parseDouble(strDollarPrice);

            strQatarPrice = bundle.getString("qatarValue");
            qatarPrice = Double.parseDouble(strQatarPrice);
        } else {
            // With no arguments, every price is 0 and every label is empty, so the total line
            // shows only the label and the currency unit.
            strOfferId = "";
            qatarPrice = dollarPrice = 0.0;
            strPkgName = strDollarPrice = strQatarPrice = strPkgSubtxt = "";
        }
    }

    /**
     * Multiplies by 3.64 and rounds half-up to two decimals. BigDecimal.valueOf works from the
     * double's decimal string, so 17.25 becomes 62.79 rather than a long binary tail.
     */
    private double getPriceInQAR(double dollarPrice) {
        BigDecimal rounded = BigDecimal.valueOf(dollarPrice * 3.64);
        rounded = rounded.setScale(2, RoundingMode.HALF_UP);
        return rounded.doubleValue();
    }

    /**
     * Finds the views, attaches listeners and fills the package texts. The total shown here is the
     * raw qatarValue string; only an accepted promo code replaces it with a converted price.
     */
    private void bindViews(View parent){
        llProgressBar = parent.findViewById(R.id.frg_creditcard_ll_progressbar);
        llPromoSuccess = parent.findViewById(R.id.frg_creditcard_ll_promosuccess);
        llPromoFailed = parent.findViewById(R.id.frg_creditcard_ll_promofailed);
        llPromoFailed.setOnClickListener(this);

        txvPackageName = parent.findViewById(R.id.frg_creditcard_txv_package_name);
        txvPackageSubtext = parent.findViewById(R.id.frg_creditcard_txv_subtxt);
        txvQatarTotalPrice = parent.findViewById(R.id.frg_creditcard_txv_total_price);

        edtPromocode = parent.findViewById(R.id.frg_creditcard_edt_promocode);
        edtEmail = parent.findViewById(R.id.frg_creditcard_edt_email);
        edtName = parent.findViewById(R.id.frg_creditcard_edt_card_name);
        edtNumber = parent.findViewById(R.id.frg_creditcard_edt_card_number);
        edtCVC = parent.findViewById(R.id.frg_creditcard_edt_cvc);
        edtExpiry = parent.findViewById(R.id.frg_creditcard_edt_expiry);

        Button btnPurchase = parent.findViewById(R.id.frg_creditcard_btn_purchase);
        btnPurchase.setOnClickListener(this);

        rlBackBtn = parent.findViewById(R.id.app_bar_rl_back);
        rlBackBtn.setOnClickListener(this);

        txvPackageName.setText(strPkgName);
        txvPackageSubtext.setText(strPkgSubtxt);
        txvQatarTotalPrice.setText(getResources().getString(R.string.frg_checkout_total) + " " + currencyUnit + " " + strQatarPrice);

        // Formats the expiry as MM/YY while the user types; see DateTextWatcher.
        edtExpiry.addTextChangedListener(new DateTextWatcher());
        edtCVC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Hides the keyboard once three CVC characters are entered.
                if(editable.length() ==3){
                    AppConfig.getInstance().closeKeyboard(QatarPackagePaymentFragment.this.getActivity());
                }

            }
        });
        edtPromocode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs before each change, so clearing or editing a non-empty code hides the
                // failed row. For example, onClick's setText("") on the failed row hides it here.
                if(edtPromocode.length() > 0){
                    llPromoFailed.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Validation fires each time the text reaches exactly six characters. Any other
                // length hides the spinner, so deleting one character cancels the visual progress
                // but not a request already sent.
                if (AppHelper.textLength(edtPromocode) == 6) {
                    llProgressBar.setVisibility(View.VISIBLE);
                    AppConfig.getInstance().closeKeyboard(getActivity());
                    String strPromo = edtPromocode.getText().toString();
                    requestValidateDiscountCode(strPromo, strOfferId);
                } else {
                    llProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // A stored profile email is shown and locked. onClick then skips the profile update and
        // tokenises the card directly.
        if (AppConfig.getInstance().mUser.getmEmail() != null && AppConfig.getInstance().mUser.getmEmail().length() > 0) {
            edtEmail.setText(AppConfig.getInstance().mUser.getmEmail());
            edtEmail.setTextColor(Color.GRAY);
            edtEmail.setFocusable(false);
        }
    }

    /**
     * Rewrites the expiry field to digits plus one slash. onTextChanged computes updatedText and
     * afterTextChanged replaces the whole field with it. The editing flag stops the nested
     * callbacks that clear() and insert() raise from running the logic again.
     */
    public class DateTextWatcher implements TextWatcher {
        /**
         * Digit counts between these two bounds get a slash; shorter or longer input is kept as
         * bare digits.
         */
        public static final int MIN_FORMAT_LENGTH = 3;
        public static final int MAX_FORMAT_LENGTH = 4;
        private boolean editing;
        private String updatedText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Leave method blank
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // To prevent infinite loops
            if (s.toString().equals(updatedText) || editing)
                return;
            // Non-digits are stripped first, so a typed or previously inserted slash is ignored.
            // For example, "12/" becomes "12", which is below the minimum, so the field is
            // rewritten to "12".
            Log.d("chkCount", count + " | start: " + start + " | before: " + before);
            // Get string without non-digit chars
            String cleanString = s.toString().replaceAll("\\D", "");

            // Length filter that intercepts the process
            if (cleanString.length() < MIN_FORMAT_LENGTH
                    || cleanString.length() > MAX_FORMAT_LENGTH) {
                // Outside the 3-4 digit range, updatedText is the bare digits. For example, five
                // digits "12255" stay "12255" with no slash.
                updatedText = cleanString;
                return;
            }

            // Slash char and Month strings
            String insertSlash = "/", month, updatedString;

            if (cleanString.length() <= MAX_FORMAT_LENGTH) {
                // The first two digits are the month and the rest the year. For example, "122"
                // gives "12/2" and "1225" gives "12/25".
                month = cleanString.substring(0, 2);
                String year = cleanString.substring(2);
                updatedString = String.format(Locale. US ,"%s", month + insertSlash + year);
            } else {
                month = cleanString.substring(0, 2);
                String year = cleanString.substring(2);
                updatedString = String.format(Locale. US ,"%s", month + insertSlash + year);
            }

            updatedText = updatedString;
        }


        @Override
        public void afterTextChanged(Editable s) {
            // Returns during its own clear/insert. Otherwise it always writes updatedText back,
            // including when onTextChanged returned early, in which case it writes the previous
            // value again.
            if (editing)
                return;

            editing = true;
            s.clear();
            s.insert(0, updatedText);
            editing = false;
        }
    }


    /**
     * Returns true only when the email field is non-empty and matches checkEmail. Otherwise it
     * shows the matching error under the account-setup heading and returns false.
     */
    private boolean validatingRequired() {
        String strEmail = AppHelper.text(edtEmail), strError = "";

        if (strEmail.isEmpty()) {
            strError = getResources().getString(R.string.EmailErrorMessage);
            showAlertDialog(getString(R.string.sign_up_enter_account_setup_heading), strError, null, null, false, true
                    , null);
        } else if ( !checkEmail(strEmail) ) {
            strError = getResources().getString(R.string.invalid_email);
            showAlertDialog(getString(R.string.sign_up_enter_account_setup_heading), strError, null, null, false, true
                    , null);
        }

        if (!strError.equalsIgnoreCase("")) {
            return false;
        } else {
            return true;
        }
    }

    public boolean checkEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frg_creditcard_btn_purchase:
                // "MM"/"YY" are placeholders that parse to 0 below. They survive only when the
                // expiry text has three or fewer characters, a case validateCardDetails rejects
                // anyway.
                String strMonth = "MM", strYear = "YY";
                if (edtExpiry.getText().toString() != null && edtExpiry.getText().toString().length() > DateTextWatcher.MIN_FORMAT_LENGTH) {
                    // Assumes the MM/YY shape made by DateTextWatcher. For "07/31", month is "07"
                    // and year is "31".
                    strMonth = edtExpiry.getText().toString().substring(0, 2);
                    strYear = edtExpiry.getText().toString().substring(3);
                }

                strName = edtName.getText().toString();
                strNumber = edtNumber.getText().toString();
                strCVC = edtCVC.getText().toString();

                String strError = validateCardDetails();

                // An empty string from validateCardDetails means every card check passed.
                if (strError.equalsIgnoreCase("")) {
                    intMonth = strMonth.equalsIgnoreCase("MM") ? 0 : Integer.parseInt(strMonth);
                    intYear = strYear.equalsIgnoreCase("YY") ? 0 : Integer.parseInt(strYear);

                    // With an email already on the profile, the loader starts and the card is
                    // tokenised straight away. Without one, the email is validated and saved
                    // first, and requestUpdateProfile's success callback then tokenises the card.
                    if (AppConfig.getInstance().mUser.getmEmail() != null && AppConfig.getInstance().mUser.getmEmail().length() > 0) {
                        progressDialog.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                        requestStripeTransaction(strName, strNumber, intMonth, intYear, strCVC);
                    } else {
                        if (validatingRequired()) {
                            progressDialog.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                            requestUpdateProfile(0, "", "", "", "", AppHelper.text(edtEmail), "", false, "", false);
                        }
                    }

                } else {
                    showAlertDialog(null, strError, null, null, false, true
                            , null);
                }

                break;

            case R.id.frg_creditcard_ll_promofailed:
                // Clearing the code also triggers the promo watcher, which hides the failed row
                // and the spinner.
                edtPromocode.setText("");
                break;

            case R.id.app_bar_rl_back:
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Checks in a fixed order and returns the message of the first failure: card number over 14
     * characters, name over 1, expiry over 4 (a full "MM/YY"), then CVC over 2. An empty result
     * means the card is valid.
     */
    public String validateCardDetails() {
        String strError = "";
        if (strNumber != null && strNumber.length() > 14) {
            if (strName != null && strName.length() > 1) {
                if (edtExpiry.getText().toString() != null && edtExpiry.getText().toString().length() > DateTextWatcher.MAX_FORMAT_LENGTH) {
                    String strMonth = edtExpiry.getText().toString().substring(0, 2);
                    String strYear = edtExpiry.getText().toString().substring(3);
                    if (strCVC != null && strCVC.length() > 2) {

                    } else {
                        strError = getString(R.string.frg_qatar_package_payment_error_cvv);
                    }
                } else {
                    strError = getString(R.string.frg_qatar_package_payment_error_date);
                }
            } else {
                strError = getString(R.string.frg_qatar_package_payment_error_name);
            }
        } else {
            strError = getString(R.string.credit_card_enter_card_number);
        }
        return strError;
    }

    /**
     * Expects intYear as two digits, as parsed in onClick. The loader started by the caller stays
     * running through the token request and the purchase call after it.
     */
    private void requestStripeTransaction(String strName, String strNumber, int intMonth, int intYear, String strCVC) {
        String LOG_TAG = "tokenIs:";
        Log.d(LOG_TAG,"StripeCall");
        // Adds 2000 to the year; for example, 31 becomes 2031.
        intYear = intYear + 2000; // converting YY to YYYY format
        Log.d(LOG_TAG,"month:"+ intMonth);
        Log.d(LOG_TAG,"year:"+intYear);
        Card card = new Card(strNumber, intMonth, intYear, strCVC);

        card.setName(strName);

        // Uses the Stripe key held by AppConfig. createToken runs asynchronously and reports
        // through the callback below.
        Stripe stripe = new Stripe(getContext(), AppConfig.getInstance().getStripeToken());

        stripe.createToken(card, new TokenCallback() {

            @Override
            public void onSuccess(Token token) {
                // Sends the token id together with the current promo state. That is
                // discountedPrice 0.0 if no code was ever tried, or dollarPrice after a rejected
                // code.
                Log.d("tokenIs:","onSuccess: " + token.getId());
                // Send token to your server
                requestUseCreditCard(token.getId(), strPromoCode, discount_id,
                        strPkgName, strOfferId, dollarPrice, discount, discountedPrice);
            }

            @Override
            public void onError(Exception error) {
                // A tokenisation failure ends the flow here, so the loader must be stopped and the
                // Stripe message shown.
                progressDialog.stopiOSLoader();
                String errorMessage = error.getMessage();
                Log.d("tokenIs:","onError: " + error.getMessage());
                showAlertDialog(null, error.getMessage(), null, null, false, true
                        , null);
            }
        });
    }

    /**
     * Only the email argument carries data from this screen. isQPayType picks whether a successful
     * save continues to MainActivity's QPay flow with olaID or to card tokenisation.
     */
    private void requestUpdateProfile(final int olaID, String firstName, String lastName,
                                      String mobile, String birthday, String email, String nationality, boolean isSubscribed, String g,
                                      final boolean isQPayType) {

        new Profile_Webhit_Post_updateProfile().requestUpdateProfile(this.getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean result, String message) {
                if (result) {
                    // The email is stored locally and saved before moving on. This way a later
                    // purchase tap, and showSubscriptionSuccessDialog, see a stored email.
                    AppConfig.getInstance().mUser.setmEmail(email);

                    edtEmail.clearFocus();
                    edtEmail.setFocusable(false);
                    edtEmail.setTextColor(Color.GRAY);
                    AppConfig.getInstance().saveUserData();
                    if (isQPayType) {
                        if (getActivity() != null) {
                            progressDialog.stopiOSLoader();
                            ((MainActivity)getActivity()).initializeQPay(olaID);
                        }
                    } else {
                        // Uses the card values captured in onClick, because this runs later on the
                        // web callback.
                        requestStripeTransaction(strName, strNumber, intMonth, intYear, strCVC);
                    }
                } else {
                    progressDialog.stopiOSLoader();
                    showAlertDialog(null, message, null, null,
                            false, true, null);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDialog.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null
                        , false, true, null);
            }
        }, firstName, lastName, mobile, birthday, email, nationality, isSubscribed, g);
    }

    /**
     * Sends the Stripe token, promo data and prices to the server, and stops the loader before
     * handling either outcome.
     */
    private void requestUseCreditCard(String strToken, String strCode, int discountID, String packageTitle, String packageID, double totalAmount, int discount, double discountedAmount) {
        new CreditCard_WebHit_Post_useCreditCard().useCreditCard(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean result, String message) {
                progressDialog.stopiOSLoader();
                if (result) {
                    // Reports the discounted price when a positive one exists, or the full dollar
                    // price otherwise. For example, 17.25 after a valid code, or 20 with none.
                    double price = discountedPrice > 0 ? discountedPrice : dollarPrice;
                    String event = "";
                    // A duration of 30 selects the monthly event names; any other value selects
                    // the yearly ones. isSubscriptionExtend switches between the renewal and
                    // first-subscription variants.
                    if (subcrptnDuration == 30) {
                        event = AppConfig.getInstance().isSubscriptionExtend ? "renewed_monthly_card" : "subscription_monthly_card";
                    } else {
                        event = AppConfig.getInstance().isSubscriptionExtend ? "renewed_yearly_card" : "subscription_yearly_card";
                    }
                    // Analytics use "$" and the dollar amount, not the on-screen currency.
                    // requestClevertapData starts the loader again, and the success dialog below
                    // opens without waiting for it.
                    requestClevertapData(event, price, setCurrencyUnit(), setCurrencyUnit() + " " + price, subcrptnDuration);
                    AppConfig.getInstance().branchIOSubscriptionEvent(getContext(), packageTitle, "" + price);
                    // response success
                    showSubscriptionSuccessDialog();
                } else {
                    showAlertDialog(null, message, null, null,
                            false, true, null);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDialog.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null
                        , false, true, null);
            }
        }, strToken, strCode, discountID, packageTitle, packageID, totalAmount, discount, discountedAmount);
    }

    /**
     * Asks the server about the code for this offer, then turns the response into a dollar
     * discountedPrice. The code is accepted only if the result lies strictly between 0 and
     * dollarPrice.
     */
    private void requestValidateDiscountCode(String strCode, String strPackageID) {
        new CreditCard_Webhit_POST_validateDiscountCode().validateDiscountCode(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean result, String message) {
                llProgressBar.setVisibility(View.GONE);
                if (result) {
                    // discount_validate Response
                    if (CreditCard_Webhit_POST_validateDiscountCode.responseObject.getData() != null) {
                        // there is discount code
                        strPromoCode = strCode;
                        discount_id = CreditCard_Webhit_POST_validateDiscountCode.responseObject.getData().getDiscount_id();
                        String packageId = strOfferId;
                        discount_value = CreditCard_Webhit_POST_validateDiscountCode.responseObject.getData().getDiscount_value();
                        discount_type = CreditCard_Webhit_POST_validateDiscountCode.responseObject.getData().getDiscount_type();

                        // discountedPrice starts equal to dollarPrice so that any unknown discount
                        // type leaves the price unchanged.
                        discountedPrice = dollarPrice;
                        if (discount_type == 1) { // flat amount discount  overall
                            // A flat value is divided by 3.64, the factor getPriceInQAR multiplies
                            // by, before being taken off the dollar price. For example, value 10
                            // on dollarPrice 20 gives 20 - 2.747... = 17.2527...
                            double disValue =  discount_value / 3.64;
                            discountedPrice = dollarPrice - disValue;
                            discount = discount_value;
                        } else if (discount_type == 0) { //  percentage discount
                            // The percentage case: for example, value 15 on dollarPrice 20 gives
                            // 20 - 3 = 17.
                            discountedPrice = dollarPrice - ((dollarPrice * discount_value) / 100);
                            discount = discount_value;
                            discount = discount_value;
                        } else {
                            discountedPrice = dollarPrice;
                            discount = 0;
                        }
                        Log.d("DiscountCode11", "requestValidateDiscountCode strCode: " + strPromoCode);
                        Log.d("DiscountCode11", "requestValidateDiscountCode discountId: " + discount_id);
                        Log.d("DiscountCode11", "requestValidateDiscountCode packageId: " + packageId);
                        Log.d("DiscountCode11", "requestValidateDiscountCode totalAmount: " + dollarPrice);
                        Log.d("DiscountCode11", "requestValidateDiscountCode discount: " + discount);
                        Log.d("DiscountCode11", "requestValidateDiscountCode discountedAmount: " + discountedPrice);

                        // Locale.US without grouping so the text parses back as a double
                        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                        nf.setGroupingUsed(false);
                        nf.setMinimumFractionDigits(0);
                        nf.setMaximumFractionDigits(2);
                        // Cuts the price to at most two decimals, so 17.2527... becomes 17.25.
                        // NumberFormat rounds half-even by default, unlike getPriceInQAR's
                        // half-up.
                        discountedPrice = Double.parseDouble(nf.format(discountedPrice));

                        // Accepts only a real reduction that leaves a positive amount. A discount
                        // of 100% or more, or one that gives zero reduction, falls to the
                        // rejection branch.
                        if ((discountedPrice < dollarPrice) && (discountedPrice > 0)) { // applicable amount
                            // The converted price replaces the total line. For example, 17.25 is
                            // shown as 62.79.
                            double price = getPriceInQAR(discountedPrice);
                            txvQatarTotalPrice.setText(getResources().getString(R.string.frg_checkout_total) + " " + currencyUnit + " " + price);
                            edtPromocode.clearFocus();
                            // Locks the field after success, so the code cannot be edited into a
                            // second validation.
                            edtPromocode.setFocusable(false);
                            llPromoFailed.setVisibility(View.GONE);
                            llPromoSuccess.setVisibility(View.VISIBLE);
                        } else {
                            // On rejection discountedPrice, discount, strPromoCode and discount_id
                            // are reset, since they are what the Stripe success callback sends.
                            discountedPrice = dollarPrice;
                            discount = 0;
                            strPromoCode = "";
                            discount_id = 0;
                            showAlertDialog(null, getString(R.string.invalid_discount), null, null
                                    , false, true, null);
                            llPromoSuccess.setVisibility(View.GONE);
                            llPromoFailed.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A successful call without data counts as an invalid code. discount_id is
                        // not cleared in this branch.
                        discountedPrice = dollarPrice;
                        strPromoCode = "";
                        discount = 0;
                        showAlertDialog(null, getString(R.string.invalid_discount), null, null
                                , false, true, null);
                        llPromoSuccess.setVisibility(View.GONE);
                        llPromoFailed.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On a server failure or a network exception, only strPromoCode is cleared.
                    // The discount numbers from any earlier accepted code stay as they were.
                    strPromoCode = "";
                    llPromoSuccess.setVisibility(View.GONE);
                    llPromoFailed.setVisibility(View.VISIBLE);
                    showAlertDialog(null, message, null, null, false, true, null);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                strPromoCode = "";
                llProgressBar.setVisibility(View.GONE);
                llPromoFailed.setVisibility(View.VISIBLE);
                llPromoSuccess.setVisibility(View.GONE);

                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null
                        , false, true, null);
            }
        }, strCode, strPackageID);
    }

    /**
     * Fetches the user's current analytics attributes and passes them, with the event name and
     * price, to CleverTapHelperUtility.ctSubscription.
     */
    private void requestClevertapData(String strValue, double revenue, String currency, String price, int period) {
        progressDialog.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);

        new Home_Webhit_Get_ClevertapData().getClevertapData(new IWebCallback() {
            @Override
            public void onWebResult(boolean result, String message) {
                progressDialog.stopiOSLoader();
                if (result) {
                    // The event is recorded only when both the data and its clevertapdata object
                    // are present. Otherwise the loader stops and nothing is sent.
                    if (Home_Webhit_Get_ClevertapData.responseObject.getData() != null
                            && Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata() != null) {
                        String LastBundledPingDate, CurrentBundledStatus, CurrentPaymentPlan, LastPaymentPlan, CurrentPayingStatus;
                        LastBundledPingDate = Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata().getLastBundledPingDate();
                        CurrentBundledStatus = Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata().getCurrentBundledStatus();
                        CurrentPaymentPlan = Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata().getCurrentPaymentPlan();
                        LastPaymentPlan = Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata().getLastPaymentPlan();
                        CurrentPayingStatus = Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata().getCurrentPayingStatus();
                        CleverTapHelperUtility.getInstance().ctSubscription(strValue, revenue, currency, price, period, LastBundledPingDate, CurrentBundledStatus, CurrentPaymentPlan, LastPaymentPlan, CurrentPayingStatus);
                    }
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDialog.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null
                        , false, true, null);
            }
        });
    }

    /**
     * Chooses the success dialog by whether a profile email is now stored. Both dialogs are made
     * non-cancelable and need an attached activity.
     */
    private void showSubscriptionSuccessDialog() {
        if (getActivity() != null) {
            if (AppConfig.getInstance().mUser.getmEmail() != null && AppConfig.getInstance().mUser.getmEmail().length() != 0) {
                QatarSubscriptionSuccessDialog textMyLinkDialog = new QatarSubscriptionSuccessDialog(getActivity());
                textMyLinkDialog.show();
                textMyLinkDialog.setCancelable(false);
            } else {
                Dialog textMyLinkDialog = new QatarSubscriptionSucessDialogNoEmail(getActivity());
                textMyLinkDialog.show();
                textMyLinkDialog.setCancelable(false);
            }

        }
    }

    private void showAlertDialog(String title, String message, String positiveButton, String negativeButton,
                                 boolean isBlackButton, boolean isCancelable, CustomAlertConfirmationInterface listener) {
        // Callbacks can arrive after the fragment is detached. Without an activity, the alert is
        // dropped instead of being built on a null context.
        if (getActivity() != null) {
            CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), title, message, positiveButton, negativeButton,
                    isBlackButton, listener);
            dialog.show();
            dialog.setCancelable(isCancelable);
        }
    }
    /**
     * Always returns "$", the label for the dollar amounts passed to analytics. It is separate
     * from the currencyUnit shown on screen.
     */
    private String setCurrencyUnit() {
        return "$";
    }
}
