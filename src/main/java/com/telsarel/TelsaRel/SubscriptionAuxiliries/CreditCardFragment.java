/*
 * Lets the user pay for a subscription offer by card, taking the offer's name, prices, id and
 * duration from the fragment arguments. A purchase tap reads the card fields and, when the user
 * has no stored email, first saves the typed email through requestUpdateProfile. It then turns the
 * card into a Stripe token in requestStripeTransaction and sends that token to the server through
 * requestUseCreditCard, which reports analytics and sends the user home on success. A
 * six-character promo code triggers requestValidateDiscountCode, which fills the shared fields
 * strCode, discount_id, discount and discountedAmount. requestUseCreditCard and
 * requestAddSubscription read those fields later, so a validated code changes the amounts both
 * send.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries;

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
import android.widget.Spinner;
import android.widget.TextView;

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
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.Subscribe_WebHit_Post_addSubscription;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One onClick serves the purchase button, the back row and the failed-promo row, because the
 * fragment registers itself as their click listener in onCreateView.
 */
public class CreditCardFragment extends Fragment implements View.OnClickListener {

    /**
     * The hosting activity, cast in onCreateView and used again in onHiddenChanged. If the
     * activity does not implement the interface, the cast throws, the exception is printed, and
     * the field stays null.
     */
    INavBarUpdateListener navBarListener;

    private TextView txvPackageName, txvApproxPrice, txvDiscountedPrice, txvPrice, txvTotalPrice;
    private EditText edtEmail,edtPromocode, edtCVC, edtName, edtNumber, edtExpiry;
    private Spinner spnMonth, spnYear;
    private LinearLayout llPromocodeCntnr, llProgressBar, llPromoSuccess, llPromoFailed, llEmailCntnr, llStripeCntnr;
    private Button btnPurchase;
    private RelativeLayout rlBack;
    /**
     * Expiry month and two-digit year parsed in onClick. 0 means the expiry was not entered;
     * requestStripeTransaction adds 2000 to the year.
     */
    private int intMonth, intYear;
    /**
     * strCode is the promo code accepted by the server and is sent with the card token. An empty
     * string means no code applies.
     */
    private String strName, strNumber, strCVC, strCode;
    private boolean isAlreadyCheckingPromocode;

    private String strOfferName, strPaymentType, strOfferId, strDollarAmount;
    /**
     * intOfferPrice holds the price in the app's local currency. mDollarAmount is the USD figure
     * parsed from the "dollarValue" argument, and the discount is worked out on it.
     * discountedAmount stays 0 until a code is checked, and every reader treats a value above 0 as
     * the amount to charge.
     */
    private double intOfferPrice, mDollarAmount, discountedAmount, totalAmount, dollarValue;
    /**
     * discount_type is 0 for a percentage and 1 for a fixed amount. discount is the value sent to
     * the server and is 0 when none applies. subcrptnDuration of 30 selects the monthly analytics
     * event names; any other value selects the yearly ones.
     */
    private int discount_id, discount_value, discount_type, discount, subcrptnDuration;
    private ProgressDilogue progressDilogue;

    /**
     * Resets all purchase and discount state each time onCreateView runs, then reads the
     * arguments. Double.parseDouble throws on a null or non-numeric "dollarValue", so any bundle
     * given must carry that key as a number string. mDollarAmount is not reset here, so with no
     * arguments it keeps its previous value, which is 0 on a new instance.
     */
    private void initialize() {
        progressDilogue = new ProgressDilogue();
        isAlreadyCheckingPromocode = false;
        strName = "";
        strNumber = "";
        strCVC = "";
        strCode = "";
        intMonth = 0;
        intYear = 0;
        strOfferName = "";
        intOfferPrice = 0;
        discount_id = 0;
        totalAmount = 0;
        discount_value = 0;
        discount = 0;
        discount_type = 0;
        discountedAmount = 0;
        strOfferId = "";
        strPaymentType = "";
        dollarValue = 0;
        strDollarAmount = "";

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            strPaymentType = bundle.getString("paymentType");
            strOfferName = bundle.getString("packageName");
            intOfferPrice = bundle.getDouble("offerPrice");
            subcrptnDuration = bundle.getInt("subscrptnDuration");
            strOfferId = bundle.getString("offerId");
            // totalAmount starts as the local-currency offer price. requestUseCreditCard reads it
            // back when no discount is in effect.
            totalAmount = intOfferPrice;
            strDollarAmount = bundle.getString("dollarValue");
            mDollarAmount = Double.parseDouble(strDollarAmount);
        }

        Log.d("paymentType", "CreditCardFragment: " + strPaymentType);
    }

    @Override
    public void onClick(View v) {
        // The branch is chosen by the id of the tapped view.
        switch (v.getId()) {
            case R.id.frg_creditcard_btn_purchase:
                int intSlashIndex = 0;
                String mm="MM",yy="YY";
                // The expiry is split only when it has more than 3 characters. Month is characters
                // 0–1 and the year starts at index 3, skipping the slash that DateTextWatcher puts
                // at index 2. For example, "08/27" gives mm "08" and yy "27". Shorter text keeps
                // the "MM"/"YY" placeholders, which become 0 below.
                if(edtExpiry.getText().toString()!=null&&edtExpiry.getText().toString().length()>3){
                mm = edtExpiry.getText().toString().substring(intSlashIndex, 2);
                yy = edtExpiry.getText().toString().substring(3);}
                strName = edtName.getText().toString();
                strNumber = edtNumber.getText().toString();

                // A card number must be longer than 10 characters before any request is made.
                // Otherwise the user only gets the enter-card-number alert.
                if(strNumber!=null&&strNumber.length()>10){
                    // The placeholder maps to 0 instead of being parsed, so Stripe then receives
                    // month 0 or year 2000.
                    if(mm.equalsIgnoreCase("MM")){
                        intMonth=0;
                    }else{
                        intMonth =Integer.parseInt(mm);
                    }
                    if(yy.equalsIgnoreCase("YY")){
                        intYear=0;
                    }else{
                        intYear = Integer.parseInt(yy);
                    }

                strCVC = edtCVC.getText().toString();

                // With a stored email the flow goes straight to Stripe. Otherwise the typed email
                // is validated and saved first, and requestUpdateProfile continues to Stripe
                // because isQPay is false. The loader started here is stopped by whichever
                // callback ends the chain.
                if (AppConfig.getInstance().mUser.getmEmail() != null && AppConfig.getInstance().mUser.getmEmail().length() > 0) {
                    progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                    requestStripeTransaction(strName, strNumber, intMonth, intYear, strCVC);
                } else {
                    if(validatingRequired()==true){
                    progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                    // Only the email carries a value; the other fields go out empty or false.
                    // paymonth is read only on the QPay path, so 0 has no effect here.
                    requestUpdateProfile(0 // int paymonth,
                            , "" // String strFName,
                            , ""  // String strLName,
                            , ""  // String strDOB,
                            , ""  // String strGender,
                            , AppHelper.text(edtEmail)  // String strEmail,
                            , ""  // String strAddress,
                            , false  // boolean isSubscribed,
                            , "" // String strAppLang,
                            , false);  // boolean isQPay
                                            }
                     }
                }else{
                    showAlertDialog(null, getString(R.string.credit_card_enter_card_number), null, null, false, true, null);
                }
                break;
            case R.id.app_bar_rl_back:
                getActivity().onBackPressed();
                break;
            // Clearing the code makes the promo watcher see a length other than 6, which hides the
            // progress bar without sending a request.
            case R.id.frg_creditcard_ll_promofailed:
                edtPromocode.setText("");
                break;
        }
    }

    /**
     * Formats the expiry field as MM/YY. onTextChanged computes the replacement and
     * afterTextChanged writes it. The editing flag stops the writes made by clear and insert from
     * starting another round. For example, typing "0827" gives "08/27". Input of fewer than 3 or
     * more than 4 digits is left as bare digits, so "08" stays "08" and "08275" stays "08275".
     */
    public class DateTextWatcher implements TextWatcher {
        public static final int MIN_FORMAT_LENGTH = 3;
        public static final int MAX_FORMAT_LENGTH = 4;
        private String updatedText;
        private boolean editing;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int  start, int before, int count) {
            // updatedText starts as null, so the first change is always processed. Afterwards,
            // text equal to the last computed value is left alone.
            if (s.toString().equals(updatedText) || editing)
                return; // Do nothing, prevents infinite loops

            Log.d("chkCount", count + " | start: " + start + " | before: " + before);
            // The slash inserted earlier is removed before counting, so "08/2" is counted as the
            // three digits "082" and formats again as "08/2".
            String digits = s.toString().replaceAll("\\D", "");
            int length = digits.length();

            if (length < MIN_FORMAT_LENGTH || length > MAX_FORMAT_LENGTH) {
                updatedText = digits;
                return;
            }

            // Length is 3 or 4 at this point, so the month is the first two digits and the year is
            // the remaining one or two.
            if (length <= MAX_FORMAT_LENGTH) {
                String month = digits.substring(0, 2);
                String year = digits.substring(2);
                updatedText = String.format(Locale.US, "%s/%s", month, year);

                return;
            }

            String month = digits.substring(0, 2);
            String year = digits.substring(2);
            updatedText = String.format(Locale.US, "%s/%s", month, year);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (editing)
                return;

            editing = true;
            s.clear();
            s.insert(0, updatedText);
            editing = false;
        }
    }

    public boolean checkEmail(String email) {
        Pattern pattern = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        // Match the given string with the pattern
        Matcher m = pattern.matcher(email);
        // check whether match is found
        return m.matches();
    }

    /**
     * Returns true only when the email field is non-empty and passes checkEmail. The empty check
     * comes first, so empty input gets its own message and not the invalid-format one. Each
     * failure shows a dialog under the account-setup heading.
     */
    private boolean validatingRequired() {
        String strToastMessage = "";
        String strEmail = AppHelper.text(edtEmail);

        if (strEmail.isEmpty()) {
            strToastMessage = getResources().getString(R.string.EmailErrorMessage);
            showAlertDialog(getString(R.string.sign_up_enter_account_setup_heading), strToastMessage, null, null, false, true, null);
        } else if (!checkEmail(strEmail)) {
            strToastMessage = getResources().getString(R.string.invalid_email);
            showAlertDialog(getString(R.string.sign_up_enter_account_setup_heading), strToastMessage, null, null, false, true, null);
        }
        if (!strToastMessage.equalsIgnoreCase("")) return false;
        else return true;
    }
    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initialize must run before the views are filled, because the price, name and USD texts
        // below come from the fields it sets.
        View view = inflater.inflate(R.layout.fragment_creditcard, container, false);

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

        txvPackageName = (TextView) view.findViewById(R.id.frg_creditcard_txv_package_name);
        txvApproxPrice = (TextView) view.findViewById(R.id.frg_creditcard_txv_price_approx);
        txvDiscountedPrice = (TextView) view.findViewById(R.id.frg_creditcard_txv_price_discounted);
        txvPrice = (TextView) view.findViewById(R.id.frg_creditcard_txv_price);
        txvTotalPrice = (TextView) view.findViewById(R.id.frg_creditcard_txv_total_price);
        edtPromocode = (EditText) view.findViewById(R.id.frg_creditcard_edt_promocode);
        edtEmail= (EditText) view.findViewById(R.id.frg_creditcard_edt_email);
        edtName = (EditText) view.findViewById(R.id.frg_creditcard_edt_card_name);
        edtNumber = (EditText) view.findViewById(R.id.frg_creditcard_edt_card_number);
        edtCVC = (EditText) view.findViewById(R.id.frg_creditcard_edt_cvc);
        edtExpiry=(EditText) view.findViewById(R.id.frg_creditcard_edt_expiry);
        spnMonth = (Spinner) view.findViewById(R.id.frg_creditcard_spn_month);
        spnYear = (Spinner) view.findViewById(R.id.frg_creditcard_spn_year);
        btnPurchase = (Button) view.findViewById(R.id.frg_creditcard_btn_purchase);
        llPromocodeCntnr = (LinearLayout) view.findViewById(R.id.frg_creditcard_ll_promocode_cntnr);
        llProgressBar = (LinearLayout) view.findViewById(R.id.frg_creditcard_ll_progressbar);
        llPromoSuccess = (LinearLayout) view.findViewById(R.id.frg_creditcard_ll_promosuccess);
        llPromoFailed = (LinearLayout) view.findViewById(R.id.frg_creditcard_ll_promofailed);
        llEmailCntnr = (LinearLayout) view.findViewById(R.id.frg_creditcard_ll_email_cntnr);
        llStripeCntnr = (LinearLayout) view.findViewById(R.id.frg_creditcard_ll_stripe_cntnr);
        rlBack = (RelativeLayout) view.findViewById(R.id.app_bar_rl_back);

        rlBack.setOnClickListener(this);

        // The price is shown as the raw double, so 12 displays as "12.0".
        txvPrice.setText(intOfferPrice + "");
        txvPackageName.setText(strOfferName);
        txvApproxPrice.setText("(Approx. "+strDollarAmount+" USD)");
        // Picks the currency label resource by app id. "4" and "5" each have their own resource,
        // and any other id uses txv_qatar_riyal.
        String strAppId = AppConfig.getInstance().mUser.getmAppId();
        String strCurrencyName;
        if (strAppId.equalsIgnoreCase("4")) strCurrencyName = getResources().getString(R.string.txv_kuwait_denar);
        else if (strAppId.equalsIgnoreCase("5")) strCurrencyName = getResources().getString(R.string.txv_oman_denar);
        else strCurrencyName = getResources().getString(R.string.txv_qatar_riyal);
        txvTotalPrice.setText(getResources().getString(R.string.frg_checkout_total) + " " +
                strCurrencyName + " " +
                intOfferPrice);


        edtExpiry.addTextChangedListener(new DateTextWatcher());

        edtCVC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sets an error hint once more than 3 characters are typed. The text is not
                // truncated and purchase is not blocked.
                if(edtCVC!=null&&edtCVC.length()>3){
                    edtCVC.setError(getResources().getString(R.string.error_3_digit));
                }
            }
        });

            // The discounted line stays hidden until requestValidateDiscountCode accepts a code.
            txvDiscountedPrice.setVisibility(View.GONE);
        if(AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4") || AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")) {
            txvApproxPrice.setVisibility(View.VISIBLE);
        }else{
            txvApproxPrice.setVisibility(View.VISIBLE);
        }

        // A stored email is shown greyed and not focusable, so it cannot be changed here. Without
        // one, the field stays editable for onClick to validate. The card container is shown in
        // both cases.
        if (AppConfig.getInstance().mUser.getmEmail() != null && AppConfig.getInstance().mUser.getmEmail().length() > 0) {
            llEmailCntnr.setVisibility(View.VISIBLE);
            edtEmail.setText(AppConfig.getInstance().mUser.getmEmail());
            edtEmail.setTextColor(Color.GRAY);
            edtEmail.setFocusable(false);
            llStripeCntnr.setVisibility(View.VISIBLE);
        } else {
            llStripeCntnr.setVisibility(View.VISIBLE);
        }

        btnPurchase.setOnClickListener(this);
        llPromoFailed.setOnClickListener(this);

        edtPromocode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit to a non-empty code hides the failed marker left by an earlier
                // rejection.
                if (edtPromocode.length() > 0) llPromoFailed.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // a complete promo code has six characters
                if (AppHelper.textLength(edtPromocode) == 6) {
                    // A request is sent each time the length reaches exactly 6.
                    // requestValidateDiscountCode hides the progress bar when the answer arrives.
                    // Typing a seventh character hides the bar at once but does not cancel a
                    // request already sent.
                    llProgressBar.setVisibility(View.VISIBLE);
                    AppConfig.getInstance().closeKeyboard(getActivity());
                    requestValidateDiscountCode(edtPromocode.getText().toString(), strOfferId);
                } else {
                    llProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return view;
    }

    /**
     * Reapplies the nav bar state set in onCreateView each time the fragment goes from hidden to
     * shown. A null navBarListener fails inside the same catch.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //fragment Got Visible, update view here.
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
     * Divides the price by 3.29 for app id "4" and appends " KWD)"; for any other id it divides by
     * 1 and appends " USD)". The result is formatted with 0–2 decimals in the default locale. For
     * example, 32.9 with id "4" gives "10 KWD)". The rate used is also stored in dollarValue.
     */
    private String convertDollarprice(double price) {
        String strCode = "";
        Double amount;
        if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4")) {
            dollarValue = 3.29;
            strCode = " KWD)";
        } else {
            dollarValue = 1;
            strCode = " USD)";
        }
        amount = price / dollarValue;
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMinimumFractionDigits(0);
        formatter.setMaximumFractionDigits(2);
        String convAmount = formatter.format(amount) + strCode;
        return convAmount;
    }

    /**
     * Shows the loader, fetches the server's CleverTap profile, and forwards the event with five
     * status strings to ctSubscription. It reads the data from the static responseObject, not from
     * the callback arguments. When the call succeeds but holds no data, no event is sent and no
     * message appears.
     */
    private void requestClevertapData(String event_name, double amount, String currency,
                                      String charge_id, int plan_id) {

        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        new Home_Webhit_Get_ClevertapData().getClevertapData(new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String message) {

                progressDilogue.stopiOSLoader();

                if (isSuccess) {
                    if (Home_Webhit_Get_ClevertapData.responseObject.getData() != null) {
                        if (Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata() != null) {

                            String lastBundledPingDate = Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata().getLastBundledPingDate();
                            String currentBundledStatus = Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata().getCurrentBundledStatus();
                            String currentPaymentPlan = Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata().getCurrentPaymentPlan();
                            String lastPaymentPlan = Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata().getLastPaymentPlan();
                            String currentPayingStatus = Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata().getCurrentPayingStatus();

                            CleverTapHelperUtility.getInstance().ctSubscription(event_name,
                                    amount,
                                    currency,
                                    charge_id,
                                    plan_id,
                                    lastBundledPingDate,
                                    currentBundledStatus,
                                    currentPaymentPlan,
                                    lastPaymentPlan,
                                    currentPayingStatus);

                        }
                    }
                }

            }

            @Override
            public void onWebException(Exception ex) {

                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }
        });

    }

    /**
     * Adds 2000 to the two-digit year, so "27" becomes 2027 and 0 becomes 2000. A token is then
     * requested with the publishable key from AppConfig. The loader started by the caller stays on
     * after a token succeeds and is stopped in requestUseCreditCard. onError stops it and shows
     * Stripe's message.
     */
    private void requestStripeTransaction(String cardName, String number, int expMonth, int expYear, String cvc) {

        Log.d("tokenIs:", "StripeCall");
        expYear+=2000;
        Log.d("tokenIs:", "month:" + expMonth);
        Log.d("tokenIs:", "year:" + expYear);
        Card stripeCard = new Card(number, expMonth, expYear, cvc);
        stripeCard.setName(cardName);

        Stripe stripe = new Stripe(getContext(), AppConfig.getInstance().getStripeToken());

        stripe.createToken(
                stripeCard,
                new TokenCallback() {
                    @Override
                    public void onSuccess(Token token) {
                        // Send token to your server
                        Log.d("tokenIs:", "onSuccess: " + token.getId());
                        // The promo fields are read when the token arrives, not when purchase was
                        // tapped. mDollarAmount goes out as the total amount and discountedAmount
                        // as the last argument.
                        requestUseCreditCard(token.getId(), strCode, discount_id, strOfferName, strOfferId, mDollarAmount, discount, discountedAmount);
                    }

                    @Override
                    public void onError(Exception error) {
                        // Show localized error message
                        progressDilogue.stopiOSLoader();
                        error.getMessage();
                        Log.d("tokenIs:", "onError: " + error.getMessage());
                        showAlertDialog(null, error.getMessage(), null, null, false, true, null);

                    }
                });
    }

    /**
     * On success it stores the email in the user model, locks the field and persists the user. It
     * then either starts QPay through MainActivity or goes on to Stripe with strName, strNumber,
     * intMonth, intYear and strCVC. onClick must fill those fields before this call. On failure or
     * exception it stops the loader and shows the message.
     */
    private void requestUpdateProfile(int paymonth, String strFName, String strLName, String strDOB, String strGender, String strEmail, String strAddress, boolean isSubscribed, String strAppLang, boolean isQPay) {
        new Profile_Webhit_Post_updateProfile().requestUpdateProfile(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String message) {

                if (isSuccess) {

                    AppConfig.getInstance().mUser.setmEmail(strEmail);
                    edtEmail.clearFocus();
                    edtEmail.setFocusable(false);
                    edtEmail.setTextColor(Color.GRAY);
                    AppConfig.getInstance().saveUserData();


                    if (isQPay) {
                        // The callback can arrive after the fragment is detached, when getActivity
                        // returns null. In that case the QPay step and the loader stop are both
                        // skipped.
                        if (getActivity() != null) {
                            progressDilogue.stopiOSLoader();
                            ((MainActivity) getActivity()).initializeQPay(paymonth);
                        }
                    } else {
                        requestStripeTransaction(strName, strNumber, intMonth, intYear, strCVC);
                    }
                } else {
                    progressDilogue.stopiOSLoader();
                    showAlertDialog(null, message, null, null, false, true, null);
                }

            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }
        }, strFName, strLName, strDOB, strGender, strEmail, strAddress, isSubscribed, strAppLang);

    }

    /**
     * Stops the loader on every result. The totalAmount and discount parameters are forwarded to
     * the server as given. In the success path, the field totalAmount is reached through
     * CreditCardFragment.this because the parameter hides it.
     */
    private void requestUseCreditCard(String strToken, String strPromoCode, final int discountId, final String packageName, String strPackageId, double totalAmount, final int discount, double amt) {

        new CreditCard_WebHit_Post_useCreditCard().useCreditCard(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String message) {

                progressDilogue.stopiOSLoader();

                if (isSuccess) {
                    double dblTota;
                    String strCntx;
                    // Analytics use the discounted USD amount when one was set. Otherwise they use
                    // the field totalAmount, which is the local-currency offer price.
                    if (discountedAmount > 0) dblTota = discountedAmount;
                    else dblTota = CreditCardFragment.this.totalAmount;
                    // The event name comes from duration and renewal state. For example, 365 days
                    // on a first purchase gives "subscription_yearly_card", and 30 days on a
                    // renewal gives "renewed_monthly_card". The charge id reads like "$ 9.5", and
                    // the duration is sent as the plan id.
                    if (subcrptnDuration == 30)
                        strCntx = AppConfig.getInstance().isSubscriptionExtend ? "renewed_monthly_card" : "subscription_monthly_card";
                    else
                        strCntx = AppConfig.getInstance().isSubscriptionExtend ? "renewed_yearly_card" : "subscription_yearly_card";

                    requestClevertapData(strCntx,dblTota,  setCurrencyUnit(),  setCurrencyUnit() + " " + dblTota, subcrptnDuration);

                    AppConfig.getInstance().branchIOSubscriptionEvent(getContext(), packageName, String.valueOf(dblTota));
                    // The success dialog cannot be cancelled, so the user must confirm, and
                    // confirming moves to the home fragment through the MainActivity cast.
                    showAlertDialog(null, getString(R.string.creditcard_screen_msg_success), null, null, false, false, new CustomAlertConfirmationInterface() {
                        @Override
                        public void callConfirmationDialogPositive() {
                            ((MainActivity) getActivity()).navToHomeFragment();
                        }

                        @Override
                        public void callConfirmationDialogNegative() {

                        }
                    });

                } else {
                    showAlertDialog(null, message, null, null, false, true, null);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }
        }, strToken, strPromoCode, discountId, packageName, strPackageId, totalAmount, discount, amt);
    }

    /**
     * The progress bar is hidden first on every outcome. On success with data, the code and
     * discount id are stored and the discount is applied to mDollarAmount. Server failure and
     * exceptions clear strCode, show the failed marker and leave discountedAmount as it was.
     */
    private void requestValidateDiscountCode(final String strDiscountCode, String PackageId) {


        new CreditCard_Webhit_POST_validateDiscountCode().validateDiscountCode(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String message) {

                llProgressBar.setVisibility(View.GONE);
                if (isSuccess) {
                    if (CreditCard_Webhit_POST_validateDiscountCode.responseObject.getData() != null) {
                        strCode = strDiscountCode;
                        discount_id = CreditCard_Webhit_POST_validateDiscountCode.responseObject.getData().getDiscount_id();
                        String packageId = strOfferId;
                        discount_value = CreditCard_Webhit_POST_validateDiscountCode.responseObject.getData().getDiscount_value();
                        discount_type = CreditCard_Webhit_POST_validateDiscountCode.responseObject.getData().getDiscount_type();// 0-percentage | 1 - fixed amount

                        //if fixed amount deduct it from the dollar amount and set in discountedAmount
                        //if percentage deduct that percentage of the dollar amount and set in discountedAmount
                        discountedAmount = mDollarAmount;

                        // Fixed type subtracts the value as is. With mDollarAmount 20 and value 5,
                        // discountedAmount is 15.
                        if (discount_type == 1) {
                                discountedAmount = mDollarAmount - discount_value;
                                discount = discount_value;

                        } else if (discount_type == 0) {
                                // Percentage type removes value percent of the USD amount. With 20
                                // at 25%, 20 × 25 / 100 = 5, so discountedAmount is 15.
                                double value = 0;
                                value = mDollarAmount * discount_value;
                                value /= 100;
                                discountedAmount = mDollarAmount - value;
                                discount = discount_value;
                        } else {

                            // Any other type means no reduction. discountedAmount then equals
                            // mDollarAmount, and the range check below rejects the code.
                            discountedAmount = mDollarAmount;
                            discount = 0;
                        }
                        Log.d("DiscountCode11", "requestValidateDiscountCode strCode: " + strCode);
                        Log.d("DiscountCode11", "requestValidateDiscountCode discountId: " + discount_id);
                        Log.d("DiscountCode11", "requestValidateDiscountCode packageId: " + packageId);
                        Log.d("DiscountCode11", "requestValidateDiscountCode totalAmount: " + mDollarAmount);
                        Log.d("DiscountCode11", "requestValidateDiscountCode discount: " + discount);
                        Log.d("DiscountCode11", "requestValidateDiscountCode discountedAmount: " + discountedAmount);

                        //passsing discounted amount to 2 decimal places
                        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
                        // US locale without grouping gives text such as "1234.5", which
                        // Double.parseDouble reads back. Rounding to two places turns 14.999 into
                        // 15.
                        formatter.setGroupingUsed(false);
                        formatter.setMinimumFractionDigits(0);
                        formatter.setMaximumFractionDigits(2);
                        String formetedDiscountedAmount = formatter.format(discountedAmount);
                        discountedAmount=Double.parseDouble(formetedDiscountedAmount);

                        // A code is accepted only if the result is strictly between 0 and the
                        // original. A fixed 25 off a price of 20 gives -5 and is rejected.
                        // Acceptance locks the promo field and shows the new USD estimate.
                        if (discountedAmount < mDollarAmount  && discountedAmount > 0) {
                            txvDiscountedPrice.setVisibility(View.VISIBLE);
                            txvDiscountedPrice.setText(getContext().getString(R.string.discounted_amount) + " " + discount + " " + "USD");
                            txvApproxPrice.setText("(Approx. "+discountedAmount+" USD)");
                            edtPromocode.clearFocus();
                            edtPromocode.setFocusable(false);
                            llPromoFailed.setVisibility(View.GONE);
                            llPromoSuccess.setVisibility(View.VISIBLE);
                        } else {//if wrong disc
                            // On rejection discountedAmount is reset to the full USD amount, not
                            // to 0, so later readers see a value above 0 equal to the undiscounted
                            // price.
                            discountedAmount = mDollarAmount;
                            discount = 0;
                            showAlertDialog(null, getString(R.string.invalid_discount), null, null, false, true, null);
                            txvDiscountedPrice.setVisibility(View.GONE);
                            llPromoSuccess.setVisibility(View.GONE);
                            llPromoFailed.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A success reply with no data is handled like an invalid code, and the
                        // stored code is cleared as well.
                        discountedAmount = mDollarAmount;
                        strCode = "";
                        discount = 0;
                        showAlertDialog(null, getString(R.string.invalid_discount), null, null, false, true, null);
                        txvDiscountedPrice.setVisibility(View.GONE);
                        llPromoSuccess.setVisibility(View.GONE);
                        llPromoFailed.setVisibility(View.VISIBLE);
                    }

                } else {//if wrong disc
                    strCode = "";
                    llPromoSuccess.setVisibility(View.GONE);
                    llPromoFailed.setVisibility(View.VISIBLE);
                    showAlertDialog(null, message, null, null, false, true, null);
                }

            }

            @Override
            public void onWebException(Exception ex) {

                strCode = "";
                llProgressBar.setVisibility(View.GONE);
                llPromoSuccess.setVisibility(View.GONE);
                llPromoFailed.setVisibility(View.VISIBLE);
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }
        }, strDiscountCode, PackageId);
    }

    /**
     * Stops the loader first. On success, the event and the cancelable success dialog appear only
     * when the static responseObject and its message are non-null; otherwise nothing is shown.
     * Failure shows the server message.
     */
    final void handleAddSubscriptionResult(boolean isSuccess, String message, double amount) {
        progressDilogue.stopiOSLoader();

        if (isSuccess) {
            if (Subscribe_WebHit_Post_addSubscription.responseObject != null
                    && Subscribe_WebHit_Post_addSubscription.responseObject.getMessage() != null) {

                String strCntx;
                if (subcrptnDuration == 30) strCntx = AppConfig.getInstance().isSubscriptionExtend ? "renewed_monthly_card" : "subscription_monthly_card";
                else strCntx = AppConfig.getInstance().isSubscriptionExtend ? "renewed_yearly_card" : "subscription_yearly_card";

                requestClevertapData(strCntx,amount,  setCurrencyUnit(),
                        setCurrencyUnit() + " " + amount, subcrptnDuration);

                showAlertDialog(null, getString(R.string.creditcard_screen_msg_success), null, null, false, true, new CustomAlertConfirmationInterface() {
                    @Override
                    public void callConfirmationDialogPositive() {
                        // A null check guards navigation, since the dialog may be confirmed after
                        // the fragment is detached.
                        if (getActivity() != null)
                            ((MainActivity) getActivity()).navToHomeFragment();
                    }

                    @Override
                    public void callConfirmationDialogNegative() {

                    }
                });
            }
        } else {
            showAlertDialog(null, message, null, null, false, true, null);
        }
    }

    /**
     * Always returns "$". It is used both as the currency and as the prefix of the charge id in
     * analytics events.
     */
    private String setCurrencyUnit() {
        return "$" ;
    }

    /**
     * Charges discountedAmount when it is above 0, else mDollarAmount. The value is copied into a
     * final local so the callback can read it. The branch event is sent on every result, success
     * or failure, before handleAddSubscriptionResult runs.
     */
    public void requestAddSubscription(String userID) {

        double dblTotal;
        if (discountedAmount > 0) dblTotal = discountedAmount;
        else dblTotal = mDollarAmount;
        final double finalDblTotal = dblTotal;
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        new Subscribe_WebHit_Post_addSubscription().addSubscription(getActivity(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String message) {
                AppConfig.getInstance().branchIOSubscriptionEvent(getContext(), strOfferName, String.valueOf(finalDblTotal));
                handleAddSubscriptionResult(isSuccess, message, finalDblTotal);
            }

            @Override
            public void onWebException(Exception ex) {
                String strMsg = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());
                showAlertDialog(null, strMsg, null, null, false, true, null);
            }
        }, userID, strOfferId, strOfferName, dblTotal);
    }

    /**
     * Does nothing when the fragment has no activity. Cancelability is applied after show, and
     * null title or button names pass straight to CustomAlertDialog.
     */
    private void showAlertDialog(String strTitle, String strMsg, String
            strPostiveBtnName, String strNegativeBtnName, boolean isCrossShow, boolean isCancelable, CustomAlertConfirmationInterface
                                         customAlertConfirmationInterface) {
        if (getActivity() != null) {
            final CustomAlertDialog cdd = new CustomAlertDialog(getActivity(), strTitle, strMsg, strPostiveBtnName, strNegativeBtnName, isCrossShow, customAlertConfirmationInterface);
            cdd.show();
            cdd.setCancelable(isCancelable);
        }
    }
}
