/*
 * Shows the user's players as pages in a WrapContentViewPager, styled by a ShadowTransformer that
 * scales the pages. The pager is bound once when the activity is created. The player list is
 * fetched again on every resume, and each successful reply gets a fresh adapter and transformer. A
 * 404 reply counts as an empty list, not an error. The adapter gets a reference to this fragment,
 * and recreateAdapter is public so the list can be reloaded from outside.
 */
package com.telnovex.ppa.fragments.myaccount;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.adapters.user.MyPlayersAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.players.PlayersModel;
import com.telnovex.ppa.helper.ShadowTransformer;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.views.WrapContentViewPager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPlayersFragment extends Fragment {

    private static final String TAG = "MyPlayersFragment";

    /**
     * Rebuilt on each load, because it is built from the current pager and adapter.
     */
    private ShadowTransformer shadowTransformer;
    private WrapContentViewPager viewPager;

    public static Fragment newInstance() {
        MyPlayersFragment fragment = new MyPlayersFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_players, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds viewPager before onResume starts the first load, since onResume always follows
        // this callback.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here means returning from another screen shows the current list, at the cost
        // of one request per resume.
        recreateAdapter();
    }

    private void getPlayersAPI() {
        PPAApp.app().service().getPlayers(UserPreferences.getUserToken()).enqueue(new Callback<List<PlayersModel>>() {
            @Override
            public void onResponse(Call<List<PlayersModel>> call, Response<List<PlayersModel>> response) {
                if (response.isSuccessful()) {
                    // The adapter receives the list from the reply together with this fragment.
                    MyPlayersAdapter adapter = new MyPlayersAdapter(response.body(), MyPlayersFragment.this);
                    viewPager.setAdapter(adapter);
                    shadowTransformer = new ShadowTransformer(viewPager, adapter);
                    shadowTransformer.enableScaling(true);
                    // false means the pager's drawing order is not reversed; the transformer
                    // scales the pages as they scroll.
                    viewPager.setPageTransformer(false, shadowTransformer);
                    // Keeps up to three pages on each side of the current one alive off-screen.
                    viewPager.setOffscreenPageLimit(3);
                } else if (response.code() == 404) {
                    MyPlayersAdapter adapter = new MyPlayersAdapter(new ArrayList<>(), MyPlayersFragment.this);
                    viewPager.setAdapter(adapter);
                    shadowTransformer = new ShadowTransformer(viewPager, adapter);
                    shadowTransformer.enableScaling(true);
                    viewPager.setPageTransformer(false, shadowTransformer);
                    viewPager.setOffscreenPageLimit(3);
                } else
                    APIUtils.getErrorMessage(response.errorBody());
            }

            @Override
            public void onFailure(Call<List<PlayersModel>> call, Throwable t) {
                Log.i(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    private void initViews() {
        MainActivity activity = (MainActivity) getActivity();
        activity.setToolbarText(getResources().getString(R.string.players), false);
        viewPager = activity.findViewById(R.id.players_viewpager);
        // Also set here, before any adapter exists, so the limit applies from the first load on.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Public, so callers outside this fragment can trigger a reload; each call starts a new
     * request and builds a new adapter.
     */
    public void recreateAdapter() {
        getPlayersAPI();
    }

}
