/*
 * Shows a full-screen card-entry dialog and turns the entered card into a Stripe token. The
 * purchase button reads the fields and spinners, checks only the card number length, starts a
 * progress loader and calls requestStripeTransaction. Stripe's TokenCallback then either stores
 * the token and masked card in the AppConfig singleton and dismisses with result 1, or shows an
 * alert and leaves the dialog open. The dismiss listener set in the constructor is the single exit
 * point: it hands the current value of result to the caller's IDialogCallback, so result must be
 * assigned before dismiss() is called.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.IDialogCallback;

import java.util.Objects;

public class AddCreditCardDialog extends Dialog implements View.OnClickListener {
    private Button btnPurchase;
    private Context mContext;
    private CheckOutFragment checkOutFragment;
    private EditText edtName;
    private EditText edtNumber;
    private EditText edtCVC;
    private RelativeLayout rlBack;
    private RelativeLayout rlMainCntnr;
    private Spinner spnMonth;
    private Spinner spnYear;
    /**
     * Outcome code read by the dismiss listener. It starts at 4, becomes 2 on the back button and
     * 1 after a token is created, so any other way of dismissing reports 4.
     */
    private int result;

    private String strCode;
    private String strName;
    private String strNumber;
    private int intMonth;
    private int intYear;
    private String strCVC;

    private ProgressDilogue progressDilogue;

    /**
     * dialogCallback is called on every dismissal with no null check, so it must not be null. The
     * fragment is kept only when it is a CheckOutFragment.
     */
    public AddCreditCardDialog(@NonNull Context context, Fragment fragment,
                               final IDialogCallback dialogCallback) {
        super(context, R.style.AppTheme);
        if (fragment instanceof CheckOutFragment) {
            this.checkOutFragment = (CheckOutFragment) fragment;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_creditcard);
        // Fills the screen, turns off dimming and clears the decor background, so only the
        // layout's own background shows.
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        Objects.requireNonNull(getWindow()).getDecorView().setBackgroundColor(Color.TRANSPARENT);

        result = 4;
        // Runs on every dismissal path and reads result at that moment, so each branch sets result
        // before calling dismiss().
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismiss();
                dialogCallback.onDialogResult(result);
            }
        });
        mContext = context;
        initData();
        bindViews();
    }

    private void bindViews() {
        edtName = findViewById(R.id.dlg_creditcard_edt_card_name);
        edtNumber = findViewById(R.id.dlg_creditcard_edt_card_number);
        edtCVC = findViewById(R.id.dlg_creditcard_edt_cvc);
        spnMonth = findViewById(R.id.dlg_creditcard_spn_month);
        spnYear = findViewById(R.id.dlg_creditcard_spn_year);
        rlBack = findViewById(R.id.dlg_creditcard_rl_back);
        rlMainCntnr = findViewById(R.id.dlg_creditcard_rl_main_cntnr);
        btnPurchase = findViewById(R.id.dlg_creditcard_btn_purchase);
        rlBack.setOnClickListener(this);
        rlMainCntnr.setOnClickListener(this);
        btnPurchase.setOnClickListener(this);
    }

    private void initData() {
        progressDilogue = new ProgressDilogue();
    }


    /**
     * yearAlpha is the two-digit spinner value and 2000 is added to it: 27 becomes 2027, and the
     * "YY" placeholder value 0 becomes 2000. createToken answers asynchronously through the
     * callback, and both branches stop the loader that onClick started.
     */
    private void requestStripeTransaction(final String name, final String number, final int month, int yearAlpha, final String cvc) {
        Log.d("tokenIs:", "StripeCall");
        int year = yearAlpha + 2000;
        // Only the last four digits are logged, never the full number.
        Log.d("tokenIs:", "number:**" + getLast4Digits(number));
        Log.d("tokenIs:", "month:" + month);
        Log.d("tokenIs:", "year:" + year);
        final Card card = new Card(
                        number,
                        month,
                        year,
                        cvc);
        card.setName(name);

        new Stripe(getContext(), AppConfig.getInstance().getStripeToken())
                .createToken(
                        card,
                        new TokenCallback() {
                            public void onSuccess(Token token) {
                                progressDilogue.stopiOSLoader();
                                String strAlert = number;
                                Log.d("tokenIs:", "onSuccess: **" + getLast4Digits(strAlert));
                                Log.d("tokenIs:", "onSuccess: " + token.getId());
                                // Saves the masked card label and a DModel_dummycreditcard built
                                // from the name, last four digits, month, full year, an empty
                                // string and the token id. Other screens can read them from the
                                // AppConfig singleton.
                                AppConfig.getInstance().mUser.setmUserDefaultCard(getLast4Digits(strAlert));
                                AppConfig.getInstance().dModel_dummycreditcard = new DModel_dummycreditcard(name, getLast4Digits(number), month, year, "", token.getId());
                                AppConfig.getInstance().mUser.setmUserDefaultCard(getLast4Digits(strAlert));

                                // Set before dismiss() so the dismiss listener reports success as
                                // 1.
                                result = 1;
                                dismiss();
                            }

                            // On failure the dialog stays open and result is unchanged, so the
                            // user can correct the fields and retry. Stripe's error message is
                            // shown as the alert.
                            public void onError(Exception error) {
                                progressDilogue.stopiOSLoader();
                                String strAlert = error.getMessage();
                                Log.d("tokenIs:", "onError: " + strAlert);
                                showAlertDialog(null, error.getMessage(),
                                        null, null, false, true, null);
                            }
                        }
                );
    }

    private void showAlertDialog(String title, String body, String positiveText,
                                 String negativeText, boolean status, boolean cancelable,
                                 CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        // No alert is shown when mContext is null. The cancelable flag is applied after show().
        if (mContext != null) {
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext, title, body,
                    positiveText, negativeText, status, customAlertConfirmationInterface);
            customAlertDialog.show();
            customAlertDialog.setCancelable(cancelable);
        }
    }


    /**
     * Returns the last four characters, for example "4000123412341234" gives "1234". A string
     * shorter than four characters throws StringIndexOutOfBoundsException; the purchase path only
     * calls this with more than 10 characters.
     */
    public String getLast4Digits(String cardnumber) {
        return cardnumber.substring(cardnumber.length() - 4);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dlg_creditcard_rl_back:
                result = 2;
                dismiss();
                break;

            // A tap on the empty container area hides the soft keyboard.
            case R.id.dlg_creditcard_rl_main_cntnr:
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rlMainCntnr.getWindowToken(), 0);
                break;

            case R.id.dlg_creditcard_btn_purchase:
                strName = edtName.getText().toString();
                strNumber = edtNumber.getText().toString();
                String strMonth = spnMonth.getSelectedItem().toString();

                // More than 10 characters is the only check made here. A 16-digit entry passes,
                // while a 10-character entry shows the enter-card-number alert. All other
                // validation is left to Stripe, which reports problems through onError.
                if (strNumber != null && strNumber.length() > 10) {
                    // The placeholder "MM" maps to 0. Any other label goes through
                    // Integer.parseInt, so spinner entries must be numeric or a
                    // NumberFormatException is thrown.
                    if (strMonth.equalsIgnoreCase("MM")) {
                        intMonth = 0;
                    } else {
                        intMonth = Integer.parseInt(strMonth);
                    }

                    String strYear = spnYear.getSelectedItem().toString();
                    // The "YY" placeholder maps to 0, which requestStripeTransaction turns into
                    // 2000.
                    if (strYear.equalsIgnoreCase("YY")) {
                        intYear = 0;
                    } else {
                        intYear = Integer.parseInt(strYear);
                    }

                    strCVC = edtCVC.getText().toString();
                    progressDilogue.startiOSLoader(mContext, R.drawable.image_for_rotation,
                            mContext.getResources().getString(R.string.please_wait), false);

                    requestStripeTransaction(strName, strNumber, intMonth, intYear, strCVC);

                } else {
                    String alertMessage = mContext.getResources().getString(R.string.credit_card_enter_card_number);
                    showAlertDialog(null, alertMessage,
                            null, null, false, true, null);
                }
                break;
        }
    }
}
