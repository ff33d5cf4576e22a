/*
 * Binds schedule events to the rows of a RecyclerView for four kinds of host, chosen by
 * constructor: a full schedule with score entry, game lists and messaging; a plain list; a
 * coverage-request list where a coach picks sessions; and a coverage-description list where the
 * coach writes one note per session. onBindViewHolder reads each ScheduleResponse and sets labels,
 * visibility and click handlers. Taps go out to listener interfaces, the app navigator, or network
 * calls made through PPAApp's service. In coverage-request mode, selections build up in
 * coverageEvents and eventsSelected until the host fragment's post button turns them into a
 * request map. In description mode, descArray holds each typed note until the post button sends
 * them all.
 */
package com.telnovex.ppa.adapters.schedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.academy.RecordAcademyClick;
import com.telnovex.ppa.data.model.academy.RecordAcademyClickResponseModel;
import com.telnovex.ppa.data.model.coach.CoachProgramResponse;
import com.telnovex.ppa.data.model.schedule.PremierScoreModel;
import com.telnovex.ppa.data.model.schedule.ScheduleResponse;
import com.telnovex.ppa.fragments.coach.review.CoverageDescriptionFragment;
import com.telnovex.ppa.fragments.coach.review.CoverageRequestFragment;
import com.telnovex.ppa.fragments.schedule.ScheduleFragment;
import com.telnovex.ppa.listeners.CoachCoverageListener;
import com.telnovex.ppa.listeners.MessageItemSelectedListener;
import com.telnovex.ppa.listeners.ProgramItemActionSelectedListener;
import com.telnovex.ppa.listeners.RSVPItemSelectedListener;
import com.telnovex.ppa.listeners.registration.clinics.PreviousFragmentListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps no copy of the event list: events is the caller's own list, read by position at each bind,
 * so any change to it must be followed by a RecyclerView notify call before rows reflect it.
 */
public class ScheduleItemAdapter extends RecyclerView.Adapter<ScheduleItemAdapter.ViewHolder> {
    private static final String TAG = "ScheduleItemAdapter";
    /**
     * Rows in display order; the description post handler also indexes it, so descArray slot i
     * always belongs to events index i.
     */
    private List<ScheduleResponse> events;
    private RSVPItemSelectedListener listener;
    private MessageItemSelectedListener messageItemSelectedListener;
    private Activity activity;
    /**
     * Set only by the first constructor; while null, score entry and view-all-games stay hidden,
     * and addPremierScore relies on it to reload the schedule after a save.
     */
    private ScheduleFragment fragment;
    /**
     * True for a player's parent, who sees the player name and an RSVP button; false is the coach
     * view, where every row gets an edit button.
     */
    private final boolean parent;
    /**
     * True when the list sits under a calendar that already shows the day, so the per-row date and
     * its label are hidden.
     */
    private final boolean calendar;
    /**
     * Mode flags, each set only by its own constructor and false in the other three.
     */
    private boolean coverageDescription, coverageEvent;
    /**
     * Number of rows toggled on in coverage-request mode, changed together with coverageEvents by
     * the select button and used for the summary text and the post button colour.
     */
    private int eventsSelected = 0;
    /**
     * Rebuilt on each view-all-games tap.
     */
    private CoachProgramResponse coachProgramResponse;
    private ProgramItemActionSelectedListener programItemActionSelectedListener;
    private CoverageRequestFragment coverageRequestFragment;
    /**
     * Taken from the activity in onCreateViewHolder when the activity implements the interface.
     */
    private CoachCoverageListener coachCoverageListener;
    /**
     * Selected events in the order they were tapped; emptied once they are copied into a posted
     * request.
     */
    private List<ScheduleResponse> coverageEvents = new ArrayList<>();
    private CoverageDescriptionFragment coverageDescriptionFragment;
    /**
     * Used after a successful coverage post to send the host back to its first step.
     */
    private PreviousFragmentListener previousFragmentListener;
    /**
     * Event id text to note, filled on each post tap; a later tap overwrites the keys of the same
     * events.
     */
    private HashMap<String, Object> requestDescriptionMap = new HashMap<>();
    /**
     * One note per row position, grown as rows are bound and written by each row's TextWatcher.
     */
    private List<String> descArray = new ArrayList<>();

    /**
     * Full schedule host and the only constructor that sets fragment, messageItemSelectedListener
     * and programItemActionSelectedListener, so score entry, game lists and message buttons can
     * appear only with it.
     */
    public ScheduleItemAdapter(List<ScheduleResponse> events, Activity activity, ScheduleFragment fragment, boolean parent, boolean calendar, ProgramItemActionSelectedListener programItemActionSelectedListener, RSVPItemSelectedListener listener, MessageItemSelectedListener messageItemSelectedListener) {
        this.events = events;
        this.activity = activity;
        this.fragment = fragment;
        this.parent = parent;
        this.calendar = calendar;
        this.listener = listener;
        this.messageItemSelectedListener = messageItemSelectedListener;
        this.programItemActionSelectedListener = programItemActionSelectedListener;
    }

    /**
     * Plain list: no fragment and no message listener, so score, game and message buttons stay
     * hidden.
     */
    public ScheduleItemAdapter(List<ScheduleResponse> events, Activity activity, boolean parent, boolean calendar, RSVPItemSelectedListener listener) {
        this.events = events;
        this.activity = activity;
        this.parent = parent;
        this.calendar = calendar;
        this.listener = listener;
    }

    /**
     * Coverage-description step: rows show a note field in place of their action buttons, and the
     * given fragment's post button sends the notes.
     */
    public ScheduleItemAdapter(List<ScheduleResponse> events, Activity activity, boolean parent, boolean calendar, RSVPItemSelectedListener listener, boolean coverageDescription, CoverageDescriptionFragment coverageDescriptionFragment) {
        this.events = events;
        this.activity = activity;
        this.parent = parent;
        this.calendar = calendar;
        this.listener = listener;
        this.coverageDescription = coverageDescription;
        this.coverageDescriptionFragment = coverageDescriptionFragment;
    }

    /**
     * Coverage-request step: rows get a select toggle, and the given fragment's post button
     * gathers the selected sessions.
     */
    public ScheduleItemAdapter(List<ScheduleResponse> events, Activity activity, boolean parent, boolean calendar, RSVPItemSelectedListener listener, boolean coverageEvent, CoverageRequestFragment coverageRequestFragment) {
        this.events = events;
        this.activity = activity;
        this.parent = parent;
        this.calendar = calendar;
        this.listener = listener;
        this.coverageEvent = coverageEvent;
        this.coverageRequestFragment = coverageRequestFragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the list itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_itemview, parent, false);
        // Only a host that implements CoachCoverageListener and PreviousFragmentListener (the main
        // screen, for the coverage request steps) gets them; other hosts list rows only.
        if (activity instanceof CoachCoverageListener) coachCoverageListener = (CoachCoverageListener) activity;
        if (activity instanceof PreviousFragmentListener) previousFragmentListener = (PreviousFragmentListener) activity;
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * A recycled row keeps whatever the last bind set, so each visual choice here is set in both
     * of its branches; a null entry leaves the row exactly as it was.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ScheduleResponse scheduleResponse = events.get(position);
        if (scheduleResponse != null) {

            // The match ignores case, so "canceled" and "CANCELED" both show the label and dim the
            // row to 60% opacity.
            if (scheduleResponse.getStatus() != null && scheduleResponse.getStatus().equalsIgnoreCase("CANCELED")) {
                holder.canceledLbl.setVisibility(View.VISIBLE);
                holder.containerLayout.setAlpha((float) 0.6);
            } else {
                holder.canceledLbl.setVisibility(View.GONE);
                holder.containerLayout.setAlpha((float) 1);
            }

            // Score entry and view-all-games appear only for game rows, where the opponent or
            // league name is set, and never in either coverage mode or a plain list.
            if ((scheduleResponse.getOpponentName() == null && scheduleResponse.getLeagueName() == null) || coverageDescription || coverageEvent || fragment == null) {
                holder.enterScore.setVisibility(View.GONE);
                holder.viewAllGames.setVisibility(View.GONE);
            } else {
                holder.enterScore.setVisibility(View.VISIBLE);
                // Having both scores means a result was saved: the button reads edit on the darker
                // green; if either is missing it invites a first entry.
                if (scheduleResponse.getHomeTeamScore() != null && scheduleResponse.getOpponentTeamScore() != null) {
                    holder.enterScore.setText(R.string.edit_score);
                    holder.enterScore.setBackgroundResource(R.color.green_new);
                } else {
                    holder.enterScore.setText(R.string.enter_score);
                    holder.enterScore.setBackgroundResource(R.color.btn_green);
                }

                holder.enterScore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openEnterScorePopUp(scheduleResponse);
                    }
                });

                holder.viewAllGames.setVisibility(View.VISIBLE);

                holder.viewAllGames.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only id and name are copied into the program handed to the games screen.
                        coachProgramResponse = new CoachProgramResponse();
                        coachProgramResponse.setId(scheduleResponse.getProgramId());
                        coachProgramResponse.setName(scheduleResponse.getProgramName());
                        programItemActionSelectedListener.gamesItemSelected(coachProgramResponse);
                    }
                });
            }

            // getType() is dereferenced here and again at the Academy test, so every event needs a
            // non-null type; coverage rows show the program type in green.
            if (scheduleResponse.getType().equals("Coach_Coverage")) {
                holder.coveredLbl.setVisibility(View.VISIBLE);
                holder.coveredLbl.setTextColor(activity.getResources().getColor(R.color.green_new));
                holder.coveredLbl.setText(scheduleResponse.getProgramType());
            } else if (scheduleResponse.getStatus() != null && (scheduleResponse.getStatus().contains("covered") || scheduleResponse.getStatus().contains("You posted this session for Coverage"))) {
                holder.coveredLbl.setVisibility(View.VISIBLE);
                holder.coveredLbl.setTextColor(activity.getResources().getColor(R.color.red_clr));
                holder.coveredLbl.setText(scheduleResponse.getStatus());
            } else {
                holder.coveredLbl.setVisibility(View.GONE);
            }

            // The parent branch fills the player label and name; the coach branch hides both.
            if (parent) {
                holder.playerLbl.setText(activity.getResources().getString(R.string.player_str));
                holder.playerName.setText(scheduleResponse.getPlayer());
                holder.detailsButton.setText(activity.getResources().getString(R.string.rsvp_here));
            } else { //coach
                holder.playerLbl.setVisibility(View.GONE);
                holder.playerName.setVisibility(View.GONE);
                holder.detailsButton.setText(activity.getResources().getString(R.string.rsvp_list));
            }

            // Both views use the same button and listener; only its label tells the parent and
            // coach views apart.
            holder.detailsButton.setOnClickListener(view -> {
                listener.rsvpItemSelected(scheduleResponse);
            });


            // Examples: league and opponent set, program "Tigers" vs opponent "Hawks" gives "Game
            // Tigers vs Hawks"; program and summary "Practice" set gives "Tigers - Practice";
            // program only gives "Tigers"; no program gives the summary, which may itself be null.
            String eventName = "";
            if (scheduleResponse.getLeagueName() != null && scheduleResponse.getOpponentName() != null) {
                eventName = "Game " + scheduleResponse.getProgramName() + " vs " + scheduleResponse.getOpponentName();
            } else if (scheduleResponse.getProgramName() != null && !scheduleResponse.getProgramName().equals("") && scheduleResponse.getSummary() != null && !scheduleResponse.getSummary().equals("")) {
                eventName = scheduleResponse.getProgramName() + " - " + scheduleResponse.getSummary();
            } else if (scheduleResponse.getProgramName() != null && !scheduleResponse.getProgramName().equals("")) {
                if (scheduleResponse.getSummary() == null || scheduleResponse.getSummary().equals("")) {
                    eventName = scheduleResponse.getProgramName();
                }
            } else {
                eventName = scheduleResponse.getSummary();
            }
            holder.eventName.setText(eventName);

            // A leagueId of 0 means no league. Only rows with a league get the blue, tappable name
            // that opens league details; the others get the plain name back from a recycled row.
            if (scheduleResponse.getLeagueId() != 0) {
                holder.eventName.setTextColor(ContextCompat.getColor(activity, R.color.primary_blue));
                holder.eventName.setOnClickListener(v -> PPAApp.app().getNavigator().navigateToLeagueDetailsActivity(activity, String.valueOf(scheduleResponse.getLeagueId())));
            } else {
                holder.eventName.setTextColor(ContextCompat.getColor(activity, R.color.primary_text));
                holder.eventName.setOnClickListener(null);
            }

            // Start and end timestamps are formatted separately and joined with " - ".
            String timeRange = APIUtils.getTimeFromTimeStamp(scheduleResponse.getStart().toString()) + " - " + APIUtils.getTimeFromTimeStamp(scheduleResponse.getEnd().toString());
            holder.eventTime.setText(timeRange);

            // Only the text before the first comma is shown: "Court 3, North Side" shows "Court
            // 3".
            if (!Utils.emptyField(scheduleResponse.getLocation())) {
                if (scheduleResponse.getLocation().contains(",")) {
                    holder.location.setText(scheduleResponse.getLocation().substring(0, scheduleResponse.getLocation().indexOf(",")));
                } else {
                    holder.location.setText(scheduleResponse.getLocation());
                }
            }

            if (calendar) {
                holder.dateTv.setVisibility(View.GONE);
                holder.dateLbl.setVisibility(View.GONE);
            } else {
                holder.dateTv.setVisibility(View.VISIBLE);
                holder.dateLbl.setVisibility(View.VISIBLE);
                // Day name and date both come from the start timestamp and are joined with a
                // comma.
                String dayStr = APIUtils.getDayNameFromTimeStamp(scheduleResponse.getStart().toString());
                String dateStr = APIUtils.getDateStringFromTimeStamp(scheduleResponse.getStart().toString());
                holder.dateTv.setText(dayStr + ", " + dateStr);
            }

            // Coaches may edit every row; parents only rows they manage, and those get orange
            // button text.
            if (!parent || scheduleResponse.isManager()) {
                holder.editButton.setVisibility(View.VISIBLE);
                holder.editButton.setOnClickListener(view -> {
                    PPAApp.app().getNavigator().navigateToUpdateSchedule(activity, scheduleResponse);
                });
                if (scheduleResponse.isManager())
                    holder.editButton.setTextColor(activity.getResources().getColor(R.color.oragne_clr));
            } else {
                holder.editButton.setVisibility(View.GONE);
            }

            // getDescription() is compared without a null check, so it must be non-null; an empty
            // string hides the notes and their label.
            if (scheduleResponse.getDescription().equals("")) {
                holder.notes.setVisibility(View.GONE);
                holder.notesLbl.setVisibility(View.GONE);
            } else {
                holder.notes.setVisibility(View.VISIBLE);
                holder.notesLbl.setVisibility(View.VISIBLE);
                holder.notes.setText(scheduleResponse.getDescription());
            }

            // The tap searches maps for the full location string, not the shortened text shown on
            // the row.
            holder.location.setOnClickListener(v -> {
                if (scheduleResponse.getLocation() != null && !Utils.emptyField(scheduleResponse.getLocation()))
                    PPAApp.app().getNavigator().navigateToWeb(activity, "http://maps.google.com/?q=" + scheduleResponse.getLocation());
            });

            // Academy rows show the event link in place of the location: the label changes, edit
            // and message hide, and this listener replaces the maps one, opening the link and
            // recording the click.
            if (scheduleResponse.getType().equals("Academy")) {
                holder.editButton.setVisibility(View.GONE);
                holder.messageButton.setVisibility(View.GONE);
                holder.locationLbl.setText(R.string.link_str);
                holder.location.setText(scheduleResponse.getLink());
                holder.location.setOnClickListener(v -> {
                    if (scheduleResponse.getLink() != null && !Utils.emptyField(scheduleResponse.getLink())) {
                        PPAApp.app().getNavigator().navigateToWeb(activity, scheduleResponse.getLink());
                        recordLinkClick(scheduleResponse.getPpaEventId(), scheduleResponse.getProgramId());
                    }
                });
            } else {
                // Visible only when a message listener was given, which only the first constructor
                // supplies.
                holder.messageButton.setVisibility(messageItemSelectedListener == null ? View.GONE : View.VISIBLE);
                // Restores the label an Academy row may have left on this recycled holder.
                holder.locationLbl.setText(R.string.location_str);
                holder.messageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageItemSelectedListener.messageItemSelected(scheduleResponse);
                    }
                });
            }

            // The toggle's look follows the event's own selected flag rather than the holder, so a
            // selection shows correctly after the row is recycled.
            if (coverageEvent) {
                holder.detailsButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
                holder.messageButton.setVisibility(View.GONE);

                if (scheduleResponse.isSelected()) {
                    holder.selectButton.setBackgroundResource(R.color.btn_green);
                    holder.selectButton.setText(activity.getResources().getString(R.string.selected));
                } else {
                    holder.selectButton.setBackgroundResource(R.color.green_new);
                    holder.selectButton.setText(activity.getResources().getString(R.string.select));
                }
                holder.selectButton.setVisibility(View.VISIBLE);

                holder.selectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flipping the flag on the event keeps it across rebinds; the count and
                        // list change with it in the same step.
                        scheduleResponse.setSelected(!scheduleResponse.isSelected());
                        if (scheduleResponse.isSelected()) {
                            eventsSelected++;
                            coverageEvents.add(scheduleResponse);
                            holder.selectButton.setBackgroundResource(R.color.btn_green);
                            holder.selectButton.setText(activity.getResources().getString(R.string.selected));
                        } else {
                            eventsSelected--;
                            coverageEvents.remove(scheduleResponse);
                            holder.selectButton.setBackgroundResource(R.color.green_new);
                            holder.selectButton.setText(activity.getResources().getString(R.string.select));
                        }
                        // Summary examples: 1 gives "You've selected 1 session.", 3 gives "You've
                        // selected 3 sessions.", and 0 gives "0 sessions." with the post button
                        // turned black.
                        if (eventsSelected == 1) {
                            coverageRequestFragment.eventsSelected.setText("You've selected " + eventsSelected + " session.");
                            coverageRequestFragment.coveragePost.setBackgroundResource(R.color.green_new);
                        } else if (eventsSelected > 1) {
                            coverageRequestFragment.eventsSelected.setText("You've selected " + eventsSelected + " sessions.");
                            coverageRequestFragment.coveragePost.setBackgroundResource(R.color.green_new);
                        } else {
                            coverageRequestFragment.eventsSelected.setText("You've selected " + eventsSelected + " sessions.");
                            coverageRequestFragment.coveragePost.setBackgroundResource(R.color.black);
                        }
                    }
                });

                // Every bind reattaches a handler to the fragment's single post button; all of
                // them read the shared coverageEvents, so whichever is attached last behaves the
                // same.
                coverageRequestFragment.coveragePost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (coverageEvents.size() > 0) {
                            // The user id from the stored token goes through Integer.parseInt, so
                            // it must be numeric text.
                            coverageRequestFragment.request.put("coachId", Integer.parseInt(APIUtils.getUserIdFromToken()));
                            // Cleared first so a second post does not repeat earlier entries; each
                            // entry pairs an event id with its assignment id.
                            coverageRequestFragment.selectedSchedules.clear();
                            for (ScheduleResponse event : coverageEvents) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("id", event.getPpaEventId());
                                map.put("assignmentId", event.getAssignmentId());
                                coverageRequestFragment.selectedSchedules.add(map);
                            }
                            coverageRequestFragment.request.put("selectedSchedules", coverageRequestFragment.selectedSchedules);
                            // The list is emptied once copied into the request, which then goes to
                            // the fragment's coachCoverageListener for the next step.
                            coverageEvents.clear();
                            coverageRequestFragment.coachCoverageListener.coverageRequestReason(coverageRequestFragment.request);
                        } else {
                            Toast.makeText(activity, "Please select the sessions you'd like to post for coverage.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            // Description mode swaps the action buttons for the note field.
            if (coverageDescription) {
                holder.detailsButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
                holder.messageButton.setVisibility(View.GONE);
                holder.coverageDescription.setVisibility(View.VISIBLE);

                // Keeps one entry per row, started empty when the row is first bound. The post
                // button reads descArray by index. A recycled holder drops the previous row's
                // watcher and shows this row's own text.
                while (descArray.size() <= position) descArray.add("");
                holder.coverageDescription.removeTextChangedListener(holder.descriptionWatcher);
                holder.coverageDescription.setText(descArray.get(position));

                holder.descriptionWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // position is captured from this bind, so edits land in this row's slot
                        // until the holder is rebound and its watcher removed.
                        descArray.set(position, s.toString());
                    }
                };
                holder.coverageDescription.addTextChangedListener(holder.descriptionWatcher);

                // As in request mode, each bind reattaches the handler to the fragment's one post
                // button; all of them read the shared descArray.
                coverageDescriptionFragment.postButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Pairs each note with the event at the same index, keyed by the event id
                        // as text: notes ["Sick", ""] for events 101 and 102 give {"101": "Sick",
                        // "102": ""}. Rows never bound have no slot and are left out.
                        for (int i = 0; i < descArray.size(); i++) {
                            requestDescriptionMap.put(events.get(i).getPpaEventId().toString(), descArray.get(i));
                        }
                        // The per-event notes ride inside the request map the fragment built in
                        // earlier steps.
                        coverageDescriptionFragment.request.put("requestDescription", requestDescriptionMap);
                        Log.i("request", "response: " + new Gson().toJson(coverageDescriptionFragment.request));
                        sendCoverageRequest(coverageDescriptionFragment.request);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * Caches the views of one row so binding does no lookups; descriptionWatcher remembers the
     * watcher on this row's note field so the next bind can remove it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout containerLayout;
        TextView eventName, eventTime, locationLbl, location, playerLbl, playerName, dateLbl, dateTv, notes, notesLbl, editSchedule, canceledLbl, coveredLbl;
        Button detailsButton, editButton, selectButton, messageButton, openLinkButton, enterScore, viewAllGames;
        EditText coverageDescription;
        TextWatcher descriptionWatcher;

        public ViewHolder(View itemView) {
            super(itemView);

            containerLayout = itemView.findViewById(R.id.container_layout);
            eventName = itemView.findViewById(R.id.cart_name_tv);
            eventTime = itemView.findViewById(R.id.cart_time_tv);
            locationLbl = itemView.findViewById(R.id.location_tv);
            location = itemView.findViewById(R.id.cart_location_tv);
            playerLbl = itemView.findViewById(R.id.player_lbl);
            playerName = itemView.findViewById(R.id.name_tv);
            dateLbl = itemView.findViewById(R.id.date_lbl);
            dateTv = itemView.findViewById(R.id.date_tv);
            notes = itemView.findViewById(R.id.notes_tv);
            notesLbl = itemView.findViewById(R.id.notes_lbl);
            detailsButton = itemView.findViewById(R.id.details_view_lbl);
            editSchedule = itemView.findViewById(R.id.edit_btn);
            canceledLbl = itemView.findViewById(R.id.canceled_tv);
            coveredLbl = itemView.findViewById(R.id.covered_tv);
            coverageDescription = itemView.findViewById(R.id.coverage_description);
            editButton = itemView.findViewById(R.id.details_view_lbl_edit);
            messageButton = itemView.findViewById(R.id.details_view_lbl_message);
            openLinkButton = itemView.findViewById(R.id.open_link);
            selectButton = itemView.findViewById(R.id.select_button);
            enterScore = itemView.findViewById(R.id.enter_score);
            viewAllGames = itemView.findViewById(R.id.view_all_games);
        }
    }

    /**
     * Sends the request with the stored user token. On success a dialog that cannot be cancelled
     * must be confirmed, and its OK button returns the host to its first step; error bodies and
     * failures go to APIUtils.
     */
    private void sendCoverageRequest(HashMap<String, Object> request) {
        PPAApp.app().service().sendCoverageRequest(UserPreferences.getUserToken(), request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    Log.i("CoverageRequest", "response: " + new Gson().toJson(response.body()));

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                    alertDialog.setTitle(R.string.coverage_posted)
                            .setMessage(R.string.coverage_posted_message)
                            .setCancelable(false)
                            .setNeutralButton("OK", (dialog, which) -> {
                                dialog.dismiss();
                                previousFragmentListener.goToFirstFragment();
                            })
                            .show();
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                APIUtils.onFailureHandling(t);
                Log.e("Error", call.request().toString());
            }
        });
    }

    /**
     * Reports an Academy link tap as a "liveclasses" record with the event and program ids. The
     * link has already been opened by then, so the result only affects the log.
     */
    private void recordLinkClick(int recordId, int programId) {
        RecordAcademyClick click = new RecordAcademyClick(
                recordId,
                "liveclasses",
                programId);

        PPAApp.app().service().recordAcademyClick(UserPreferences.getUserToken(), click).enqueue(new Callback<RecordAcademyClickResponseModel>() {
            @Override
            public void onResponse(Call<RecordAcademyClickResponseModel> call, Response<RecordAcademyClickResponseModel> response) {
                if (response.isSuccessful()) {
                    Log.i("recordLinkClick", "response: " + new Gson().toJson(response.body()));
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<RecordAcademyClickResponseModel> call, Throwable t) {
                Log.i("recordLinkClick", "onFailure: " + t.toString());
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * Shows a full-screen dialog filled with the current score, each side set to "0" when missing,
     * plus any saved notes. Save fills the model and hands the dialog to addPremierScore, which
     * closes it only on success, so a failed save leaves the typed values in place.
     */
    private void openEnterScorePopUp(ScheduleResponse scheduleResponse) {
        View dialogView = LayoutInflater.from(activity)
                .inflate(R.layout.edit_score_popup, null);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.AlertDialogTheme);
        builder.setView(dialogView);
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        // Created once per dialog and refilled by each Save tap.
        PremierScoreModel model = new PremierScoreModel();

        TextView homeTeamTextView = (TextView) dialogView.findViewById(R.id.home_team);
        TextView awayTeamTextView = (TextView) dialogView.findViewById(R.id.away_team);

        EditText homeScoreEditText = (EditText) dialogView.findViewById(R.id.home_score);
        EditText awayScoreEditText = (EditText) dialogView.findViewById(R.id.away_score);
        EditText notesEditText = (EditText) dialogView.findViewById(R.id.notes);

        Button scoreButton = (Button) dialogView.findViewById(R.id.btn_save);

        // The row's program is the home side; the opponent is the away side.
        homeTeamTextView.setText(scheduleResponse.getProgramName());
        awayTeamTextView.setText(scheduleResponse.getOpponentName());

        if (scheduleResponse.getHomeTeamScore() != null) {
            homeScoreEditText.setText(scheduleResponse.getHomeTeamScore().toString());
        } else {
            homeScoreEditText.setText("0");
        }
        if (scheduleResponse.getOpponentTeamScore() != null) {
            awayScoreEditText.setText(scheduleResponse.getOpponentTeamScore().toString());
        } else {
            awayScoreEditText.setText("0");
        }
        if (scheduleResponse.getGameNotes() != null) {
            notesEditText.setText(scheduleResponse.getGameNotes());
        }

        scoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(activity);
                // The submitter name and current time in milliseconds are stamped on each save.
                model.setNoteSubmitter(APIUtils.getUserNameFromToken());
                model.setNoteCreatedAt(System.currentTimeMillis());
                // Scores are sent as the raw field text, with no parsing to numbers.
                model.setHomeTeamScore(homeScoreEditText.getText().toString());
                model.setOpponentTeamScore(awayScoreEditText.getText().toString());
                model.setGameNotes(notesEditText.getText().toString());
                addPremierScore(model, scheduleResponse.getPpaEventId(), alertDialog);
            }
        });

        alertDialog.show();
        // Sized to fill the screen once shown.
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        alertDialog.setCancelable(true);
    }

    /**
     * On success it reloads the schedule through the fragment, so the row picks up the new score
     * and the edit label, then confirms with a toast and closes the dialog; on an error response
     * or failure the dialog stays open.
     */
    private void addPremierScore(PremierScoreModel model, int eventId, androidx.appcompat.app.AlertDialog alertDialog) {

        PPAApp.app().service().addPremierScore(UserPreferences.getUserToken(), model, eventId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    Log.i(TAG, "addPremierScore: " + new Gson().toJson(response.body()));
                    fragment.getScheduleData();
                    Toast.makeText(activity, "Score successfully entered!", Toast.LENGTH_SHORT).show();
                    alertDialog.dismiss();
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }
}
