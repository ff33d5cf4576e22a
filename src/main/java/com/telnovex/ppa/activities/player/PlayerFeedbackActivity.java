/*
 * Lists a player's feedback entries. The caller passes the list through the Intent as one
 * Serializable extra, and onCreate reads it back and hands it to PlayerFeedbackAdapter inside a
 * vertical RecyclerView. No network call is made, so the screen shows only what it was given.
 */
package com.telnovex.ppa.activities.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.player.PlayerFeedbackAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.players.PlayerFeedbackModel;

import java.io.Serializable;
import java.util.List;

public class PlayerFeedbackActivity extends AppCompatActivity {

    private static final String TAG = "PlayerFeedbackActivity";
    private static final String FEEDBACK_MODELS = "feedbackModels";
    private List<PlayerFeedbackModel> feedbackModels;
    private RecyclerView recyclerView;

    public static Intent createIntent(Context context, List<PlayerFeedbackModel> playerFeedbackModels) {
        Intent intent = new Intent(context, PlayerFeedbackActivity.class);
        // The cast lets the whole list travel in one extra, but it throws ClassCastException at
        // runtime unless the List implementation is itself Serializable, as ArrayList is.
        intent.putExtra(FEEDBACK_MODELS, (Serializable) playerFeedbackModels);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_feedback);

        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey(FEEDBACK_MODELS))
            feedbackModels = (List<PlayerFeedbackModel>) bundle.getSerializable(FEEDBACK_MODELS);

        ImageView toolbarBack = findViewById(R.id.toolbar_back);
        toolbarBack.setOnClickListener(v -> onBackPressed());

        recyclerView = findViewById(R.id.recycler_view);
        // The layout manager is built with the application context rather than this activity, and
        // lays the entries out vertically from top to bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(PPAApp.app(), LinearLayoutManager.VERTICAL, false));
        PlayerFeedbackAdapter playerFeedbackAdapter = new PlayerFeedbackAdapter(this, feedbackModels);
        recyclerView.setAdapter(playerFeedbackAdapter);
    }
}
