/*
 * A ViewPager adapter that shows one card per player, followed by a trailing green card for adding
 * a player. Each page is inflated only when the pager asks for it. It is filled either from a
 * PlayersModel or as the add card. Its CardView is then stored in a position-indexed list, so
 * getCardViewAt and getBaseElevation can serve the CardAdapter contract. Deleting a player runs
 * from the card's delete button to a confirmation dialog, then an asynchronous service call, and
 * on success back into the owning fragment, which rebuilds the adapter.
 */
package com.telnovex.ppa.adapters.user;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.CardAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.players.PlayersModel;
import com.telnovex.ppa.fragments.myaccount.MyPlayersFragment;
import com.telnovex.ppa.helper.GlideApp;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPlayersAdapter extends PagerAdapter implements CardAdapter {

    private final MyPlayersFragment fragment;
    /**
     * One slot per page, kept the same length as players; a slot holds the page's CardView while
     * it is instantiated and null otherwise.
     */
    private List<CardView> mViews;
    private List<PlayersModel> players;
    /**
     * Stays 0 until the first card is inflated, so getBaseElevation returns 0 before any page
     * exists.
     */
    private float mBaseElevation;


    public MyPlayersAdapter(List<PlayersModel> models, MyPlayersFragment _fragment) {
        this.fragment = _fragment;
        players = models;
        // trailing null entry is the "add player" card
        players.add(null);
        mViews = new ArrayList<>();
        // Pre-filling with nulls is needed because ArrayList.set in instantiateItem throws for an
        // index that does not exist yet.
        for (int i = 0; i < players.size(); i++) {
            mViews.add(null);
        }
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return players.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root view as the page key, so identity with the
        // view is enough.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(PPAApp.app()).inflate(R.layout.my_players_item, container, false);

        container.addView(view);
        // A null entry marks the add card, which gets the create layout instead of player data.
        if (players.get(position) != null) {
            bind(players.get(position), view);
        } else {
            bindNewPlayer(view);
        }

        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // The elevation from the layout is read once, from the first card built; every later card
        // reuses that value.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // Reserves shadow space for elevations up to base times the factor, so a card can later be
        // raised without its shadow being clipped.
        cardView.setMaxCardElevation(mBaseElevation * CardAdapter.MAX_ELEVATION_FACTOR);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot makes getCardViewAt return null for pages the pager has dropped.
        mViews.set(position, null);
    }

    /**
     * Fills a player card with the name, school and formatted birth date, and wires the edit and
     * delete buttons to this model.
     */
    private void bind(PlayersModel playersModel, View view) {

        // init UI
        TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
        TextView school_tv = (TextView) view.findViewById(R.id.school_tv);
        TextView dob_tv = (TextView) view.findViewById(R.id.dob_tv);
        ImageButton edit_p_btn = (ImageButton) view.findViewById(R.id.edit_player_btn);
        ImageButton delete_p_btn = (ImageButton) view.findViewById(R.id.delete_player_btn);
        ImageView player_img = (ImageView) view.findViewById(R.id.image_iconview);

        // fill player info
        name_tv.setText(playersModel.getFirstName() + " " + playersModel.getLastName());
        school_tv.setText(playersModel.getSchool());
        dob_tv.setText(APIUtils.getFormatedDate(playersModel.getDob()));

        // go to edit player view
        edit_p_btn.setOnClickListener(v -> PPAApp.app().getNavigator().navigateToCreatePlayer(PPAApp.app(), "edit", playersModel));

        //delete player
        delete_p_btn.setOnClickListener(v -> deletePlayerDialog(playersModel.getId()));

        // display image
        if (!Utils.emptyField(playersModel.getImage())) {
            GlideApp.with(PPAApp.app())
                    .load(playersModel.getImage())
                    .override(600)
                    .apply(RequestOptions.circleCropTransform())
                    .error(R.drawable.rounded_player_icn)
                    .into(player_img);
        }
    }

    /**
     * Turns the card into the add button: green background, player layout hidden, add layout
     * shown.
     */
    private void bindNewPlayer(View view) {

        Context context = view.getContext();
        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.btn_green));

        view.findViewById(R.id.player_layout).setVisibility(View.GONE);
        view.findViewById(R.id.add_player_layout).setVisibility(View.VISIBLE);

        // The whole card is the click target, and it opens the create screen in create mode with
        // no model.
        cardView.setOnClickListener(v -> PPAApp.app().getNavigator().navigateToCreatePlayer(PPAApp.app(), "create", null));

    }

    /*
     * DELETE MY PLAYER
     */
    private void deletePlayerDialog(String playerId) {
        // The dialog needs the fragment's activity, so the fragment must still be attached when
        // the delete button is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle("Delete Player");
        builder.setMessage("Are you shore that you want delete player?");

        // Only the positive button triggers the network delete.
        builder.setPositiveButton("Delete", (dialog, which) -> deletePlayerCall(playerId));

        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        builder.show();
    }

    private void deletePlayerCall(String playerId) {

        // The request carries the stored user token and is enqueued asynchronously; Retrofit on
        // Android runs these callbacks on the main thread, so the toast and the fragment call are
        // made from it.
        PPAApp.app().service().deletePlayer(UserPreferences.getUserToken(), playerId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(PPAApp.app(), "Player deleted successfully!", Toast.LENGTH_SHORT).show();
                    // Instead of removing the page here, the fragment rebuilds the adapter so that
                    // pages and slots start fresh.
                    fragment.recreateAdapter();
                } else {
                    // A non-2xx response sends the error body to APIUtils and leaves the pages
                    // unchanged.
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failures go to the shared handler and leave the pages unchanged.
                APIUtils.onFailureHandling(t);
            }
        });
    }
}
