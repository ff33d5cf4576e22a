/*
 * Confirms a tryout registration. It receives a registration model and the chosen tryouts as
 * serialized arguments and shows the tryouts in a list with a count and the amount due. Pressing
 * the confirm button submits the model to the server. Before anything is shown, initViews copies
 * the ids of the listed tryouts into the model, so the request carries exactly those tryouts. The
 * fragment reuses the cart layout, hiding the discount row and one divider. After a successful
 * registration it shows a toast and asks the host, through the previous-fragment listener, to
 * return to the first step.
 */
package com.telnovex.ppa.fragments.registration.tryouts;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.registration.tryouts.ConfirmTryoutsAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.TryoutRegisterModel;
import com.telnovex.ppa.data.model.registration.programs.TryoutsResponse;
import com.telnovex.ppa.listeners.registration.clinics.PreviousFragmentListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TryoutFinalFragment extends Fragment {
    private static final String TAG = "TryoutFinalFragment";
    /**
     * These argument keys are shared by newInstance and onCreateView. Each value must be read back
     * under the key it was stored with.
     */
    private static final String TRYOUT_MODEL_KEY = "tryout_model";
    private static final String TRYOUTS_KEY = "all";
    private RecyclerView recyclerView;
    private TryoutRegisterModel tryoutRegModel;
    private ArrayList<TryoutsResponse> tryouts;
    private PreviousFragmentListener listener;

    /**
     * Both values go into the arguments bundle rather than fields, so they are still available
     * when the system recreates the fragment.
     */
    public static Fragment newInstance(TryoutRegisterModel tryoutRegModel, ArrayList<TryoutsResponse> tryouts) {
        Bundle args = new Bundle();
        args.putSerializable(TRYOUT_MODEL_KEY, tryoutRegModel);
        args.putSerializable(TRYOUTS_KEY, tryouts);
        TryoutFinalFragment fragment = new TryoutFinalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read before the view is inflated, so both fields are set by the time
        // initViews runs from onActivityCreated.
        tryoutRegModel = (TryoutRegisterModel) getArguments().getSerializable(TRYOUT_MODEL_KEY);
        tryouts = (ArrayList<TryoutsResponse>) getArguments().getSerializable(TRYOUTS_KEY);
        return inflater.inflate(R.layout.fragment_cart, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast accepts only hosts that implement the previous-fragment listener, which is
            // needed after a successful registration.
            listener = (PreviousFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement PreviousFragmentListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        Activity activity = getActivity();
        recyclerView = activity.findViewById(R.id.cart_recyclerview);
        // This must run before any registration, because the model sent by registerTryout carries
        // only these ids. For example, two tryouts with ids "a" and "b" set the model's list to
        // ["a", "b"].
        tryoutRegModel.setTryouts(getTryoutIds(tryouts));
        setupTexts();
        setupRecyclerView();
        Button registerProgramBtn = activity.findViewById(R.id.confirm_pay_btn);
        registerProgramBtn.setText(getResources().getString(R.string.confirm_str));
        // The confirm button replaces the layout's payment label with the confirm text and submits
        // the registration.
        registerProgramBtn.setOnClickListener(v -> registerTryout());
        TextView discountTv = activity.findViewById(R.id.discount_lbl);
        discountTv.setVisibility(View.GONE);
        activity.findViewById(R.id.discount_tv).setVisibility(View.GONE);
        activity.findViewById(R.id.divider1).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.divider2).setVisibility(View.GONE);
    }

    /**
     * Register the selected tryouts
     */
    private void registerTryout() {
        // Sends the whole model, including the ids set in initViews, authorised by the stored user
        // token.
        PPAApp.app().service().registerTryouts(
                UserPreferences.getUserToken(),
                tryoutRegModel
        ).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // The response can arrive after the fragment has left its activity. Returning
                    // here skips the toast and navigation, which both need a live activity.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.program_registered, Toast.LENGTH_SHORT).show();
                    // Asks the host to go back to the start of the registration flow.
                    listener.goToFirstFragment();
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter shows the same tryout list whose ids were copied into the model, so the
        // screen and the request match.
        recyclerView.setAdapter(new ConfirmTryoutsAdapter(tryouts, getActivity()));
    }

    private void setupTexts() {
        Activity activity = getActivity();
        TextView totalTv = activity.findViewById(R.id.total_tv);
        TextView youPayTv = activity.findViewById(R.id.you_pay_tv);
        // The count label comes from the list size. For example, three tryouts give "3 tryouts".
        totalTv.setText(tryouts.size() + " tryouts");
        youPayTv.setText("$0");
        // An amount whose double value is exactly zero shows "Free". Any other amount is shown
        // after a dollar sign.
        youPayTv.setText(tryoutRegModel.getAmount().doubleValue() == 0.0 ? "Free" : "$" + tryoutRegModel.getAmount());
    }

    /**
     * Collects ids in the same order as the given list. An empty list gives an empty id list.
     */
    private List<String> getTryoutIds(ArrayList<TryoutsResponse> tryouts) {
        List<String> ids = new ArrayList<>();
        for (TryoutsResponse tryout : tryouts) {
            ids.add(tryout.getId());
        }
        return ids;
    }
}
