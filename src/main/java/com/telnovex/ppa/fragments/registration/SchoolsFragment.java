/*
 * Loads the school list from the server and shows it as a swipeable pager of cards, each of which
 * can report a selection to the host through SchoolSelectedListener. The host must implement that
 * listener. The pager is looked up only after the activity is created, because the code finds it
 * through the activity's view tree.
 */
package com.telnovex.ppa.fragments.registration;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.SchoolsPagerAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.SchoolsResponse;
import com.telnovex.ppa.helper.ShadowTransformer;
import com.telnovex.ppa.listeners.SchoolSelectedListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.views.WrapContentViewPager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SchoolsFragment extends Fragment {
    private static final String TAG = "SchoolsFragment";
    private WrapContentViewPager viewPager;
    private ShadowTransformer shadowTransformer;
    private SchoolSelectedListener listener;

    public static Fragment newInstance() {
        return new SchoolsFragment();
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schools, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener fails at attach time with a
            // ClassCastException, rather than leaving a null listener to fail later.
            listener = (SchoolSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement " +
                    "SchoolSelectedListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because initViews finds the pager through
        // getActivity(), which needs this fragment's view to be attached.
        initViews();
    }

    private void initViews() {
        viewPager = getActivity().findViewById(R.id.schools_viewpager);
        // Keeps up to three pages on each side of the current page alive.
        viewPager.setOffscreenPageLimit(3);
        getSchools();
    }


    private void getSchools() {
        PPAApp.app().service().getSchools().enqueue(new Callback<List<SchoolsResponse>>() {
            @Override
            public void onResponse(Call<List<SchoolsResponse>> call, Response<List<SchoolsResponse>>
                    response) {
                if (response.isSuccessful()) {
                    List<SchoolsResponse> schoolsModels = response.body();
                    // Logs the first school only when the list is not empty.
                    if (!schoolsModels.isEmpty()) {
                        Log.i(TAG, "onResponse: " + schoolsModels.get(0).getName() + "\n" + schoolsModels
                                .get(0).getDescription());
                    }

                    SchoolsPagerAdapter schoolsAdapter = new SchoolsPagerAdapter(schoolsModels, listener);

                    viewPager.setAdapter(schoolsAdapter);
                    // The transformer is built after setAdapter and gets both the pager and the
                    // adapter; scaling is turned on so pages change size while swiping.
                    shadowTransformer = new ShadowTransformer(viewPager,
                            schoolsAdapter);
                    shadowTransformer.enableScaling(true);
                    // Passing false keeps the normal drawing order of the pages.
                    viewPager.setPageTransformer(false, shadowTransformer);
                    viewPager.setOffscreenPageLimit(3);
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<SchoolsResponse>> call, Throwable t) {
                Log.i(TAG, "onFailure: " + t);
                APIUtils.onFailureHandling(t);

            }
        });
    }

}
