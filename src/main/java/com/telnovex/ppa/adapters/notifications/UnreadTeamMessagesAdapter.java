package com.telnovex.ppa.adapters.notifications;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.data.model.programs.teams.UnreadTeamMessageModel;

import java.util.List;

public class UnreadTeamMessagesAdapter extends RecyclerView.Adapter<UnreadTeamMessagesAdapter.ViewHolder> {
    private final List<UnreadTeamMessageModel> teamMessages;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(UnreadTeamMessageModel team);
    }

    public UnreadTeamMessagesAdapter(List<UnreadTeamMessageModel> programs, OnItemClickListener onItemClickListener) {
        teamMessages = programs;
        listener = onItemClickListener;
    }

    @NonNull
    @Override
    public UnreadTeamMessagesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unread_team_message_itemview,
                null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UnreadTeamMessagesAdapter.ViewHolder holder, int position) {
        UnreadTeamMessageModel team = teamMessages.get(position);
        holder.bind(team, listener);
    }

    @Override
    public int getItemCount() {
        return this.teamMessages.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView teamName;
        TextView notifications;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            teamName = itemView.findViewById(R.id.team_name);
            notifications = itemView.findViewById(R.id.notifications_number);
        }

        public void bind(UnreadTeamMessageModel item, OnItemClickListener listener) {

            teamName.setText(item.getTeamName());
            if (item.getCount() != null && item.getCount() > 0) {
                notifications.setVisibility(View.VISIBLE);
                notifications.setText(String.valueOf(item.getCount()));
            } else {
                notifications.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(v -> listener.onItemClick(item));
        }
    }
}
