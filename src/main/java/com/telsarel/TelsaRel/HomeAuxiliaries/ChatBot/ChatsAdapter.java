/*
 * Binds a list of DModel_Chat rows into a RecyclerView. Each row is inflated from one layout that
 * holds a bot bubble, a user bubble and a bot typing placeholder. onCreateViewHolder inflates the
 * row, and MyViewHolder looks its views up once. onBindViewHolder then shows the section the row
 * calls for, fills in its text, and sets the bot icon from the persona string fixed at
 * construction. After the text is set, setTimeUI waits for that text to be laid out and then
 * switches the bubble's inner LinearLayout between horizontal and vertical.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.ChatBot;

import android.content.Context;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarel.TelsaRel.R;

import java.util.ArrayList;

public class ChatsAdapter extends RecyclerView.Adapter<ChatsAdapter.MyViewHolder> {
    LayoutInflater inflater;
    Context context;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list change getItemCount
     * and what gets bound; the caller still has to notify the adapter of those changes.
     */
    ArrayList<DModel_Chat> chats;
    /**
     * Must be non-null, since onBindViewHolder calls equalsIgnoreCase on it for every row.
     */
    String botPersona;

    public ChatsAdapter(Context context, ArrayList<DModel_Chat> chats, String botPersona) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.chats = chats;
        this.botPersona = botPersona;
    }

    /**
     * Line count is only known after layout, so the listener waits until getLayout() returns
     * non-null, retrying on each layout pass until then. It then removes itself so it acts once
     * per bind. The container becomes vertical if the text wraps or has more than 22 characters,
     * else horizontal. For example, a 10-character single line stays horizontal, while a
     * 30-character single line goes vertical.
     */
    private void setTimeUI(final TextView msg_textView, LinearLayout a_relativeLayout) {
        msg_textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            Layout layout = msg_textView.getLayout();
            if(layout != null) {
                msg_textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int line = layout.getLineCount();
                int msg_length = msg_textView.getText().toString().length();
                if (line > 1) {
                    a_relativeLayout.setOrientation(LinearLayout.VERTICAL);
                } else if (msg_length > 22) {
                    a_relativeLayout.setOrientation(LinearLayout.VERTICAL);
                } else {
                    a_relativeLayout.setOrientation(LinearLayout.HORIZONTAL);
                }
            }
          }
        });
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

        // Typing placeholder rows hide both bubbles and ignore msg, type and time.
        if(chats.get(position).isTypingIndicator()){
            holder.botLoadingLayout.setVisibility(View.VISIBLE);
            holder.userMsgLayout.setVisibility(View.GONE);
            holder.botMsgLayout.setVisibility(View.GONE);

        } else {
            holder.botLoadingLayout.setVisibility(View.GONE);
            // Type must be non-null here. A type matching neither "bot" nor "user" leaves both
            // bubbles with whatever visibility the recycled holder last had.
            if (chats.get(position).getType().equalsIgnoreCase("bot")) {
                holder.botMsgLayout.setVisibility(View.VISIBLE);
                holder.userMsgLayout.setVisibility(View.GONE);
                holder.botMsgText.setText(chats.get(position).getMsg());
                holder.botDateText.setText(chats.get(position).getTime());

                // Runs on every bind because a recycled holder may have held text of a different
                // length and kept its old orientation.
                setTimeUI(holder.botMsgText, holder.botDimensionLayout);
            } else if (chats.get(position).getType().equalsIgnoreCase("user")) {
                holder.userMsgLayout.setVisibility(View.VISIBLE);
                holder.botMsgLayout.setVisibility(View.GONE);
                holder.userMsgText.setText(chats.get(position).getMsg());
                holder.userDateText.setText(chats.get(position).getTime());

                setTimeUI(holder.userMsgText, holder.userDimensionLayout);
            }
        }
        // Runs for every row, typing rows included, and sets the same icon on the bubble and on
        // the placeholder. A persona matching none of these six names leaves both icons as the
        // inflated layout set them, because the persona never changes for this adapter.
        if(botPersona.equalsIgnoreCase("yoda")){
            holder.botIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icn_yoda));
            holder.botLoadingIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icn_yoda));
        }
        else if(botPersona.equalsIgnoreCase("cowboy")){
            holder.botIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icn_cowboy));
            holder.botLoadingIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icn_cowboy));
        }
        else if(botPersona.equalsIgnoreCase("mother")){
            holder.botIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icn_mother));
            holder.botLoadingIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icn_mother));
        }
        else if(botPersona.equalsIgnoreCase("bean")){
            holder.botIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icn_bean));
            holder.botLoadingIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icn_bean));
        }
        else if(botPersona.equalsIgnoreCase("trump")){
            holder.botIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icn_trump));
            holder.botLoadingIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icn_trump));
        }
        else if(botPersona.equalsIgnoreCase("shakespeare")){
            holder.botIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icn_shakespeare));
            holder.botLoadingIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icn_shakespeare));
        }
        return;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.adptr_chat_layout, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /**
     * Caches the row's views once per inflation, so binding does no lookups. Any id missing from
     * adptr_chat_layout leaves its field null and fails on the first bind.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder{
        LinearLayout userDimensionLayout;
        LinearLayout botDimensionLayout;
        TextView userMsgText;
        TextView userDateText;
        TextView botMsgText;
        TextView botDateText;
        LinearLayout userMsgLayout;
        LinearLayout botMsgLayout;
        LinearLayout botLoadingLayout;
        ImageView botIcon;
        ImageView botLoadingIcon;
        public MyViewHolder(View itemView) {
            super(itemView);
            userMsgText = itemView.findViewById(R.id.chat_user_msg_text_view);
            botMsgText = itemView.findViewById(R.id.chat_bot_msg_text_view);
            userDateText = itemView.findViewById(R.id.chat_user_date_text_view);
            botDateText = itemView.findViewById(R.id.chat_bot_date_text_view);
            userMsgLayout = itemView.findViewById(R.id.chat_user_msg_layout);
            botMsgLayout = itemView.findViewById(R.id.chat_bot_msg_layout);
            botLoadingLayout = itemView.findViewById(R.id.chat_bot_msg_layout_loading);
            userDimensionLayout = itemView.findViewById(R.id.ll_chat_user_dimension);
            botDimensionLayout = itemView.findViewById(R.id.ll_chat_bot_dimension);
            botIcon = itemView.findViewById(R.id.frg_chat_imv_bot_icon);
            botLoadingIcon = itemView.findViewById(R.id.frg_chat_imv_bot_icon_loading);

        }

    }
}
