/*
 * Renders a player's awards as RecyclerView rows, each filled from a PlayerAward plus the
 * adapter-wide player id and name. Sport, age group, coach and season lines each join a string
 * resource with the value wrapped in bold HTML, and Html.fromHtml parses the result. A recipient
 * line appears only while a player name is set; setPlayerName can supply the name later and
 * trigger a full rebind. Only a non-coach viewing an unscratched award gets a tappable area that
 * opens the new-award screen with that award and the player id.
 */
package com.telnovex.ppa.adapters.player;

import android.app.Activity;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.players.PlayerAward;
import com.telnovex.ppa.utils.APIUtils;

import java.util.List;

public class PlayerAwardAdapter extends RecyclerView.Adapter<PlayerAwardAdapter.ViewHolder> {

    private List<PlayerAward> awards;
    private Activity activity;
    private boolean isCoach;
    private String playerId;
    private String playerName;

    /**
     * playerName may be null here, and rows then hide the recipient line until setPlayerName
     * provides one. isCoach is fixed at construction from the token's user type.
     */
    public PlayerAwardAdapter(Activity activity, List<PlayerAward> awards, String playerId, String playerName) {
        this.awards = awards;
        this.activity = activity;
        this.playerId = playerId;
        isCoach = APIUtils.getUserTypeFromToken().equals("coach");
        this.playerName = playerName;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_award_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PlayerAward item = awards.get(position);
        if (item != null) {
            holder.title.setText(item.getTitle());

            // The resource string is placed directly before the bold value, so any separator must
            // already be part of the resource; the recipient line below adds ": " itself instead.
            String st= activity.getResources().getString(R.string.sport_label_str)+"<b>" + item.getSport() + "</b>";
            holder.sport.setText(Html.fromHtml(st));

            String ag= activity.getResources().getString(R.string.age_group)+"<b>" + item.getAgeGroup() + "</b>";
            holder.ageGroup.setText(Html.fromHtml(ag));

            String c= activity.getResources().getString(R.string.coach)+"<b>" + item.getCoachName() + "</b>";
            holder.coach.setText(Html.fromHtml(c));

            String s= activity.getResources().getString(R.string.season)+"<b>" + item.getSeasonName() + "</b>";
            holder.season.setText(Html.fromHtml(s));

            holder.description.setText(item.getDescription());

            // Both branches set visibility, so a recycled row does not keep a recipient line from
            // an earlier binding.
            if(playerName != null) {
                holder.recipient.setVisibility(View.VISIBLE);
                String re = activity.getResources().getString(R.string.award_recipient) + ": " + "<b>" + playerName + "</b>";
                holder.recipient.setText(Html.fromHtml(re));
            } else {
                holder.recipient.setVisibility(View.GONE);
            }

            // The control is hidden when the award is scratched or the viewer is a coach; both
            // conditions must be false for it to show.
            if(item.isScratched() || isCoach) {
                holder.newAward.setVisibility(View.GONE);
            } else {
                holder.newAward.setVisibility(View.VISIBLE);
                holder.newAward.setOnClickListener(v -> {
                    PPAApp.app().getNavigator().navigateToNewAwardActivity(activity, item, playerId);
                    // The Handler is created on the thread running the click listener, the main
                    // thread, and hides the control 1000 ms after navigation starts. The hidden
                    // state lasts only until the row is bound again, because binding sets it
                    // visible for any unscratched award.
                    final Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        holder.newAward.setVisibility(View.GONE);
                    }, 1000);
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return awards.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title, sport, ageGroup, coach, season, description, recipient;
        RelativeLayout newAward;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.award_title);
            sport = itemView.findViewById(R.id.sport_tv);
            ageGroup = itemView.findViewById(R.id.age_group_tv);
            coach = itemView.findViewById(R.id.coach_tv);
            season = itemView.findViewById(R.id.season_tv);
            description = itemView.findViewById(R.id.description_tv);
            newAward = itemView.findViewById(R.id.new_award);
            recipient = itemView.findViewById(R.id.recipient_tv);
        }
    }

    /**
     * The name affects every row's recipient line, so the whole data set is invalidated rather
     * than a single item.
     */
    public void setPlayerName(String name) {
        this.playerName = name;
        notifyDataSetChanged();
    }
}
