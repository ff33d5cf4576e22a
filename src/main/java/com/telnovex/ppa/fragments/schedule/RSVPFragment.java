/*
 * Shows one schedule event and lets the player's side answer whether the player will attend.
 * newInstance puts the event into the arguments, onCreate reads it back, and onCreateView binds
 * the views, starts fetching all RSVP answers and fills in the event details. The fetched answers
 * fill three horizontal lists (going, not going, not answered) and color the two answer buttons; a
 * successful answer triggers a new fetch and rebinds the details. Coach users see the event type
 * in place of the player, with no answer section. Tapping an Academy event's link opens it and
 * records the click on the server.
 */
package com.telnovex.ppa.fragments.schedule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.adapters.schedule.SchedulePlayerIconAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.academy.RecordAcademyClick;
import com.telnovex.ppa.data.model.academy.RecordAcademyClickResponseModel;
import com.telnovex.ppa.data.model.schedule.AllRSVPAnswers;
import com.telnovex.ppa.data.model.schedule.RSVPAnswerModel;
import com.telnovex.ppa.data.model.schedule.ScheduleResponse;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RSVPFragment extends Fragment {

    /**
     * Host activity, captured in onCreateView before setEventData runs; used for resources and for
     * opening the event link.
     */
    private Activity activity;
    /**
     * Argument key that newInstance writes the event under and onCreate reads it from.
     */
    private static final String EVENT = "event";
    /**
     * Set only from the arguments in onCreate; onCreateView reads it at once, so the fragment
     * needs to be created through newInstance with an event.
     */
    private ScheduleResponse event;
    /**
     * One list per answer group; each one gets a new adapter, or a null adapter, every time
     * answers arrive.
     */
    private RecyclerView goingRecycler;
    private RecyclerView notGoingRecycler;
    private RecyclerView notAnsweredRecycler;
    private TextView eventName;
    private TextView eventTime;
    private TextView eventNotes;
    private TextView locationLbl;
    private TextView location;
    private TextView playerLbl;
    private TextView playerName;
    /**
     * Placeholders shown in place of a list when its group is missing or empty.
     */
    private TextView goingNoPlayersView;
    private TextView notGoingNoPlayersView;
    private TextView notAnsweredNoPlayersView;
    /**
     * Answer buttons: going turns green and not going turns red, and the other button goes gray.
     * They are colored both on tap and from the fetched answers.
     */
    private TextView btnGoing;
    private TextView btnNotGoing;
    /**
     * Answer section, hidden for coaches.
     */
    private ConstraintLayout rsvpHereLayout;
    private TextView rsvpHereLbl;


    /**
     * The event is serialized into the arguments bundle, which the system keeps when it recreates
     * the fragment, so the event is still there afterwards.
     */
    public static Fragment newInstance(ScheduleResponse event) {
        Fragment fragment = new RSVPFragment();
        Bundle args = new Bundle();
        args.putSerializable(EVENT, event);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there are no arguments or no event key, event stays null.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            if (bundle.containsKey(EVENT)) {
                event = (ScheduleResponse) bundle.getSerializable(EVENT);
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rsvp, container, false);
        // Only MainActivity has the toolbar title setter; other hosts keep their own title.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setToolbarText("RSVP", true);
        }
        activity = getActivity();
        goingRecycler = rootView.findViewById(R.id.going_recyler);
        // Each answer list scrolls sideways as a single row of player icons.
        goingRecycler.setLayoutManager(new LinearLayoutManager(PPAApp.app(), LinearLayoutManager.HORIZONTAL, false));

        notGoingRecycler = rootView.findViewById(R.id.not_going_recyler);
        notGoingRecycler.setLayoutManager(new LinearLayoutManager(PPAApp.app(), LinearLayoutManager.HORIZONTAL, false));


        notAnsweredRecycler = rootView.findViewById(R.id.not_answered_recyler);
        notAnsweredRecycler.setLayoutManager(new LinearLayoutManager(PPAApp.app(), LinearLayoutManager.HORIZONTAL, false));

        eventName = rootView.findViewById(R.id.cart_name_tv);
        eventTime = rootView.findViewById(R.id.cart_time_tv);
        eventNotes = rootView.findViewById(R.id.notes_tv);
        locationLbl = rootView.findViewById(R.id.location_tv);
        location = rootView.findViewById(R.id.cart_location_tv);
        playerLbl = rootView.findViewById(R.id.player_lbl);
        playerName = rootView.findViewById(R.id.name_tv);
        goingNoPlayersView = rootView.findViewById(R.id.going_no_players);
        notGoingNoPlayersView = rootView.findViewById(R.id.not_going_no_players);
        notAnsweredNoPlayersView = rootView.findViewById(R.id.not_answered_no_players);
        btnGoing = (TextView) rootView.findViewById(R.id.btn_going);
        btnNotGoing = (TextView) rootView.findViewById(R.id.btn_not_going);
        rsvpHereLayout = rootView.findViewById(R.id.rsvp_here_layout);
        rsvpHereLbl = rootView.findViewById(R.id.rsvp_here_lbl);

        // The fetch is asynchronous, so setEventData below fills in the details first, and the
        // lists and button colors follow later in the callback. The program ID and start timestamp
        // are sent as strings.
        getAllRSVPAnswers(event.getType(),
                event.getProgramId().toString(),
                event.getStart().toString());
        setEventData();
        return rootView;
    }

    /**
     * Fills the detail views from the event and then, depending on the user type, either wires up
     * the answer buttons or hides the answer section. It runs again after each successful answer,
     * which sets the texts again and replaces the click listeners.
     */
    private void setEventData() {
        eventName.setText(event.getProgramName());
        eventTime.setText(APIUtils.getDateTimeFromTimeStamp(event.getStart().toString()) + " - "
                + APIUtils.getDateTimeFromTimeStamp(event.getEnd().toString()));

        eventNotes.setText(event.getDescription());

        // Only the text before the first comma is shown: a location "Field 3, North side" shows
        // "Field 3". An empty location leaves the view as it was.
        if (!Utils.emptyField(event.getLocation())) {
            if (event.getLocation().contains(",")) {
                location.setText(event.getLocation().substring(0, event.getLocation().indexOf(",")));
            } else {
                location.setText(event.getLocation());
            }
        }

        // For Academy events the location row shows the link, overwriting any location text set
        // above. A tap with a non-empty link opens it and then records the click.
        if (event.getType().equals("Academy")) {
            locationLbl.setText(R.string.link_str);
            location.setText(event.getLink());

            location.setOnClickListener(v -> {
                if (event.getLink() != null && !Utils.emptyField(event.getLink())) {
                    PPAApp.app().getNavigator().navigateToWeb(activity, event.getLink());
                    recordLinkClick(event.getPpaEventId(), event.getProgramId());
                }
            });
        }

        // Any user type other than coach counts as the player's side and gets the player row and
        // the answer buttons.
        if (!APIUtils.getUserTypeFromToken().equals("coach")) {
            playerLbl.setText(activity.getResources().getString(R.string.player_str));
            playerName.setText(event.getPlayer());
            // Going needs a confirmation dialog first. Only Yes sends the answer; No just closes
            // the dialog and nothing is sent.
            btnGoing.setOnClickListener(v -> {
                        new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
                                .setTitle("COVID-19 security question")
                                .setMessage("\nBy selecting YES, I am confirming that my player is not showing any COVID-19 symptoms.")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        setRSVPAnswer(event, "Yes");
                                        // Colors change at once without waiting for the server.
                                        // After a successful send, the new fetch sets them again
                                        // from the stored answers.
                                        btnGoing.setBackgroundColor(getResources().getColor(R.color.btn_green));
                                        btnNotGoing.setBackgroundColor(getResources().getColor(R.color.primary_gray));
                                    }})
                                .setNegativeButton("No", null)
                                .setIcon(R.drawable.ic_baseline_local_hospital_24)
                                .show();

                    }
            );
            // Not going is sent at once, with no confirmation dialog.
            btnNotGoing.setOnClickListener(v -> {
                setRSVPAnswer(event, "No");
                btnNotGoing.setBackgroundColor(getResources().getColor(R.color.red_clr));
                btnGoing.setBackgroundColor(getResources().getColor(R.color.primary_gray));
            });
        } else {
            // coaches see the event type instead of a player, and no RSVP section

            if (!event.getType().equals("")) {
                // Coaches see the event type in the player row.
                playerLbl.setText(activity.getResources().getString(R.string.type_str));
                playerName.setText(event.getType());
            } else {
                // An empty type hides the whole row so no blank value is shown.
                playerLbl.setVisibility(View.GONE);
                playerName.setVisibility(View.GONE);
            }


            // Coaches cannot answer, so both the prompt and the buttons are hidden.
            rsvpHereLbl.setVisibility(View.GONE);
            rsvpHereLayout.setVisibility(View.GONE);
        }


    }


    /**
     * Fetches the three answer groups for one event occurrence, identified by type, program ID and
     * start timestamp. The callback rebuilds all three lists and sets the button colors to match
     * the event's player.
     */
    private void getAllRSVPAnswers(String type, String programID, String start) {
        PPAApp.app().service().getAllRSVPAnswers(UserPreferences.getUserToken(),
                type,
                programID,
                start)
                .enqueue(new Callback<AllRSVPAnswers>() {
                    @Override
                    public void onResponse(Call<AllRSVPAnswers> call,
                                           Response<AllRSVPAnswers> response) {
                        // The response can arrive after the fragment has left its activity;
                        // returning here means no views or resources are touched without one.
                        if (getActivity() == null) return;
                        if (response.isSuccessful()) {
                            AllRSVPAnswers answers = response.body();
                            // A null or empty group clears that list's adapter and shows its
                            // placeholder, so a list never keeps names from an earlier fetch.
                            if (answers.getAttending() != null && answers.getAttending().size() > 0) {
                                    goingRecycler.setAdapter(new SchedulePlayerIconAdapter(answers.getAttending()));

                                    goingNoPlayersView.setVisibility(View.GONE);

                                    // If the event's player is in this group, Going turns green.
                                    // The not-going check below runs after this one, so if the
                                    // player appeared in both groups the buttons would end red.
                                    if (answers.getAttending().contains(event.getPlayer())) {
                                        btnGoing.setBackgroundColor(getResources().getColor(R.color.btn_green));
                                        btnNotGoing.setBackgroundColor(getResources().getColor(R.color.primary_gray));
                                    }
                            } else {
                                goingRecycler.setAdapter(null);
                                goingNoPlayersView.setVisibility(View.VISIBLE);

                            }
                            if (answers.getNotAttending() != null && answers.getNotAttending().size() > 0) {
                                notGoingRecycler.setAdapter(new SchedulePlayerIconAdapter(answers.getNotAttending()));
                                notGoingNoPlayersView.setVisibility(View.GONE);
                                if (answers.getNotAttending().contains(event.getPlayer())) {
                                    btnGoing.setBackgroundColor(getResources().getColor(R.color.primary_gray));
                                    btnNotGoing.setBackgroundColor(getResources().getColor(R.color.red_clr));
                                }
                            } else {
                                notGoingRecycler.setAdapter(null);
                                notGoingNoPlayersView.setVisibility(View.VISIBLE);
                            }
                            if (answers.getNotAnswered() != null && answers.getNotAnswered().size() > 0) {
                                notAnsweredRecycler.setAdapter(new SchedulePlayerIconAdapter(answers.getNotAnswered()));
                                notAnsweredNoPlayersView.setVisibility(View.GONE);
                            } else {
                                notAnsweredRecycler.setAdapter(null);
                                notAnsweredNoPlayersView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // On an error response the shared handler gets the error body, and the
                            // lists keep whatever they showed before.
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<AllRSVPAnswers> call, Throwable t) {
                        // Network or parsing failures go to the shared handler, and the screen is
                        // left unchanged.
                        APIUtils.onFailureHandling(t);
                    }
                });
    }

    /**
     * Sends "Yes" or "No" for the event's player, program, type and start (as a long). A
     * successful send fetches the answers again and reruns setEventData.
     */
    private void setRSVPAnswer(ScheduleResponse event, String attendingEvent) {
        RSVPAnswerModel requestBody = new RSVPAnswerModel(event.getPlayerId(),
                event.getProgramId(),
                event.getType(),
                event.getStart().longValue(),
                attendingEvent);
        PPAApp.app().service().putRSVPAnswer(UserPreferences.getUserToken(),
                requestBody)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call,
                                           Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            // The lists are fetched again rather than edited locally, so the
                            // player moves between groups exactly as the server stored the answer.
                            getAllRSVPAnswers(event.getType(),
                                    event.getProgramId().toString(),
                                    event.getStart().toString());
                            setEventData();

                        } else {
                            // A rejected answer only reaches the shared error handler; button
                            // colors set on tap stay as they are until the next successful fetch.
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        APIUtils.onFailureHandling(t);
                    }
                });
    }

    /**
     * Reports a tap on an Academy link, sending the event and program IDs with the fixed label
     * "liveclasses". Navigation has already happened, so the result only matters for logging and
     * error handling.
     */
    private void recordLinkClick(int eventId, int programId) {
        RecordAcademyClick event = new RecordAcademyClick(eventId, "liveclasses", programId);
        PPAApp.app().service().recordAcademyClick(UserPreferences.getUserToken(), event).enqueue(new Callback<RecordAcademyClickResponseModel>() {
            @Override
            public void onResponse(Call<RecordAcademyClickResponseModel> call, Response<RecordAcademyClickResponseModel> response) {
                if (response.isSuccessful()) {
                    // The response body is only logged as JSON; nothing on screen depends on it.
                    Log.i("recordLinkClick", "response: " + new Gson().toJson(response.body()));
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<RecordAcademyClickResponseModel> call, Throwable t) {
                // The failure is logged here and also passed to the shared handler.
                Log.i("recordLinkClick", "onFailure: " + t.toString());
                APIUtils.onFailureHandling(t);
            }
        });
    }
}
