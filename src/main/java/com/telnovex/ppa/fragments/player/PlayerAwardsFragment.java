/*
 * Shows a player's awards in a vertical list, with a text view shown instead when there are none
 * or the request fails. When the view is created the fragment reads the player id from its
 * arguments and starts two independent asynchronous requests, one for the player's details and one
 * for the award list. Because they can finish in either order, both callbacks share the
 * playerModel and adapter fields. The awards callback uses the player's name if the details have
 * already arrived. The details callback pushes the name into the adapter if the adapter already
 * exists.
 */
package com.telnovex.ppa.fragments.player;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.player.PlayerAwardAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.players.PlayerAward;
import com.telnovex.ppa.data.model.players.PlayersModel;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayerAwardsFragment extends Fragment {

    private static final String TAG = "PlayerAwardsFragment";
    /**
     * Bundle key under which newInstance stores the id and onCreateView reads it back.
     */
    private static final String PLAYER_ID = "player_id";

    /**
     * Stays 0 when the arguments lack the key; getPlayerDetails then skips its request, while
     * getAwards still sends "0".
     */
    private int playerId;
    /**
     * Set only by the details callback; null until that response arrives, or when its body is
     * null.
     */
    private PlayersModel playerModel;
    /**
     * Created only once a non-empty award list arrives; the details callback checks it for null to
     * decide whether a late-arriving name must be pushed into it.
     */
    private PlayerAwardAdapter adapter;

    private TextView noPlayersTv;
    private RecyclerView recyclerView;

    public PlayerAwardsFragment() {
        // Required empty public constructor
    }

    /**
     * The id travels in the arguments rather than a constructor, so the framework can recreate the
     * fragment through the empty constructor and still find it.
     */
    public static Fragment newInstance(int playerId) {
        PlayerAwardsFragment fragment = new PlayerAwardsFragment();
        Bundle args = new Bundle();
        args.putInt(PLAYER_ID, playerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_player_awards, container, false);

        // getArguments() is expected to be non-null, which holds when the fragment was built
        // through newInstance.
        if (getArguments().containsKey(PLAYER_ID)) {
            this.playerId = getArguments().getInt(PLAYER_ID);
        }

        this.recyclerView = view.findViewById(R.id.recycler_view);
        this.recyclerView.setLayoutManager(
                new LinearLayoutManager(
                        PPAApp.app(),
                        RecyclerView.VERTICAL,
                        false
                ));

        this.noPlayersTv = view.findViewById(R.id.no_awards_tv);

        // Both requests start back to back without waiting on each other, so the order they are
        // issued in does not decide which response is handled first.
        getPlayerDetails();
        getAwards();

        return view;
    }

    private void getAwards() {

        PPAApp.app().service().getPlayerAwards(
                UserPreferences.getUserToken(),
                String.valueOf(this.playerId)
        ).enqueue(new Callback<List<PlayerAward>>() {
            @Override
            public void onResponse(Call<List<PlayerAward>> call,
                                   Response<List<PlayerAward>> response) {
                if (response.isSuccessful()) {
                    List<PlayerAward> playerAwards = response.body();

                    // A missing body and an empty list are treated the same way: the empty-state
                    // text is shown.
                    if (playerAwards != null && playerAwards.size() > 0) {
                        noPlayersTv.setVisibility(View.GONE);
                        // Stays null if the details response has not arrived yet; the details
                        // callback later supplies it through setPlayerName.
                        String playerName = null;

                        if (playerModel != null) {
                            playerName = playerModel.getFirstName() + " " + playerModel.getLastName();
                        }

                        adapter = new PlayerAwardAdapter(
                                getActivity(),
                                playerAwards,
                                String.valueOf(playerId),
                                playerName);
                        recyclerView.setAdapter(adapter);
                    } else {
                        noPlayersTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                    // An error status shows the same empty-state text as having no awards.
                    noPlayersTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<PlayerAward>> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
                noPlayersTv.setVisibility(View.VISIBLE);
            }
        });
    }

    private void getPlayerDetails() {
        // Ids of 0 or below, including the default when no argument was given, skip the request,
        // which leaves playerModel null and the adapter with a null name.
        if (this.playerId > 0) {

            PPAApp.app().service().getSelectedPlayer(
                    UserPreferences.getUserToken(),
                    String.valueOf(this.playerId)
            ).enqueue(new Callback<PlayersModel>() {
                @Override
                public void onResponse(Call<PlayersModel> call,
                                       Response<PlayersModel> response) {
                    if (response.isSuccessful()) {
                        playerModel = response.body();

                        // Matters only when the awards loaded first; if no adapter exists yet,
                        // getAwards reads playerModel itself when it builds one.
                        if (playerModel != null && adapter != null) {
                            String playerName = playerModel.getFirstName() + " " + playerModel.getLastName();
                            adapter.setPlayerName(playerName);
                        }

                    } else {
                        APIUtils.getErrorMessage(response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<PlayersModel> call, Throwable t) {
                    Log.e(TAG, "onFailure: ", t);
                    APIUtils.onFailureHandling(t);
                }
            });
        }
    }
}
