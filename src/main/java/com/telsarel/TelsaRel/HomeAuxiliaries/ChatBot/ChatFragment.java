/*
 * Runs a text chat with one persona inside a server session. initialize reads the agent key and
 * session id, then bindView sets the header and seeds the list with the persona's opening line.
 * Each send appends the user's message, disables input, calls Home_WebHit_Get_Chat and appends a
 * typing placeholder. The callback then turns that placeholder into the reply, or removes it and
 * shows an alert, and input is enabled again. lstChat is shared by onClick, the callbacks and the
 * adapter, and while a request is pending its last entry is the placeholder. The close button asks
 * MainActivity to close the session and pops back past the detail screen.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.ChatBot;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ChatFragment extends Fragment implements View.OnClickListener {

    //region UI Variables
    LinearLayout closeLayout;
    /**
     * Shows lstChat through adapterChats, vertically and from the top.
     */
    RecyclerView recyclerView;
    RelativeLayout sendLayout;
    EditText messageEditText;
    TextView questionsText, headerText, headerBotNameText;
    INavBarUpdateListener navBarListener;
    //endregion

    String botAgent = "";

    /**
     * Backing list for adapterChats, which gets this same instance, so entries are changed here
     * and then the adapter is notified.
     */
    private ArrayList <DModel_Chat> lstChat;
    /**
     * Built in bindView once lstChat holds the opening message.
     */
    private ChatsAdapter adapterChats;

    /**
     * Read from the arguments; sent with each chat request and to requestCloseSession when the
     * chat is closed.
     */
    String sessionId = "";

    //region Life Cycles
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_chat, container, false);

        // The window resizes for the keyboard, and the keyboard is asked to show, so the input
        // stays visible. The mode is set on the activity's window, not only on this view.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // initialize must run first: it creates lstChat and reads botAgent, both used by bindView.
        initialize();
        bindView(view);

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
        super.onHiddenChanged(hidden);

        // Reapplied on reveal because screens shown over this one may have changed the nav bar.
        if(!hidden) {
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

    private void bindView(View view) {

        // Defaults used when the agent key matches no case: an opening line of "Hi" and a blank
        // name.
        String msg = "Hi";
        String botName = " ";
        // Only the mother and cowboy cases keep this wording, so their header reads "You are
        // chatting with the " followed by the persona name.
        String headerTxt = "You are chatting with the ";

        closeLayout = view.findViewById(R.id.frg_chat_imv_cross);
        recyclerView = view.findViewById(R.id.frg_chat_rcv);
        sendLayout = view.findViewById(R.id.frg_chat_send_msg);
        messageEditText = view.findViewById(R.id.frg_chat_message_et);
        questionsText = view.findViewById(R.id.frg_chat_txv_questions);
        headerText = view.findViewById(R.id.frg_chat_header);
        headerBotNameText = view.findViewById(R.id.frg_chat_header_bot_name);

        closeLayout.setOnClickListener(this);
        sendLayout.setOnClickListener(this);

        switch (botAgent.toLowerCase()){

            case "yoda":
                msg = getResources().getString(R.string.frg_chat_yoda_open_message);
                botName = getResources().getString(R.string.frg_chat_yoda);
                headerTxt = "You are chatting with ";
                break;

            case "mother":
                msg = getResources().getString(R.string.frg_chat_mother_open_message);
                botName = getResources().getString(R.string.frg_chat_mother);
                break;

            case "cowboy":
                msg = getResources().getString(R.string.frg_chat_cowboy_open_message);
                botName = getResources().getString(R.string.frg_chat_cowboy);
                break;

            case "shakespeare":
                msg = getResources().getString(R.string.frg_chat_shakespeare_open_message);
                botName = getResources().getString(R.string.frg_chat_shakespeare);
                headerTxt = "You are chatting with ";
                break;

            case "trump":
                msg = getResources().getString(R.string.frg_chat_trump_open_message);
                botName = getResources().getString(R.string.frg_chat_trump);
                headerTxt = "You are chatting with ";
                break;

            case "bean":
                msg = getResources().getString(R.string.frg_chat_bean_open_message);
                botName = getResources().getString(R.string.frg_chat_bean);
                headerTxt = "You are chatting with ";
                break;

            default:
                headerTxt = "You are chatting with ";
                break;

        }

        headerText.setText(headerTxt);
        headerBotNameText.setText(botName);

        // The opening entry is typed "bot", stamped with the current time and flagged false, so it
        // is not a typing placeholder.
        lstChat.add(new DModel_Chat(msg,"bot",getTime(),false));
        // The agent key is handed to the adapter along with the list.
        adapterChats = new ChatsAdapter(requireContext(), lstChat, botAgent);
        recyclerView.setAdapter(adapterChats);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
    }

    /**
     * Disabling also clears the send click listener, so no second request can start while one is
     * pending; enabling attaches this fragment again.
     */
    private void enableButton(boolean isEnable){
        if(isEnable){
            messageEditText.setFocusable(true);
            messageEditText.setEnabled(true);
            messageEditText.setFocusableInTouchMode(true);
            sendLayout.setOnClickListener(this);
        }else{
            messageEditText.setFocusable(false);
            messageEditText.setEnabled(false);
            messageEditText.setFocusableInTouchMode(false);
            sendLayout.setOnClickListener(null);
        }
    }

    /**
     * Gives 24-hour hours and minutes with two digits each, e.g. 9:05 in the morning becomes
     * "09:05"; Locale.ENGLISH keeps the digits ASCII.
     */
    private String getTime(){
        Calendar calendar = Calendar.getInstance();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);

        return String.format(Locale.ENGLISH, "%02d:%02d", hours, minutes);
    }

    private void initialize(){
        // Created before bindView adds the opening message; a new list each time the view is
        // built.
        lstChat = new ArrayList<>();

        Bundle bundle = getArguments();

        if(bundle != null)
         {
            // Both keys come from ChatBotDetailFragment.navToChatFragment.
            botAgent = bundle.getString("chatBotAgent");
            sessionId = bundle.getString("chatSessionId");
         }
    }

    //endregion

    //region Functions

    private void requestChat(String message)
    {

        // The agent, the message and the session id go with each request.
        new Home_WebHit_Get_Chat().getChat(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSucceeded, String msg) {

                if(isSucceeded)
                 {
                    // Only a successful, non-null response rewrites the placeholder. After a
                    // failure or an exception, the placeholder goes and the user is told.
                    if(Home_WebHit_Get_Chat.responseObject != null)
                     {
                        // Taken from the end of the list, where onClick put the typing placeholder
                        // after the user's message.
                        DModel_Chat modelChat = lstChat.get(lstChat.size() - 1);
                        Log.d("CHAT", "onWebResult: ." + modelChat.getMsg());
                        modelChat.setMsg(Home_WebHit_Get_Chat.responseObject.getData().getResponse_message());
                        modelChat.setTypingIndicator(false);
                        modelChat.setType("bot");
                        modelChat.setTime(getTime());
                        // Only that one row is redrawn, and the list scrolls so the reply is in
                        // view.
                        adapterChats.notifyItemChanged(lstChat.size()-1);
                        recyclerView.scrollToPosition(lstChat.size()-1);
                        // Sending is allowed again only after the reply is in place.
                        enableButton(true);
                     }
                    else
                        showChatFailure(AppConfig.getInstance().getNetworkErrorMessage());
                 }
                else
                    showChatFailure(msg);

            }

            @Override
            public void onWebException(Exception e) {
                Log.d("CHAT", "Exception: ." + e.getMessage());
                // The exception path ends the same way as a failed result: placeholder removed,
                // input enabled, alert shown.
                showChatFailure(AppConfig.getInstance().getNetworkExceptionMessage(e.getMessage()));
            }
        }, botAgent, message, sessionId);
    }

    /** No answer came: the typing placeholder goes, the user is told and can send again. */
    private void showChatFailure(String message) {
        // The callback can arrive after the fragment has left its activity; requireActivity in
        // showAlertDialog would then throw, so nothing is done.
        if (!isAdded())
            return;
        // Removes the typing placeholder. With [opening, user message, placeholder] the removal
        // leaves size 2, so position 2 is reported as the removed row.
        lstChat.remove(lstChat.size() - 1);
        adapterChats.notifyItemRemoved(lstChat.size());
        enableButton(true);
        showAlertDialog(message);
    }

    private void showAlertDialog(String message) {
        // No confirmation listener, so closing the alert only dismisses it.
        CustomAlertDialog alertDialog = new CustomAlertDialog(requireActivity(), null, message, null, null, false, null);
        alertDialog.show();
        alertDialog.setCancelable(true);
    }

    //endregion

    //region Listeners
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.frg_chat_send_msg:

                // A message that is empty or only whitespace is ignored, and input stays enabled.
                if (messageEditText.getText().toString().trim().isEmpty() || messageEditText.getText().toString().trim().matches(""))
                {
                    break;
                }

                // The questions hint is hidden once the first message is sent.
                questionsText.setVisibility(View.INVISIBLE);

                // The text is stored untrimmed, as typed.
                lstChat.add(new DModel_Chat(messageEditText.getText().toString(),"user",getTime(),false));
                adapterChats.notifyDataSetChanged();
                // Input is locked before the request goes out, so taps cannot stack requests.
                enableButton(false);

                // The request is issued before the placeholder is added; the callbacks treat the
                // last list entry as that placeholder.
                requestChat(messageEditText.getText().toString());

                // Empty text, type and time with the flag true mark this entry as the typing
                // indicator.
                lstChat.add(new DModel_Chat("","","",true));
                adapterChats.notifyDataSetChanged();
                recyclerView.scrollToPosition(lstChat.size()-1);

                // The keyboard closes and the field is cleared only after its text has been used
                // for the entry and the request.
                AppConfig.getInstance().closeKeyboard(requireActivity());
                messageEditText.setText("");


                break;

            case R.id.frg_chat_imv_cross:

                ((MainActivity) requireActivity()).requestCloseSession(sessionId);

                FragmentManager fm = requireFragmentManager();
                // Needs at least two back-stack entries. With [ChatBotDetailFragment,
                // ChatFragment] the count is 2, so index 0 is chosen and the inclusive pop removes
                // both, revealing the persona list.
                FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 2);
                fm.popBackStack(backEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
        }
    }
    //endregion

}
