/*
 * Shows a team chat as a list of message bubbles. A message gets the sent or received layout by
 * comparing its author with the name in the login token. Each holder renders the body as HTML and
 * turns its links into in-app or external navigation. It also shows the time and author and
 * reflects the current user's like. Tapping the like icon updates the message model and the views
 * at once, then posts the reaction asynchronously. Long presses open the emoji list. Received
 * messages from non-admin authors let the user open a contact dialog from the name area.
 */
package com.telnovex.ppa.adapters.registration.teams;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.emoji.AddEmojiReactionModel;
import com.telnovex.ppa.data.model.programs.teams.TeamMessageModel;
import com.telnovex.ppa.dialogs.ChatContactUserDialog;
import com.telnovex.ppa.dialogs.EmojiListDialog;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamMessageAdapter extends RecyclerView.Adapter {
    private static final int VIEW_TYPE_MESSAGE_SENT = 1;
    private static final int VIEW_TYPE_MESSAGE_RECEIVED = 2;
    private List<TeamMessageModel> messages;
    private final Activity activity;
    /**
     * Author name taken from the token; it decides which bubble layout each message gets.
     */
    private String appUserName;
    private String programType;
    /**
     * Token user id, used as this user's key in each message's reactions and sent with every
     * reaction post.
     */
    private String userId;
    private static final String TAG = "TeamMessageAdapter";

    private int programId;

    public TeamMessageAdapter(List<TeamMessageModel> messages, String programType,int programId, Activity activity) {
        this.messages = messages;
        this.activity = activity;
        // Lowercased once here, so the emoji dialog, contact dialog and reaction posts all receive
        // the lowercase form.
        this.programType = programType.toLowerCase();
        this.programId = programId;
        this.appUserName = APIUtils.getUserNameFromToken();
        this.userId = APIUtils.getUserIdFromToken();
    }

    @Override
    public int getItemViewType(int position) {
        TeamMessageModel message = messages.get(position);
        // A message from anyone else is received, except one whose author is "Team Coach" while
        // the token type is "coach", which counts as sent. For example, a coach viewing a "Team
        // Coach" message sees it on the sent side.
        if (!message.getUser().equals(appUserName)) {
            if (message.getUser().equals("Team Coach") && APIUtils.getTypeFromToken().equals("coach"))
                return VIEW_TYPE_MESSAGE_SENT;
            else{
                return VIEW_TYPE_MESSAGE_RECEIVED;
            }
        }

            return VIEW_TYPE_MESSAGE_SENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Each view type inflates its own layout and holder class. onBindViewHolder relies on this
        // pairing for its casts.
        if (viewType == VIEW_TYPE_MESSAGE_SENT) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_message_sent, parent, false);
            return new SentMessageHolder(view);
        }

        if (viewType == VIEW_TYPE_MESSAGE_RECEIVED) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_message_received, parent, false);
            return new ReceivedMessageHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TeamMessageModel message = messages.get(position);

        // The holder's own view type is the one it was created with, so the cast always matches
        // the holder class built above.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_MESSAGE_SENT:
                ((SentMessageHolder) holder).bind(message);
                break;
            case VIEW_TYPE_MESSAGE_RECEIVED:
                ((ReceivedMessageHolder) holder).bind(message);
        }

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * The sent bubble has no reply label or name tap. Otherwise it binds the same way as the
     * received one.
     */
    private class SentMessageHolder extends RecyclerView.ViewHolder{

        EmojiconTextView messageText;
        TextView timeText, nameText, likesText;
        ImageView likeImage;
        LinearLayout reactionsLayout;

        SentMessageHolder(View itemView) {
            super(itemView);
            messageText = (EmojiconTextView) itemView.findViewById(R.id.text_message_body);
            messageText.setUseSystemDefault(false);
            timeText = (TextView) itemView.findViewById(R.id.text_message_time);
            nameText = (TextView) itemView.findViewById(R.id.text_message_name);
            likesText = (TextView) itemView.findViewById(R.id.tv_likes);
            likeImage = (ImageView) itemView.findViewById(R.id.image_like);
            reactionsLayout = (LinearLayout) itemView.findViewById(R.id.reactions);
        }

        void bind(TeamMessageModel message) {
            // Encoded line breaks "%0A" become <br> so they render as line breaks once parsed as
            // HTML. The text then passes through Utils.decodeEmoji before parsing.
            String rawText = message.getMessage().replace("%0A", "<br>");
            String msg = Utils.decodeEmoji(rawText);
            setTextViewHTML(messageText, msg);
            // Format the stored timestamp into a readable String using method.
            timeText.setText(APIUtils.getFormatedDateTime(message.getDate()));
            nameText.setText(message.getUser());


            // Opens the emoji list only when the message has non-empty emoji data. Returning true
            // consumes the long press either way.
            reactionsLayout.setOnLongClickListener(v -> {

                if (message.getEmojis()!=null && !message.getEmojis().equals(""))
                new EmojiListDialog(activity, message, programType).show();
                return true;
            });

            likeImage.setOnLongClickListener(v -> {
                if (message.getEmojis()!=null && !message.getEmojis().equals(""))
                    new EmojiListDialog(activity, message, programType).show();
                return true;
            });
            // Like count, dimming and the tap toggle are shared with the received holder through
            // this adapter method.
            updateEmojis(message, likesText, likeImage);
        }
    }

    public class ReceivedMessageHolder extends RecyclerView.ViewHolder {
        EmojiconTextView messageText;
        TextView timeText, nameText, likesText,replyLabel;
        ImageView likeImage;
        LinearLayout reactionsLayout;
        LinearLayout nameLayout;

        public ReceivedMessageHolder(View itemView) {
            super(itemView);
            messageText = (EmojiconTextView) itemView.findViewById(R.id.text_message_body);
            messageText.setUseSystemDefault(false);
            timeText = (TextView) itemView.findViewById(R.id.text_message_time);
            nameText = (TextView) itemView.findViewById(R.id.text_message_name);
            likesText = (TextView) itemView.findViewById(R.id.tv_likes);
            likeImage = (ImageView) itemView.findViewById(R.id.image_like);
            reactionsLayout = (LinearLayout) itemView.findViewById(R.id.reactions);
            nameLayout = (LinearLayout) itemView.findViewById(R.id.name_layout);
            replyLabel = (TextView) itemView.findViewById(R.id.reply_label);

        }

        void bind(TeamMessageModel message) {
            // Same body processing as the sent holder: "%0A" to <br>, emoji decoding, then HTML
            // with clickable links.
            String rawText = message.getMessage().replace("%0A", "<br>");
            String msg = Utils.decodeEmoji(rawText);
            setTextViewHTML(messageText, msg);
            // Format the stored timestamp into a readable String using method.
            timeText.setText(APIUtils.getFormatedDateTime(message.getDate()));
            nameText.setText(message.getUser());


            // An author name containing "admin" in any case hides the reply label and clears the
            // name listener, which also drops a listener left from an earlier row on this reused
            // holder. Other authors open the contact dialog with their user id and programId.
            if (message.getUser().toLowerCase().contains("admin")){
                replyLabel.setVisibility(View.GONE);
                nameLayout.setOnClickListener(null);
            }else{
                replyLabel.setVisibility(View.VISIBLE);
                nameLayout.setOnClickListener(v ->
                new ChatContactUserDialog(activity,programType,message.getUserId(), programId).show());
            }
            reactionsLayout.setOnLongClickListener(v -> {

               if (message.getEmojis()!=null && !message.getEmojis().equals(""))
                new EmojiListDialog(activity, message, programType).show();
                return true;
            });

            likeImage.setOnLongClickListener(v -> {
                if (message.getEmojis()!=null && !message.getEmojis().equals(""))
                    new EmojiListDialog(activity, message, programType).show();
                return true;
            });
            updateEmojis(message, likesText, likeImage);
        }

    }

    /**
     * Shows the like count at full opacity when the current user has reacted and at 0.7 otherwise.
     */
    private void updateEmojis(TeamMessageModel message, TextView likes, ImageView likeImage){
        likes.setText(String.valueOf(message.getNumberOfLikes()));
        if (message.isUserReacted(this.userId)) {
            likeImage.setAlpha(1.0f);
            likes.setAlpha(1.0f);
        }
        else {
            likeImage.setAlpha(0.70f);
            likes.setAlpha(0.70f);
        }

        // A tap toggles the reaction. If already reacted, it posts 0 and removes the user from the
        // map; otherwise it posts 1 and adds the user with value 1. The model and views change
        // immediately, without waiting for the server, and the count is re-read from the updated
        // model.
        likeImage.setOnClickListener(listener -> {
            if (message.isUserReacted(this.userId)) {
                addEmojiReaction(0, message.getMessageId());
                message.removeFromEmojiHashMap(this.userId);
                likeImage.setAlpha(0.7f);
                likes.setAlpha(0.7f);
            } else {
                addEmojiReaction(1, message.getMessageId());
                message.addToEmojisHashMap(this.userId, 1);
                likeImage.setAlpha(1.0f);
                likes.setAlpha(1.0f);
            }

            likes.setText(String.valueOf(message.getNumberOfLikes()));
        });
    }

    /**
     * Posts the reaction with the stored user token through Retrofit's enqueue. The reply is only
     * logged or passed to the APIUtils error helpers; nothing in the adapter changes on the
     * response.
     */
    private void addEmojiReaction(int emoji, String messageId) {

        AddEmojiReactionModel reactionModel = new AddEmojiReactionModel(emoji, userId, messageId, programType);
        PPAApp.app().
                service().
                postEmojiReaction(UserPreferences.getUserToken(), reactionModel)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            Log.i(TAG, "onResponse: " + response.body());
                        } else APIUtils.getErrorMessage(response.errorBody());
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);
                    }
                });
    }
    /**
     * Replaces one URLSpan with a ClickableSpan over the same range and flags, so link taps run
     * the custom handling below.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {

        // Start, end and flags are read before removeSpan, because a detached span no longer has a
        // position in the builder.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {

                String link = span.getURL();
                // Any link containing "league" stays in the app: it is split on "/" and its last
                // segment is used as the league id. For example, a link ending in "/league/17"
                // opens league "17".
                if (link.contains("league")){
                     String[] linkParts = link.split("/");
                     String leagueId = linkParts[linkParts.length - 1];
                    PPAApp.app().getNavigator().navigateToLeagueDetailsActivity(activity, leagueId);
                }else{
                    // Other links go to whichever app handles ACTION_VIEW. If none exists, the
                    // exception is logged and the tap does nothing.
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(link));
                    try {
                        activity.startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "onClick: ", e);
                    }
                }
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Parses the HTML, converts every URLSpan it contains, then sets the result on the view.
     */
    protected void setTextViewHTML(TextView text, String html) {

        CharSequence sequence = Html.fromHtml(html);

        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);

        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        // LinkMovementMethod is needed so taps on the text reach the ClickableSpans.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
