/*
 * Pages through a list of players as cards, each showing name, school and formatted birth date
 * with a photo. The CardView of every page currently instantiated is kept in mViews, indexed by
 * position. The CardAdapter methods expose those cards and a shared base elevation, so other code
 * can adjust card elevation by position. Tapping the photo opens the player editor for that
 * player. The select button reports the player, together with the training and team types given at
 * construction, to the PlayerSelectedListener.
 */
package com.telnovex.ppa.adapters.registration;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.RequestOptions;
import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.CardAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.players.PlayersModel;
import com.telnovex.ppa.helper.GlideApp;
import com.telnovex.ppa.listeners.PlayerSelectedListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PlayersPagerAdapter extends PagerAdapter implements CardAdapter {
    private List<PlayersModel> players;
    /**
     * One slot per player, filled in instantiateItem and reset to null in destroyItem, so
     * getCardViewAt returns null for pages not currently created. Its size is fixed here, so
     * positions are valid only up to the player count at construction.
     */
    private List<CardView> mViews;
    private float mBaseElevation; //Elevation of the first inflated card.
    private PlayerSelectedListener listener;
    private String trainingType;
    private String teamType;

    public PlayersPagerAdapter(List<PlayersModel> players,PlayerSelectedListener listener,String trainingType,String teamType) {
        this.players = players;
        this.trainingType = trainingType;
        this.teamType=teamType;
        mViews = new ArrayList<>();
        for (int i = 0; i < players.size(); i++) {
            mViews.add(null);
        }
        this.listener=listener;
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
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view.equals(o);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(PPAApp.app()).inflate(R.layout.player_pager_item, container,false);
        container.addView(view);
        // A null player still gets a page and a registered card, with the layout's views left
        // unfilled.
        if(players.get(position)!=null)
            bind(players.get(position),view);
        CardView cardView = view.findViewById(R.id.cardView);
        // Taken from the first card whose elevation is non-zero; while it stays 0, each new card
        // is read again.
        if(mBaseElevation==0){
            mBaseElevation = cardView.getCardElevation();
        }

        // Caps each card's elevation at the base elevation times the CardAdapter factor.
        cardView.setMaxCardElevation(mBaseElevation*CardAdapter.MAX_ELEVATION_FACTOR);

        mViews.set(position,cardView);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        mViews.set(position,null);
    }

    private void bind(PlayersModel model,View view){
        TextView nameTv = view.findViewById(R.id.name_tv);
        TextView school = view.findViewById(R.id.school_tv);
        TextView dob =    view.findViewById(R.id.dob_tv);
        Button selectBtn=view.findViewById(R.id.select_button);
        ImageView playerIcon = view.findViewById(R.id.image_iconview);
        // First and last name are joined with one space; the birth date goes through APIUtils for
        // display.
        nameTv.setText(model.getFirstName()+" "+model.getLastName());
        school.setText(model.getSchool());
        dob.setText(APIUtils.getFormatedDate(model.getDob()));
        playerIcon.setOnClickListener(v->{
            // Opens the player screen in "edit" mode with this player.
            PPAApp.app().getNavigator().navigateToCreatePlayer(PPAApp.app(),"edit",model);
        });
        selectBtn.setOnClickListener(v->{
            this.listener.playerSelected(model,trainingType,teamType);
        });

        // Only a non-empty image link is loaded, circle-cropped at 500 pixels, with the default
        // user icon on error; otherwise the layout's own image stays.
        if(!Utils.emptyField(model.getImage())){

            GlideApp.with(PPAApp.app())
                    .load(model.getImage())
                    .override(500)
                    .apply(RequestOptions.circleCropTransform())
                    .error(R.drawable.icn_user_big)
                    .into(playerIcon);
        }


    }
}
