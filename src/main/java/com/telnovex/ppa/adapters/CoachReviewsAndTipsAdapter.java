/*
 * Shows a coach's parent reviews and tips in a RecyclerView, where each row from item_review_tip
 * holds both a review panel and a tip panel. onBindViewHolder picks the panel from the item's
 * type. A type matching the review string resource fills three ratings, compliment badges and an
 * optional comment. Any other type fills the tip panel with parent contact details, and taps on
 * those go through the app navigator to a phone call or an email. Because rows are recycled, each
 * branch sets the visibility of both panels.
 */
package com.telnovex.ppa.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.ReviewsAndTipsModel;
import com.telnovex.ppa.utils.APIUtils;

import java.util.List;

public class CoachReviewsAndTipsAdapter extends RecyclerView.Adapter<CoachReviewsAndTipsAdapter.ViewHolder> {

    private Activity activity;

    /**
     * Held by reference and indexed by bound position; getItemCount returns its size.
     */
    private List<ReviewsAndTipsModel> reviewsAndTips;

    public CoachReviewsAndTipsAdapter(List<ReviewsAndTipsModel> reviewsAndTips, Activity activity) {
        this.activity = activity;
        this.reviewsAndTips = reviewsAndTips;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false; RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_review_tip, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        ReviewsAndTipsModel reviewsAndTipsModel = reviewsAndTips.get(i);
        // Any type that does not equal the review string is treated as a tip; a null type throws
        // NullPointerException.
        if (reviewsAndTipsModel.getType().equals(activity.getString(R.string.review))) {
            viewHolder.tipFromParentRl.setVisibility(View.GONE);
            viewHolder.reviewFromParentRl.setVisibility(View.VISIBLE);

            // A userId of -1 marks an admin entry: the header reads as the admin, and the first
            // rating label becomes "Attendance", while the technical value still drives that bar.
            // A null userId throws on intValue.
            if (reviewsAndTipsModel.getUserId().intValue() == -1) {
                viewHolder.reviewFromParent.setText("PPA Admin wrote");
                viewHolder.reviewTechnicalTf.setText("Attendance");
            } else {
                viewHolder.reviewFromParent.setText("Review from a Parent on " + reviewsAndTipsModel.getProgramName());
                viewHolder.reviewTechnicalTf.setText("Technical");
            }
            // Ratings go to the bars as floats and are also written as text, so a value that
            // prints as 4.5 gives "4.5 stars out of 5."
            viewHolder.ratingBarTechnicalCoach.setRating(reviewsAndTipsModel.getTechical().floatValue());
            viewHolder.ratingBarCommunicationCoach.setRating(reviewsAndTipsModel.getCommunication().floatValue());
            viewHolder.ratingBarProfessionalismCoach.setRating(reviewsAndTipsModel.getProfessionalism().floatValue());
            viewHolder.reviewTechnicalStars.setText(reviewsAndTipsModel.getTechical() + " stars out of 5.");
            viewHolder.reviewCommunicationStars.setText(reviewsAndTipsModel.getCommunication() + " stars out of 5.");
            viewHolder.reviewProfessionalismStars.setText(reviewsAndTipsModel.getProfessionalism() + " stars out of 5.");

            // Reviews show date and time, while tips use getFormatedDate and show only the date.
            viewHolder.reviewDate.setText(APIUtils.getFormatedDateTime(reviewsAndTipsModel.getDateCreated()));


            // The compliments section is hidden when the text is empty or contains "None of the
            // above". Otherwise each of the five badges is matched by substring, so several can
            // show at once. For example, text holding both the great-teacher and never-late
            // phrases shows those two badges and hides the other three. A null compliment throws.
            if (!reviewsAndTipsModel.getCompliment().contains("None of the above") &&
                        !reviewsAndTipsModel.getCompliment().equals("")) {
                viewHolder.complimentsTf.setVisibility(View.VISIBLE);
                viewHolder.complimentsRl.setVisibility(View.VISIBLE);

                // Visibility is set in both branches so that a recycled row does not keep a badge
                // from an earlier item.
                if (!reviewsAndTipsModel.getCompliment().contains(activity.getString(R.string.review_great_teacher)))
                    viewHolder.greatTeacherRl.setVisibility(View.GONE);
                else
                    viewHolder.greatTeacherRl.setVisibility(View.VISIBLE);

                if (!reviewsAndTipsModel.getCompliment().contains(activity.getString(R.string.review_great_game_energy)))
                    viewHolder.greatGameEnergyRl.setVisibility(View.GONE);
                else
                    viewHolder.greatGameEnergyRl.setVisibility(View.VISIBLE);

                if (!reviewsAndTipsModel.getCompliment().contains(activity.getString(R.string.review_never_late)))
                    viewHolder.neverLateRl.setVisibility(View.GONE);
                else
                    viewHolder.neverLateRl.setVisibility(View.VISIBLE);

                if (!reviewsAndTipsModel.getCompliment().contains(activity.getString(R.string.review_runs_great_practices)))
                    viewHolder.runsGreatPracticesRl.setVisibility(View.GONE);
                else
                    viewHolder.runsGreatPracticesRl.setVisibility(View.VISIBLE);

                if (!reviewsAndTipsModel.getCompliment().contains(activity.getString(R.string.review_players_love_coach)))
                    viewHolder.playersLoveCoachRl.setVisibility(View.GONE);
                else
                    viewHolder.playersLoveCoachRl.setVisibility(View.VISIBLE);

            } else {
                // With no compliments, both the header and the container are hidden, and the badge
                // states are left as they were.
                viewHolder.complimentsTf.setVisibility(View.GONE);
                viewHolder.complimentsRl.setVisibility(View.GONE);
            }


            // An empty comment hides the header and the text. The text is set only when the
            // comment is shown, so a hidden view can still hold an earlier item's comment. A null
            // comment throws.
            if (reviewsAndTipsModel.getComment().equals("")) {
                viewHolder.commentsTf.setVisibility(View.GONE);
                viewHolder.comments.setVisibility(View.GONE);
            } else {
                viewHolder.commentsTf.setVisibility(View.VISIBLE);
                viewHolder.comments.setVisibility(View.VISIBLE);

                viewHolder.comments.setText(reviewsAndTipsModel.getComment());
            }
        } else {
            // Tip branch: the review panel is hidden, and the tip panel shows the parent's name,
            // the date, the amount and contact details.
            viewHolder.reviewFromParentRl.setVisibility(View.GONE);
            viewHolder.tipFromParentRl.setVisibility(View.VISIBLE);

            viewHolder.tipFromParent.setText("Tip from " + reviewsAndTipsModel.getParentName());
            viewHolder.tipDate.setText(APIUtils.getFormatedDate(reviewsAndTipsModel.getDateCreated()));
            // The tip is appended with no formatting, so a value that prints as 20 shows as "$20".
            viewHolder.tipAmount.setText("$" + reviewsAndTipsModel.getTip());
            viewHolder.tipCell.setText(reviewsAndTipsModel.getParentCell());
            viewHolder.tipEmail.setText(reviewsAndTipsModel.getParentEmail());

            // Listeners are replaced on every tip bind, and each lambda captures this item's
            // model, so a recycled row dials the current parent.
            viewHolder.tipCell.setOnClickListener(view -> PPAApp.app().getNavigator().navigateToPhoneCall(activity, reviewsAndTipsModel.getParentCell()));
            // The navigator takes an array of recipients, so the single address is wrapped in a
            // one-element array.
            viewHolder.tipEmail.setOnClickListener(view -> PPAApp.app().getNavigator().navigateToEmail(activity, new String[] {reviewsAndTipsModel.getParentEmail()}));
        }

    }

    @Override
    public int getItemCount() {
        return reviewsAndTips.size();
    }

    /**
     * Holds the views of both panels because any row can end up showing either kind of item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout reviewFromParentRl;
        private TextView reviewFromParent;
        private TextView reviewDate;
        private TextView reviewTechnicalTf;
        private RatingBar ratingBarTechnicalCoach;
        private TextView reviewTechnicalStars;
        private RatingBar ratingBarCommunicationCoach;
        private TextView reviewCommunicationStars;
        private RatingBar ratingBarProfessionalismCoach;
        private TextView reviewProfessionalismStars;
        private TextView complimentsTf;
        private RelativeLayout complimentsRl;
        private RelativeLayout greatTeacherRl;
        private RelativeLayout greatGameEnergyRl;
        private RelativeLayout neverLateRl;
        private RelativeLayout runsGreatPracticesRl;
        private RelativeLayout playersLoveCoachRl;
        private TextView commentsTf;
        private TextView comments;

        private RelativeLayout tipFromParentRl;
        private TextView tipFromParent;
        private TextView tipDate;
        private TextView tipAmount;
        private TextView tipCell;
        private TextView tipEmail;

        /**
         * Looks up every view of both panels once per row, so a bind of either type needs no
         * further findViewById.
         */
        public ViewHolder(@NonNull View view) {
            super(view);

            reviewFromParentRl = view.findViewById(R.id.review_from_parent);
            reviewFromParent = view.findViewById(R.id.review_from_tf);
            reviewDate = view.findViewById(R.id.review_date);
            reviewTechnicalTf = view.findViewById(R.id.review_technical_coach);
            ratingBarTechnicalCoach = view.findViewById(R.id.rating_bar_technical_coach);
            reviewTechnicalStars = view.findViewById(R.id.review_technical_stars_out_of_5);
            ratingBarCommunicationCoach = view.findViewById(R.id.rating_bar_communication_coach);
            reviewCommunicationStars = view.findViewById(R.id.review_communication_stars_out_of_5);
            ratingBarProfessionalismCoach = view.findViewById(R.id.rating_bar_professionalism_coach);
            reviewProfessionalismStars = view.findViewById(R.id.review_professionalism_stars_out_of_5);
            complimentsTf = view.findViewById(R.id.compliments_tf);
            complimentsRl = view.findViewById(R.id.compliments_rl);
            greatTeacherRl = view.findViewById(R.id.great_teacher_rl);
            greatGameEnergyRl = view.findViewById(R.id.great_game_energy_rl);
            neverLateRl = view.findViewById(R.id.never_late_rl);
            runsGreatPracticesRl = view.findViewById(R.id.runs_great_practices_rl);
            playersLoveCoachRl = view.findViewById(R.id.players_love_coach_rl);
            commentsTf = view.findViewById(R.id.comments_tf);
            comments = view.findViewById(R.id.comments_from_parent);

            tipFromParentRl = view.findViewById(R.id.tip_from_parent);
            tipFromParent = view.findViewById(R.id.tip_from_tf);
            tipDate = view.findViewById(R.id.tip_date);
            tipAmount = view.findViewById(R.id.tip_amount);
            tipCell = view.findViewById(R.id.tip_cell);
            tipEmail = view.findViewById(R.id.tip_email);
        }
    }
}
