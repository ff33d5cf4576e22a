/*
 * Renders a team roster as cards: players, coaches, managers and rows with no type share one
 * layout. onBindViewHolder first fills every text field. It then sets visibility by the row's type
 * and loads the image. Next it applies overrides based on whether the logged-in user's token type
 * is "coach", and finally wires the click listeners. Later steps override earlier ones, so the
 * rating row and the review and tip buttons end up decided by the role block, not the type block.
 * teamId and programType go unchanged into profile and feedback navigation. One shared
 * CoachReviewModel goes to the review listener.
 */
package com.telnovex.ppa.adapters.registration.teams;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.CoachReviewModel;
import com.telnovex.ppa.data.model.players.PlayersModel;
import com.telnovex.ppa.data.model.programs.teams.TeamRosterPlayer;
import com.telnovex.ppa.helper.GlideApp;
import com.telnovex.ppa.listeners.ReviewCoachListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.Utils;

import java.util.List;

public class RosterPlayerAdapter extends RecyclerView.Adapter<RosterPlayerAdapter.ViewHolder> {
    private final List<TeamRosterPlayer> players;
    private final Activity activity;
    private int teamId;
    private String programType;
    /**
     * Read once from the login token in each constructor, so role-based visibility reflects the
     * user at the time the adapter was built.
     */
    private boolean isCoach;
    /**
     * Only changes which parent-name getter fills parentName. It stays false when the first
     * constructor is used.
     */
    private boolean eventRoster = false;
    /**
     * Players the logged-in non-coach user may open profiles for. Their ids are compared as
     * strings against each row's player id.
     */
    private List<PlayersModel> myPlayersList;

    /**
     * A single model shared by every row: both coach buttons hand this same instance to the
     * listener, whichever row was tapped.
     */
    private CoachReviewModel coachReviewModel;
    private ReviewCoachListener reviewCoachListener;


    /**
     * Builds a non-event roster, so eventRoster keeps its default false.
     */
    public RosterPlayerAdapter(int teamId,String programType,List<TeamRosterPlayer> players, Activity activity
            , List<PlayersModel> myPlayersList, ReviewCoachListener reviewCoachListener, CoachReviewModel coachReviewModel) {
        this.players = players;
        this.programType = programType;
        this.activity = activity;
        this.teamId = teamId;
        this.isCoach = APIUtils.getTypeFromToken().equals("coach");
        this.myPlayersList = myPlayersList;
        this.reviewCoachListener = reviewCoachListener;
        this.coachReviewModel = coachReviewModel;
    }
    /**
     * Same as the other constructor, plus the eventRoster flag that switches the parent-name
     * source.
     */
    public RosterPlayerAdapter(int teamId,String programType,List<TeamRosterPlayer> players, Activity activity, boolean eventRoster
            , List<PlayersModel> myPlayersList, ReviewCoachListener reviewCoachListener, CoachReviewModel coachReviewModel) {
        this.players = players;
        this.programType = programType;
        this.activity = activity;
        this.teamId = teamId;
        this.isCoach = APIUtils.getTypeFromToken().equals("coach");
        this.eventRoster = eventRoster;
        this.myPlayersList = myPlayersList;
        this.reviewCoachListener = reviewCoachListener;
        this.coachReviewModel = coachReviewModel;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.roster_player_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Text is filled for every row before visibility is decided, so hidden fields still hold
        // this row's values.
        TeamRosterPlayer player = players.get(position);
        holder.parentName.setText(player.getParent());
        // Event rosters overwrite the parent text set just above with the value from
        // getParentName.
        if (eventRoster){
            holder.parentName.setText(player.getParentName());
        }
        holder.phone.setText(player.getCell());
        holder.email.setText(player.getEmail());
        String manager = "";
        // Only the exact types "Manager" and "Coach" add a prefix, and Manager is checked first.
        // For example, type "Coach" with player text P shows "Coach: P", while any other type
        // shows P alone.
        String coach = "Coach".equals(player.getType()) ? "Coach: " : "";
        if ("Manager".equals(player.getType())) {
            manager = "Manager: ";
        } else
            manager = coach;
        holder.playerName.setText(manager + player.getPlayer());
        holder.grade.setText(player.getPlayerGrade());
        // A null rating shows "No rating", so a reused holder never keeps a previous row's value.
        if (player.getRating() != null){
            holder.rating.setText(player.getRating());
        }else
            holder.rating.setText("No rating");
        holder.dob.setText(APIUtils.getFormatedDate(player.getDateOfBirth()));

        // Each branch sets visibility explicitly because RecyclerView reuses holders across rows
        // of different types.
        if (player.getType() !=null){
            // Staff rows are those with any non-null type other than "player", ignoring case. They
            // get the coach card background and hide the player-only fields, the image and the
            // section header.
            if (!player.getType().equalsIgnoreCase("player")){
                holder.coachManagerLbl.setVisibility(View.GONE);
                holder.coachManagerLbl.setText(player.getType());
                holder.playerCard.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(),R.drawable.roster_coach_background));
                holder.parentLbl.setVisibility(View.GONE);
                holder.parentName.setVisibility(View.GONE);
                holder.dobLbl.setVisibility(View.GONE);
                holder.dob.setVisibility(View.GONE);
                holder.gradeLbl.setVisibility(View.GONE);
                holder.grade.setVisibility(View.GONE);
                holder.ratingLbl.setVisibility(View.GONE);
                holder.rating.setVisibility(View.GONE);
                holder.playerImage.setVisibility(View.GONE);
                holder.playersLabel.setVisibility(View.GONE);
                // Only the exact type "Coach" shows the review and tip buttons and hides the
                // second email row. Other staff types show that row instead.
                if (player.getType().equals("Coach")){
                    holder.reviewCoachButton.setVisibility(View.VISIBLE);
                    holder.tipCoachButton.setVisibility(View.VISIBLE);
                    holder.ndEmailLbl.setVisibility(View.GONE);
                    holder.ndEmail.setVisibility(View.GONE);
                }else{
                    holder.reviewCoachButton.setVisibility(View.GONE);
                    holder.tipCoachButton.setVisibility(View.GONE);
                    holder.ndEmailLbl.setVisibility(View.VISIBLE);
                    holder.ndEmail.setVisibility(View.VISIBLE);
                }
            }else{
                holder.coachManagerLbl.setVisibility(View.GONE);
                holder.parentLbl.setVisibility(View.VISIBLE);
                holder.parentName.setVisibility(View.VISIBLE);
                holder.dobLbl.setVisibility(View.VISIBLE);
                holder.dob.setVisibility(View.VISIBLE);
                holder.gradeLbl.setVisibility(View.VISIBLE);
                holder.grade.setVisibility(View.VISIBLE);
                holder.ratingLbl.setVisibility(View.VISIBLE);
                holder.rating.setVisibility(View.VISIBLE);
                holder.playerImage.setVisibility(View.VISIBLE);
                holder.reviewCoachButton.setVisibility(View.GONE);
                holder.tipCoachButton.setVisibility(View.GONE);
                holder.playerCard.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(),R.drawable.register_card_background));
                // The players header appears on a player row at position 0, or on one whose
                // previous row's type is not exactly "Player". For example, types Coach, Manager,
                // Player, Player show it only at index 2.
                if (position > 0){
                    if (!"Player".equals(players.get(position-1).getType())){
                        holder.playersLabel.setVisibility(View.VISIBLE);
                    }else
                        holder.playersLabel.setVisibility(View.GONE);
                }else
                    holder.playersLabel.setVisibility(View.VISIBLE);
            }
        }else{
            // A row with no type hides its parent, birth date, grade and rating fields and both
            // coach buttons.
            holder.coachManagerLbl.setVisibility(View.GONE);
            holder.parentLbl.setVisibility(View.GONE);
            holder.parentName.setVisibility(View.GONE);
            holder.dobLbl.setVisibility(View.GONE);
            holder.dob.setVisibility(View.GONE);
            holder.gradeLbl.setVisibility(View.GONE);
            holder.grade.setVisibility(View.GONE);
            holder.ratingLbl.setVisibility(View.GONE);
            holder.rating.setVisibility(View.GONE);
            holder.reviewCoachButton.setVisibility(View.GONE);
            holder.tipCoachButton.setVisibility(View.GONE);
        }
        // A non-empty URL loads at 400 px with a circle crop and falls back to the placeholder on
        // error. An empty one sets the placeholder directly, so the holder does not show a picture
        // from an earlier row.
        if (!Utils.emptyField(player.getPlayerImage())){
            GlideApp.with(PPAApp.app())
                    .load(player.getPlayerImage())
                    .override(400)
                    .apply(RequestOptions.circleCropTransform())
                    .error(R.drawable.rounded_player_icn)
                    .into(holder.playerImage);
        }else holder.playerImage.setImageDrawable(ContextCompat.getDrawable(PPAApp.app(),R.drawable.rounded_player_icn));

        // Runs after the type block and overrides it. Coaches see the rating on every row and
        // never the review or tip buttons; other users never see the rating.
        if (this.isCoach){
            holder.ratingLbl.setVisibility(View.VISIBLE);
            holder.rating.setVisibility(View.VISIBLE);
            holder.reviewCoachButton.setVisibility(View.GONE);
            holder.tipCoachButton.setVisibility(View.GONE);
        }else{
            holder.ratingLbl.setVisibility(View.GONE);
            holder.rating.setVisibility(View.GONE);
        }


        // Listeners are reassigned on every bind so each lambda captures the player of the row
        // currently shown.
        holder.phone.setOnClickListener(view -> PPAApp.app().getNavigator().navigateToPhoneCall(activity, player.getCell()));
        holder.email.setOnClickListener(view -> PPAApp.app().getNavigator().navigateToEmail(activity, new String[] {player.getEmail()} ));
        holder.playerProfileLbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty player id makes the tap do nothing. Otherwise the id string is parsed
                // to an int and sent to navigation along with teamId and programType.
                if (!player.getPlayerId().equals("")){
                int playerId = Integer.parseInt(player.getPlayerId());
                PPAApp.app().getNavigator().navigateToLeaguePlayerDetailsActivity(activity,playerId,teamId,programType);
            }
            }
        });
        holder.playerFeedbackLbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!player.getPlayerId().equals("")){
                    int playerId = Integer.parseInt(player.getPlayerId());
                    PPAApp.app().getNavigator().navigateToAddPlayerFeedback(activity,playerId,teamId,programType);
                }
            }
        });

        holder.reviewCoachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both coach buttons pass the shared coachReviewModel rather than anything taken
                // from this row.
                reviewCoachListener.startCoachReview(coachReviewModel);
            }
        });

        holder.tipCoachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reviewCoachListener.startTipCoachReview(coachReviewModel);

            }
        });

        // Controleri e playerit ne varesi te te qenurit coach apo player
       // Show player profile and add feedback labels only when they are players in rosters
         if (this.isCoach) {
             // For coaches, the profile link shows only on "player" rows, ignoring case. The
             // feedback link shows whenever the row has a non-empty player id, whatever its type.
             if ("player".equalsIgnoreCase(player.getType()))
                 holder.playerProfileLbl.setVisibility(View.VISIBLE);
             else
                 holder.playerProfileLbl.setVisibility(View.GONE);
             if (player.getPlayerId().equals(""))
                 holder.playerFeedbackLbl.setVisibility(View.GONE);
             else
                  holder.playerFeedbackLbl.setVisibility(View.VISIBLE);
         }else
         {
             // For other users, feedback is always hidden. The profile link shows only if this
             // row's player id equals an id in myPlayersList; the loop stops at the first match,
             // and an empty list leaves it hidden.
             holder.playerFeedbackLbl.setVisibility(View.GONE);  // Hide player feedback
             boolean myPlayer = false;
             if (myPlayersList.size()>0){
                 for (int index = 0; index < myPlayersList.size(); index++){
                      if (player.getPlayerId().equals(myPlayersList.get(index).getId())){
                           myPlayer = true;
                   break;
                   }
                 }
             }
             if (myPlayer)
             holder.playerProfileLbl.setVisibility(View.VISIBLE);
             else
                 holder.playerProfileLbl.setVisibility(View.GONE);
         }
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    /**
     * Looks up every child view once at creation, so binding only sets text, visibility and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView parentName, parentLbl, phone, email,ndEmailLbl,ndEmail, playerName;
        ImageView playerImage;
        TextView coachManagerLbl;
        TextView dobLbl, dob, gradeLbl, grade, ratingLbl, rating,playersLabel;
        TextView playerProfileLbl,playerFeedbackLbl, playerProfileButton;
        Button reviewCoachButton,tipCoachButton;
        RelativeLayout playerCard;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            parentName = (TextView) itemView.findViewById(R.id.parent_tv);
            parentLbl = (TextView) itemView.findViewById(R.id.parent_tv_lbl);
            phone = (TextView) itemView.findViewById(R.id.phone_tv);
            email = (TextView) itemView.findViewById(R.id.mail_tv);
            ndEmailLbl = (TextView) itemView.findViewById(R.id.nd_mail_tv_lbl);
            ndEmail = (TextView) itemView.findViewById(R.id.nd_mail_tv);
            playerName = (TextView) itemView.findViewById(R.id.player_name);
            playerImage = (ImageView) itemView.findViewById(R.id.player_image);
            coachManagerLbl = (TextView) itemView.findViewById(R.id.coach_manager_lbl);
            playerCard = (RelativeLayout) itemView.findViewById(R.id.player_card);

            dobLbl = (TextView) itemView.findViewById(R.id.date_of_birth_lbl);
            dob = (TextView) itemView.findViewById(R.id.date_of_birth_tv);

            gradeLbl = (TextView) itemView.findViewById(R.id.grade_lbl);
            grade = (TextView) itemView.findViewById(R.id.grade_tv);

            ratingLbl = (TextView) itemView.findViewById(R.id.rating_lbl);
            rating = (TextView) itemView.findViewById(R.id.rating_tv);
            playersLabel = (TextView) itemView.findViewById(R.id.players_lbl);
            reviewCoachButton = (Button)itemView.findViewById(R.id.review_coach);
            tipCoachButton = (Button)itemView.findViewById(R.id.tip_coach);
            playerProfileLbl = (TextView)itemView.findViewById(R.id.player_profile);
            playerFeedbackLbl = (TextView)itemView.findViewById(R.id.player_feedback);
            playerProfileButton = (TextView)itemView.findViewById(R.id.player_profile_btn);
        }
    }
}
