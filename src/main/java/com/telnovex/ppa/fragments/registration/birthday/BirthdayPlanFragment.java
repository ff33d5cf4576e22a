/*
 * Fetches the birthday party plans from the server and lists them in a RecyclerView. onAttach
 * captures the host activity as the selection listener. onActivityCreated configures the list and
 * then starts the request. On success, an adapter built from the returned plans and that listener
 * is attached, so a plan chosen in a row is reported straight to the host activity.
 */
package com.telnovex.ppa.fragments.registration.birthday;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.registration.birthday.BirthdayPlanAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.programs.BirthdayPartyPlan;
import com.telnovex.ppa.listeners.registration.birthday.BirthdayPlanSelectionListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BirthdayPlanFragment extends Fragment {

    private static final String TAG = "BirthdayPlanFragment";
    private RecyclerView recyclerView;
    private BirthdayPlanSelectionListener listener;

    public static Fragment newInstance() {
        return new BirthdayPlanFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_birthday_plan, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement BirthdayPlanSelectionListener, because the adapter
            // reports plan choices through it.
            listener = (BirthdayPlanSelectionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + "must implement BirthdayPlanSelectionListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The RecyclerView is looked up through the activity, so setup has to wait until the
        // fragment's view is attached to it.
        initViews();
    }

    private void initViews() {
        Activity activity = getActivity();

        recyclerView = activity.findViewById(R.id.birthday_plan_recyclerview);
        // The list's own size does not depend on its contents, so RecyclerView can skip
        // re-measuring itself when items change.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Called after the layout manager and animator are set, so the adapter created in the
        // response callback lands on a fully configured list.
        getBirthdayPartiesPlans();
    }

    private void getBirthdayPartiesPlans() {
        PPAApp.app()
                .service()
                .getBirthdayPlans(UserPreferences.getUserToken())
                .enqueue(new Callback<List<BirthdayPartyPlan>>() {
                    @Override
                    public void onResponse(Call<List<BirthdayPartyPlan>> call, Response<List<BirthdayPartyPlan>> response) {
                        if (response.isSuccessful()) {
                            // The adapter is only built on a successful response; on an error or a
                            // failure the list stays without an adapter and shows nothing.
                            BirthdayPlanAdapter adapter =
                                    new BirthdayPlanAdapter(response.body(), listener, getActivity());
                            recyclerView.setAdapter(adapter);
                        } else {
                            // An unsuccessful status leaves the list empty and hands the error
                            // body to APIUtils.
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<BirthdayPartyPlan>> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);
                    }
                });
    }
}
