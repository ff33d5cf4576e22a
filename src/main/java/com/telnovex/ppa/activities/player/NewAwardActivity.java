/*
 * Shows a newly won award as a scratch card. The award and player id come in through the launching
 * Intent, a certificate background is picked at random, and the award's title, announcement date
 * and sport are filled in before the user scratches. Meanwhile the player's name is fetched from
 * the service to label the recipient. When the scratch card reports that it is revealed, the
 * award's id is sent back to the service so the award is recorded as scratched. Both network calls
 * are asynchronous Retrofit calls whose errors are passed to APIUtils.
 */
package com.telnovex.ppa.activities.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cooltechworks.views.ScratchImageView;
import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.players.PlayerAward;
import com.telnovex.ppa.data.model.players.PlayersModel;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.concurrent.ThreadLocalRandom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewAwardActivity extends AppCompatActivity {

    private static final String TAG = "NewAwardActivity";
    private static final String AWARD = "award";
    private static final String PLAYER_ID = "player_id";
    private ScratchImageView scratchCard;
    private PlayerAward award;
    private RelativeLayout image;
    private TextView tvScratchToReveal;
    private String playerId;

    /**
     * Builds the launch Intent. The award goes in as a Serializable extra under AWARD and the
     * player id as a String under PLAYER_ID, the keys that onCreate reads back.
     */
    public static Intent createIntent(Context context, PlayerAward award, String playerId) {
        Intent intent = new Intent(context, NewAwardActivity.class);
        intent.putExtra(AWARD, award);
        intent.putExtra(PLAYER_ID, playerId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_award);

        // Each extra is read only when its key is present, so a missing one leaves its field null;
        // getPlayerDetails and scratchLeagueAward each check their field for null before calling
        // the service.
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey(AWARD))
            award = (PlayerAward) bundle.getSerializable(AWARD);

        if (bundle.containsKey(PLAYER_ID))
            playerId = bundle.getString(PLAYER_ID);

        ImageView toolbarBack = findViewById(R.id.toolbar_back);
        toolbarBack.setOnClickListener(v -> onBackPressed());

        // The lower bound is inclusive and the upper bound exclusive, so the value runs from 1 to
        // 6, one per certificate drawable in the switch; a draw of 4, for example, selects
        // vertical_certificate4.
        int randomWithThreadLocalRandom = ThreadLocalRandom.current().nextInt(1, 7);

        image = findViewById(R.id.content);

        switch (randomWithThreadLocalRandom) {
            case 1:
                image.setBackgroundResource(R.drawable.vertical_certificate1);
                break;
            case 2:
                image.setBackgroundResource(R.drawable.vertical_certificate2);
                break;
            case 3:
                image.setBackgroundResource(R.drawable.vertical_certificate3);
                break;
            case 4:
                image.setBackgroundResource(R.drawable.vertical_certificate4);
                break;
            case 5:
                image.setBackgroundResource(R.drawable.vertical_certificate5);
                break;
            case 6:
                image.setBackgroundResource(R.drawable.vertical_certificate6);
                break;
            default:
                image.setBackgroundResource(R.drawable.vertical_certificate1);
        }

        tvScratchToReveal = findViewById(R.id.scratch_to_reveal_tv);

        TextView awardTitle = findViewById(R.id.award_title);
        awardTitle.setText(award.getTitle());

        TextView dateTv = findViewById(R.id.date_tv);
        dateTv.setText(award.getAnnouncement_date());

        TextView teamTv = findViewById(R.id.team_tv);
        teamTv.setText(award.getSport());

        scratchCard = findViewById(R.id.scratch_card);
        // The reveal listener drives the rest of the screen: any scratching changes the reveal
        // percentage, and a full reveal triggers the scratched call.
        scratchCard.setRevealListener(new ScratchImageView.IRevealListener() {
            @Override
            public void onRevealed(ScratchImageView iv) {
                // Runs once the library reports the card as revealed, and this is the only place
                // scratchLeagueAward is called.
                scratchLeagueAward();
            }

            @Override
            public void onRevealPercentChangedListener(ScratchImageView siv, float percent) {
                // Fires on any change in the revealed percentage, so the hint disappears as soon
                // as scratching starts; setting GONE again on later changes has no further effect.
                tvScratchToReveal.setVisibility(View.GONE);
            }
        });

        // The award is marked scratched once the card is revealed.
        getPlayerDetails();
    }

    /*
     * Method to fetch the Player Details
     * */
    private void getPlayerDetails() {
        // Without a player id the request is skipped, and the recipient view keeps whatever the
        // layout gives it.
        if (playerId != null)
            PPAApp.app().service().getSelectedPlayer(UserPreferences.getUserToken(), playerId)
                    .enqueue(new Callback<PlayersModel>() {
                        @Override
                        public void onResponse(Call<PlayersModel> call, Response<PlayersModel> response) {
                            // Retrofit on Android delivers these callbacks on the main thread, so
                            // views can be updated directly here.
                            if (response.isSuccessful()) {
                                PlayersModel model = response.body();
                                TextView playerName = findViewById(R.id.award_recipient_tv);
                                if (model != null) {
                                    playerName.setText(model.getFirstName() + " " + model.getLastName());
                                } else {
                                    // A successful response with an empty body hides the recipient
                                    // line rather than showing a blank name.
                                    playerName.setVisibility(View.GONE);
                                }
                            } else APIUtils.getErrorMessage(response.errorBody());
                        }

                        @Override
                        public void onFailure(Call<PlayersModel> call, Throwable t) {
                            Log.e(TAG, "onFailure: ", t);
                            APIUtils.onFailureHandling(t);
                        }
                    });
    }

    /*
     * Method to mark the award as scratched
     * */
    private void scratchLeagueAward() {
        // The award's id is sent as a string, and with no award nothing is sent.
        if (award != null)
            PPAApp.app().service().scratchLeagueAward(UserPreferences.getUserToken(), String.valueOf(award.getId()))
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // A successful response needs no change on screen; only error bodies
                            // are passed to APIUtils.
                            if (!response.isSuccessful())
                                APIUtils.getErrorMessage(response.errorBody());
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            Log.e(TAG, "onFailure: ", t);
                            APIUtils.onFailureHandling(t);
                        }
                    });
    }
}
