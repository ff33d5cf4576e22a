/*
 * Shows the clinics open for registration, narrowed by the user's filters, and lets the user pick
 * some for checkout. One of four factory methods stores the filter and mode arguments, and
 * onCreateView reads them back. onActivityCreated then finds the views through the host activity,
 * wires the buttons and starts two independent network calls. One call stores the discount plans
 * as JSON in preferences. The other fetches the clinics, runs them through the filter chain and
 * gives the result to ClinicsAdapter, or shows an empty-state message. The host must implement
 * StartClassListener and SelectedClinicsListener and must be a MainActivity, and the adapter calls
 * back through cartStateChanged to show or hide the checkout bar.
 */
package com.telnovex.ppa.fragments.registration.clinic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.telnovex.ppa.adapters.registration.clinics.ClinicsAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.clinics.GetClinicResponse;
import com.telnovex.ppa.data.model.registration.ClinicsPlanResponse;
import com.telnovex.ppa.listeners.AddRemoveToCartListener;
import com.telnovex.ppa.listeners.StartClassListener;
import com.telnovex.ppa.listeners.registration.clinics.SelectedClinicsListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements AddRemoveToCartListener so that the adapter, which gets this fragment as its last
 * constructor argument, can report selection changes through cartStateChanged.
 */
public class ClinicPlanFragment extends Fragment implements AddRemoveToCartListener {

    private static final String TAG = "ClinicPlanFragment";
    private SelectedClinicsListener listener;
    private  RecyclerView recyclerView;
    private TextView selectedClinicsNum, checkOutBtn;
    private ClinicsAdapter adapter;
    /**
     * These lists start empty, so when the arguments carry no sport list, the day, sport and age
     * filters each return their input unchanged.
     */
    private List<String> filteredSports = new ArrayList<>(), filteredDays = new ArrayList<>(),
            filteredAges = new ArrayList<>();

    /**
     * Bundle keys written by the factory methods and read back in onCreateView; the two sides must
     * use the same constants.
     */
    private static final String AGE = "ages";
    private static final String DAY = "days";
    private static final String SPORT = "sports";
    private static final String PREK = "preK";
    private static final String ENRICHMENT = "enrichment";
    private static final String PLAYER_ID = "playerId";
    private static final String TEAM_ID = "teamId";

    private boolean filterEnrichment = false;
    /**
     * When Utils.emptyField(preK) holds, Tots clinics are removed after the other filters.
     */
    private String preK = "";
    /**
     * Only newInstanceFreeClinics stores this key, so its presence in the arguments marks
     * free-clinic mode.
     */
    private static String FREE_CLINIC = "freeClinic";
    private boolean freeClinic = false;
    /**
     * Set only in free-clinic mode; otherwise they stay null and are passed to ClinicsAdapter as
     * null.
     */
    private String playerId, teamId;

    private StartClassListener startClassListener;

    private RelativeLayout checkoutLayout;
    private ImageView cartCheckoutIcon;
    private Button startClass;

    private static final String URL = "url";
    private static final String IS_TOT = "isTot";
    private String url;
    private boolean isTots = false;

    /**
     * This is the only factory that supplies sport, day and age lists, so it is the only one whose
     * results those three filters can narrow.
     */
    public static Fragment newInstance(ArrayList<String> sports, ArrayList<String> days, ArrayList<String> ages, boolean filterEnrichment, String preK) {
        Fragment fragment = new ClinicPlanFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SPORT, sports);
        bundle.putStringArrayList(DAY, days);
        bundle.putStringArrayList(AGE, ages);
        bundle.putBoolean(ENRICHMENT, filterEnrichment);
        bundle.putString(PREK, preK);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sets no filter lists, so only the enrichment and Tots rules apply to the fetched clinics.
     */
    public static Fragment newInstance(boolean filterEnrichment, String preK) {
        Fragment fragment = new ClinicPlanFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ENRICHMENT, filterEnrichment);
        bundle.putString(PREK, preK);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the two-argument variant, but it also stores url and isTot, which onCreateView
     * copies into fields.
     */
    public static Fragment newInstance(boolean filterEnrichment, String preK, String url, boolean isTot) {
        Fragment fragment = new ClinicPlanFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ENRICHMENT, filterEnrichment);
        bundle.putString(PREK, preK);
        bundle.putString(URL, url);
        bundle.putBoolean(IS_TOT, isTot);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Enrichment is forced off, so School Enrichment clinics are excluded, and preK is fixed to an
     * empty string; the player and team ids are passed on to ClinicsAdapter.
     */
    public static Fragment newInstanceFreeClinics(String playerId, String teamId) {
        Fragment fragment = new ClinicPlanFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(FREE_CLINIC, true);
        bundle.putBoolean(ENRICHMENT, false);
        bundle.putString(PREK, "");
        bundle.putString(PLAYER_ID, playerId);
        bundle.putString(TEAM_ID, teamId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The day and age lists are copied only together with a non-null sports list, so all three
        // come from the same factory call.
        if (getArguments() != null && getArguments().getStringArrayList(SPORT) != null)  {
            filteredSports = getArguments().getStringArrayList(SPORT);
            filteredDays = getArguments().getStringArrayList(DAY);
            filteredAges = getArguments().getStringArrayList(AGE);
        }
        // Bundle returns false or null for keys that were never put, so the factories that omit
        // URL and IS_TOT leave url null and isTots false.
        filterEnrichment = getArguments().getBoolean(ENRICHMENT);
        preK = getArguments().getString(PREK);
        url = getArguments().getString(URL);
        isTots = getArguments().getBoolean(IS_TOT);

        // get() tests whether the key is present rather than its value, which tells
        // newInstanceFreeClinics apart from the other factories.
        if (getArguments() != null && (getArguments().get(FREE_CLINIC) != null)) {
            freeClinic = getArguments().getBoolean(FREE_CLINIC);
            playerId = getArguments().getString(PLAYER_ID);
            teamId = getArguments().getString(TEAM_ID);
        } else {
            // The other factories land here, and playerId and teamId stay null.
            freeClinic = false;
        }

        return inflater.inflate(R.layout.fragment_clinic_plan, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            startClassListener = (StartClassListener) context;
            listener = (SelectedClinicsListener) context;
        }catch (ClassCastException e){
            throw new ClassCastException(context.toString() + "must implement SelectedClinicsListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
    }

    @Override
    public void onPause() {
        // Undoes the toolbar action that onResume installs, so the filter button shows only while
        // this fragment is resumed.
        super.onPause();

        ((MainActivity) getActivity()).hideToolbarActionItem();
    }

    @Override
    public void onResume() {
        super.onResume();

        MainActivity activity = (MainActivity) getActivity();
        // The filter screen receives the current enrichment flag and preK, so the mode survives a
        // round trip through the filters.
        activity.setToolbarActionItemTextAndListener(getResources().getString(R.string.filters), view ->
                listener.goToFilterClinics(filterEnrichment, preK));
        activity.setToolbarText(getResources().getString(R.string.str_registration), true);
    }


    private void initViews() {
        Activity activity = getActivity();
        recyclerView = activity.findViewById(R.id.clinics_recyclerview);
        selectedClinicsNum = activity.findViewById(R.id.selected_clinics_num_tv);
        checkOutBtn = activity.findViewById(R.id.checkout_btn);

        // Starts at zero; the adapter's count callback rewrites this text on each selection
        // change.
        selectedClinicsNum.setText("0 clinics.");

        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclerview_divider_decorator));
        recyclerView.addItemDecoration(dividerItemDecoration);

        checkoutLayout = activity.findViewById(R.id.selected_clinics_num_layout);
        cartCheckoutIcon = activity.findViewById(R.id.cart_checkout_icon);
        startClass = activity.findViewById(R.id.start_class_button);

        // The start-class button ignores the selection and defers entirely to the host.
        startClass.setOnClickListener(view -> startClassListener.startClassSelected());


        checkOutBtn.setOnClickListener(view -> {
            // adapter stays null until a non-empty clinic list arrives, so checkout before that,
            // or with nothing selected, only shows a toast.
            if (adapter != null && adapter.getSelectedClinics().size() > 0) {
                listener.getSelectedClinics(adapter.getSelectedClinics());
            } else {
                Toast.makeText(activity, "Please select clinics!", Toast.LENGTH_SHORT).show();

            }
        });

        // Both requests are enqueued at once and their responses may arrive in either order; the
        // clinic list does not wait for the discount plans.
        getClinicDiscountPlan();
        getClinicsResponseAPI();
    }

    /**
     * The clinic discount plans that ClinicCartFragment reads from the preferences.
     */
    private void getClinicDiscountPlan() {
        // On success the whole response body is serialised with Gson and replaces any stored
        // discount plan; on error nothing is saved.
        PPAApp.app().service().getClinicsPlan(UserPreferences.getUserToken()).enqueue(new Callback<List<ClinicsPlanResponse>>() {
            @Override
            public void onResponse(Call<List<ClinicsPlanResponse>> call, Response<List<ClinicsPlanResponse>> response) {
                if (response.isSuccessful()) {
                    UserPreferences.saveClinicDiscountPlan(new Gson().toJson(response.body()));
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<ClinicsPlanResponse>> call, Throwable t) {
                APIUtils.onFailureHandling(t);
            }
        });
    }

    private void getClinicsResponseAPI() {
        Call<List<GetClinicResponse>> getAllClinicsCall =
                PPAApp.app().service().getClinics(UserPreferences.getUserToken());
        getAllClinicsCall.enqueue(new Callback<List<GetClinicResponse>>() {
            @Override
            public void onResponse(Call<List<GetClinicResponse>> call,
                                   Response<List<GetClinicResponse>> response) {
                // The fragment may be detached by the time the response arrives; returning here
                // keeps the code from touching views through a missing activity.
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    List<GetClinicResponse> list = response.body();

                    Log.i(TAG, "onResponse: all Respos: before enr: "+ list.size());

                    // Filters run in sequence: enrichment (only "School Enrichment" clinics when
                    // filterEnrichment, none otherwise), then days, then sports, then age groups,
                    // each narrowing the previous result; Tots clinics are dropped last, and only
                    // when Utils.emptyField(preK) holds.
                    List<GetClinicResponse> filteredClinics = filterClinicsByDays(filterEnrichmentClinics(list, filterEnrichment));
                    filteredClinics = filterClinicsBySports(filteredClinics);
                    filteredClinics = filterClinicByAgeGroups(filteredClinics);
                    if (Utils.emptyField(preK)){
                        filteredClinics = filterTotsClinics(filteredClinics);
                    }

                    Log.i(TAG, "onResponse: all Respos: after enr: "+ filteredClinics.size());
                    if (filteredClinics.size() > 0) {
                        // The lambda receives the selected count, so a count of 3 shows "3
                        // clinics."
                        adapter = new ClinicsAdapter(filteredClinics, getActivity(), num -> {
                            selectedClinicsNum.setText(num + " clinics.");
                        }, listener, playerId, teamId, ClinicPlanFragment.this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        // An empty result after filtering lists the active sport, day and age
                        // filters so the user can see why nothing matched.
                        TextView emptyStateTv = getActivity().findViewById(R.id.empty_state_text);
                        emptyStateTv.setVisibility(View.VISIBLE);
                        emptyStateTv.setText("No clinics available. Filters: " + "\n" +
                                Utils.printList(filteredSports) + "; " +
                                Utils.printList(filteredDays) + "; " +
                                Utils.printList(filteredAges));
                    }
                } else {
                    // Any unsuccessful HTTP status for the clinic list is shown as "Registration
                    // is closed."
                    TextView emptyStateTv = getActivity().findViewById(R.id.empty_state_text);
                    emptyStateTv.setVisibility(View.VISIBLE);
                    emptyStateTv.setText("Registration is closed.");
                }
            }

            @Override
            public void onFailure(Call<List<GetClinicResponse>> call, Throwable t) {
                // On a network failure only APIUtils handles the error; no empty-state text is
                // shown and the list stays blank.
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * Drops clinics whose program equals exactly "Tots" and keeps the rest in their original
     * order.
     */
    private List<GetClinicResponse> filterTotsClinics(List<GetClinicResponse> clinics){
        List<GetClinicResponse> filteredClinics = new ArrayList<>();
        for (int i = 0; i < clinics.size(); i++){
            if (!clinics.get(i).getProgram().equals("Tots")){
                filteredClinics.add(clinics.get(i));
            }
        }
        return filteredClinics;
    }

    /**
     * The two branches split the input: true keeps only "School Enrichment" clinics, and false
     * keeps every other clinic. Either way the order is kept.
     */
    private List<GetClinicResponse> filterEnrichmentClinics(List<GetClinicResponse> clinics, boolean withEnrichment){
        List<GetClinicResponse> filteredClinics = new ArrayList<>();
        if (withEnrichment) {
            for (int i = 0; i < clinics.size(); i++) {
                if (clinics.get(i).getProgram().equals("School Enrichment")) {
                    filteredClinics.add(clinics.get(i));
                }
            }
        } else {
            for (int i = 0; i < clinics.size(); i++) {
                if (!clinics.get(i).getProgram().equals("School Enrichment")) {
                    filteredClinics.add(clinics.get(i));

                }
            }
        }
        return filteredClinics;
    }

    /**
     * An empty sport filter returns the input unchanged. Otherwise results are grouped by the
     * order of filteredSports, and within each group they keep the server order. A clinic that
     * matches several sports is kept once, under the first.
     */
    private List<GetClinicResponse> filterClinicsBySports(List<GetClinicResponse> clinics){
        List<GetClinicResponse> filteredClinics = new ArrayList<>();
        if (!filteredSports.isEmpty()) {
            for (int y = 0; y < filteredSports.size(); y++) {
                for (int i = 0; i < clinics.size(); i++) {
                    // Example: with filteredSports [A, B] and clinics c1 (B), c2 (A) and c3 (A and
                    // B), the A pass adds c2 and c3, and the B pass adds c1, giving c2, c3, c1.
                    // The duplicate check scans the growing result list on each match.
                    if (clinics.get(i).getSport().contains(filteredSports.get(y)) && !filteredClinics.contains(clinics.get(i))) {
                        filteredClinics.add(clinics.get(i));
                    }
                }
            }
        } else {
            return clinics;
        }
        return filteredClinics;
    }

    private List<GetClinicResponse> filterClinicsByDays(List<GetClinicResponse> clinics){
        List<GetClinicResponse> filteredClinics = new ArrayList<>();
        if (!filteredDays.isEmpty()) {
            for (int i = 0; i < clinics.size(); i++){
                // Utils.emptyField is checked first and && short-circuits, so a day it rejects is
                // dropped before any substring is taken; with a day filter set, such clinics never
                // pass.
                String day = clinics.get(i).getDay();
                // Also match the day name without its last character (e.g. a plural form)
                if (!Utils.emptyField(day) && (filteredDays.contains(day) ||
                        filteredDays.contains(day.substring(0, day.length() - 1)))){
                    // Unlike the sport and age filters, this keeps the incoming order and needs no
                    // duplicate check, since each clinic is visited once.
                    filteredClinics.add(clinics.get(i));
                }
            }
        } else {
            return clinics;
        }
        return filteredClinics;
    }

    private List<GetClinicResponse> filterClinicByAgeGroups(List<GetClinicResponse> clinics){
        List<GetClinicResponse> filteredClinics = new ArrayList<>();
        if (!filteredAges.isEmpty()) {
            // Works like the sport filter. With filteredAges [X, Y], the clinics matching X come
            // first, then the clinics matching only Y, and each clinic is added at most once.
            for (int y = 0; y < filteredAges.size(); y++) {
                    for (int i = 0; i < clinics.size(); i++) {
                        if (clinics.get(i).getAgeGroups().contains(filteredAges.get(y)) && !filteredClinics.contains(clinics.get(i))) {
                            filteredClinics.add(clinics.get(i));
                        }
                    }
            }
        } else {
            return clinics;
        }
        return filteredClinics;
    }



    @Override
    public void cartStateChanged() {
        if (adapter.getSelectedClinics() != null &&
                adapter.getSelectedClinics().size() > 0){
            checkoutLayout.setVisibility(View.VISIBLE);
            cartCheckoutIcon.setVisibility(View.VISIBLE);
        } else {
            checkoutLayout.setVisibility(View.GONE);
            cartCheckoutIcon.setVisibility(View.GONE);
        }
    }
}
