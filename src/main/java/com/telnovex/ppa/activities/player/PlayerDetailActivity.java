/*
 * Hosts a player's detail screen as a tab bar over a pager of sections, with the player's name in
 * the toolbar. The launching Intent supplies the player id, team id, program type and a flag to
 * open on the awards page. The first three are passed to SectionsPagerAdapter, which builds the
 * pages. The name is loaded asynchronously from the service after the pager is set up, and
 * health-form clicks that land on this activity are forwarded to PlayerHealthFormsFragment.
 */
package com.telnovex.ppa.activities.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.player.SectionsPagerAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.players.PlayersModel;
import com.telnovex.ppa.fragments.player.PlayerHealthFormsFragment;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.views.NonSwipeablePager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayerDetailActivity extends AppCompatActivity {

    private static final String TAG = "PlayerDetailActivity";
    private static final String PLAYER_ID = "player_id";
    private static final String TEAM_ID = "team_id";
    private static final String PROGRAM_TYPE = "program_type";
    private static final String GO_TO_AWARDS = "go_to_awards";

    /**
     * Primitive fields default to 0 and false, so a missing extra leaves the player id or team id
     * at 0, or goToAwards false.
     */
    private int playerId;
    private int teamId;
    private String programType;
    private boolean goToAwards;
    private TextView toolbarText;
    /**
     * Holds the body of the last successful player response; it stays null until such a response
     * arrives.
     */
    private PlayersModel playersModel;

    /**
     * The goToAwards flag is stored under GO_TO_AWARDS. When it is true, the pager opens on its
     * third page.
     */
    public static Intent createIntent(Activity activity, int playerId, int teamId, String programType, boolean goToAwards) {
        Intent intent = new Intent(activity, PlayerDetailActivity.class);
        intent.putExtra(PLAYER_ID, playerId);
        intent.putExtra(TEAM_ID, teamId);
        intent.putExtra(PROGRAM_TYPE, programType);
        intent.putExtra(GO_TO_AWARDS, goToAwards);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_detail);

        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey(PLAYER_ID))
            playerId = bundle.getInt(PLAYER_ID);
        if (bundle.containsKey(TEAM_ID))
            teamId = bundle.getInt(TEAM_ID);
        if (bundle.containsKey(PROGRAM_TYPE))
            programType = bundle.getString(PROGRAM_TYPE);
        if (bundle.containsKey(GO_TO_AWARDS))
            goToAwards = bundle.getBoolean(GO_TO_AWARDS);

        ImageView toolbarBack = findViewById(R.id.toolbar_back);
        toolbarBack.setOnClickListener(v -> onBackPressed());
        toolbarText = findViewById(R.id.toolbar_text);

        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(
                this,
                getSupportFragmentManager(),
                playerId,
                teamId,
                programType);

        NonSwipeablePager viewPager = findViewById(R.id.view_pager);
        // Paging is turned off on the pager itself, and setupWithViewPager below builds the tabs
        // from the adapter's pages and keeps tab and page selection in step.
        viewPager.setPagingEnabled(false);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
        // This must follow setAdapter, because before that there are no pages to select.
        // POSITION_AWARDS is the third page.
        if(goToAwards)
            viewPager.setCurrentItem(SectionsPagerAdapter.POSITION_AWARDS);

        /*
         * Fetching the current player deatils
         * for the toolbar
         * */
        getPlayerDetails();
    }

    /*
     * Method to get the player Details
     * useful to display the name in toolbar
     * */
    private void getPlayerDetails() {
        // The int id is converted to the string form that the service call takes.
        PPAApp.app().service().getSelectedPlayer(UserPreferences.getUserToken(), String.valueOf(playerId))
                .enqueue(new Callback<PlayersModel>() {
                    @Override
                    public void onResponse(Call<PlayersModel> call, Response<PlayersModel> response) {
                        if (response.isSuccessful()) {
                            playersModel = response.body();
                            if (playersModel != null) {
                                // First and last name are joined with a single space, so first
                                // name A and last name B show as "A B".
                                toolbarText.setText(playersModel.getFirstName() + " " + playersModel.getLastName());
                            } else {
                                // An empty body clears the toolbar title rather than leaving any
                                // earlier text in place.
                                toolbarText.setText("");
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
     * The health form's Yes/No buttons name this handler in the layout; it runs in the form.
     * */
    public void onRadioButtonClicked(View view) {
        // An android:onClick attribute in a layout looks up its method on the hosting Activity,
        // not on the fragment, so this public method taking a View must exist here; it passes the
        // clicked view to the fragment's static handler.
        PlayerHealthFormsFragment.onRadioButtonClicked(view);
    }
}
