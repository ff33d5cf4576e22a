/*
 * Lists roster players by name, each row with a text button and an email button. The buttons pass
 * the player's cell number or email address to SendTextEmailListener, which does the actual
 * sending. A text goes out with a single space as its message. An email call passes an empty
 * string and "Private Message" along with the address.
 */
package com.telnovex.ppa.adapters.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.data.model.programs.teams.TeamRosterPlayer;
import com.telnovex.ppa.listeners.SendTextEmailListener;

import java.util.List;

public class PrivateMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<TeamRosterPlayer> playersList;
    private Context mContext;
    SendTextEmailListener sendTextEmailListener;

    public PrivateMessageAdapter(Context context, List<TeamRosterPlayer> players, SendTextEmailListener smsListener) {
        this.mContext = context;
        this.playersList = players;
        this.sendTextEmailListener = smsListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.private_message_listview_item, parent, false);
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates CustomViewHolder.
        CustomViewHolder customViewHolder = (CustomViewHolder) holder;
        customViewHolder.textView.setText(playersList.get(position).getPlayer());
        customViewHolder.buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is read from the list at click time by the bound position. If the
                // list changes without a rebind, the tap uses whichever player is now at that
                // index.
                sendTextEmailListener.sendText(playersList.get(position).getCell(), " ");
            }
        });
        customViewHolder.buttonEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextEmailListener.sendEmail(playersList.get(position).getEmail(),"", "Private Message");
            }
        });

    }

    @Override
    public int getItemCount() {
        return playersList.size();
    }

    /**
     * Holds the name label and both buttons, looked up once per inflated row.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private Button buttonEmail;
        private Button buttonText;

        private CustomViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
            buttonEmail = itemView.findViewById(R.id.buttonEmail);
            buttonText = itemView.findViewById(R.id.buttonText);
        }

    }
}
