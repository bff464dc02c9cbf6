/*
 * Builds the last contact-us screen for a level-A and level-B index pair taken from the arguments.
 * From that pair it picks the title, description and hint, and decides which of the WhatsApp icon,
 * track-order button and message box are visible. onClick then branches by view: the icon opens a
 * chat with text prefilled at creation, the track-order button hands off to MainActivity, and the
 * description opens HelpFragment for the pair (1, 2). The submit button either starts a mail
 * composer or offers to open a store page for a mail app. Nav bar state is set on creation and
 * re-applied whenever the fragment is shown again.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.HomeAuxiliaries.Help.HelpFragment;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;

import java.util.List;

public class ContactUsLevelCFragment extends Fragment implements View.OnClickListener {
    /**
     * Both stay 0 when arguments are missing; together they choose one branch of the layout switch
     * and one of the WhatsApp text switch.
     */
    int levelAIndex;
    int levelBIndex;
    /**
     * Loaded only for level-A 0 or 1, and read only by branches under those two values.
     */
    String[] levelBTitles;

    INavBarUpdateListener navBarListener;
    TextView titleView;
    TextView descriptionView;
    ImageView whatsappImageView;
    String whatsappText;
    private Button btnSendMessage;
    private Button btnGotoTrackOrder;
    private EditText edtMessage;
    private LinearLayout rlContactMessageLevelBContainer;

    private LinearLayout rlContactLevelBContainer;


    private FragmentManager mFrgmgr;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_contact_us_level_c, container, false);

        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_my_contact_us));
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.VISIBLE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }


        mFrgmgr = getActivity().getSupportFragmentManager();


        Bundle args = getArguments();
        if (args != null) {
            levelAIndex = args.getInt("level_a_index", 0);
            levelBIndex = args.getInt("level_b_index", 0);

        }
        switch (levelAIndex) {
            case 0:
                levelBTitles = getResources().getStringArray(R.array.contact_us_lvl_b_0);
                break;
            case 1:
                levelBTitles = getResources().getStringArray(R.array.contact_us_lvl_b_1);
                break;
        }
        // Starts empty, so any pair without a WhatsApp case below opens a chat with no prefilled
        // text.
        whatsappText = "";

        titleView = (TextView) rootView.findViewById(R.id.frg_contact_us_txv_help_level_b_title);
        // Provisional title from the level-A array; most branches below overwrite it with a
        // level-B title or the generic contact-us string, while level-A 2 keeps it.
        titleView.setText(getResources().getStringArray(R.array.contact_us_lvl_a)[levelAIndex]);

        descriptionView = (TextView) rootView.findViewById(R.id.frg_contact_us_txv_help_level_b_description);

        whatsappImageView = (ImageView) rootView.findViewById(R.id.frg_contact_us_imv_whatsapp);
        whatsappImageView.setOnClickListener(this);
        rlContactMessageLevelBContainer = (LinearLayout) rootView.findViewById(R.id.frg_contact_us_ll_help_level_b_message_container);
        rlContactLevelBContainer = (LinearLayout) rootView.findViewById(R.id.frg_contact_us_rl_contact_level_b_container);
        edtMessage = (EditText) rootView.findViewById(R.id.contactUsMessage);
        btnSendMessage = (Button) rootView.findViewById(R.id.contactUsSubmit);
        btnGotoTrackOrder = (Button) rootView.findViewById(R.id.frg_contact_us_btn_track_order_page);
        btnSendMessage.setOnClickListener(this);
        btnGotoTrackOrder.setOnClickListener(this);

        // Each branch sets visibility only for the views it names, and the rest keep their layout
        // defaults. For example, (1, 0) shows the WhatsApp icon and hides both the message box and
        // the track-order button.
        switch (levelAIndex) {
            case 0:
                switch (levelBIndex) {
                    case 0:
                        titleView.setText(levelBTitles[0]);
                        rlContactLevelBContainer.setVisibility(View.VISIBLE);
                        rlContactMessageLevelBContainer.setVisibility(View.GONE);
                        whatsappImageView.setVisibility(View.GONE);
                        // The pair (0, 0) is the only one that makes the track-order button
                        // visible.
                        btnGotoTrackOrder.setVisibility(View.VISIBLE);
                        descriptionView.setText(getResources().getString(R.string.frg_contact_us_desc_0));

                        break;
                    case 1:
                        titleView.setText(levelBTitles[1]);
                        descriptionView.setText(getResources().getString(R.string.frg_contact_us_desc_1));
                        rlContactLevelBContainer.setVisibility(View.VISIBLE);
                        whatsappImageView.setVisibility(View.VISIBLE);

                        btnGotoTrackOrder.setVisibility(View.GONE);
                        rlContactMessageLevelBContainer.setVisibility(View.GONE);

                        break;
                    case 2:

                        titleView.setText(levelBTitles[2]);
                        rlContactLevelBContainer.setVisibility(View.VISIBLE);
                        whatsappImageView.setVisibility(View.GONE);
                        rlContactMessageLevelBContainer.setVisibility(View.VISIBLE);


                        switch (levelAIndex) {
                            case 0:
                                descriptionView.setText(getResources().getString(R.string.frg_contact_us_desc_2));
                                edtMessage.setHint(getResources().getString(R.string.frg_contact_us_hint_0));

                                break;
                            case 1:
                                descriptionView.setOnClickListener(this);
                                edtMessage.setHint(getResources().getString(R.string.frg_contact_us_hint_2));
                                break;
                        }

                        break;
                    // Level-B 3 ignores levelBTitles and shows the generic contact-us title with
                    // the message box; the same setup repeats under level-A 1.
                    case 3:

                        titleView.setText(getResources().getString(R.string.frg_profile_contactus));
                        rlContactLevelBContainer.setVisibility(View.VISIBLE);
                        whatsappImageView.setVisibility(View.GONE);
                        rlContactMessageLevelBContainer.setVisibility(View.VISIBLE);

                        descriptionView.setText(getResources().getString(R.string.frg_contact_us_desc_7));
                        edtMessage.setHint(getResources().getString(R.string.frg_contact_us_hint_3));
                        break;

                }

                break;

            case 1:

                switch (levelBIndex) {
                    case 0:
                        titleView.setText(levelBTitles[0]);
                        whatsappImageView.setVisibility(View.VISIBLE);
                        btnGotoTrackOrder.setVisibility(View.GONE);
                        descriptionView.setText(getResources().getString(R.string.frg_contact_us_desc_3));
                        rlContactMessageLevelBContainer.setVisibility(View.GONE);
                        rlContactLevelBContainer.setVisibility(View.VISIBLE);

                        break;
                    case 1:

                        titleView.setText(levelBTitles[1]);
                        descriptionView.setText(getResources().getString(R.string.frg_contact_us_desc_4));

                        rlContactLevelBContainer.setVisibility(View.VISIBLE);
                        whatsappImageView.setVisibility(View.GONE);
                        edtMessage.setHint(getResources().getString(R.string.frg_contact_us_hint_1));
                        rlContactMessageLevelBContainer.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        titleView.setText(levelBTitles[2]);
                        rlContactLevelBContainer.setVisibility(View.VISIBLE);
                        whatsappImageView.setVisibility(View.GONE);
                        rlContactMessageLevelBContainer.setVisibility(View.VISIBLE);


                        // Under level-A 1 this takes case 1: the description becomes clickable and
                        // opens HelpFragment through onClick.
                        switch (levelAIndex) {
                            case 0:
                                descriptionView.setText(getResources().getString(R.string.frg_contact_us_desc_2));
                                edtMessage.setHint(getResources().getString(R.string.frg_contact_us_hint_0));

                                break;
                            case 1:
                                descriptionView.setOnClickListener(this);
                                edtMessage.setHint(getResources().getString(R.string.frg_contact_us_hint_2));
                                break;
                        }

                        break;
                    case 3:


                        titleView.setText(getResources().getString(R.string.frg_profile_contactus));
                        rlContactLevelBContainer.setVisibility(View.VISIBLE);
                        whatsappImageView.setVisibility(View.GONE);
                        rlContactMessageLevelBContainer.setVisibility(View.VISIBLE);

                        descriptionView.setText(getResources().getString(R.string.frg_contact_us_desc_7));
                        edtMessage.setHint(getResources().getString(R.string.frg_contact_us_hint_3));
                        break;


                }
                break;
            // Level-A 2 ignores the level-B index and levelBTitles, keeping the level-A title with
            // the message box shown.
            case 2:

                descriptionView.setText(getResources().getString(R.string.frg_contact_us_desc_6));
                edtMessage.setHint(getResources().getString(R.string.frg_contact_us_hint_3));
                rlContactLevelBContainer.setVisibility(View.VISIBLE);
                whatsappImageView.setVisibility(View.GONE);
                rlContactMessageLevelBContainer.setVisibility(View.VISIBLE);

                break;
            // Level-A 3 and 4 share one generic message-box layout regardless of the level-B
            // index.
            case 3:
            case 4:
                titleView.setText(getResources().getString(R.string.frg_profile_contactus));
                descriptionView.setText(getResources().getString(R.string.frg_contact_us_desc_7));
                edtMessage.setHint(getResources().getString(R.string.frg_contact_us_hint_3));
                rlContactLevelBContainer.setVisibility(View.VISIBLE);
                whatsappImageView.setVisibility(View.GONE);
                rlContactMessageLevelBContainer.setVisibility(View.VISIBLE);

                break;


        }

        // The prefill text is chosen apart from the layout; two cases append the user's phone
        // number from AppConfig straight after the string resource with no separator added here.
        switch (levelAIndex) {
            case 0:
                switch (levelBIndex) {
                    case 0:
                        whatsappText = getResources().getString(R.string.frg_contact_us_wtsap_0);
                        break;
                    case 1:
                        whatsappText = getResources().getString(R.string.frg_contact_us_wtsap_1) + AppConfig.getInstance().mUser.getmPhoneNumber();
                        break;
                }

                break;
            case 1:
                switch (levelBIndex) {

                    case 0:
                        whatsappText = getResources().getString(R.string.frg_contact_us_wtsap_2) + AppConfig.getInstance().mUser.getmPhoneNumber();
                        break;

                }


        }
        return rootView;
    }

    /**
     * Looks up activities that would answer a mailto ACTION_SENDTO intent; MATCH_DEFAULT_ONLY
     * limits the list to those startActivity can pick, so a non-empty list means sendMessage has a
     * target.
     */
    private boolean isEmailClientInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return !resInfo.isEmpty();
    }

    /**
     * Runs only while attached, and casts the host to MainActivity to hand off to its activity hub
     * screen.
     */
    private void navToTrackOrderFragment() {

        if (getActivity() != null) {
            ((MainActivity) getActivity()).navToActivityHubFragmentFromContactUs();
        }
    }

    /**
     * Tries the Play Store app through the market scheme first; when no activity handles it, the
     * ActivityNotFoundException path opens the same listing as a web page. NEW_TASK lets the start
     * work from a non-Activity context.
     */
    private void openGmailPlayStorePage(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.google.android.gm"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gm"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Shows the dialog only while attached, since getActivity() is null otherwise; cancelable is
     * applied after show, and null title or button labels pass straight to CustomAlertDialog.
     */
    private void showAlertDialog(String title, String message, String positiveButton, String negativeButton, boolean showLoading, boolean cancelable, CustomAlertConfirmationInterface customAlertConfirmationInterfaceListener) {


        if (getActivity() != null) {
            CustomAlertDialog customAlertDiaolg = new CustomAlertDialog(getActivity(), title, message, positiveButton, negativeButton, showLoading, customAlertConfirmationInterfaceListener);
            customAlertDiaolg.show();
            customAlertDiaolg.setCancelable(cancelable);
        }
    }

    /**
     * Pushes HelpFragment over this one with the language-dependent slide animations; Back removes
     * it and shows this fragment again, which calls onHiddenChanged(false).
     */
    public void navToHelpFragment() {


        FragmentTransaction ft;

        ft = mFrgmgr.beginTransaction();

        Fragment fragment = null;
        if (AppConfig.getInstance().isAppLangArabic) {
            ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        fragment = new HelpFragment();
        ft.add(R.id.main_act_content_frame, fragment, "HelpFragment");

        ft.addToBackStack("HelpFragment");
        ft.hide(this);
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frg_contact_us_imv_whatsapp:
                // Passed unencoded into the query string of the chat URL.
                String whatsAppPhone = "+97400000000";

                openWhatsAppConversationUsingUri(whatsAppPhone, whatsappText);
                break;
            case R.id.frg_contact_us_btn_track_order_page:
                navToTrackOrderFragment();
                break;
            case R.id.frg_contact_us_txv_help_level_b_description:
                navToHelpFragment();
                break;
            case R.id.contactUsSubmit:
                // The blank check uses the trimmed text but the untrimmed text is sent, so "  "
                // shows the alert while " Hi " is sent as " Hi ".
                if (edtMessage.getText().toString().trim().length() == 0) {
                    showAlertDialog(null, getResources().getString(R.string.enter_into_comment_box), null, null, false, true, null);
                } else {
                    // For phone 12345678 and message "Hi" the body is "Phone
                    // Number:\n12345678\nHi".
                    String messageBody = "Phone Number:\n" + AppConfig.getInstance().mUser.getmPhoneNumber() +
                            "\n" + edtMessage.getText().toString();
                    boolean isEmailClientInstalled;
                    // Checked first so the startActivity in sendMessage has a handler; an
                    // ACTION_SENDTO with no mail app installed would throw
                    // ActivityNotFoundException.
                    isEmailClientInstalled = isEmailClientInstalled(requireContext());
                    if (isEmailClientInstalled) {
                        sendMessage("", messageBody);
                    } else {
                        // The okay button opens the store page; the negative callback is empty, so
                        // dismissing does nothing more.
                        showAlertDialog(null, getResources().getString(R.string.intall_email_app),
                                getResources().getString(R.string.dlg_unsub_okay), null, false, true,
                                new CustomAlertConfirmationInterface() {
                                    @Override
                                    public void callConfirmationDialogNegative() {
                                    }

                                    @Override
                                    public void callConfirmationDialogPositive() {
                                        openGmailPlayStorePage(requireContext());
                                    }
                                });

                    }
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isHidden() already reflects the new state here; the bar is re-applied because
        // onCreateView does not run again after HelpFragment is popped.
        if (!isHidden()) {
            try {
                navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_my_contact_us));
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setToolBarVisibility(View.VISIBLE);
                navBarListener.setBottomTabsVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void openWhatsAppConversationUsingUri(String numberWithCountryCode, String whatsappMessage) {
        // Only the message is percent-encoded, so spaces, ampersands and newlines in the prefill
        // cannot break the query, and empty text gives an empty text parameter. The VIEW intent
        // goes to whichever app handles the URL, such as WhatsApp or a browser.
        String mUri = "https://api.whatsapp.com/send?phone=" + numberWithCountryCode + "&text=" + Uri.encode(whatsappMessage);
        Intent sendIntent = new Intent("android.intent.action.VIEW", Uri.parse(mUri));
        getContext().startActivity(sendIntent);
    }

    public void sendMessage(String subject, String emailMessageBody) {
        // Builds a mailto URI with an encoded subject, an encoded body and a fixed recipient.
        // Encoding turns the body's newlines into %0A so the mail app receives them as line
        // breaks; onClick passes an empty subject.
        String uriText = "mailto:?subject=" + Uri.encode(subject) +
                "&body=" + Uri.encode(emailMessageBody) + "&to=support@company.example";
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        Uri data = Uri.parse(uriText);

        // Set the mailto URI as the intent data
        intent.setData(data);
        // Fragment.startActivity needs the fragment attached; the only caller has already
        // confirmed that a mail handler exists.
        startActivity(intent);
    }
}
