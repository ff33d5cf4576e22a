/*
 * Shows the user's players as swipeable cards in a ViewPager, with one indicator dot per card.
 * Arguments supply a program name, which picks the camps or general registration toolbar title,
 * plus a training type and team type that are passed with the listener to the pager adapter. The
 * player list is requested on every onResume, and the pending request is cancelled on onPause. A
 * 404 response is shown as an empty pager rather than an error.
 */
package com.telnovex.ppa.fragments.registration;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.adapters.registration.PlayersPagerAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.players.PlayersModel;
import com.telnovex.ppa.helper.ShadowTransformer;
import com.telnovex.ppa.listeners.PlayerSelectedListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.views.WrapContentViewPager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayersFragment extends Fragment {

    private static final String TAG = "PlayersFragment";
    /**
     * Bundle keys are shared by both factory methods and read in onCreateView.
     */
    private static final String PROGRAM_NAME = "PROGRAM_NAME";
    private static final String TRAINING_TYPE = "TRAINING_TYPE";
    private static final String TEAM_TYPE = "TEAM_TYPE";

    private ShadowTransformer shadowTransformer;
    private PlayerSelectedListener listener;
    private WrapContentViewPager viewPager;
    private LinearLayout dotsIndicatorLayout;
    private TextView addNewPlayerButton;
    /**
     * Holds the in-flight request so onPause can cancel it.
     */
    private Call<List<PlayersModel>> playersCall;

    private String programName;
    private String trainingType;
    private String teamType;

    /**
     * Variant without training or team type; those fields stay null and are passed to the adapter
     * as null.
     */
    public static Fragment newInstance(String programName) {
        PlayersFragment fragment = new PlayersFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PROGRAM_NAME, programName);
        fragment.setArguments(bundle);

        return fragment;
    }

    public static Fragment newInstance(String programName, String trainingType, String teamType) {
        PlayersFragment fragment = new PlayersFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PROGRAM_NAME, programName);
        bundle.putString(TRAINING_TYPE, trainingType);
        bundle.putString(TEAM_TYPE, teamType);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity receives player selections through the adapter, so a host without
            // this interface fails at attach time.
            listener = (PlayerSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement PlayerSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_players, container, false);

        // Each value is read only when its key is present, so a bundle from the one-argument
        // factory leaves trainingType and teamType null.
        if(getArguments() != null) {
            if (getArguments().containsKey(PROGRAM_NAME))
                programName = getArguments().getString(PROGRAM_NAME);
            if (getArguments().containsKey(TRAINING_TYPE))
                trainingType = getArguments().getString(TRAINING_TYPE);
            if (getArguments().containsKey(TEAM_TYPE))
                teamType = getArguments().getString(TEAM_TYPE);
        }

        ((MainActivity) getActivity()).setToolbarText(programName != null &&
                programName.equalsIgnoreCase("Camps") ?
                getResources().getString(R.string.camps_registration) :
                getResources().getString(R.string.str_registration), true);

        viewPager = (WrapContentViewPager) view.findViewById(R.id.players_viewpager);
        // Keeps up to three pages on each side of the current one alive, so neighbouring cards
        // stay built while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator in step with swipes: the dot at the selected position turns
                // green and the rest turn gray.
                selectDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        dotsIndicatorLayout = (LinearLayout) view.findViewById(R.id.step_circles_layout);

        addNewPlayerButton = view.findViewById(R.id.create_player_button);
        // If this opens another screen, the list is requested again when this fragment resumes,
        // because onResume fetches it.
        addNewPlayerButton.setOnClickListener(v -> {
            PPAApp.app().getNavigator().navigateToCreatePlayer(
                    PPAApp.app(), "create", null);
        });

        return view;
    }

    /**
     * Rebuilds the indicator from scratch with one padded dot per page, the first one green. For
     * example, size 3 gives green, gray, gray, and size 0 leaves the layout empty.
     */
    private void addDotsIndicator(int size) {
        dotsIndicatorLayout.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView image = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            image.setLayoutParams(params);
            image.setPadding(
                    getResources().getDimensionPixelSize(R.dimen.circle_padding),
                    getResources().getDimensionPixelSize(R.dimen.circle_padding),
                    getResources().getDimensionPixelSize(R.dimen.circle_padding),
                    getResources().getDimensionPixelSize(R.dimen.circle_padding));

            if (i == 0)
                image.setImageResource(R.drawable.green_circle);
            else
                image.setImageResource(R.drawable.gray_circle);

            dotsIndicatorLayout.addView(image);
        }
    }

    /**
     * An index outside 0 to childCount minus 1 leaves every dot gray.
     */
    public void selectDot(int i) {
        for (int j = 0; j < dotsIndicatorLayout.getChildCount(); j++) {
            ImageView image = (ImageView) dotsIndicatorLayout.getChildAt(j);
            if (j == i) {
                image.setImageResource(R.drawable.green_circle);
            } else {
                image.setImageResource(R.drawable.gray_circle);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume replaces the adapter, so the pager shows fresh data after any
        // return to this screen.
        getPlayersAPI();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled call reaches onFailure, where the isCanceled check keeps it from being
        // reported as an error.
        if (playersCall != null)
            playersCall.cancel();
    }

    private void getPlayersAPI() {
        playersCall = PPAApp.app().service().getPlayers(UserPreferences.getUserToken());
        playersCall.enqueue(new Callback<List<PlayersModel>>() {
            @Override
            public void onResponse(Call<List<PlayersModel>> call, Response<List<PlayersModel>> response) {
                if(response.isSuccessful()) {
                    // The response body is used as the card list and also sizes the dots below.
                    PlayersPagerAdapter pagerAdapter = new PlayersPagerAdapter(response.body(), listener,
                            trainingType, teamType);
                    viewPager.setAdapter(pagerAdapter);

                    // The transformer takes both the pager and the adapter, so it is built after
                    // the adapter is set.
                    shadowTransformer = new ShadowTransformer(viewPager, pagerAdapter);
                    shadowTransformer.enableScaling(true);
                    viewPager.setPageTransformer(false, shadowTransformer);
                    viewPager.setOffscreenPageLimit(3);

                    addDotsIndicator(response.body().size());
                } else if(response.code() == 404) {
                    PlayersPagerAdapter pagerAdapter = new PlayersPagerAdapter(new ArrayList<>(),
                            listener, trainingType, teamType);
                    viewPager.setAdapter(pagerAdapter);

                    shadowTransformer = new ShadowTransformer(viewPager, pagerAdapter);
                    shadowTransformer.enableScaling(true);
                    viewPager.setPageTransformer(false, shadowTransformer);
                    viewPager.setOffscreenPageLimit(3);

                    addDotsIndicator(0);
                }else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<PlayersModel>> call, Throwable throwable) {
                // Cancellations come from onPause and are ignored silently.
                if (call.isCanceled())
                    return;
                Log.i(TAG, "onFailure: ",throwable );
                APIUtils.onFailureHandling(throwable);
            }
        });
    }
}
