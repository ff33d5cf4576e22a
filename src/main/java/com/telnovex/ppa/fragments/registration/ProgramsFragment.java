/*
 * Fetches the programs for a school id given as an argument and shows them as cards in a ViewPager
 * with a scaling shadow transformer. The programs arrive as raw JSON objects and go straight to
 * the pager adapter, together with the host's ProgramSelectedListener. onAttach stores the
 * listener, onCreateView reads the school id, and onActivityCreated finds the pager and starts the
 * request.
 */
package com.telnovex.ppa.fragments.registration;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.ProgramPagerAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.helper.ShadowTransformer;
import com.telnovex.ppa.listeners.ProgramSelectedListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.views.WrapContentViewPager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProgramsFragment extends Fragment {

    private static final String TAG = "ProgramsFragment";
    private static final String SCHOOL_ID = "program_id";

    private ShadowTransformer shadowTransformer;
    /**
     * Set in onAttach and handed to every adapter built from a response.
     */
    ProgramSelectedListener listener;
    private WrapContentViewPager viewPager;
    private String schoolId;

    /**
     * The value stored under SCHOOL_ID is read back as schoolId and used for the programs
     * request.
     */
    public static Fragment newInstance(String schoolId) {
        Bundle bundle = new Bundle();
        bundle.putString(SCHOOL_ID, schoolId);

        ProgramsFragment fragment = new ProgramsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The id is read here so it is set before onActivityCreated starts the request that uses
        // it.
        schoolId = getArguments().getString(SCHOOL_ID);
        return inflater.inflate(R.layout.fragment_programs, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            listener = (ProgramSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement ProgramSelectedListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {

        // The pager is found through the activity's views, which works only once the fragment's
        // layout is attached.
        viewPager = (WrapContentViewPager) getActivity().findViewById(R.id.programs_viewpager);
        viewPager.setOffscreenPageLimit(3);

        getSchoolPrograms();
    }

    private void getSchoolPrograms() {
        // Unlike the player requests, this one sends only the school id and no user token.
        PPAApp.app().service().getSchoolPrograms(schoolId).enqueue(new Callback<List<JsonObject>>() {
            @Override
            public void onResponse(Call<List<JsonObject>> call, Response<List<JsonObject>> response) {
                if (response.isSuccessful()) {
                    // Each response builds a new adapter, and the transformer is created from it
                    // after it is set on the pager.
                    ProgramPagerAdapter adapter = new ProgramPagerAdapter(response.body(), listener);
                    viewPager.setAdapter(adapter);
                    shadowTransformer = new ShadowTransformer(viewPager, adapter);
                    shadowTransformer.enableScaling(true);
                    viewPager.setPageTransformer(false, shadowTransformer);
                    viewPager.setOffscreenPageLimit(3);
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<JsonObject>> call, Throwable throwable) {
                // The failure is logged at info level as a string and then passed to the shared
                // handler; the pager keeps any earlier adapter.
                Log.i(TAG, "onFailure: " + throwable);
                APIUtils.onFailureHandling(throwable);
            }
        });
    }
}
