/*
 * Shows the user's tots options as a vertical list loaded from the server. onCreateView only
 * inflates the layout. Once the activity exists, initViews finds the list, gives it a layout
 * manager and starts the request. A successful response fills the list with an adapter that holds
 * the host's option listener, so taps on options go straight to the hosting activity. Unsuccessful
 * responses and network failures go to the shared API error helpers rather than being shown here.
 */
package com.telnovex.ppa.fragments.registration.tots;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.registration.tots.TotsOptionAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.programs.TotsOptionsResponse;
import com.telnovex.ppa.listeners.registration.tots.TotsOptionSelectedListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TotsOptionFragment extends Fragment {
    private static final String TAG = "TotsOptionsFragment";
    private RecyclerView recyclerView;
    private TotsOptionSelectedListener listener;

    public static Fragment newInstance() {
        return new TotsOptionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tots_options, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast accepts only hosts that implement the option listener. A host that does not
            // fails at attach time with a message naming the interface.
            listener = (TotsOptionSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement TotsOptionSelectedListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        Activity activity = getActivity();
        // The list is looked up through the activity, so it exists only after the fragment's view
        // is in the activity's hierarchy. This is why initViews runs from onActivityCreated and
        // not from onCreateView.
        recyclerView = activity.findViewById(R.id.tots_options_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        getTotsOptions();
    }

    /**
     * Request tots options for user
     */
    private void getTotsOptions() {
        // The asynchronous call is authorised by the stored user token. Until the callback
        // arrives, the list has no adapter and shows nothing.
        PPAApp.app().service().getTotsOptions(
                UserPreferences.getUserToken()
        ).enqueue(new Callback<List<TotsOptionsResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<TotsOptionsResponse>> call, @NonNull Response<List<TotsOptionsResponse>> response) {
                if (response.isSuccessful()) {
                    // An adapter is built only on success, with the response body as its items and
                    // the host listener for selections.
                    recyclerView.setAdapter(new TotsOptionAdapter(response.body(), listener));
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<TotsOptionsResponse>> call, @NonNull Throwable t) {
                // The failure is logged with its throwable and then passed to the shared failure
                // handling.
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }
}
