/*
 * Shows one subscription package and takes the user through the steps before payment: an optional
 * six-character promo code, a choice between two payment methods, and an email and phone number.
 * It then asks a web service for a payment URL and opens that URL in a web view fragment.
 * onCreateView calls setToolbar, init and bindViews in that order. init must run before bindViews,
 * because bindViews shows strPkgName and parses strQatarPrice. Promo validation writes shared
 * fields (discountedPrice, discount_id, strPromoCode) that the later payment request reads. If the
 * stored user has no email, the proceed button first saves the typed email through a profile
 * update and continues to the payment request from that callback.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries.VistaMoneyWebViewFragment;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices.Profile_Webhit_Post_updateProfile;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.WebServices.VistaMoneyDirectionUrl_WebHit_get_Url;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.CreditCard_Webhit_POST_validateDiscountCode;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One onClick handles the proceed, back, promo-retry and both payment-method taps, switching on
 * the view id.
 */
public class QatarPackageDetailFragment extends Fragment implements View.OnClickListener {

    private View view;
    private INavBarUpdateListener iNavBarUpdateListener;
    TextView debitCardText, creditCardText;
    LinearLayout debitCardLayout, creditCardLayout;
    /**
     * paymentMethod stays empty until a payment option is tapped, and validateCard blocks
     * proceeding while it is empty. strPromoCode is empty whenever no code has been accepted.
     */
    private String strPkgName, strPkgSubtxt, strDollarPrice, strQatarPrice, strOfferId, currencyUnit, paymentMethod, strPromoCode ;;
    /**
     * qatarPrice is the base price in the local currency. discountedPrice starts equal to it and
     * is the amount sent with the payment URL request. discount is the amount taken off.
     */
    private double dollarPrice, qatarPrice, discountedPrice, discount;
    /**
     * discount_id is 0 when no code is applied and is sent to the payment service as a string.
     * discount_type picks fixed-amount or percentage handling.
     */
    private int subcrptnDuration, discount_type, discount_value, discount_id;
    private TextView txvPackageName, txvPackageSubText, txvPrice, txvDiscountedPrice, txvPromoCodeValidation, txvEmailValidation, txvPhoneValidation, txvCountryCode;
    private RelativeLayout rlBackBtn;
    private LinearLayout llPromoFailed, llPromoSuccess, llProgressBar;
    private EditText edtPromoCode, edtEmail, edtPhone;
    private Button btnProceed;
    private ProgressDilogue progressDilogue;
    /**
     * Set in bindViews from the app id. It stays empty for ids without a case, and
     * requestVistaMoneyUrl then substitutes its own default.
     */
    String countryCode;

    public QatarPackageDetailFragment() {

    }

    /**
     * Resets all promo and payment state to "nothing applied", picks the currency label, and reads
     * the package details from the fragment arguments.
     */
    private void init() {
        progressDilogue = new ProgressDilogue();
        strPromoCode = "";
        paymentMethod = "";
        discount_id = 0;
        discount_value =0;
        discount =0;
        discount_type = 0;
        discountedPrice = 0;
        subcrptnDuration =0;

        // The app id selects the currency label shown beside discounted prices. Any id other than
        // "4" or "5" uses the riyal label.
        if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4")){
            currencyUnit = getResources().getString(R.string.txv_kuwait_denar);
        }else if(AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")){
            currencyUnit = getResources().getString(R.string.txv_oman_denar);
        }else{
            currencyUnit = getResources().getString(R.string.txv_qatar_riyal);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            strOfferId = bundle.getString("offerId");
            strPkgName = bundle.getString("packageName");
            strPkgSubtxt = bundle.getString("packageSubText");
            strDollarPrice = bundle.getString("dollarValue");
            strQatarPrice = bundle.getString("qatarValue");
            // Both price strings must be present and numeric. A missing key gives null, and
            // Double.parseDouble throws on null or malformed text.
            dollarPrice = Double.parseDouble(strDollarPrice);
            qatarPrice = Double.parseDouble(strQatarPrice);
            subcrptnDuration = bundle.getInt("subscrptnDuration");
            // Starting discountedPrice at the full price means a purchase with no promo code
            // charges the package price unchanged.
            discountedPrice = qatarPrice;

        } else {
            // Without arguments the strings are set to empty rather than null, and the prices and
            // duration to zero.
            strOfferId = "";
            dollarPrice = 0;
            qatarPrice = 0;
            subcrptnDuration = 0;

            strPkgName = "";
            strDollarPrice = "";
            strQatarPrice = "";
            strPkgSubtxt = "";
        }
    }

    private double getPriceInQAR(double dollarPrice) {
        return BigDecimal.valueOf(dollarPrice * 3.64).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Looks up every view, wires the click listeners, fills in the package name, subtitle and
     * price, and prefills the email and phone from the stored user.
     */
    private void bindViews() {
        txvPackageName = view.findViewById(R.id.frg_qatar_package_detail_txv_package_name);
        txvPackageSubText = view.findViewById(R.id.frg_qatar_package_detail_txv_subtxt);
        txvPrice = view.findViewById(R.id.frg_qatar_package_detail_txv_price);
        txvDiscountedPrice = view.findViewById(R.id.frg_qatar_package_detail_txv_discount_price);
        txvPromoCodeValidation = view.findViewById(R.id.frg_qatar_package_detail_txv_promo_code_validation);
        txvEmailValidation = view.findViewById(R.id.frg_qatar_package_detail_txv_email_validation);
        txvPhoneValidation = view.findViewById(R.id.frg_qatar_package_detail_txv_phone_validation);
        txvCountryCode = view.findViewById(R.id.frg_qatar_package_detail_txv_country_code);

        edtPromoCode = view.findViewById(R.id.frg_qatar_package_detail_edt_promocode);
        edtEmail = view.findViewById(R.id.frg_qatar_package_detail_edt_email);
        edtPhone = view.findViewById(R.id.frg_qatar_package_detail_edt_phone);
        btnProceed = view.findViewById(R.id.frg_qatar_package_detail_btn_proceed);
        creditCardLayout = view.findViewById(R.id.frg_qatar_package_detail_ll_credit_card);
        debitCardLayout = view.findViewById(R.id.frg_qatar_package_detail_ll_debit_card);
        creditCardText = view.findViewById(R.id.frg_qatar_package_detail_txv_credit_card);
        debitCardText = view.findViewById(R.id.frg_qatar_package_detail_txv_debit_card);

        btnProceed.setOnClickListener(this);
        creditCardLayout.setOnClickListener(this);
        debitCardLayout.setOnClickListener(this);

        rlBackBtn = view.findViewById(R.id.frg_qatar_package_detail_app_bar_rl_back);
        llPromoFailed = view.findViewById(R.id.frg_creditcard_ll_promofailed);
        llProgressBar = view.findViewById(R.id.frg_creditcard_ll_progressbar);
        llPromoSuccess = view.findViewById(R.id.frg_creditcard_ll_promosuccess);

        llPromoFailed.setOnClickListener(this);
        rlBackBtn.setOnClickListener(this);

        txvPackageName.setText(strPkgName);
        txvPackageSubText.setText(strPkgSubtxt);
        // The price label is built from strQatarPrice parsed again, formatted by
        // AppConfig.priceToCurrLang, not from the currencyUnit label.
        txvPrice.setText(AppConfig.getInstance().priceToCurrLang(Double.parseDouble(strQatarPrice)));

        // Watches the promo field so that a complete code is validated automatically, with no
        // separate apply button.
        edtPromoCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // beforeTextChanged sees the text before the edit, so the failure row hides as
                // soon as a non-empty field is edited again.
                if (edtPromoCode.length() > 0) {
                    llPromoFailed.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = edtPromoCode.getText().toString().trim().length();
                // A complete promo code has six characters
                if (length == 6) {
                    // Each edit that leaves exactly six trimmed characters starts a new request.
                    // For example, typing the sixth character sends one request, deleting back to
                    // five hides the spinner, and retyping sends another.
                    llProgressBar.setVisibility(View.VISIBLE);
                    AppConfig.getInstance().closeKeyboard(getActivity());
                    requestValidateDiscountCode(edtPromoCode.getText().toString(), strOfferId);
                } else {
                    llProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A stored email is shown greyed out and made non-focusable, so it can't be changed here.
        // onClick tests the same condition to decide whether the email must be saved first.
        if (AppConfig.getInstance().mUser.getmEmail()!=null && AppConfig.getInstance().mUser.getmEmail().length()>0){
            edtEmail.setText(AppConfig.getInstance().mUser.getmEmail());
            edtEmail.setTextColor(Color.GRAY);
            edtEmail.setFocusable(false);
        }

        countryCode = "";
        // The app id gives the dial prefix shown before the phone field. Ids not listed leave it
        // empty.
        switch (AppConfig.getInstance().mUser.getmAppId()) {
            case "1":
                countryCode= "+974";
                break;
            case "4":
                countryCode = "+965";
                break;
            case "5":
                countryCode = "+968";
                break;

        }
        txvCountryCode.setText(countryCode);

        // A stored phone number is shown without its first three characters, then greyed out and
        // locked, the same way as the email.
        if (AppConfig.getInstance().mUser.getmPhoneNumber()!=null && AppConfig.getInstance().mUser.getmPhoneNumber().length()>1){
            edtPhone.setText(AppConfig.getInstance().mUser.getmPhoneNumber().substring(3));
            edtPhone.setTextColor(Color.GRAY);
            edtPhone.setFocusable(false);
        }
    }


    /**
     * Casts the host activity to INavBarUpdateListener and hides the toolbar and bottom tabs while
     * showing the back button. A failed cast or a null context is caught and printed, so the view
     * is still built.
     */
    private void setToolbar() {
        try {
            iNavBarUpdateListener = (INavBarUpdateListener) getActivity();
            iNavBarUpdateListener.setNavBarTitle(getContext().getString(R.string.frg_subscribe));
            iNavBarUpdateListener.setToolBarVisibility(View.GONE);
            iNavBarUpdateListener.setBackBtnVisibility(View.VISIBLE);
            iNavBarUpdateListener.setEditBtnVisibility(View.GONE);
            iNavBarUpdateListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view must be stored before bindViews, which looks up every child through
        // it.
        view = inflater.inflate(R.layout.fragment_qatar_package_detail, container, false);
        setToolbar();
        init();
        bindViews();
        return view;
    }

    /**
     * This fragment is hidden, not removed, when the web view fragment is added over it. On being
     * shown again, the nav bar settings are reapplied.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            setToolbar();
        }
    }

    public boolean checkEmail(String email) {
        Pattern pattern = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frg_creditcard_ll_promofailed:
                // Clearing the field fires the TextWatcher with length 0, which hides the spinner.
                // The hint text is then restored in black.
                edtPromoCode.setText("");
                txvPromoCodeValidation.setText(getActivity().getResources().getString(R.string.frg_qatar_package_detail_six_digit_promo_code));
                txvPromoCodeValidation.setTextColor(getActivity().getResources().getColor(R.color.black));

                break;
            case R.id.frg_qatar_package_detail_app_bar_rl_back:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.frg_qatar_package_detail_btn_proceed:

                // With an email on record, only the phone and payment method are checked, and then
                // the payment URL is requested directly. Without one, the email is validated and
                // saved first.
                if (AppConfig.getInstance().mUser.getmEmail()!=null && AppConfig.getInstance().mUser.getmEmail().length()>0){
                    if (validatingPhoneRequired()){
                        if(validateCard()){
                            // This loader is stopped in onVistaMoneyUrlResponse, whichever way the
                            // request ends.
                            progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                            requestVistaMoneyUrl(paymentMethod);
                        }

                    }else if (edtPhone.getText().toString().isEmpty() && (edtPhone.getText().toString().trim().length() == 0)){
                        validatingPhoneRequired ();

                    }

                }else {
                    // Only the email is checked at this point. The phone and payment method are
                    // checked in the requestUpdateProfile callback once the save succeeds.
                    if (validatingRequired()){
                        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                        // Passing qpayType 0 and isFromQPayAPI false makes the success callback
                        // continue to the payment request. Every other profile field is sent
                        // empty.
                        requestUpdateProfile(0,"", "", "", "", edtEmail.getText().toString().trim(), "", false, "", false );
                    }
                }

                break;

            case R.id.frg_qatar_package_detail_ll_credit_card:
                UiButtonCard(true);
                break;

            case R.id.frg_qatar_package_detail_ll_debit_card:
                UiButtonCard(false);
                break;
            default:
                break;
        }


    }

    /**
     * Highlights the tapped option in red with white text, outlines the other with black text, and
     * records "card" or "naps" as paymentMethod. That value is passed unchanged to the payment URL
     * service.
     */
    private void UiButtonCard(boolean isCreditCard) {

        if (isCreditCard) {
            creditCardLayout.setBackground(requireActivity().getResources().getDrawable(R.drawable.red_rounded_corner));
            debitCardLayout.setBackground(requireActivity().getResources().getDrawable(R.drawable.gray_outline_search_rounded_corner));
            creditCardText.setTextColor(requireActivity().getResources().getColor(R.color.white));
            debitCardText.setTextColor(requireActivity().getResources().getColor(R.color.black));

            paymentMethod = "card";
        } else {
            creditCardLayout.setBackground(requireActivity().getResources().getDrawable(R.drawable.gray_outline_search_rounded_corner));
            debitCardLayout.setBackground(requireActivity().getResources().getDrawable(R.drawable.red_rounded_corner));
            creditCardText.setTextColor(requireActivity().getResources().getColor(R.color.black));
            debitCardText.setTextColor(requireActivity().getResources().getColor(R.color.white));

            paymentMethod = "naps";
        }
    }

    // Validates the promo code for the selected package
    private void requestValidateDiscountCode(final String promoCode, final String offerId) {
        // The result is read from the parser class's static responseObject after the callback
        // fires, not from the response string.
        final CreditCard_Webhit_POST_validateDiscountCode responseParser = new CreditCard_Webhit_POST_validateDiscountCode();
        responseParser.validateDiscountCode(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String response) {
                // The spinner is hidden first, so every outcome below clears it.
                llProgressBar.setVisibility(View.GONE);
                if (isSuccess) {
                    // A successful call with null data is treated the same as a rejected code.
                    if (CreditCard_Webhit_POST_validateDiscountCode.responseObject.getData() != null) {
                        strPromoCode = promoCode;
                        discount_id = CreditCard_Webhit_POST_validateDiscountCode.responseObject.getData().getDiscount_id();
                        String packageId = strOfferId;
                        discount_value = CreditCard_Webhit_POST_validateDiscountCode.responseObject.getData().getDiscount_value();
                        discount_type = CreditCard_Webhit_POST_validateDiscountCode.responseObject.getData().getDiscount_type();
                        discountedPrice = qatarPrice;
                        // Type 1 is a fixed amount, type 0 a percentage
                        if (discount_type == 1) {
                            discountedPrice = qatarPrice - discount_value;
                            discount = discount_value;
                        } else if (discount_type == 0) {
                            discountedPrice = qatarPrice - (qatarPrice * discount_value) / 100;
                            discount = (qatarPrice * discount_value) / 100;
                        } else {
                            discountedPrice = qatarPrice;
                            discount = 0;
                        }

                        Log.d("DiscountCode11", "requestValidateDiscountCode strCode: " + strPromoCode);
                        Log.d("DiscountCode11", "requestValidateDiscountCode discountId: " + discount_id);
                        Log.d("DiscountCode11", "requestValidateDiscountCode packageId: " + packageId);
                        Log.d("DiscountCode11", "requestValidateDiscountCode totalAmount: " + qatarPrice);
                        Log.d("DiscountCode11", "requestValidateDiscountCode discount: " + discount);
                        Log.d("DiscountCode11", "requestValidateDiscountCode discountedAmount: " + discountedPrice);

                        NumberFormat formatter = NumberFormat.getNumberInstance();
                        formatter.setMinimumFractionDigits(0);
                        formatter.setMaximumFractionDigits(2);
                        // A code counts as applied only if it lowers the price and leaves it above
                        // zero. A fixed 100 off a price of 100 gives 0, takes the else branch, and
                        // resets everything to the undiscounted state.
                        if (discountedPrice < qatarPrice && discountedPrice > 0) {
                            Log.d("DiscountCode11", "requestValidateDiscountCode first: " + discountedPrice);

                            txvDiscountedPrice.setVisibility(View.VISIBLE);

                            // The formatter shows up to two decimals and drops trailing zeros, in
                            // the default locale's format. For example, 85.5 shows as "85.5" and
                            // 85.0 as "85".
                            txvDiscountedPrice.setText(" " + currencyUnit + " " + formatter.format(discountedPrice));
                            // The original price is struck through rather than replaced, so both
                            // amounts stay visible.
                            txvPrice.setPaintFlags(txvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            txvPrice.setTypeface(txvPrice.getTypeface(), Typeface.NORMAL);

                            txvPromoCodeValidation.setText(getActivity().getResources().getString(R.string.frg_qatar_package_detail_promocode_applied));
                            txvPromoCodeValidation.setTextColor(getActivity().getResources().getColor(R.color.txt_dark_green_contact_us_level_c));

                            edtPromoCode.clearFocus();
                            // Making the field non-focusable after success stops further edits
                            // from sending new validation requests.
                            edtPromoCode.setFocusable(false);

                            llPromoFailed.setVisibility(View.GONE);
                            llPromoSuccess.setVisibility(View.VISIBLE);
                        } else {
                            // Resetting these values makes the payment request send the full price
                            // and discount id 0.
                            discountedPrice = qatarPrice;
                            discount = 0;
                            strPromoCode = "";
                            discount_id = 0;
                            llPromoSuccess.setVisibility(View.GONE);
                            llPromoFailed.setVisibility(View.VISIBLE);
                            txvPromoCodeValidation.setText(getActivity().getResources().getString(R.string.frg_qatar_package_detail_promocode_failed));
                            txvPromoCodeValidation.setTextColor(getActivity().getResources().getColor(R.color.thm_red_delivery));
                        }
                    } else {
                        discountedPrice = qatarPrice;
                        strPromoCode = "";
                        discount = 0;
                        llPromoSuccess.setVisibility(View.GONE);
                        llPromoFailed.setVisibility(View.VISIBLE);
                        txvPromoCodeValidation.setText(getActivity().getResources().getString(R.string.frg_qatar_package_detail_promocode_failed));
                        txvPromoCodeValidation.setTextColor(getActivity().getResources().getColor(R.color.thm_red_delivery));
                    }
                } else {
                    strPromoCode = "";
                    llPromoSuccess.setVisibility(View.GONE);
                    llPromoFailed.setVisibility(View.VISIBLE);
                    txvPromoCodeValidation.setText(getActivity().getResources().getString(R.string.frg_qatar_package_detail_promocode_failed));
                    txvPromoCodeValidation.setTextColor(getActivity().getResources().getColor(R.color.thm_red_delivery));
                }
            }

            @Override
            public void onWebException(Exception ex) {
                strPromoCode = "";
                llProgressBar.setVisibility(View.GONE);
                llPromoFailed.setVisibility(View.VISIBLE);
                llPromoSuccess.setVisibility(View.GONE);
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()),
                        null, null, false, true, null);
            }
        }, promoCode, offerId);
    }

    /**
     * Stops the loader started before the request. The web view opens only when the response
     * carries a non-empty new_card_url. Otherwise the service message is shown.
     */
    private void onVistaMoneyUrlResponse(boolean iSsuccess, String msg) {
        progressDilogue.stopiOSLoader();
        if (iSsuccess) {
            if (VistaMoneyDirectionUrl_WebHit_get_Url.responseObject != null && VistaMoneyDirectionUrl_WebHit_get_Url.responseObject.getData() != null &&
                    VistaMoneyDirectionUrl_WebHit_get_Url.responseObject.getData().getNew_card_url() != null && VistaMoneyDirectionUrl_WebHit_get_Url.responseObject.getData().getNew_card_url().length() > 0) {

                Bundle bundle = new Bundle();
                bundle.putString("url", VistaMoneyDirectionUrl_WebHit_get_Url.responseObject.getData().getNew_card_url());
                bundle.putString("dollarValue", strDollarPrice);
                bundle.putString("qatarValue", strQatarPrice);
                bundle.putInt("subscrptnDuration", subcrptnDuration);
                // The phone passed on keeps the "+" prefix, unlike the number sent to the payment
                // service, which has it removed.
                bundle.putString("phone", countryCode + edtPhone.getText().toString().trim());
                bundle.putBoolean("isComingFromSubscription", true);

                navToVistaMoneyWebViewFragment(bundle);

                Log.d("VistaUrl", "onVistaMoneyUrlResponse: VistaUrl " + VistaMoneyDirectionUrl_WebHit_get_Url.responseObject.getData().getNew_card_url());

            } else {

                showAlertDialog(null, msg, null, null, false, true, null);
            }


        } else {
            showAlertDialog(null, msg, null, null, false, true, null);
        }
    }

    // Calling API to get Vista Money Url
    private void requestVistaMoneyUrl(final String paymentMethod) {
        // Builds the number as the dial code without "+" followed by the typed digits, using "974"
        // when no code was set. For example, "+965" and "12345678" give "96512345678".
        String phone = (countryCode.isEmpty() ? "974" : countryCode.replace("+", "")) + edtPhone.getText().toString().trim();
        String email = edtEmail.getText().toString().trim();

        final VistaMoneyDirectionUrl_WebHit_get_Url responseParser = new VistaMoneyDirectionUrl_WebHit_get_Url();
        // discountedPrice equals the full price unless a promo code was accepted, and discount_id
        // is sent as the string "0" when none was.
        responseParser.getVistaMoneyDirectionUrl(getContext(), strOfferId, discountedPrice, discount_id + "", paymentMethod, phone, email, new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String msg) {

                onVistaMoneyUrlResponse(isSuccess, msg);
            }

            @Override
            public void onWebException(Exception ex) {
                // Exceptions are routed through the same handler as a failure, so the loader
                // always stops and the message is shown.
                onVistaMoneyUrlResponse(false, ex.getMessage());
            }
        });
    }


    /**
     * Sets an error message for an empty or malformed email and returns true only when neither
     * applies. It does not clear an earlier error on success.
     */
    private boolean validatingRequired() {

        String email = edtEmail.getText().toString().trim();
        String emailvalidation = "";

        if (email.isEmpty()) {
            emailvalidation = getResources().getString(R.string.EmailErrorMessage);
            txvEmailValidation.setText(emailvalidation);
            txvEmailValidation.setTextColor(getActivity().getResources().getColor(R.color.thm_red_delivery));
        } else if (!(checkEmail(email))) {
            emailvalidation = getResources().getString(R.string.invalid_email);
            txvEmailValidation.setText(emailvalidation);
            txvEmailValidation.setTextColor(getActivity().getResources().getColor(R.color.thm_red_delivery));
        }

        if (!(emailvalidation.equalsIgnoreCase(""))) {
            return false;
        }
        return true;
    }


    /**
     * Rejects an empty phone or one shorter than eight characters. Otherwise it restores the
     * default hint in black. For example, "1234567" fails and "12345678" passes.
     */
    private boolean validatingPhoneRequired() {

        String phone = edtPhone.getText().toString().trim();
        String emailvalidation = "";

        if (phone.isEmpty()) {
            emailvalidation = getResources().getString(R.string.PhoneErrorMessage);
            txvPhoneValidation.setText(emailvalidation);
            txvPhoneValidation.setTextColor(getActivity().getResources().getColor(R.color.thm_red_delivery));
        } else if (phone.length() < 8) {
            emailvalidation = getResources().getString(R.string.enter_ur_mobile_number_complete);
            txvPhoneValidation.setText(emailvalidation);
            txvPhoneValidation.setTextColor(getActivity().getResources().getColor(R.color.thm_red_delivery));

        } else {
            txvPhoneValidation.setText(getResources().getString(R.string.frg_qatar_package_detail_enter_phone));
            txvPhoneValidation.setTextColor(getActivity().getResources().getColor(R.color.black));
            emailvalidation = "";
        }

        if (!(emailvalidation.equalsIgnoreCase(""))) {
            return false;
        }
        return true;
    }

    /**
     * Passes once either payment option has been tapped. Otherwise it shows an alert asking for a
     * method.
     */
    private boolean validateCard() {

        if (!(paymentMethod.equalsIgnoreCase(""))) {
            return true;
        }
        showAlertDialog(null, requireActivity().getResources().getString(R.string.select_payment_method_2), null, null, false, true, null);
        return false;
    }

    /**
     * Does nothing when the fragment is detached, since web callbacks can return after
     * getActivity() has become null.
     */
    private void showAlertDialog(String title, String message, String cancel, String retry, boolean isPositiveBtnTheme, boolean isCloseable, CustomAlertConfirmationInterface iconfirmation)
    {
        if (getActivity() != null)
            {
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity(), title, message, cancel, retry, isPositiveBtnTheme, iconfirmation);
                customAlertDialog.show();
                customAlertDialog.setCancelable(isCloseable);
            }
    }

    /**
     * Saves profile fields through the profile web service. The only call in this class sends just
     * the email and leaves the other fields empty.
     */
    private void requestUpdateProfile(int qpayType, String firstName, String lastName, String currentPassword, String newPassword, String email, String phone, boolean showNotification, String fBirthDate, boolean isFromQPayAPI) {

        final Profile_Webhit_Post_updateProfile responseParser = new Profile_Webhit_Post_updateProfile();
        responseParser.requestUpdateProfile(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String result) {
                if (isSuccess) {

                    // After a successful save, the email is stored on the user and persisted, and
                    // the field is locked. Later visits then take the stored-email path in
                    // onClick.
                    AppConfig.getInstance().mUser.setmEmail(email);
                    edtEmail.clearFocus();
                    edtEmail.setFocusable(false);
                    edtEmail.setTextColor(Color.GRAY);
                    AppConfig.getInstance().saveUserData();
                    // Hands off to MainActivity.initializeQPay when isFromQPayAPI is true. The
                    // call from onClick passes false, so it goes to the else branch.
                    if (isFromQPayAPI) {
                        if (getActivity() != null) {
                            progressDilogue.stopiOSLoader();
                            ((MainActivity) getActivity()).initializeQPay(qpayType);
                        }
                    } else {
                        // Continues the proceed flow after the save. An empty phone stops the
                        // loader and shows the phone error. A selected payment method keeps the
                        // loader running into requestVistaMoneyUrl. Otherwise validateCard has
                        // already shown its alert and the loader stops.
                        if (edtPhone.getText().toString().isEmpty() && edtPhone.getText().toString().trim().length() == 0) {
                            progressDilogue.stopiOSLoader();
                            validatingPhoneRequired ();
                        }else if (validateCard()) {
                            requestVistaMoneyUrl(paymentMethod);
                        } else {
                            progressDilogue.stopiOSLoader();
                        }
                    }

                } else {
                    progressDilogue.stopiOSLoader();
                    showAlertDialog(null, result, null, null, false, true, null);
                }

            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }
        }, firstName, lastName, currentPassword, newPassword, email, phone, showNotification, fBirthDate);
    }

    // Navigating to Vista Money WebView Fragment
    public void navToVistaMoneyWebViewFragment(Bundle bundle) {
        // Adds the web view fragment over the main content frame and hides this fragment instead
        // of replacing it, so its fields and promo state survive. Adding to the back stack lets a
        // back press pop the web view and show this fragment again, which triggers
        // onHiddenChanged.
        Fragment fragment = new VistaMoneyWebViewFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragment.setArguments(bundle);
        fragmentTransaction.add(R.id.main_act_content_frame, fragment, "VistaMoneyWebViewFragment");
        fragmentTransaction.addToBackStack("VistaMoneyWebViewFragment");
        fragmentTransaction.hide(QatarPackageDetailFragment.this);
        fragmentTransaction.commit();
    }
}
