/*
 * Shows the events fetched from the server, lets the user set ticket counts through the adapter,
 * and keeps a cart summary in step with those choices. The host activity is captured as a listener
 * on attach, and once the activity is created the views are bound and the events request is
 * enqueued. The adapter passes its current event list back through updateCart, which recounts the
 * selections and shows or hides the checkout bar. The checkout button hands the adapter's selected
 * events to the host, or shows a toast when nothing is picked or the list has not loaded yet.
 */
package com.telnovex.ppa.fragments.registration.events;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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

import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.registration.events.EventsAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.EventResponse;
import com.telnovex.ppa.listeners.registration.events.SelectedEventsListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventsFragment extends Fragment {

    private RecyclerView eventssRecycleView;
    /**
     * Stays null until getAllEvents gets a successful, non-empty response, which is why the
     * checkout click checks it first.
     */
    private EventsAdapter adapter;
    private TextView selectedEventsNumTv;
    private ImageView cartCheckoutIcon;
    private RelativeLayout checkoutLayout;
    /**
     * Set in onAttach and used only by the checkout button to pass on the chosen events.
     */
    private SelectedEventsListener listener;

    public static EventsFragment newFragment() {

        return new EventsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_events, container, false);
    }


    /**
     * Throws a ClassCastException when the host activity does not implement
     * SelectedEventsListener, so the checkout click can later call the listener without a check.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (SelectedEventsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement SelectedEventsListener");
        }
    }

    /**
     * Views are looked up through the activity rather than the inflated fragment view, so they
     * must already be in the activity's hierarchy, which holds once the activity has been created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        Activity activity = getActivity();
        eventssRecycleView = activity.findViewById(R.id.events_recyclerview);
        eventssRecycleView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        eventssRecycleView.setLayoutManager(layoutManager);
        eventssRecycleView.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration itemDecorator = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecorator.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclerview_divider_decorator));
        eventssRecycleView.addItemDecoration(itemDecorator);

        selectedEventsNumTv = activity.findViewById(R.id.selected_events_num_tv);
        checkoutLayout = activity.findViewById(R.id.selected_events_num_layout);
        cartCheckoutIcon = activity.findViewById(R.id.cart_checkout_icon);

        // The request is asynchronous, so until it succeeds the list has no adapter and no cart
        // updates can arrive.
        getAllEvents();

        TextView nextBtn = activity.findViewById(R.id.checkout_btn);
        nextBtn.setOnClickListener(view -> {
            // Covers both the case where the list has not loaded and the case where the user
            // selected nothing.
            if (adapter != null && adapter.getSelectedEvents().size() > 0) {
                listener.onEventsSelected(adapter.getSelectedEvents());
            } else {
                Toast.makeText(activity, "Please select events and tickets!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getAllEvents() {
        PPAApp.app().service().getEvents(UserPreferences.getUserToken()).enqueue(new Callback<List<EventResponse>>() {
            @Override
            public void onResponse(Call<List<EventResponse>> call, Response<List<EventResponse>> response) {
                if (response.isSuccessful()) {
                    // The response can arrive after the fragment has been detached, and with no
                    // activity the views cannot be reached, so the result is dropped.
                    if (getActivity() == null) return;
                    if (response.body().size() > 0) {
                        // The lambda lets the adapter push its whole event list back to updateCart
                        // each time the selection changes.
                        adapter = new EventsAdapter(response.body(), events -> EventsFragment.this.updateCart(events), getActivity());
                        eventssRecycleView.setAdapter(adapter);
                    } else {
                        TextView textView = getActivity().findViewById(R.id.empty_state_text);
                        textView.setVisibility(View.VISIBLE);
                        textView.setText("Registration is closed.");
                    }
                } else {
                    // Error bodies go to APIUtils, and the list keeps no adapter on this path.
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<EventResponse>> call, Throwable t) {
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * Counts the events with a positive ticket count and sums their tickets. For example, counts
     * 2, 0 and 3 show "2 event, 5 tickets" and reveal the checkout bar and icon, while all zeros
     * hide both.
     */
    private void updateCart(List<EventResponse> events) {
        int selectedEventsNum = 0;
        int selectedEventsTicketsNum = 0;

        for (EventResponse event : events) {
            if (event.getNumOfTickets() > 0) {
                selectedEventsNum++;
                selectedEventsTicketsNum += event.getNumOfTickets();
            }
        }
        selectedEventsNumTv.setText(selectedEventsNum + " event, " + selectedEventsTicketsNum + " tickets");
        if (selectedEventsNum > 0 && selectedEventsTicketsNum > 0) {
            checkoutLayout.setVisibility(View.VISIBLE);
            cartCheckoutIcon.setVisibility(View.VISIBLE);
        } else {
            checkoutLayout.setVisibility(View.GONE);
            cartCheckoutIcon.setVisibility(View.GONE);
        }
    }
}
