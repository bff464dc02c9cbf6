/*
 * Lists the chat-bot personas with a greeting for the current user and opens ChatBotDetailFragment
 * for the persona tapped. bindViews builds the greeting from AppConfig's user and routes every row
 * and the close button to onClick, which passes a lower-case agent key to navToChatFragment.
 * Opening the detail screen hides this fragment instead of removing it, so onHiddenChanged
 * reapplies the nav-bar settings whenever it becomes visible again. The close button hands control
 * to the activity's back handling.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.ChatBot;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;

public class ChatBotFragment extends Fragment implements View.OnClickListener {

    //region UI Variables
    LinearLayout yodaLayout, cowboyLayout, motherLayout, beanLayout, trumpLayout, shakespeareLayout, closeLayout;
    TextView userNameText;
    /**
     * Set in onCreateView; if the cast there failed it stays null and the calls in onHiddenChanged
     * throw inside their try block.
     */
    INavBarUpdateListener navBarListener;
    //endregion

    //region Life Cycles
    @SuppressLint("UseCompatLoadingForDrawables")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching to the container; the fragment manager attaches the returned
        // view.
        View view = inflater.inflate(R.layout.fragment_chat_bot, container, false);

        bindViews(view);

        // The host must implement INavBarUpdateListener; otherwise the exception is caught and the
        // nav bar keeps its current state.
        try {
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

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called with true when the detail screen's transaction hides this fragment and with false
        // when a back pop shows it again.
        super.onHiddenChanged(hidden);

        // Screens opened on top may have changed the nav bar, so the hidden state is set again
        // each time this list reappears.
        if (!hidden) {
            try {
                navBarListener.setNavBarTitle("");
                navBarListener.setBackBtnVisibility(View.GONE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setToolBarVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //endregion

    //region Initializations

    private void bindViews(View view) {

        yodaLayout = view.findViewById(R.id.frg_chat_ll_yoda);
        cowboyLayout = view.findViewById(R.id.frg_chat_ll_cowboy);
        motherLayout = view.findViewById(R.id.frg_chat_ll_mother);
        beanLayout = view.findViewById(R.id.frg_chat_ll_bean);
        trumpLayout = view.findViewById(R.id.frg_chat_ll_trump);
        shakespeareLayout = view.findViewById(R.id.frg_chat_ll_shakespeare);
        closeLayout = view.findViewById(R.id.frg_chat_imv_cross);
        userNameText = view.findViewById(R.id.frg_chat_txv_user_name);

        // mUser and its name must be non-null here; a name of length 0 falls back to the generic
        // user string, giving the hello text, a comma and that word.
        if(AppConfig.getInstance().mUser.getmName().length() > 0)
            userNameText.setText(getResources().getString(R.string.chat_screen_hello) + ", " + AppConfig.getInstance().mUser.getmName());
        else
            userNameText.setText(getResources().getString(R.string.chat_screen_hello) + ", " + getResources().getString(R.string.user));

        // Every row and the close button share onClick, which tells them apart by view id.
        yodaLayout.setOnClickListener(this);
        cowboyLayout.setOnClickListener(this);
        motherLayout.setOnClickListener(this);
        beanLayout.setOnClickListener(this);
        trumpLayout.setOnClickListener(this);
        shakespeareLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);

    }

    //endregion

    //region Functions
    private void navToChatFragment(String botName) {

        // Stored under "chatBotAgent", the key ChatBotDetailFragment.initialize reads.
        Bundle bundle = new Bundle();
        bundle.putString("chatBotAgent", botName);

        FragmentManager currentFragManager = requireFragmentManager();
        FragmentTransaction fragTransaction = currentFragManager.beginTransaction();

        Fragment frag_chat = new ChatBotDetailFragment();
        frag_chat.setArguments(bundle);

        // Added with the same tag and back-stack name, so a back pop removes the detail screen and
        // reveals this one, firing onHiddenChanged(false).
        fragTransaction.add(R.id.main_act_content_frame, frag_chat, "ChatBotDetailFragment");
        fragTransaction.addToBackStack("ChatBotDetailFragment");
        // Hiding keeps this fragment and its view alive under the detail screen.
        fragTransaction.hide(this);
        fragTransaction.commit();
    }

    //endregion

    //region Listeners
    @Override
    public void onClick(View view) {
        // Ids not listed fall through and do nothing.
        switch (view.getId()){
            case R.id.frg_chat_imv_cross:
                // Leaves the choice of what closing means to the activity's back handling.
                requireActivity().onBackPressed();
                break;

            case R.id.frg_chat_ll_yoda:
                // Keys are lower case, matching the cases in ChatBotDetailFragment.bindViews.
                navToChatFragment("yoda");
                break;

            case R.id.frg_chat_ll_mother:
                navToChatFragment("mother");
                break;

            case R.id.frg_chat_ll_cowboy:
                navToChatFragment("cowboy");
                break;

            case R.id.frg_chat_ll_shakespeare:
                navToChatFragment("shakespeare");
                break;

            case R.id.frg_chat_ll_trump:
                navToChatFragment("trump");
                break;
        }
    }
    //endregion

}
