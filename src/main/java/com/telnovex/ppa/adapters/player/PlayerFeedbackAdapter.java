/*
 * Shows feedback entries as RecyclerView rows. Each row gets the author, the formatted creation
 * date, the age group, the program name and a "program, sport" line. The rest of the row takes one
 * of three shapes. Entries with a non-empty file link show the link and a label naming the coach,
 * and hide every coach-only field. Entries without a link show the peer rating and comment only
 * when the token's type is "coach", and show neither otherwise. The list field is final but held
 * by reference, so rows reflect the caller's list contents at binding time.
 */
package com.telnovex.ppa.adapters.player;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.players.PlayerFeedbackModel;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.Utils;

import java.util.List;

public class PlayerFeedbackAdapter extends RecyclerView.Adapter<PlayerFeedbackAdapter.ViewHolder> {

    private final List<PlayerFeedbackModel> feedbackModelList;
    private Activity activity;
    private boolean isCoach;

    public PlayerFeedbackAdapter(Activity activity, List<PlayerFeedbackModel> feedbackModelList) {
        this.activity = activity;
        this.feedbackModelList = feedbackModelList;
        // The role is read with APIUtils.getTypeFromToken and compared once, exactly and
        // case-sensitively, against "coach"; each later binding uses this stored result.
        isCoach = APIUtils.getTypeFromToken().equals("coach");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_feedback_item_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PlayerFeedbackModel item = feedbackModelList.get(position);
        if (item != null) {
            holder.author.setText(item.getCoachName());
            // Date formatting is handed entirely to APIUtils.getFormatedDate, which receives the
            // raw creation value from the model.
            holder.date.setText(APIUtils.getFormatedDate(item.getDateCreated()));
            holder.age.setText(item.getAgeGroup());
            holder.program.setText(item.getProgramName());

            // This line uses getProgram, while the program row above uses getProgramName, so the
            // two texts can differ for the same entry.
            String descr = item.getProgram() + ", " + item.getSport();
            holder.description.setText(descr);

            // A link counts as present when it is non-null and has at least one character, so a
            // whitespace-only value still takes this branch.
            if(item.getFileLink() != null && item.getFileLink().length() > 0) {
                holder.link.setVisibility(View.VISIBLE);
                holder.linkLbl.setVisibility(View.VISIBLE);
                holder.linkLbl.setText(item.getCoachName() + " attached a File.");
                holder.link.setText(item.getFileLink());
                holder.link.setOnClickListener(v -> {
                    // The link is checked again at tap time: a non-empty value that Utils.validURL
                    // accepts is passed to navigateToWeb, and anything else only shows a short
                    // "Invalid URL" toast.
                    if(!Utils.emptyField(item.getFileLink()) && Utils.validURL(item.getFileLink())) {
                        PPAApp.app().getNavigator().navigateToWeb(activity, item.getFileLink());
                    } else {
                        Toast.makeText(activity, "Invalid URL", Toast.LENGTH_SHORT).show();
                    }
                });

                // Entries with an attachment never show rating or comments, even when the viewer
                // is a coach.
                holder.forCoachesLbl.setVisibility(View.GONE);
                holder.ratingLbl.setVisibility(View.GONE);
                holder.rating.setVisibility(View.GONE);
                holder.commentLbl.setVisibility(View.GONE);
                holder.comments.setVisibility(View.GONE);
            } else {
                // Each branch sets the visibility of every optional view because rows are recycled
                // and must not inherit another entry's layout.
                holder.link.setVisibility(View.GONE);
                holder.linkLbl.setVisibility(View.GONE);

                if (isCoach) {
                    holder.forCoachesLbl.setVisibility(View.VISIBLE);
                    holder.ratingLbl.setVisibility(View.VISIBLE);
                    holder.rating.setVisibility(View.VISIBLE);
                    holder.commentLbl.setVisibility(View.VISIBLE);
                    holder.comments.setVisibility(View.VISIBLE);

                    // A getPeersCompared value of 7 shows as "7/10"; the value is concatenated
                    // as-is.
                    holder.rating.setText(item.getPeersCompared() + "/10");
                    holder.comments.setText(item.getComment());
                } else {
                    holder.forCoachesLbl.setVisibility(View.GONE);
                    holder.ratingLbl.setVisibility(View.GONE);
                    holder.rating.setVisibility(View.GONE);
                    holder.commentLbl.setVisibility(View.GONE);
                    holder.comments.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return feedbackModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView author, date, program, age, description, rating, comments, forCoachesLbl, ratingLbl, commentLbl, linkLbl, link;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            author = itemView.findViewById(R.id.author_tv);
            date = itemView.findViewById(R.id.date_tv);
            program = itemView.findViewById(R.id.program_tv);
            age = itemView.findViewById(R.id.age_group_tv);
            description = itemView.findViewById(R.id.description_tv);
            rating = itemView.findViewById(R.id.rating_tv);
            comments = itemView.findViewById(R.id.comments_tv);
            forCoachesLbl = itemView.findViewById(R.id.for_coaches_lbl);
            ratingLbl = itemView.findViewById(R.id.rating_lbl);
            commentLbl = itemView.findViewById(R.id.comments_lbl);
            linkLbl = itemView.findViewById(R.id.link_lbl);
            link = itemView.findViewById(R.id.link);
        }
    }
}
