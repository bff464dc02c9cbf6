/*
 * Screen where the user types a card and saves it to their account. Creating the view hides the
 * activity's toolbar and bottom tabs and wires three clicks: back, tapping outside the fields, and
 * purchase. Purchase runs a chain of two async steps. First the typed card becomes a Stripe token,
 * then the token id is sent to the server. A single loader stays up across both steps and is
 * stopped on every outcome, and any error is shown in an alert.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.DCreditCard_WebHit_Post_addStripePaymentMethod;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

/**
 * Adds a card for delivery payments: the typed card becomes a Stripe token, which is saved with
 * addStripePaymentMethod. On success the screen closes and the screen below reloads its cards.
 * It uses the same form as AddCreditCardDialog.
 */
public class DCreditCardFragment extends Fragment implements View.OnClickListener {

    /**
     * Bound in onCreateView, and read only when purchase is tapped.
     */
    private EditText edtName, edtNumber, edtCVC;
    private Spinner spnMonth, spnYear;
    private View rlMainCntnr;
    /**
     * Started before the token request and stopped in onError or in the server callback, so it
     * covers both steps.
     */
    private ProgressDilogue progressDilogue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_creditcard, container, false);
        try {
            // The cast fails if the host activity doesn't implement INavBarUpdateListener. The
            // catch only logs it, and the screen still opens with the bars showing.
            INavBarUpdateListener navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDilogue = new ProgressDilogue();
        edtName = view.findViewById(R.id.dlg_creditcard_edt_card_name);
        edtNumber = view.findViewById(R.id.dlg_creditcard_edt_card_number);
        edtCVC = view.findViewById(R.id.dlg_creditcard_edt_cvc);
        spnMonth = view.findViewById(R.id.dlg_creditcard_spn_month);
        spnYear = view.findViewById(R.id.dlg_creditcard_spn_year);
        rlMainCntnr = view.findViewById(R.id.dlg_creditcard_rl_main_cntnr);
        view.findViewById(R.id.dlg_creditcard_rl_back).setOnClickListener(this);
        view.findViewById(R.id.dlg_creditcard_btn_purchase).setOnClickListener(this);
        rlMainCntnr.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dlg_creditcard_rl_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.dlg_creditcard_rl_main_cntnr:
                // Tapping the background hides the keyboard, using the container's window token.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rlMainCntnr.getWindowToken(), 0);
                break;
            case R.id.dlg_creditcard_btn_purchase:
                String strNumber = edtNumber.getText().toString();
                // Only the number's length is checked here; name, CVC and expiry pass as typed. A
                // number of 10 characters or fewer gets the enter-number alert and no request.
                if (strNumber.length() > 10) {
                    String strMonth = spnMonth.getSelectedItem().toString();
                    String strYear = spnYear.getSelectedItem().toString();
                    // The placeholders "MM" and "YY" become 0 instead of going to parseInt. For
                    // example, month "MM" gives 0 and year "YY" gives 0, which becomes 2000 below.
                    int month = strMonth.equalsIgnoreCase("MM") ? 0 : Integer.parseInt(strMonth);
                    int year = strYear.equalsIgnoreCase("YY") ? 0 : Integer.parseInt(strYear);
                    progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                    // The year spinner holds two digits, so 2000 is added. For example, "27"
                    // becomes 2027.
                    requestStripeToken(edtName.getText().toString(), strNumber, month, year + 2000, edtCVC.getText().toString());
                } else {
                    showAlertDialog(getString(R.string.credit_card_enter_card_number));
                }
                break;
        }
    }

    private void requestStripeToken(String name, String number, int month, int year, String cvc) {
        Card card = new Card(number, month, year, cvc);
        card.setName(name);
        // The Stripe key comes from AppConfig.getStripeToken. Only the token's id is passed on,
        // not the card.
        new Stripe(getContext(), AppConfig.getInstance().getStripeToken()).createToken(card, new TokenCallback() {
            public void onSuccess(Token token) {
                requestAddCard(token.getId());
            }

            public void onError(Exception error) {
                // Errors from Stripe end the chain here. The loader stops and the error's own
                // message is shown.
                progressDilogue.stopiOSLoader();
                showAlertDialog(error.getMessage());
            }
        });
    }

    private void requestAddCard(String stripeToken) {
        // Runs only after a token exists. Both callback paths stop the loader before doing
        // anything else.
        new DCreditCard_WebHit_Post_addStripePaymentMethod().addCard(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String strMsg) {
                progressDilogue.stopiOSLoader();
                if (isSuccess) {
                    // Success closes this screen by popping the back stack.
                    getFragmentManager().popBackStack();
                } else {
                    showAlertDialog(strMsg);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                // Exceptions show AppConfig's fixed connection message, not the exception's own
                // text.
                showAlertDialog(AppConfig.ERROR_CONNECTION_NOT_RESPONDING);
            }
        }, stripeToken);
    }

    private void showAlertDialog(String message) {
        // The callbacks are async, so the fragment may be gone by now. With no activity, nothing
        // is shown.
        if (getActivity() != null) {
            CustomAlertDialog mDialog = new CustomAlertDialog(getActivity(), null, message, null, null, false, null);
            mDialog.show();
            mDialog.setCancelable(true);
        }
    }
}
