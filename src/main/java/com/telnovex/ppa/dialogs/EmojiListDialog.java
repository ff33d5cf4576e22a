/*
 * Title-less dialog listing who reacted to a team message and with which reaction. onCreate
 * inflates the layout, wires the close button and then requests the reactions for the message id
 * and type. On success the callback clears the container and adds one row per non-null entry,
 * pairing the user's name with an icon.
 */
package com.telnovex.ppa.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.emoji.EmojiModel;
import com.telnovex.ppa.data.model.programs.teams.TeamMessageModel;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmojiListDialog extends Dialog {

    /**
     * Message and type are read only in getEmojiList, to build the request.
     */
    private TeamMessageModel message;
    private String type;
    private LinearLayout container;
    private TextView closeBtn;

    public EmojiListDialog(Context context, TeamMessageModel message, String type) {
        super(context);

        this.message = message;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.emoji_list_layout);

        container = findViewById(R.id.container);
        closeBtn = findViewById(R.id.close_btn);

        closeBtn.setOnClickListener(v -> dismiss());

        getEmojiList();
    }

    private void getEmojiList() {
        PPAApp.app().service().getEmojiReactions(UserPreferences.getUserToken(), message.getMessageId(), type).enqueue(new Callback<List<EmojiModel>>() {
            @Override
            public void onResponse(Call<List<EmojiModel>> call, Response<List<EmojiModel>> response) {

                if (response.isSuccessful()){

                    List<EmojiModel> models = response.body();

                    // Clearing first stops rows from an earlier response piling up if the list is
                    // loaded again.
                    container.removeAllViews();

                    for (int i = 0; i < models.size(); i++) {

                        // Inflated with a null parent, so the row root's XML layout params are
                        // dropped and addView gives it default ones.
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.emoji_list_item, null);

                        ImageView image = view.findViewById(R.id.emoji_image);
                        TextView user = view.findViewById(R.id.emoji_user);

                        // Null entries are skipped without adding a row, so the number of rows can
                        // be lower than models.size().
                        if (models.get(i) != null) {

                            EmojiModel model = models.get(i);

                            user.setText(model.getUser());

                            // "0" is the happiness reaction, anything else is a like
                            if (model.getEmoji().equals("0")) {
                                image.setImageResource(R.drawable.ic_happiness);
                            } else {
                                image.setImageResource(R.drawable.ic_like);
                            }

                            container.addView(view);

                        }

                    }

                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }

            }

            @Override
            public void onFailure(Call<List<EmojiModel>> call, Throwable t) {
                // On failure the container is left as it was, empty on first load.
                Log.i("EmojiListDialog", "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }
}
