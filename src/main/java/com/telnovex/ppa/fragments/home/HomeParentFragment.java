/*
 * Shows a parent's home screen: registered programs framed by two placeholder rows, plus What's
 * New events and share and register actions, refreshed by swipe. Views are found on the inflated
 * view, and both network calls start in onCreateView. Each programs reply rebuilds the adapter
 * with whatever events are already stored, and each events reply updates the stored list and the
 * current adapter, so the events reach the adapter whichever reply arrives first. The host must be
 * a MainActivity for the toolbar calls.
 */
package com.telnovex.ppa.fragments.home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.adapters.home.ParentProgramsAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.home.PpaLifeResponse;
import com.telnovex.ppa.data.model.programs.RegisteredProgramResponse;
import com.telnovex.ppa.listeners.ProgramItemActionSelectedListener;
import com.telnovex.ppa.listeners.RegisterSelectedListener;
import com.telnovex.ppa.listeners.ShareProgramListener;
import com.telnovex.ppa.listeners.WhatsNewListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeParentFragment extends Fragment {

    private RecyclerView programsRecyclerView;
    private RegisterSelectedListener registerSelectedListener;
    private ProgramItemActionSelectedListener programItemActionSelectedListener;
    private WhatsNewListener whatsNewListener;
    private ShareProgramListener shareProgramListener;
    private ProgressBar progressBar;
    private static final String TAG ="HomeParentFragment";
    private ParentProgramsAdapter parentProgramsAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the latest events from getPPALifeResponse and is null until its first successful
     * reply.
     */
    private  List<PpaLifeResponse> whatsNewEvents;

    public static Fragment newInstance() {
        return  new HomeParentFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_parent, container, false);
        ((MainActivity)getActivity()).setToolbarText("", false);
        progressBar = v.findViewById(R.id.progressBar);
        programsRecyclerView = v.findViewById(R.id.programs_recyler);
        programsRecyclerView.setLayoutManager(new LinearLayoutManager(PPAApp.app(), RecyclerView.VERTICAL, false));
        swipeRefreshLayout = v.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(()-> {
            getRegisteredPrograms();
            getPPALifeResponse();
        });
        // Requests start while the view is being created, before onResume. Their replies are
        // applied only if the fragment is visible when they arrive.
        getRegisteredPrograms();
        getPPALifeResponse();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).hideToolbarActionImage();
        ((MainActivity)getActivity()).showRegisteButton();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            registerSelectedListener = (RegisterSelectedListener) context;
            programItemActionSelectedListener = (ProgramItemActionSelectedListener) context;
            whatsNewListener = (WhatsNewListener) context;
            shareProgramListener = (ShareProgramListener) context;
        } catch (ClassCastException e) {
            Log.w(TAG, "onAttach: " + TAG +"!!", e);
            registerSelectedListener =  null;
        }
    }

    private void getRegisteredPrograms() {
        PPAApp.app().service().getRegisteredPrograms(UserPreferences.getUserToken()).enqueue(new Callback<List<RegisteredProgramResponse>>() {
            @Override
            public void onResponse(Call<List<RegisteredProgramResponse>> call, Response<List<RegisteredProgramResponse>> response) {
                // Replies are dropped when the fragment is not visible. The body is logged as JSON
                // before the success check, so an error reply logs null.
                if (isVisible()) {
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    Log.i("parent", "response: " +new Gson().toJson(response.body()));
                    if (response.isSuccessful()) {
                        List<RegisteredProgramResponse> registeredPrograms = response.body();
                        // Both branches wrap the list in a leading and a trailing null row. Two
                        // programs become 4 entries, and an empty or null body becomes 2, so the
                        // adapter always receives its two fixed rows.
                        if (registeredPrograms != null && registeredPrograms.size() > 0) {
                            registeredPrograms.add(0, null);
                            registeredPrograms.add(null);
                        } else {
                            if (registeredPrograms == null) registeredPrograms = new ArrayList<>();
                            registeredPrograms.add(0, null); // empty item
                            registeredPrograms.add(null); // register for new program item
                        }
                        parentProgramsAdapter = new ParentProgramsAdapter(
                                registeredPrograms, whatsNewEvents, getActivity(), registerSelectedListener,
                                programItemActionSelectedListener, whatsNewListener, shareProgramListener);
                        programsRecyclerView.setAdapter(parentProgramsAdapter);
                    } else if (response.code() != 404) {
                        APIUtils.getErrorMessage(response.errorBody());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<RegisteredProgramResponse>> call, Throwable t) {
                if (isVisible()) {
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Logging and the shared failure handler run whether or not the fragment is
                // visible.
                Log.i(TAG, "onResponse: ", t );
                APIUtils.onFailureHandling(t);

            }
        });

    }

    /**
     * If the programs adapter already exists, events go straight into it. They are always kept
     * in whatsNewEvents for the next adapter built by getRegisteredPrograms.
     */
    private void getPPALifeResponse() {
        PPAApp.app().service().getPPALife(UserPreferences.getUserToken()).enqueue(new Callback<List<PpaLifeResponse>>() {
            @Override
            public void onResponse(Call<List<PpaLifeResponse>> call, Response<List<PpaLifeResponse>> response) {
                // Success is stored even when the fragment is not visible, since no view is
                // touched here. An error reply leaves the earlier events in place.
                if (response.isSuccessful()) {
                    whatsNewEvents =  response.body();
                    if (parentProgramsAdapter != null) {
                        parentProgramsAdapter.setWhatsNewEvents(whatsNewEvents);
                    }
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<PpaLifeResponse>> call, Throwable t) {
                APIUtils.onFailureHandling(t);
            }
        });

    }
    
}
