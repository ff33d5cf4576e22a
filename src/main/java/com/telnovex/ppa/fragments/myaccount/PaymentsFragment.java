/*
 * Shows the user's payments in one RecyclerView, split into three tabs: ongoing, past and
 * subscriptions. onActivityCreated reads the optional "type" argument into activeType, creates the
 * three empty lists and calls initViews. initViews wires the tab clicks, paints the starting tab
 * and sends a single getAllPayments request. The Retrofit callback sorts the reply into the lists
 * by status, sets the adapter for whichever tab is active by then, and sets dataLoaded, so an
 * empty tab then shows the "no payments" text. Every view is found through the host activity,
 * which is cast to MainActivity.
 */
package com.telnovex.ppa.fragments.myaccount;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.adapters.payment.OngoingPayAdapter;
import com.telnovex.ppa.adapters.payment.PastPayAdapter;
import com.telnovex.ppa.adapters.payment.SubscriptionsAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.payment.PaymentResponseModel;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentsFragment extends Fragment{

    private static final String TAG = "PaymentsFragment";
    /**
     * Filled only by sortPayments. One payment can sit in both ongoingPayments and subscriptions,
     * because the subscription test is separate from the status split.
     */
    private List<PaymentResponseModel> ongoingPayments;
    private List<PaymentResponseModel> pastPayments;
    private List<PaymentResponseModel> subscriptions;

    /**
     * Tab ids for newInstance(int) and setViewsVisibility. activeType starts at TYPE_PAST, so the
     * past tab shows when no "type" argument is given.
     */
    public static final int TYPE_PAST = 0;
    public static final int TYPE_ONGOING = 1;
    public static final int TYPE_SUBSCRIPTIONS = 2;
    private RecyclerView paymentRecyclerView;
    /**
     * The tab shown now. It is updated on every tab tap and read by the payments callback to pick
     * which adapter to install.
     */
    private int activeType = TYPE_PAST;
    /**
     * Matched with case-sensitive equals against getStatus() in sortPayments.
     */
    private static final String ONGOING = "Ongoing";
    private static final String PAST = "Paid";
    private static final String DECLINED = "Declined";
    private TextView noPaymentsView;
    /**
     * False until the first successful reply. While false, an empty tab leaves the list and the
     * empty-text view alone instead of claiming there are no payments.
     */
    private boolean dataLoaded = false;

    public static Fragment newInstance() {
        return new PaymentsFragment();
    }

    /**
     * The tab id travels in the "type" argument. A value outside the three TYPE constants matches
     * no branch in setViewsVisibility, so no tab is highlighted and no adapter is set.
     */
    public static Fragment newInstance(int activeType){
        PaymentsFragment pf = new PaymentsFragment();
        Bundle b = new Bundle();
        b.putInt("type", activeType);
        pf.setArguments(b);
        return pf;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payments, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle b = getArguments();
        // Without the key, activeType keeps its TYPE_PAST default.
        if(b != null && b.containsKey("type")) {
            activeType = b.getInt("type");
        }
        // These must exist before initViews, because setViewsVisibility reads their sizes right
        // away.
        ongoingPayments = new ArrayList<>();
        pastPayments = new ArrayList<>();
        subscriptions = new ArrayList<>();
        initViews();
    }

    private void initViews(){
        // The cast assumes the host is MainActivity. Views are found through the activity once the
        // fragment layout is attached to it.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setToolbarText(getResources().getString(R.string.payments), false);
        paymentRecyclerView = (RecyclerView) mainActivity.findViewById(R.id.payments_recylerview);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mainActivity);
        paymentRecyclerView.setLayoutManager(layoutManager);
        paymentRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Must be assigned before setViewsVisibility, which hides this view first thing.
        noPaymentsView = getActivity().findViewById(R.id.no_payments_tv);

        mainActivity.findViewById(R.id.ongoing_view).setOnClickListener(v -> {
            setViewsVisibility(TYPE_ONGOING);
        });
        mainActivity.findViewById(R.id.past_view).setOnClickListener(v -> {
            setViewsVisibility(TYPE_PAST);
        });
        mainActivity.findViewById(R.id.subs_view).setOnClickListener(v -> {
            setViewsVisibility(TYPE_SUBSCRIPTIONS);
        });

        // Paints the start tab while the lists are still empty and dataLoaded is false, so neither
        // an adapter nor the empty text appears until the reply arrives.
        setViewsVisibility(activeType);
        getPayments();
    }

    /**
     * Underlines and colours the chosen tab, stores it in activeType, and installs a new adapter
     * over that tab's list. For an empty list it clears the adapter and shows the empty text only
     * after data has loaded. Before that, the RecyclerView is left as it was.
     */
    private void setViewsVisibility(int type){
        Activity a = getActivity();
        View ongoingLine = a.findViewById(R.id.ongoing_line);
        View pastLine = a.findViewById(R.id.past_line);
        View subscriptionsLine = a.findViewById(R.id.subs_line);
        TextView ongoingText = a.findViewById(R.id.ongoing_tv);
        TextView pastText = a.findViewById(R.id.past_tv);
        TextView subscriptionsText = a.findViewById(R.id.subs_tv);

        // Hidden up front so each branch only has to show it when its list is empty.
        noPaymentsView.setVisibility(View.GONE);
        if(type == TYPE_ONGOING) {
            ongoingLine.setVisibility(View.VISIBLE);
            pastLine.setVisibility(View.INVISIBLE);
            subscriptionsLine.setVisibility(View.INVISIBLE);

            ongoingText.setTextColor(ContextCompat.getColor(a, R.color.primary_blue));
            pastText.setTextColor(ContextCompat.getColor(a, R.color.white));
            subscriptionsText.setTextColor(ContextCompat.getColor(a, R.color.white));
            activeType = TYPE_ONGOING;
            if(ongoingPayments.size() > 0) {
                // A new adapter is built on every tap over the same shared list.
                OngoingPayAdapter ongoingPayAdapter = new OngoingPayAdapter(ongoingPayments, getActivity());
                paymentRecyclerView.setAdapter(ongoingPayAdapter);
                noPaymentsView.setVisibility(View.GONE);
            } else if(dataLoaded) {
                paymentRecyclerView.setAdapter(null);
                noPaymentsView.setVisibility(View.VISIBLE);
            }
        } else if(type == TYPE_PAST) {
            ongoingLine.setVisibility(View.INVISIBLE);
            pastLine.setVisibility(View.VISIBLE);
            subscriptionsLine.setVisibility(View.INVISIBLE);

            ongoingText.setTextColor(ContextCompat.getColor(a, R.color.white));
            pastText.setTextColor(ContextCompat.getColor(a, R.color.primary_blue));
            subscriptionsText.setTextColor(ContextCompat.getColor(a, R.color.white));
            activeType = TYPE_PAST;
            if(pastPayments.size() > 0) {
                PastPayAdapter pastPayAdapter = new PastPayAdapter(pastPayments);
                paymentRecyclerView.setAdapter(pastPayAdapter);
                noPaymentsView.setVisibility(View.GONE);
            } else if(dataLoaded) {
                paymentRecyclerView.setAdapter(null);
                noPaymentsView.setVisibility(View.VISIBLE);
            }
        } else if(type == TYPE_SUBSCRIPTIONS) {
            ongoingLine.setVisibility(View.INVISIBLE);
            pastLine.setVisibility(View.INVISIBLE);
            subscriptionsLine.setVisibility(View.VISIBLE);

            ongoingText.setTextColor(ContextCompat.getColor(a, R.color.white));
            pastText.setTextColor(ContextCompat.getColor(a, R.color.white));
            subscriptionsText.setTextColor(ContextCompat.getColor(a, R.color.primary_blue));
            activeType = TYPE_SUBSCRIPTIONS;
            if(subscriptions.size() > 0) {
                SubscriptionsAdapter subscriptionsAdapter = new SubscriptionsAdapter(subscriptions, getActivity());
                paymentRecyclerView.setAdapter(subscriptionsAdapter);
                noPaymentsView.setVisibility(View.GONE);
            } else if(dataLoaded) {
                paymentRecyclerView.setAdapter(null);
                noPaymentsView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches all payments with the stored user token. Retrofit on Android delivers the callback
     * on the main thread, so it can touch views directly.
     */
    private void getPayments() {
        String token = UserPreferences.getUserToken();
        PPAApp.app().service().getAllPayments(token).enqueue(new Callback<List<PaymentResponseModel>>() {
            @Override
            public void onResponse(Call<List<PaymentResponseModel>> call, Response<List<PaymentResponseModel>> response) {
                if (response.isSuccessful()) {
                    // Set before sorting, so any later tab tap treats an empty list as truly
                    // empty.
                    dataLoaded = true;
                    // An empty body skips sortPayments, so no adapter is set and the branch below
                    // shows the empty text for the active tab.
                    if(response.body().size() > 0){
                        sortPayments(response.body());
                    }
                    // sortPayments never touches noPaymentsView, so the empty-text state for the
                    // current tab is decided here.
                    if(activeType == TYPE_ONGOING) {
                        if(ongoingPayments.size() > 0){
                            noPaymentsView.setVisibility(View.GONE);
                        } else{
                            noPaymentsView.setVisibility(View.VISIBLE);
                        }
                    }else if(activeType == TYPE_PAST) {
                        if(pastPayments.size() > 0){
                            noPaymentsView.setVisibility(View.GONE);
                        } else{
                            noPaymentsView.setVisibility(View.VISIBLE);
                        }
                    } else if(activeType == TYPE_SUBSCRIPTIONS) {
                        if(subscriptions.size() > 0){
                            noPaymentsView.setVisibility(View.GONE);
                        } else{
                            noPaymentsView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // On an error reply dataLoaded stays false, so empty tabs never show the empty
                    // text.
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<PaymentResponseModel>> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * Appends to the lists without clearing them, then installs the adapter for the active tab.
     * Other tabs get their adapters when tapped.
     */
    private void sortPayments(List<PaymentResponseModel> payments) {
        for(PaymentResponseModel p: payments) {
            // Entries that are null or have a null status are skipped.
            if (p != null && p.getStatus() != null) {
                // "Paid" goes to past and "Ongoing" to ongoing. Every other status, "Declined"
                // included, goes to neither list.
                if (p.getStatus().equals(PAST)){
                    pastPayments.add(p);
                } else if(p.getStatus().equals(ONGOING)) {
                    ongoingPayments.add(p);
                }
                // Example: status "Ongoing" with totalMonths 10000 lands in both ongoing and
                // subscriptions. "Declined" with 10000 lands only in subscriptions, and "Paid"
                // with 10000 only in past.
                if ((p.getStatus() != null && (p.getStatus().equals(ONGOING) || p.getStatus().equals(DECLINED))) && (p.getTotalMonths() != null && p.getTotalMonths() == 10000)) {
                    subscriptions.add(p);
                }
            }
        }

        // The adapter is installed even when this tab's list stayed empty. The caller then shows
        // the empty text over it.
        if(activeType == TYPE_PAST) {
            PastPayAdapter pastPayAdapter = new PastPayAdapter(pastPayments);
            paymentRecyclerView.setAdapter(pastPayAdapter);
        } else if(activeType == TYPE_ONGOING) {
            OngoingPayAdapter ongoingPayAdapter = new OngoingPayAdapter(ongoingPayments, getActivity());
            paymentRecyclerView.setAdapter(ongoingPayAdapter);
        } else if(activeType == TYPE_SUBSCRIPTIONS) {
            SubscriptionsAdapter subscriptionsAdapter = new SubscriptionsAdapter(subscriptions, getActivity());
            paymentRecyclerView.setAdapter(subscriptionsAdapter);
        }
    }

}
