/*
 * Shows the details of one chat-bot persona and, when the user starts a chat, opens a server
 * session and moves on to the chat screen. onCreateView runs initialize, which reads the agent key
 * from the arguments, then bindViews, which maps that key to a name, description and icon and
 * wires the two click targets. A tap on start shows a loader and calls
 * Home_WebHit_Get_Open_Session. On success the callback reads that class's static responseObject,
 * stores the session id in AppConfig and pushes ChatFragment with the agent key and session id. A
 * failure or exception shows an alert whose positive button pops this screen off the back stack.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.ChatBot;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

public class ChatBotDetailFragment extends Fragment implements View.OnClickListener {

    //region UI Variables
    Button startChatButton;
    /**
     * Filled once in bindViews from the agent key; they stay unchanged while the fragment's view
     * lives.
     */
    TextView botNameText, botDetailText;
    ImageView botImage;
    LinearLayout closeLayout;
    //endregion

    ProgressDilogue progressDialog;
    /**
     * Cast from the host activity in onCreateView; stays null if the cast fails, because that
     * exception is caught.
     */
    INavBarUpdateListener navBarListener;
    /**
     * An empty key matches no case in bindViews, so the screen shows blank name and detail and the
     * default icon when the fragment has no arguments.
     */
    String botAgent = "";

    //region Life Cycles
    @SuppressLint("UseCompatLoadingForDrawables")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_chat_bot_detail, container, false);

        // Must run before bindViews, which switches on the botAgent value that initialize reads
        // from the arguments.
        initialize();
        bindViews(view);

        try {
            // A host that does not implement INavBarUpdateListener throws ClassCastException here;
            // the catch below lets the view still be returned, with the nav bar left as it was.
            navBarListener = (INavBarUpdateListener) requireActivity();
            navBarListener.setNavBarTitle("");
            navBarListener.setBackBtnVisibility(View.GONE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    //endregion

    //region Initializations

    private void bindViews(View view) {

        startChatButton = view.findViewById(R.id.frg_chat_detail_start_chating);
        botNameText = view.findViewById(R.id.chat_detail_bot_name);
        botDetailText = view.findViewById(R.id.chat_detail_bot_detail);
        botImage = view.findViewById(R.id.icn_chat_detail);
        closeLayout = view.findViewById(R.id.frg_chat_imv_cross);

        // Single-space text and the default icon are what the screen shows when the key matches
        // none of the cases below.
        String botName = " ";
        String botDetail = " ";
        Drawable icn = getResources().getDrawable(R.drawable.icn_yoda);

        // Lower-casing makes the match ignore case, so an argument of "Mother" selects the
        // "mother" case.
        switch (botAgent.toLowerCase()){

            case "yoda":
                botName = getResources().getString(R.string.frg_chat_yoda);
                botDetail = getResources().getString(R.string.frg_chat_yoda_detail);
                icn = getResources().getDrawable(R.drawable.icn_yoda);
                break;

            case "mother":
                botName = getResources().getString(R.string.frg_chat_mother);
                botDetail = getResources().getString(R.string.frg_chat_mother_detail);
                icn = getResources().getDrawable(R.drawable.icn_mother);
                break;

            case "cowboy":
                botName = getResources().getString(R.string.frg_chat_cowboy);
                botDetail = getResources().getString(R.string.frg_chat_cowboy_detail);
                icn = getResources().getDrawable(R.drawable.icn_cowboy);
                break;

            case "shakespeare":
                botName = getResources().getString(R.string.frg_chat_shakespeare);
                botDetail = getResources().getString(R.string.frg_chat_shakespeare_detail);
                icn = getResources().getDrawable(R.drawable.icn_shakespeare);
                break;

            case "trump":
                botName = getResources().getString(R.string.frg_chat_trump);
                botDetail = getResources().getString(R.string.frg_chat_trump_detail);
                icn = getResources().getDrawable(R.drawable.icn_trump);
                break;

            case "bean":
                botName = getResources().getString(R.string.frg_chat_bean);
                botDetail = getResources().getString(R.string.frg_chat_bean_detail);
                icn = getResources().getDrawable(R.drawable.icn_bean);
                break;

        }

        botDetailText.setText(botDetail);
        botNameText.setText(botName);
        botImage.setImageDrawable(icn);

        // Both targets send their taps to onClick, which tells them apart by view id.
        startChatButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);

    }

    private void initialize() {
        // A new loader is made each time the view is created; requestOpenSession shows it and both
        // callback paths stop it.
        progressDialog = new ProgressDilogue();

        Bundle bundle = getArguments();

        // The key read here must match the one ChatBotFragment.navToChatFragment writes.
        if(bundle != null)
            botAgent = bundle.getString("chatBotAgent");

    }

    //endregion

    //region Functions
    private void navToChatFragment(String botName, String sessionId) {

        // These two keys are the ones ChatFragment.initialize reads back.
        Bundle bundle = new Bundle();
        bundle.putString("chatBotAgent", botName);
        bundle.putString("chatSessionId", sessionId);

        FragmentManager currentFragManager = requireFragmentManager();
        FragmentTransaction fragTransaction = currentFragManager.beginTransaction();

        Fragment frag_chat = new ChatFragment();
        frag_chat.setArguments(bundle);

        // Adding and hiding, rather than replacing, keeps this fragment alive under the chat;
        // popping the "ChatFragment" entry removes the chat and shows this screen again.
        fragTransaction.add(R.id.main_act_content_frame, frag_chat, "ChatFragment");
        fragTransaction.addToBackStack("ChatFragment");
        fragTransaction.hide(this);
        fragTransaction.commit();
    }

    private void requestOpenSession(){
        // The loader is shown before the request starts; each callback stops it before doing
        // anything else.
        progressDialog.startiOSLoader(requireActivity(), R.drawable.image_for_rotation, requireContext().getResources().getString(R.string.please_wait), false);

        new Home_WebHit_Get_Open_Session().getSession(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSucceeded, String msg) {
                progressDialog.stopiOSLoader();
                if (isSucceeded) {
                    // A successful result with a null response or null data only stops the loader;
                    // no navigation and no alert follow.
                    if (Home_WebHit_Get_Open_Session.responseObject != null) {
                        if(Home_WebHit_Get_Open_Session.responseObject.getData() != null) {
                            // The id is kept in AppConfig and also passed in the bundle to the
                            // chat screen.
                            AppConfig.getInstance().tempSessionId = Home_WebHit_Get_Open_Session.responseObject.getData().getId();
                            navToChatFragment(botAgent, Home_WebHit_Get_Open_Session.responseObject.getData().getId());
                        }
                    }
                } else
                    showAlertDialog(msg);
            }

            @Override
            public void onWebException(Exception e) {
                progressDialog.stopiOSLoader();
                // The exception message is turned into user-facing text by AppConfig before it is
                // shown.
                showAlertDialog(AppConfig.getInstance().getNetworkExceptionMessage(e.getMessage()));
            }
        });
    }
    
    private void showAlertDialog(String message) {
        CustomAlertDialog alertDialog = new CustomAlertDialog(requireActivity(), null, message, null, null, false, new CustomAlertConfirmationInterface() {
            @Override
            public void callConfirmationDialogPositive() {
                // Confirming the error pops this detail screen, returning to whatever was below it
                // on the back stack.
                requireFragmentManager().popBackStackImmediate();
            }

            @Override
            public void callConfirmationDialogNegative() {

            }
        });
        alertDialog.show();
        // Applied after show, so the user can dismiss the alert without pressing its button.
        alertDialog.setCancelable(true);
    }
    //endregion

    //region Listeners
    @Override
    public void onClick(View view) {
        // Any other id does nothing.
        switch (view.getId()){
            case R.id.frg_chat_detail_start_chating:
                requestOpenSession();
                break;

            case R.id.frg_chat_imv_cross:
                // Pops immediately, reversing the transaction that added this screen, which shows
                // the list again.
                requireFragmentManager().popBackStackImmediate();
                break;
        }
    }
    //endregion

}
