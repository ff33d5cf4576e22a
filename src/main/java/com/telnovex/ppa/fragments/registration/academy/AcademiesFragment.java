/*
 * Lists the academies returned by the server and lets the user pick several for checkout. The
 * adapter reports the running selection count through a lambda and cart changes through
 * cartStateChanged, which shows or hides the checkout bar. The checkout button hands the adapter's
 * selection to the host's SelectedAcademiesListener. Filter lists passed as arguments are used
 * only to describe an empty result, and the toolbar's filters action asks the host to open filter
 * selection. The host must be a MainActivity that also implements SelectedAcademiesListener.
 */
package com.telnovex.ppa.fragments.registration.academy;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.adapters.registration.academy.AcademiesAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.academy.AcademiesResponseModel;
import com.telnovex.ppa.listeners.AddRemoveToCartListener;
import com.telnovex.ppa.listeners.registration.academy.SelectedAcademiesListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AcademiesFragment extends Fragment implements AddRemoveToCartListener {

    /**
     * Argument keys for the sport, season and age-group filter lists; the three-list newInstance
     * writes all three.
     */
    private static final String SPORT = "sports";
    private static final String SEASON = "seasons";
    private static final String AGE_GROUP = "ages";
    private RecyclerView academiesRecyclerView;
    private AcademiesAdapter adapter;
    private static final String TAG = "AcademiesFragment";

    private SelectedAcademiesListener listener;
    private MainActivity activity;
    private ImageView cartCheckoutIcon;
    private TextView selectedAcademiesNum, checkOutBtn;
    private RelativeLayout checkoutLayout;

    /**
     * These default to empty lists so the empty-state message can be built even when the fragment
     * was created without filters.
     */
    private List<String> filteredSports = new ArrayList<>();
    private List<String> filteredSeasons = new ArrayList<>();
    private List<String> filteredAgeGroups = new ArrayList<>();

    public static Fragment newInstance() {
        return new AcademiesFragment();
    }

    public static Fragment newInstance(ArrayList<String> sports, ArrayList<String> seasons, ArrayList<String> ages) {
        Bundle args = new Bundle();
        args.putStringArrayList(SPORT, sports);
        args.putStringArrayList(SEASON, seasons);
        args.putStringArrayList(AGE_GROUP, ages);
        AcademiesFragment fragment = new AcademiesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three lists are read only when the sports list is present; the no-argument
        // newInstance leaves every list at its empty default.
        if (getArguments() != null) {
            if (getArguments().getStringArrayList(SPORT) != null) {
                filteredSports = getArguments().getStringArrayList(SPORT);
                filteredSeasons = getArguments().getStringArrayList(SEASON);
                filteredAgeGroups = getArguments().getStringArrayList(AGE_GROUP);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_academies, container, false);
        activity = (MainActivity) getActivity();
        selectedAcademiesNum = view.findViewById(R.id.selected_academies_num_tv);
        checkOutBtn = view.findViewById(R.id.checkout_btn);
        // Starts at zero until the adapter reports a selection count.
        selectedAcademiesNum.setText("0 " + "academies" + ".");
        checkoutLayout = view.findViewById(R.id.selected_teams_num_layout);
        cartCheckoutIcon = view.findViewById(R.id.cart_checkout_icon);
        academiesRecyclerView = view.findViewById(R.id.academies_recyclerview);
        // setHasFixedSize tells RecyclerView that item changes do not alter its own size, so it
        // can skip relayout of the list container.
        academiesRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        academiesRecyclerView.setLayoutManager(layoutManager);
        academiesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Rows are separated by the app's own divider drawable rather than the default divider.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(),
                R.drawable.recyclerview_divider_decorator));
        academiesRecyclerView.addItemDecoration(dividerItemDecoration);

        checkOutBtn.setOnClickListener(view1 -> {
                    // adapter stays null until the academies response arrives, so a tap before
                    // loading, or with nothing selected, only shows the toast.
                    if (adapter != null && adapter.getSelectedAcademies().size() > 0) {
                        listener.getSelectedAcademies(adapter.getSelectedAcademies());
                    } else {
                        Toast.makeText(getActivity(), "Please select academy!",
                                Toast.LENGTH_SHORT).show();
                    }
                }
        );

        // The academies request is sent each time the view is created, so returning to this
        // fragment reloads the list.
        getAcademies();
        return view;
    }

    /**
     * The toolbar action item is hidden when leaving; on every resume the registration button is
     * hidden and the filters action is installed, which hands filter selection back to the host.
     */
    @Override
    public void onPause() {
        super.onPause();
        activity.hideToolbarActionItem();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.hideRegistrationButton();
        activity.setToolbarActionItemTextAndListener(
                getResources().getString(R.string.filters),
                view -> listener.filterAcademiesSelected());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host is captured at attach time; a host that does not implement
            // SelectedAcademiesListener fails at once with a ClassCastException naming the
            // context.
            listener = (SelectedAcademiesListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + "must implement SelectedAcademiesListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
    }

    private void getAcademies() {
        PPAApp.app().service().getAcademies(UserPreferences.getUserToken())
                .enqueue(new Callback<List<AcademiesResponseModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<AcademiesResponseModel>> call,
                                   @NonNull Response<List<AcademiesResponseModel>> response) {
                // The response can arrive after the fragment has left its activity; returning
                // early avoids touching views through a null activity.
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    Log.i("getAcademies", "response: " + new Gson().toJson(response.body()));
                    // There are three outcomes: a non-empty list builds the adapter, an empty list
                    // shows the filters that produced it, and an unsuccessful status shows that
                    // registration is closed.
                    if (response.body().size() > 0) {
                        // Passing this fragment as the AddRemoveToCartListener routes cart changes
                        // back to cartStateChanged, while the lambda receives the selection count;
                        // for example, a count of 2 is shown as 2 academies.
                        adapter = new AcademiesAdapter(response.body(), getActivity(), actNum -> {
                            selectedAcademiesNum.setText(actNum + " " + "academies" + ".");
                        }, AcademiesFragment.this);
                        academiesRecyclerView.setAdapter(adapter);
                    } else {
                        TextView emptyState = getActivity().findViewById(R.id.empty_state_text);
                        emptyState.setVisibility(View.VISIBLE);
                        // Each filter list is rendered by Utils.printList, and the three are
                        // joined with semicolons after a line break.
                        emptyState.setText("No Academies available. Filters: \n" +
                                Utils.printList(filteredSports) + "; " + Utils.printList(filteredSeasons) +
                                "; " + Utils.printList(filteredAgeGroups));
                    }
                } else {
                    // Any unsuccessful status is treated as closed registration, whatever the
                    // error body says.
                    TextView emptyState = getActivity().findViewById(R.id.empty_state_text);
                    emptyState.setVisibility(View.VISIBLE);
                    emptyState.setText("Registration is closed.");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<AcademiesResponseModel>> call,
                                  @NonNull Throwable t) {
                // Failures are both logged here and passed to APIUtils for handling.
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    @Override
    public void cartStateChanged() {
        // The checkout bar and cart icon are visible only while at least one academy is selected;
        // an empty or null selection sets both to GONE so they take no space.
        if ((adapter.getSelectedAcademies() != null) && adapter.getSelectedAcademies().size() > 0) {
            checkoutLayout.setVisibility(View.VISIBLE);
            cartCheckoutIcon.setVisibility(View.VISIBLE);
        } else {
            checkoutLayout.setVisibility(View.GONE);
            cartCheckoutIcon.setVisibility(View.GONE);
        }
    }
}
