/*
 * Shows a bottom-sheet dialog that asks for an email address, checks it as the user types, and
 * saves it to the profile through a web call. Typing drives validation, and its result switches
 * the save area between an active red state with a click listener and an inert grey state without
 * one. A successful save, or a tap on the close control, updates shared state in AppConfig and
 * hands navigation to the hosting activity, chosen by the isComingFromHome flag, before
 * dismissing. The context must be a MainActivity or an IntroActivity matching that flag, because
 * both paths cast it.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telsarel.TelsaRel.IntroActivity;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices.Profile_Webhit_Post_updateProfile;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QatarSubscriptionSucessDialogNoEmail extends Dialog implements View.OnClickListener {

    Context context;


    LinearLayout saveLayout, closeLayout;
    TextView messageText, errorText;
    EditText emailEditText;

    /**
     * The content view is set in the constructor, so all views exist and listeners are wired as
     * soon as the dialog is created, before it is shown. The transparent window background lets
     * the layout's own shape show through.
     */
    public QatarSubscriptionSucessDialogNoEmail(@NonNull Context context) {
        super(context, R.style.SubMenuBottomSheetDialogTheme);
        this.context = context;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dlg_qatar_success_no_email);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bindViews();
    }

    private void bindViews() {
        saveLayout = findViewById(R.id.dlg_not_email_ll_save);
        messageText = findViewById(R.id.dlg_not_email_txv);
        errorText = findViewById(R.id.txv_error_email_check);
        closeLayout = findViewById(R.id.imv_cross);
        emailEditText = findViewById(R.id.dlg_email_alrt_edt_field);

        closeLayout.setOnClickListener(this);
        // The save area starts with no listener, so tapping it does nothing until the text passes
        // validation and enableButton attaches this class as the listener.
        saveLayout.setOnClickListener(null);


        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Validation runs only once the text is longer than five characters. At five or
                // fewer, the button is disabled.
                if (s.length() > 5) {
                    // validatingRequired also writes any error message into errorText, so a
                    // failing check leaves the reason visible while the button is greyed out.
                    if (validatingRequired())
                        enableButton(true);
                    else
                        enableButton(false);
                } else {
                    enableButton(false);
                }

            }
        });
    }

    /**
     * The save area is toggled by attaching or removing the click listener rather than by
     * setEnabled, so onClick only sees the save id while the email is valid. Enabling replaces any
     * earlier error with the neutral hint in dark grey, and disabling leaves errorText as it is.
     */
    private void enableButton(boolean enabled) {
        if (enabled) {
            saveLayout.setOnClickListener(this);
            errorText.setText(context.getResources().getString(R.string.dlg_subscription_success_text_4));
            errorText.setTextColor(context.getResources().getColor(R.color.txt_gray_dark_delivery));

            saveLayout.setBackground(context.getResources().getDrawable(R.drawable.btn_red_bottom_rounded));
            messageText.setText(context.getResources().getString(R.string.dlg_subscription_btn_text));
            messageText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            saveLayout.setOnClickListener(null);
            saveLayout.setBackground(context.getResources().getDrawable(R.drawable.btn_grey_bottom_rounded));
            messageText.setText(context.getResources().getString(R.string.sign_in_enter_email));
            messageText.setTextColor(context.getResources().getColor(R.color.text_gray_light_delivery));
        }
    }

    /**
     * The email is the only non-empty text field in the profile update. On success the cached user
     * gets the new email before navigation, so the next screen already sees it. On a failed result
     * or an exception the dialog stays open with a red error, so the user can retry.
     */
    private void requestUpdateProfile(final String email) {

        Profile_Webhit_Post_updateProfile updateProfile = new Profile_Webhit_Post_updateProfile();
        updateProfile.requestUpdateProfile(getContext(), new IWebCallback() {

            @Override
            public void onWebResult(boolean success, String message) {
                if (success) {
                    AppConfig.getInstance().mUser.setmEmail(email);
                    if (AppConfig.getInstance().isComingFromHome) {
                        ((MainActivity) context).navToHomeFragment();
                    } else {
                        AppConfig.getInstance().isCommingFromSplash = true;
                        Bundle  bundle = new Bundle();
                        bundle.putString("interestState", "SignUp");
                        ((IntroActivity) context).navToInterestFragment(bundle);
                    }
                    dismiss();
                } else {
                    errorText.setTextColor(context.getResources().getColor(R.color.thm_red));
                    errorText.setText(context.getResources().getString(R.string.dlg_subscription_error_text));
                }
            }

            @Override
            public void onWebException(Exception ex) {
                errorText.setTextColor(context.getResources().getColor(R.color.thm_red));
                errorText.setText(context.getResources().getString(R.string.dlg_subscription_error_text));
            }
        }, "", "", "", "", email, "", false, "");
    }

    /**
     * Returns true only when no error message was produced. Empty text gives the EmailErrorMessage
     * string and text that fails checkEmail gives invalid_email, and both paint errorText red.
     */
    private boolean validatingRequired() {

        String email = emailEditText.getText().toString();
        String errorMessage = "";
        if (email.isEmpty()) {
            errorMessage = context.getResources().getString(R.string.EmailErrorMessage);
            errorText.setTextColor(context.getResources().getColor(R.color.thm_red_delivery));
            errorText.setText(errorMessage);
        } else if (!checkEmail(email)) {
            errorMessage = context.getResources().getString(R.string.invalid_email);
            errorText.setTextColor(context.getResources().getColor(R.color.thm_red_delivery));
            errorText.setText(errorMessage);
        }

        if (!errorMessage.equalsIgnoreCase("")) {
            return false;
        }
        return true;
    }

    public boolean checkEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public int dpToPx(Context c, int dp) {
        DisplayMetrics displayMetrics = c.getResources().getDisplayMetrics();
        // This scales by the logical density. With density
        // 2, 10 dp gives 20 px.
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }

    /**
     * Opens the URL with an ACTION_VIEW intent in the browsable category. If no installed app can
     * handle it, startActivity throws ActivityNotFoundException.
     */
    public void followUsLink(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dlg_subscription_success_rl_facebook: {
                followUsLink("https://www.facebook.com/examplepage");
            }
            break;
            case R.id.dlg_subscription_success_rl_insta: {
                followUsLink("https://www.instagram.com/examplepage/");
            }
            break;
            case R.id.dlg_not_email_ll_save: {
                // The text is read again at tap time. This case is reachable only while
                // enableButton(true) has the listener attached.
                requestUpdateProfile(emailEditText.getText().toString());

            }
            break;
            case R.id.imv_cross: {
                // Closing skips the save but navigates the same way as a successful save, so the
                // user moves on with no email stored.
                if (AppConfig.getInstance().isComingFromHome) {
                    ((MainActivity) context).navToHomeFragment();
                } else {
                    AppConfig.getInstance().isCommingFromSplash = true;
                    Bundle  bundle = new Bundle();
                    bundle.putString("interestState", "SignUp");
                    ((IntroActivity) context).navToInterestFragment(bundle);
                }

                dismiss();
            }
            break;
            default:
                break;
        }
    }
}
