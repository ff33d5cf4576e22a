/*
 * Shows a list of notification messages in a RecyclerView and lays out each row by its type
 * string. Chat messages get a reply button that hands the message and a channel label to
 * OnItemClickListener. Player feedback rows show a panel with see and give buttons, coach review
 * rows show a tips button, and every other type shows HTML text or a tappable banner image.
 * Message HTML becomes spans whose links makeLinkClickable sends to in-app screens. Calls through
 * PPAApp's service mark new non-chat messages as seen, check free clinic registration, and load
 * review invitations into the shared coachReviewModel before a review starts.
 */
package com.telnovex.ppa.adapters.notifications;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.CoachReviewModel;
import com.telnovex.ppa.data.model.coach.ReviewInvitationModel;
import com.telnovex.ppa.data.model.registration.programs.ProgramsChild;
import com.telnovex.ppa.data.model.registration.programs.RegistrationStatusModel;
import com.telnovex.ppa.data.model.user.MessageResponse;
import com.telnovex.ppa.listeners.CoachReviewsTipsListener;
import com.telnovex.ppa.listeners.MessageBannerClickListener;
import com.telnovex.ppa.listeners.ReviewCoachListener;
import com.telnovex.ppa.listeners.registration.clinics.FreeClinicSelectionListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {

    private static final String TAG = "NotificationsAdapter";

    private List<MessageResponse> notifications;
    private DeleteNotificationListener listener;
    private final Activity activity;
    private FreeClinicSelectionListener freeClinicListener;
    private OnItemClickListener onItemClickListener;
    private MessageBannerClickListener messageBannerClickListener;
    /**
     * Supplied by the caller and filled in place by getReviewInvitationDetails, then handed to
     * reviewCoachListener; the same instance is reused for every invitation.
     */
    private CoachReviewModel coachReviewModel;
    /**
     * Overwritten by the body of each successful invitation-details response.
     */
    private ReviewInvitationModel reviewInvitationModel;
    private ReviewCoachListener reviewCoachListener;
    private CoachReviewsTipsListener coachReviewsTipsListener;

    public NotificationsAdapter(List<MessageResponse> notifications,
                                DeleteNotificationListener listener,
                                Activity activity,
                                FreeClinicSelectionListener freeClinicListener,
                                OnItemClickListener onItemClickListener,
                                MessageBannerClickListener messageBannerClickListener,
                                CoachReviewModel coachReviewModel,
                                ReviewInvitationModel reviewInvitationModel,
                                ReviewCoachListener reviewCoachListener,
                                CoachReviewsTipsListener coachReviewsTipsListener) {
        this.notifications = notifications;
        this.listener = listener;
        this.activity = activity;
        this.freeClinicListener = freeClinicListener;
        this.onItemClickListener = onItemClickListener;
        this.messageBannerClickListener = messageBannerClickListener;
        this.coachReviewModel = coachReviewModel;
        this.reviewInvitationModel = reviewInvitationModel;
        this.reviewCoachListener = reviewCoachListener;
        this.coachReviewsTipsListener = coachReviewsTipsListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final MessageResponse notification = notifications.get(position);
        // Rows are recycled, so views that only some types show are reset before the switch.
        // Without this, a row last bound to a feedback message would keep its feedback panel when
        // it is bound to a chat message.
        holder.playerFeedback.setVisibility(View.GONE);
        holder.checkReviewsTips.setVisibility(View.GONE);
        holder.replyButton.setVisibility(View.INVISIBLE);
        holder.notificationImage.setVisibility(View.GONE);
        // Clears the free clinic handler that freeClinicNotification may have set on this recycled
        // row.
        holder.notificationText.setOnClickListener(null);
        holder.notificationTime.setText(APIUtils.getFormatedDateTime(notification.getDate()));
        // The adapter does not remove the item itself; the listener decides what happens to the
        // list.
        holder.deleteButton.setOnClickListener(view -> listener.deleteNotification(notification));
        // getType() must not be null, since a switch on a null String throws NullPointerException.
        switch (notification.getType()) {
            case "Coach Review":
                holder.notificationName.setText(activity.getResources().getString(R.string.str_reviews_tips));
                holder.notificationText.setVisibility(View.VISIBLE);
                setTextViewHTML(notification, holder.notificationText, notification.getNotification());
                holder.replyButton.setVisibility(View.INVISIBLE);
                holder.checkReviewsTips.setVisibility(View.VISIBLE);
                holder.checkReviewsTips.setOnClickListener(view -> {
                    if (coachReviewsTipsListener != null)
                        coachReviewsTipsListener.navigateToCoachReviewsFragment();
                });
                break;
            case "Team Message":
                holder.notificationName.setText("Team Chat: " + notification.getName());
                holder.notificationText.setVisibility(View.VISIBLE);
                // Only the sender name is HTML-escaped. A sender "A&B" becomes "A&amp;B" and shows
                // literally, while the message body keeps its own markup such as links.
                // String.valueOf turns a null sender into "null".
                String teamText = "<b>" + TextUtils.htmlEncode(String.valueOf(notification.getFrom())) + ":</b> " + Utils.decodeEmoji(notification.getNotification());
                setTextViewHTML(notification, holder.notificationText, teamText);
                // Reply appears only when the message carries a team id. Otherwise it stays
                // INVISIBLE from the reset above and still takes up its layout space.
                if (notification.getTeamId() != null) {
                    holder.replyButton.setVisibility(View.VISIBLE);
                    holder.replyButton.setOnClickListener(view -> {
                        // The unread counter on the model object is zeroed before the listener
                        // opens the chat. The same pattern repeats for camp, clinic and event
                        // chats below.
                        notification.setNewMessagesNum(0);
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(notification, "Team");
                        }
                    });
                }
                break;
            case "Camp Message":
                holder.notificationName.setText("Camp Chat: " + notification.getName());
                holder.notificationText.setVisibility(View.VISIBLE);
                String campText = Utils.decodeEmoji(notification.getNotification());
                setTextViewHTML(notification, holder.notificationText, campText);
                if (notification.getCampId() != null) {
                    holder.replyButton.setVisibility(View.VISIBLE);
                    holder.replyButton.setOnClickListener(view -> {
                        notification.setNewMessagesNum(0);
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(notification, "Camp");
                        }
                    });
                }
                break;
            case "Clinic Message":
                holder.notificationName.setText("Clinic Chat: " + notification.getName());
                holder.notificationText.setVisibility(View.VISIBLE);
                String clinicText = Utils.decodeEmoji(notification.getNotification());
                setTextViewHTML(notification, holder.notificationText, clinicText);
                if (notification.getClinicId() != null) {
                    holder.replyButton.setVisibility(View.VISIBLE);
                    holder.replyButton.setOnClickListener(view -> {
                        notification.setNewMessagesNum(0);
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(notification, "Clinic");
                        }
                    });
                }
                break;
            case "Event Message":
                holder.notificationName.setText("Event Chat: " + notification.getName());
                holder.notificationText.setVisibility(View.VISIBLE);
                String eventText = Utils.decodeEmoji(notification.getNotification());
                setTextViewHTML(notification, holder.notificationText, eventText);
                if (notification.getEventId() != null) {
                    holder.replyButton.setVisibility(View.VISIBLE);
                    holder.replyButton.setOnClickListener(view -> {
                        notification.setNewMessagesNum(0);
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(notification, "Event");
                        }
                    });
                }
                break;
            case "Player Feedback":
                holder.notificationName.setText(activity.getResources().getString(R.string.player_feedback_str).toUpperCase());
                // The message body is not shown for feedback; the panel text is built from the
                // coach and player names instead.
                holder.notificationText.setVisibility(View.GONE);
                holder.playerFeedback.setVisibility(View.VISIBLE);
                holder.replyButton.setVisibility(View.INVISIBLE);
                String seeFeedBackText = "Coach " + notification.getCoachName()
                        + " left feedback for your player, " + notification.getPlayerName() + ".";
                holder.seeFeedbackText.setText(seeFeedBackText);
                holder.seeReviewBtn.setOnClickListener(view -> {
                    showProgramDetails(notification);
                });
                holder.giveReviewBtn.setOnClickListener(view -> {
                    // The notification id and program details go to the feedback screen, so the
                    // new entry can be tied to this message.
                    PPAApp.app().getNavigator().navigateToAddCoachFeedback(activity, notification.getId(),
                            notification.getCoachId(), notification.getCoachName(), notification.getProgramId(),
                            notification.getProgramType(), notification.getProgramName());
                });
                break;
            default:
                holder.notificationName.setText("PPA Notification");
                holder.notificationText.setVisibility(View.VISIBLE);
                setTextViewHTML(notification, holder.notificationText, notification.getNotification());
                // When the message has an image, the title becomes the raw type string and the
                // text is hidden. The image is loaded with Glide using the application context,
                // and a tap goes to handleImageClick.
                if (notification.getImage() != null && !notification.getImage().equals("")) {
                    holder.notificationName.setText(notification.getType());
                    holder.notificationText.setVisibility(View.GONE);
                    holder.notificationImage.setVisibility(View.VISIBLE);
                    holder.notificationImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleImageClick(notification);
                        }
                    });
                    Glide.with(PPAApp.app())
                            .load(notification.getImage())
                            .into(holder.notificationImage);
                } else {
                    holder.notificationText.setVisibility(View.VISIBLE);
                    holder.notificationImage.setVisibility(View.GONE);
                }
                holder.replyButton.setVisibility(View.INVISIBLE);
                String text = notification.getNotification();
                // getNotification() must not be null here. Text that mentions "free-clinics" gets
                // a row-wide tap that first checks whether registration is open; other text keeps
                // normal link handling.
                if (!text.contains("free-clinics")) {
                    holder.notificationText.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    freeClinicNotification(holder, notification);
                }
                break;
        }
        // The local status is not changed after the seen request, so each rebind of a row that is
        // still "New" sends the request again.
        if (notification.getStatus().equals("New")) {
            holder.newLbl.setVisibility(View.VISIBLE);
            // Chat types are left out, so their "New" state is cleared elsewhere and not on
            // display.
            if (!notification.getType().equals("Team Message") && !notification.getType().equals("Clinic Message")
                    && !notification.getType().equals("Camp Message") && !notification.getType().equals("Event Message")) {
                setNotificationAsSeen(notification);
            }
        } else {
            holder.newLbl.setVisibility(View.GONE);
        }
    }

    // Replaces a URL span with one that routes known in-app links to their screens
    protected void makeLinkClickable(final MessageResponse notification, SpannableStringBuilder strBuilder, final URLSpan span) {
        // The old span's range and flags are read first so the replacement covers exactly the same
        // characters.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = span.getURL();
                // Checks run in order, so a URL containing both "league" and "myplayers" opens the
                // league screen. The id is the last path segment: ".../league/42" gives "42".
                if (url.contains("league")) {
                    String[] parts = url.split("/");
                    String leagueId = parts[parts.length - 1];
                    PPAApp.app().getNavigator().navigateToLeagueDetailsActivity(activity, leagueId);
                } else if (url.contains("myplayers")) {
                    String[] parts = url.split("/");
                    // split drops trailing empty strings, so ".../myplayers/7/" still yields "7".
                    // A last segment that is not numeric throws NumberFormatException.
                    int playerId = Integer.valueOf(parts[parts.length - 1]);
                    PPAApp.app().getNavigator().navigateToPlayerDetailsActivity(activity,
                            playerId, 0, null, true);
                } else if (notification.getType().equals("Coach Review Invitation")) {
                    String[] parts = url.split("/");
                    String reviewId = parts[parts.length - 1];
                    getReviewInvitationDetails(reviewId);
                } else {
                    // Any other link opens in an external app. If no app can handle it, the error
                    // is only logged.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "onClick: ", e);
                    }
                }
            }
        };
        // The new span is added before the old URLSpan is removed, so LinkMovementMethod finds
        // only the ClickableSpan and runs the routing above instead of the default URL opening.
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    protected void setTextViewHTML(final MessageResponse notification, TextView text, String html) {

        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // getSpans returns an array snapshot, so replacing spans inside the loop does not affect
        // the iteration.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(notification, strBuilder, span);
        }
        text.setText(strBuilder);
        // Without a LinkMovementMethod, taps on ClickableSpans are not delivered.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void handleImageClick(MessageResponse notification) {

        // A known appLink turns into a program category, given as its display label to the banner
        // listener. An unknown appLink such as "shop" leaves child null and falls back to the URL,
        // like a missing appLink does. Either way, a URL that is empty or fails Utils.validURL
        // shows an "Invalid URL" toast.
        if (notification.getAppLink() != null && !notification.getAppLink().equalsIgnoreCase("")) {
            ProgramsChild child = null;
            switch (notification.getAppLink()) {
                case "team":
                    child = new ProgramsChild("Teams");
                    break;
                case "camp":
                    child = new ProgramsChild("Camps");
                    break;
                case "clinic":
                    child = new ProgramsChild("Clinics");
                    break;
                case "event":
                    child = new ProgramsChild("Events");
                    break;
                case "birthday":
                    child = new ProgramsChild("Birthday Parties");
                    break;
                case "tryout":
                    child = new ProgramsChild("Tryouts");
                    break;
                case "training":
                    child = new ProgramsChild("Personal Training");
                    break;
                case "tots":
                    child = new ProgramsChild("Tots");
                    break;
            }
            if (child != null) {
                if (messageBannerClickListener != null) {
                    messageBannerClickListener.bannerClicked(child);
                }
            } else {
                if (!Utils.emptyField(notification.getUrl()) && Utils.validURL(notification.getUrl())) {
                    PPAApp.app().getNavigator().navigateToWeb(activity, notification.getUrl());
                } else {
                    Toast.makeText(activity, "Invalid URL", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (!Utils.emptyField(notification.getUrl()) && Utils.validURL(notification.getUrl())) {
                PPAApp.app().getNavigator().navigateToWeb(activity, notification.getUrl());
            } else {
                Toast.makeText(activity, "Invalid URL", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void checkFreeClinicStatus(final MessageResponse message) {
        // Asynchronous request for the "freeclinics" status, sent with the stored user token.
        Call<RegistrationStatusModel> call = PPAApp.app().service().getRegistrationStatus(UserPreferences.getUserToken(), "freeclinics");
        call.enqueue(new Callback<RegistrationStatusModel>() {
            @Override
            public void onResponse(Call<RegistrationStatusModel> call, retrofit2.Response<RegistrationStatusModel> response) {
                if (response.isSuccessful()) {
                    // Only "Open" continues to id extraction; any other status shows the server's
                    // description in a dialog. Unsuccessful responses do nothing, and a successful
                    // response is assumed to have a body.
                    if (response.body().getStatus().equals("Open")) {
                        goToTheFreeClinicRegistration(message);
                    } else {
                        new AlertDialog.Builder(activity)
                                .setTitle(R.string.registration_closed_str)
                                .setMessage(response.body().getDescription())
                                .setNeutralButton("OK", (dialog, which) -> dialog.dismiss())
                                .show();
                    }
                }
            }

            @Override
            public void onFailure(Call<RegistrationStatusModel> call, Throwable t) {
                APIUtils.onFailureHandling(t);
            }
        });
    }

    // Pulls the player and team ids out of the link markup in the notification text
    private void goToTheFreeClinicRegistration(MessageResponse message) {
        String regExNotification = message.getNotification();
        // Each capture is non-greedy: the player id is the text between "player_id=" and the next
        // "&", and the team id is the text between "team_id=" and the next "><font". For
        // "...player_id=12&team_id=5><font..." the results are "12" and "5".
        Pattern p = Pattern.compile(Pattern.quote("player_id=") + "(.*?)" + Pattern.quote("&"));
        Pattern tp = Pattern.compile(Pattern.quote("team_id=") + "(.*?)" + Pattern.quote("><font"));
        Matcher playerIdMatch = p.matcher(regExNotification);
        Matcher teamIdMatch = tp.matcher(regExNotification);
        String playerId = "";
        String teamId = "";
        // Looping to the end keeps the last match when the text holds several links.
        while (playerIdMatch.find()) {
            playerId = playerIdMatch.group(1);
        }
        while (teamIdMatch.find()) {
            teamId = teamIdMatch.group(1);
        }
        // Navigation happens only when both ids were found.
        if (!Utils.emptyField(playerId) && !Utils.emptyField(teamId)) {
            if (freeClinicListener != null) {
                freeClinicListener.goToFreeClinicSelection(playerId, teamId);
            }
        }
    }

    private void freeClinicNotification(ViewHolder holder, MessageResponse message) {
        // The whole text view becomes the tap target, and the status check runs on every tap.
        holder.notificationText.setOnClickListener(view -> {
            checkFreeClinicStatus(message);
        });
    }

    private void setNotificationAsSeen(MessageResponse notification) {
        // Success only logs the response body. Errors go to the shared APIUtils handlers, and
        // nothing in the row changes either way.
        PPAApp.app().service().setSeenNotification(UserPreferences.getUserToken(), notification.getId()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    Log.i(TAG, "onResponse: " + response.body().toString());
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.i(TAG, "onFailure: " + t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * Looks up every child view once per inflated row, so binding only sets values and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        View container;
        TextView notificationName;
        TextView notificationTime;
        TextView notificationText;
        ImageView notificationImage;
        TextView newLbl;
        TextView replyButton;
        LinearLayout playerFeedback;
        TextView seeFeedbackText;
        TextView seeReviewBtn;
        TextView giveReviewBtn;
        Button checkReviewsTips;
        ImageView deleteButton;

        public ViewHolder(View itemView) {
            super(itemView);
            container = itemView;
            notificationName = itemView.findViewById(R.id.notification_name);
            notificationTime = itemView.findViewById(R.id.notification_time_tv);
            notificationText = itemView.findViewById(R.id.notification_text);
            notificationImage = itemView.findViewById(R.id.notification_image);
            newLbl = itemView.findViewById(R.id.new_lbl);
            replyButton = itemView.findViewById(R.id.reply);
            playerFeedback = itemView.findViewById(R.id.player_feedback);
            seeFeedbackText = itemView.findViewById(R.id.see_feedback_text);
            seeReviewBtn = itemView.findViewById(R.id.see_review_btn);
            giveReviewBtn = itemView.findViewById(R.id.give_review_btn);
            checkReviewsTips = itemView.findViewById(R.id.check_reviews_tips);
            deleteButton = itemView.findViewById(R.id.delete_notification);
        }
    }

    /**
     * Called with the bound message when its delete icon is tapped.
     */
    public interface DeleteNotificationListener {
        void deleteNotification(MessageResponse message);
    }

    /**
     * type is "Team", "Camp", "Clinic" or "Event", matching the chat case that fired.
     */
    public interface OnItemClickListener {
        void onItemClick(MessageResponse notification, String type);
    }

    private void showProgramDetails(MessageResponse message) {
        // Field values are joined into HTML without escaping, and null fields show as "null".
        String detailsText = "Coach Name: <b>"
                + message.getCoachName() + "</b>"
                + "<br/>Program Name: <b>"
                + message.getProgramName() + "</b>"
                + "<br/>Date Created: <b>"
                + APIUtils.getFormatedDateTime(message.getDate()) + "</b>"
                + "<br/>Strengths: <b>"
                + message.getStrengths() + "</b>"
                + "<br/>Best Position(s): <b>"
                + message.getBestPositions() + "</b>"
                + "<br/>Where to improve: <b>"
                + message.getImprovement() + "</b>";

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Feedback Details")
                .setMessage(Html.fromHtml(detailsText))
                .setNegativeButton("Close", null)
                .show();
        // The message view is looked up after show(), once the dialog's views exist. Links become
        // tappable and the text is centred.
        TextView textView = dialog.findViewById(android.R.id.message);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setGravity(Gravity.CENTER);
    }

    private void getReviewInvitationDetails(String reviewId) {
        PPAApp.app().service().getReviewInvitationDetails(UserPreferences.getUserToken(), reviewId).enqueue(new Callback<ReviewInvitationModel>() {
            @Override
            public void onResponse(Call<ReviewInvitationModel> call, retrofit2.Response<ReviewInvitationModel> response) {
                // The keyboard is hidden on every response, success or not.
                Utils.hideKeyboard(activity);
                if (response.isSuccessful()) {
                    Log.i("reviewDetails", "response: " + new Gson().toJson(response.body()));
                    reviewInvitationModel = response.body();
                    // Invitation fields are copied into the shared model. tipId comes from
                    // reviewId parsed as an int, so a link whose last segment is not numeric
                    // throws here.
                    coachReviewModel.setId(reviewInvitationModel.getId());
                    coachReviewModel.setTipId(Integer.parseInt(reviewId));
                    coachReviewModel.setCoachName(reviewInvitationModel.getCoachName());
                    coachReviewModel.setCoachId(reviewInvitationModel.getCoachId());
                    coachReviewModel.setUserId(reviewInvitationModel.getUserId());
                    coachReviewModel.setPlayerId(reviewInvitationModel.getPlayerId());
                    coachReviewModel.setProgramId(reviewInvitationModel.getProgramId());
                    coachReviewModel.setProgramName(reviewInvitationModel.getProgramName());
                    coachReviewModel.setProgramType(reviewInvitationModel.getProgramType());
                    coachReviewModel.setNoInvitation(reviewInvitationModel.getNoInvitation());
                    // Unlike the other listeners, reviewCoachListener is not null-checked and must
                    // be set.
                    reviewCoachListener.startCoachReview(coachReviewModel);
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ReviewInvitationModel> call, Throwable t) {
                APIUtils.onFailureHandling(t);
            }
        });
    }
}
