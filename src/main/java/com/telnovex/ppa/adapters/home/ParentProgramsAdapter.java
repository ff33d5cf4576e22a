/*
 * Builds the rows of a home-screen list from one list of registered programs and a second list of
 * feed events. getItemViewType maps position 0 to a header and, once the list holds more than one
 * entry, the last position to a nested feed row; every position in between is mapped from the
 * program's type string to one of four row layouts. onCreateViewHolder inflates the layout for
 * that view type. onBindViewHolder fills the matching holder and wires its taps to the listeners
 * passed to the constructor, or to the activity for dialogs, toasts and screen starts.
 * setWhatsNewEvents swaps the feed list, which the feed row reads when it is bound.
 */
package com.telnovex.ppa.adapters.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.team.TeamPoolsActivity;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.home.PpaLifeResponse;
import com.telnovex.ppa.data.model.programs.RegisteredProgramResponse;
import com.telnovex.ppa.data.model.registration.programs.ProgramsChild;
import com.telnovex.ppa.listeners.ProgramItemActionSelectedListener;
import com.telnovex.ppa.listeners.RegisterSelectedListener;
import com.telnovex.ppa.listeners.ShareProgramListener;
import com.telnovex.ppa.listeners.WhatsNewListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.Utils;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Supports seven view types, each with its own holder class, except that the two header types
 * share HeaderViewHolder. The list passed in must already reserve its first and last slots for the
 * header and the feed row, because getItemCount reports its full size.
 */
public class ParentProgramsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backs every position, including the header and feed slots, so index 0 and the last index are
     * counted as rows but never shown as programs. The header text counts programs as this list's
     * size minus two.
     */
    private List<RegisteredProgramResponse> registeredPrograms;
    /**
     * Handed to a fresh nested adapter each time the feed row is bound; replaced through
     * setWhatsNewEvents.
     */
    private List<PpaLifeResponse> whatsNewEvents;

    /**
     * View type for position 0 when the list holds more than two entries, meaning at least one
     * program sits between the header and feed slots.
     */
    private static final int TYPE_HEADER_NORMAL = 0;
    /**
     * View type for position 0 when the list holds two entries or fewer, so nothing lies between
     * the header and feed slots.
     */
    private static final int TYPE_HEADER_NO_PROGRAMS = 1;
    /**
     * Used for Clinic, Camp and Tots entries, for entries with no type, and for null entries.
     */
    private static final int TYPE_NORMAL = 2;
    /**
     * Chosen whenever the type equals "team" in any letter case.
     */
    private static final int TYPE_TEAM = 3;
    /**
     * Default for any other non-null type string, such as "Personal Training", "Event" or
     * "TeamPool".
     */
    private static final int TYPE_DETAILS = 4;
    /**
     * Given to the last position only when the list holds more than one entry.
     */
    private static final int TYPE_WHATS_NEW = 5;
    /**
     * Chosen only for the exact type "Virtual Academy".
     */
    private static final int TYPE_VIRTUAL = 6;

    /**
     * Supplies resources for colours, starts the team-pool screen, serves as the context for
     * toasts and dialogs, and is passed to the navigator and the nested feed adapter.
     */
    private Activity activity;
    private RegisterSelectedListener registerSelectedListener;
    /**
     * Receives chat, schedule, roster, home-workouts and failed-payment taps. Each call site
     * checks it for null first, so passing null only turns those taps into no-ops.
     */
    private ProgramItemActionSelectedListener programItemActionSelectedListener;
    private WhatsNewListener whatsNewListener;
    /**
     * Every share tap, from any row type, ends in this listener through popUpShareProgramDialog.
     */
    private ShareProgramListener shareProgramListener;

    /**
     * Stores the references it is given as they are. Both lists must be non-null, since
     * getItemCount and getItemViewType call them straight away.
     */
    public ParentProgramsAdapter(List<RegisteredProgramResponse> registeredPrograms,
                                 List<PpaLifeResponse> whatsNewEvents,
                                 Activity activity,
                                 RegisterSelectedListener registerSelectedListener,
                                 ProgramItemActionSelectedListener programItemActionSelectedListener,
                                 WhatsNewListener whatsNewListener, ShareProgramListener shareProgramListener) {
        this.registeredPrograms = registeredPrograms;
        this.whatsNewEvents = whatsNewEvents;
        this.activity = activity;
        this.registerSelectedListener = registerSelectedListener;
        this.programItemActionSelectedListener = programItemActionSelectedListener;
        this.whatsNewListener = whatsNewListener;
        this.shareProgramListener = shareProgramListener;
    }

    /**
     * Returns the view type for the specific position
     * @param position the position to check
     * @return int the view type
     */
    @Override
    public int getItemViewType(int position) {
        // Position 0 is always a header, whatever the list holds there. Its layout depends only on
        // the list size.
        if (position == 0) {
            // The list size includes the header and feed slots. For example, a size of 3 leaves
            // one program at index 1 and gives the normal header, while a size of 2 leaves none
            // and gives the no-programs header.
            if (registeredPrograms.size() > 2) {
                return TYPE_HEADER_NORMAL;
            } else {
                return TYPE_HEADER_NO_PROGRAMS;
            }
        } else {
            // With a size of 5, index 4 becomes the feed row and indexes 1 to 3 are programs. With
            // a size of 1 only position 0 exists, so this branch is never reached.
            if (registeredPrograms.size() > 1 && position == registeredPrograms.size() - 1) {
                return TYPE_WHATS_NEW;
            } else if (registeredPrograms.get(position) != null) {
                // The type string decides the layout. The first check ignores letter case, while
                // the switch below compares exact strings.
                RegisteredProgramResponse item = registeredPrograms.get(position);
                if (item != null) {
                    if (item.getType() != null) {
                        // Any casing of team, such as "Team" or "TEAM", stops here with the team
                        // layout.
                        if (item.getType().equalsIgnoreCase("team")) {
                            return TYPE_TEAM;
                        } else if (item.getType().equalsIgnoreCase("team")) {
                            return TYPE_DETAILS;
                        } else {
                            // Only the exact spellings below match. A type like "clinic" in lower
                            // case falls to the default and gets the details layout.
                            switch (item.getType()) {
                                case "Team":
                                    return TYPE_TEAM;
                                case "Clinic":
                                case "Camp":
                                case "Tots":
                                    return TYPE_NORMAL;
                                // Virtual Academy rows get a layout with live-class and
                                // home-workout buttons instead of the chat, schedule and roster
                                // buttons.
                                case "Virtual Academy":
                                    return TYPE_VIRTUAL;
                                // Personal Training, Event and TeamPool rows reach this branch and
                                // are filled by the details binding, which has special text for
                                // each of them.
                                default:
                                    return TYPE_DETAILS;
                            }
                        }
                    } else {
                        // An entry with no type gets the plain program layout, whose binding sets
                        // the name but no player line.
                        return TYPE_NORMAL;
                    }
                } else {
                    return TYPE_NORMAL;
                }
            } else {
                return TYPE_NORMAL;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Each view type maps to exactly one layout and holder. Any unmatched value, including
        // TYPE_NORMAL, falls to the final else and gets the plain ViewHolder.
        if (viewType == TYPE_HEADER_NORMAL) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.programs_recycler_header_item,
                    parent,
                    false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_HEADER_NO_PROGRAMS) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.programs_recycler_header_no_programs_item,
                    parent,
                    false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_WHATS_NEW) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.programs_recycler_whats_new_item,
                    parent,
                    false);
            return new WhatsNewViewHolder(view);
        } else if (viewType == TYPE_TEAM) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.programs_team_recycler_item, parent, false);
            return new TeamViewHolder(view);
        } else if (viewType == TYPE_DETAILS) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.programs_details_recycler_item, parent, false);
            return new DetailsViewHolder(view);
        } else if (viewType == TYPE_VIRTUAL) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.programs_virtual_recycler_item, parent, false);
            return new VirtualViewHolder(view);
        } else {
            // TYPE_NORMAL has no branch of its own and is served by this fallback.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.programs_recycler_item, parent, false);
            return new ViewHolder(view);
        }
    }

    /**
     * Fills the holder created for this position's view type. Program rows read the entry at the
     * same index, while the header and feed rows ignore it. Each holder class is filled by its own
     * block, and the plain ViewHolder block is separate from the else-if chain that follows it.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The program is read for every position, including the header and feed slots. It is only
        // dereferenced inside the program-row branches.
        final RegisteredProgramResponse program = registeredPrograms.get(position);
        // Defaults to the current time and is replaced by the parsed due date when the entry has
        // one.
        Date dueDate = new Date(System.currentTimeMillis());
        if (program != null) {
            if (program.getDueDate() != null) {
                dueDate = APIUtils.getDateFromString(program.getDueDate());
            }
        }
        // Plain rows serve Clinic, Camp and Tots entries and entries with no type. The player line
        // below is only written for Clinic and Camp.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.programName.setText(program.getName());
            // Builds two lines, for example "Sam" and "Camp Fall", from the player name, a fixed
            // type word and the season name.
            if ("Clinic".equals(program.getType())) {
                viewHolder.playerName.setText(program.getPlayer() + "\n" +
                        "Clinic" + " " + program.getSeasonName());
            } else if ("Camp".equals(program.getType())) {
                viewHolder.playerName.setText(program.getPlayer() + "\n" +
                        "Camp" + " " + program.getSeasonName());
            }
            // Each click lambda captures the program bound at this moment. Rebinding the same view
            // replaces the listeners, so a tap always acts on the current entry.
            viewHolder.ivMessage.setOnClickListener(view -> {
                if (programItemActionSelectedListener != null) {
                    programItemActionSelectedListener.programItemChatSelected(
                            program.getId(),
                            program.getName(),
                            program.getType());
                }
            });
            viewHolder.ivSchedule.setOnClickListener(view -> {
                if (programItemActionSelectedListener != null) {
                    programItemActionSelectedListener.scheduleItemSelected(
                            program.getId(),
                            program.getName(),
                            program.getType());
                }
            });
            // Roster taps also pass the player id, unlike chat and schedule taps.
            viewHolder.ivRoster.setOnClickListener(view -> {
                if (programItemActionSelectedListener != null) {
                    programItemActionSelectedListener.rosterItemSelected(
                            program.getId(),
                            program.getName(),
                            program.getType(),
                            program.getPlayerId());
                }
            });
            viewHolder.ivDetails.setOnClickListener(view -> showProgramDetails(program));
            // The payment banner shows only when the status is exactly "past_due" and the
            // recurring flag is 1. Objects.equals tolerates a null status, which hides the banner.
            if (Objects.equals(program.getSubscriptionStatus(), "past_due") && program.isRecurring() == 1) {
                viewHolder.paymentLayout.setVisibility(View.VISIBLE);
                viewHolder.paymentLayout.setOnClickListener(view -> {
                    if (programItemActionSelectedListener != null) {
                        programItemActionSelectedListener.failedPaymentSelected();
                    }
                });
            } else {
                viewHolder.paymentLayout.setVisibility(View.GONE);
            }

            // The share button is hidden for Personal Training entries and whenever the token's
            // user type is "coach". This block never makes it visible again.
            if ("Personal Training".equals(program.getType()) || APIUtils.getUserTypeFromToken().equals("coach")) {
                viewHolder.shareButton.setVisibility(View.GONE);
            }

            // A visible share button hands the entry to the share listener through
            // popUpShareProgramDialog.
            viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popUpShareProgramDialog(program);
                }
            });
        }

        // Details rows serve every type not matched elsewhere. Here getType is called without a
        // null check, which holds because a null type maps to the plain layout instead.
        if (holder instanceof DetailsViewHolder) {
            DetailsViewHolder detailsViewHolder = (DetailsViewHolder) holder;

            detailsViewHolder.programName.setText(program.getName());
            // The second line depends on the type. Personal Training shows a session count, Event
            // shows a ticket count, and TeamPool replaces the line with the season name alone.
            if (program.getType().equals("Personal Training")) {
                detailsViewHolder.playerName.setText(program.getPlayer() + "\n" +
                        "Sessions: " + program.getNumOfSessions());
            } else if (program.getType().equals("Event")) {
                detailsViewHolder.playerName.setText(program.getPlayer() + "\n" +
                        "Tickets: " + program.getNumberOfTickets());
            } else if (program.getType().equals("TeamPool")) {
                detailsViewHolder.playerName.setText(program.getSeasonName());
            }
            detailsViewHolder.ivDetails.setOnClickListener(view -> {
                // TeamPool rows open the team-pool screen with the entry's id and name as extras.
                // Other types show the description dialog.
                if (program.getType().equals("TeamPool")) {
                    Intent intent = new Intent(activity, TeamPoolsActivity.class);
                    intent.putExtra("teampoolId", program.getId());
                    intent.putExtra("teampoolName", program.getName());
                    activity.startActivity(intent);
                } else {
                    showProgramDetails(program);
                }
            });
            if (Objects.equals(program.getSubscriptionStatus(), "past_due") && program.isRecurring() == 1) {
                detailsViewHolder.paymentLayout.setVisibility(View.VISIBLE);
                detailsViewHolder.paymentLayout.setOnClickListener(view -> {
                    if (programItemActionSelectedListener != null) {
                        programItemActionSelectedListener.failedPaymentSelected();
                    }
                });
            } else {
                detailsViewHolder.paymentLayout.setVisibility(View.GONE);
            }
            // Unlike the plain row, this block sets the share button's visibility in both
            // directions, so a recycled details row never keeps a stale state.
            if (program.getType().equals("Personal Training") || APIUtils.getUserTypeFromToken().equals("coach")) {
                detailsViewHolder.shareButton.setVisibility(View.GONE);
            } else {
                detailsViewHolder.shareButton.setVisibility(View.VISIBLE);
            }

            detailsViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popUpShareProgramDialog(program);
                }
            });
        } else if (holder instanceof TeamViewHolder) {
            // Team rows set the share button several times in order. The Premier check runs first,
            // then the manager check, then the coach check, and each can only hide it after the
            // first visible.
            TeamViewHolder teamViewHolder = (TeamViewHolder) holder;

            teamViewHolder.programName.setText(program.getName());
            // With gender "Girls", age group "U12" and sport "Soccer", the third line reads "Girls
            // U12 Soccer Team".
            if (program.getType().equals("Team")) {
                teamViewHolder.playerName.setText(program.getPlayer() + "\n" +
                        program.getSeasonName() + "\n" +
                        program.getGender() + " " +
                        program.getAgeGroup() + " " +
                        program.getSport() + " Team");
            }
            // Premier programs overwrite the text set just above, dropping the season line and
            // inserting "Premier" before the sport, and hide sharing.
            if (program.getProgram().equals("Premier")) {
                teamViewHolder.playerName.setText(program.getPlayer() + "\n" +
                        program.getGender() + " " +
                        program.getAgeGroup() + " Premier " +
                        program.getSport() + " Team");
                teamViewHolder.shareButton.setVisibility(View.GONE);
            } else {
                teamViewHolder.shareButton.setVisibility(View.VISIBLE);
            }
            teamViewHolder.ivMessage.setOnClickListener(view -> {
                if (programItemActionSelectedListener != null) {
                    programItemActionSelectedListener.programItemChatSelected(
                            program.getId(),
                            program.getName(),
                            program.getType());
                }
            });
            teamViewHolder.ivSchedule.setOnClickListener(view -> {
                if (programItemActionSelectedListener != null) {
                    programItemActionSelectedListener.scheduleItemSelected(
                            program.getId(),
                            program.getName(),
                            program.getType());
                }
            });
            teamViewHolder.ivRoster.setOnClickListener(view -> {
                if (programItemActionSelectedListener != null) {
                    programItemActionSelectedListener.rosterItemSelected(
                            program.getId(),
                            program.getName(),
                            program.getType(),
                            program.getPlayerId());
                }
            });
            // Managers see the manager label and an orange schedule subtitle, and cannot share
            // from the top button. Other users get a white subtitle.
            if (program.isManager()) {
                teamViewHolder.managerLbl.setVisibility(View.VISIBLE);
                teamViewHolder.scheduleSubtitle
                        .setTextColor(activity.getResources()
                                .getColor(R.color.oragne_clr));
                teamViewHolder.shareButton.setVisibility(View.GONE);
            } else {
                teamViewHolder.managerLbl.setVisibility(View.GONE);
                teamViewHolder.scheduleSubtitle
                        .setTextColor(activity.getResources().getColor(R.color.white));
            }

            if (Objects.equals(program.getSubscriptionStatus(), "past_due") && program.isRecurring() == 1) {
                teamViewHolder.paymentLayout.setVisibility(View.VISIBLE);
                teamViewHolder.paymentLayout.setOnClickListener(view -> {
                    if (programItemActionSelectedListener != null) {
                        programItemActionSelectedListener.failedPaymentSelected();
                    }
                });
            } else {
                teamViewHolder.paymentLayout.setVisibility(View.GONE);
            }
            if (program.getType().equals("Personal Training") || APIUtils.getUserTypeFromToken().equals("coach")) {
                teamViewHolder.shareButton.setVisibility(View.GONE);
            }
            // With no league id, only managers see the league slot, turned into an invite button
            // that shares the program. Other users get no slot.
            if (program.getLeagueId() == null) {
                if (program.isManager()) {
                    teamViewHolder.rlLeague.setVisibility(View.VISIBLE);
                    teamViewHolder.leagueLabel.setVisibility(View.VISIBLE);
                    teamViewHolder.ivLeague.setImageResource(R.drawable.ic_baseline_share_24);
                    teamViewHolder.leagueLabel.setText("Invite friends");
                    teamViewHolder.ivLeague.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popUpShareProgramDialog(program);
                        }
                    });
                } else {
                    teamViewHolder.rlLeague.setVisibility(View.GONE);
                    teamViewHolder.leagueLabel.setVisibility(View.GONE);
                }
            } else {
                // With a league id, the slot shows a trophy and opens league details from the
                // league URL.
                teamViewHolder.rlLeague.setVisibility(View.VISIBLE);
                teamViewHolder.leagueLabel.setVisibility(View.VISIBLE);
                teamViewHolder.ivLeague.setImageResource(R.drawable.ic_trophy);
                teamViewHolder.leagueLabel.setText("League");
                teamViewHolder.ivLeague.setOnClickListener(view -> {
                    // The URL must be non-empty and contain a slash. Otherwise a toast says no
                    // league is assigned.
                    if (!Utils.emptyField(program.getLeagueUrl()) && program.getLeagueUrl().contains("/")) {
                        // The league id passed on is the last path segment, so "leagues/view/42"
                        // yields "42". A URL ending in a slash loses the trailing empty segment in
                        // split, so the last non-empty segment is used.
                        String[] s = program.getLeagueUrl().split("/");
                        PPAApp.app().getNavigator().navigateToLeagueDetailsActivity(activity, s[s.length - 1]);
                    } else {
                        Toast.makeText(activity, "No league assigned at the moment!", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // Shares the program regardless of which of the visibility rules above ran.
            teamViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popUpShareProgramDialog(program);
                }
            });
        } else if (holder instanceof HeaderViewHolder) {
            // Both header layouts use this holder. The text view is null-checked because it may
            // not exist in one of them, while registerButton is used unchecked and must exist in
            // both.
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            if (headerViewHolder.textView != null) {
                // Builds the count from the list size minus the header and feed slots, so a size
                // of 5 reads "3 programs". The view is then hidden, so the text is not shown.
                headerViewHolder.textView.setText("Welcome to your PPA App\nYou are currently enrolled in "
                        + Integer.toString(registeredPrograms.size() - 2) + " programs.");
                headerViewHolder.textView.setVisibility(View.GONE);
            }
            // The register tap is forwarded only when a listener was provided.
            headerViewHolder.registerButton.setOnClickListener(view -> {
                if (registerSelectedListener != null) {
                    registerSelectedListener.registerSelected();
                }
            });
        } else if (holder instanceof WhatsNewViewHolder) {
            WhatsNewViewHolder whatsNewViewHolder = (WhatsNewViewHolder) holder;
            // Kept out of the recycling pool so this holder is not reused for a program row while
            // its nested list is live.
            holder.setIsRecyclable(false);

            // A new nested adapter is built on each bind from the current feed list, so a list set
            // through setWhatsNewEvents appears the next time this row is bound.
            whatsNewViewHolder.recyclerView.setAdapter(new PpaLifeAdapter(whatsNewEvents,
                    activity,
                    new WhatsNewListener() {
                        @Override
                        public void whatsNewItemSelected(ProgramsChild child) {
                            // Forwards the selected child to the outer feed listener, which is
                            // called without a null check.
                            whatsNewListener.whatsNewItemSelected(child);
                        }
                    }));
        } else if (holder instanceof VirtualViewHolder) {
            // Virtual rows show live classes through the schedule callback and home workouts
            // through a separate callback that takes only the id.
            VirtualViewHolder virtualViewHolder = (VirtualViewHolder) holder;

            virtualViewHolder.programName.setText(program.getName());
            // The type is always exactly "Virtual Academy" for this holder, since that is the only
            // string mapped to TYPE_VIRTUAL.
            if (program.getType().equals("Virtual Academy")) {
                virtualViewHolder.playerName.setText(program.getPlayer() + "\n" +
                        program.getSeasonName());
            }
            virtualViewHolder.ivHomeWorkouts.setOnClickListener(view -> {
                if (programItemActionSelectedListener != null) {
                    programItemActionSelectedListener.homeWorkoutsItemSelected(
                            program.getId());
                }
            });
            virtualViewHolder.ivLiveClasses.setOnClickListener(view -> {
                if (programItemActionSelectedListener != null) {
                    programItemActionSelectedListener.scheduleItemSelected(
                            program.getId(),
                            program.getName(),
                            program.getType());
                }
            });
            // Managers see the label and an orange live-classes subtitle. Unlike team rows, the
            // share button is not hidden here for managers.
            if (program.isManager()) {
                virtualViewHolder.managerLbl.setVisibility(View.VISIBLE);
                virtualViewHolder.liveClassesSubtitle
                        .setTextColor(activity.getResources()
                                .getColor(R.color.oragne_clr));
            } else {
                virtualViewHolder.managerLbl.setVisibility(View.GONE);
                virtualViewHolder.liveClassesSubtitle
                        .setTextColor(activity.getResources().getColor(R.color.white));
            }

            if (Objects.equals(program.getSubscriptionStatus(), "past_due") && program.isRecurring() == 1) {
                virtualViewHolder.paymentLayout.setVisibility(View.VISIBLE);
                virtualViewHolder.paymentLayout.setOnClickListener(view -> {
                    if (programItemActionSelectedListener != null) {
                        programItemActionSelectedListener.failedPaymentSelected();
                    }
                });
            } else {
                virtualViewHolder.paymentLayout.setVisibility(View.GONE);
            }
            // Share visibility is only ever hidden here, for coach users, and never set back to
            // visible.
            if (program.getType().equals("Personal Training") || APIUtils.getUserTypeFromToken().equals("coach")) {
                virtualViewHolder.shareButton.setVisibility(View.GONE);
            }

            virtualViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popUpShareProgramDialog(program);
                }
            });
        }
    }

    /**
     * Shows no dialog itself and passes the program to the share listener, which must be non-null
     * for any share tap.
     */
    private void popUpShareProgramDialog(RegisteredProgramResponse program) {
             shareProgramListener.shareProgram(program);
    }

    /**
     * Replaces the reference only. It does not notify the adapter, so the caller must trigger a
     * rebind for the feed row to pick up the new list.
     */
    public void setWhatsNewEvents(List<PpaLifeResponse> whatsNewEvents) {
        this.whatsNewEvents = whatsNewEvents;
    }

    /**
     * Counts the header and feed slots along with the programs, so the returned size equals the
     * number of rows shown.
     */
    @Override
    public int getItemCount() {
        return registeredPrograms.size();
    }

    /**
     * Holds the register button and the welcome text view, looked up by id. Either may be null if
     * the inflated layout lacks that id.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        Button registerButton;
        TextView textView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            registerButton = itemView.findViewById(R.id.registerButton);
            textView = itemView.findViewById(R.id.text);
        }
    }

    /**
     * Hosts the nested feed list, whose layout manager is set once here and whose adapter is
     * replaced on each bind.
     */
    public class WhatsNewViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public WhatsNewViewHolder(@NonNull View itemView) {
            super(itemView);
            // Vertical, not reversed, and built with the application context, so the manager does
            // not hold the activity.
            recyclerView = itemView.findViewById(R.id.ppa_upcoming_recyler);
            recyclerView.setLayoutManager(new LinearLayoutManager(PPAApp.app(),
                    LinearLayoutManager.VERTICAL,
                    false));
        }
    }

    /**
     * Layout for plain program rows, with chat, schedule, roster and details buttons, a payment
     * banner and a share button. The background view is looked up but not used in binding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView programName;
        TextView playerName;
        View layoutBack;
        ImageView ivSchedule;
        ImageView ivMessage;
        ImageView ivRoster;
        ImageView ivDetails;
        RelativeLayout paymentLayout;
        ImageView shareButton;

        /**
         * Finds each child by id once, so binding does not repeat the lookups.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            programName = itemView.findViewById(R.id.program_name);
            playerName = itemView.findViewById(R.id.name_tv);
            layoutBack = itemView.findViewById(R.id.reg_program_layout);
            ivSchedule = itemView.findViewById(R.id.ivSchedule);
            ivMessage = itemView.findViewById(R.id.ivMessage);
            ivRoster = itemView.findViewById(R.id.ivRoster);
            ivDetails = itemView.findViewById(R.id.ivDetails);
            paymentLayout = itemView.findViewById(R.id.payment_layout);
            shareButton = itemView.findViewById(R.id.shareBtn);
        }
    }

    /**
     * Team rows add a league slot with its own icon and label, a manager label, and a schedule
     * subtitle whose colour marks managers.
     */
    public class TeamViewHolder extends RecyclerView.ViewHolder {
        TextView programName;
        TextView playerName;
        View layoutBack;
        ImageView ivSchedule;
        ImageView ivMessage;
        ImageView ivRoster;
        ImageView ivLeague;
        TextView leagueLabel;
        RelativeLayout rlLeague;
        TextView managerLbl;
        TextView scheduleSubtitle;
        RelativeLayout paymentLayout;
        ImageView shareButton;

        /**
         * Shares most ids with the plain layout, so both layouts must define program_name, name_tv
         * and the other common ids.
         */
        public TeamViewHolder(@NonNull View itemView) {
            super(itemView);
            programName = itemView.findViewById(R.id.program_name);
            playerName = itemView.findViewById(R.id.name_tv);
            layoutBack = itemView.findViewById(R.id.reg_program_layout);
            ivSchedule = itemView.findViewById(R.id.ivSchedule);
            ivMessage = itemView.findViewById(R.id.ivMessage);
            ivRoster = itemView.findViewById(R.id.ivRoster);
            ivLeague = itemView.findViewById(R.id.ivLeague);
            leagueLabel = itemView.findViewById(R.id.leagueLabel);
            rlLeague = itemView.findViewById(R.id.rlLeague);
            managerLbl = itemView.findViewById(R.id.is_manager_lbl);
            scheduleSubtitle = itemView.findViewById(R.id.scheduleSubtitle);
            paymentLayout = itemView.findViewById(R.id.payment_layout);
            shareButton = itemView.findViewById(R.id.shareBtn);
        }
    }

    /**
     * The smallest program row. It has one details button, which opens either the team-pool screen
     * or the description dialog, plus payment and share controls.
     */
    public class DetailsViewHolder extends RecyclerView.ViewHolder {
        TextView programName;
        TextView playerName;
        View layoutBack;
        ImageView ivDetails;
        RelativeLayout paymentLayout;
        ImageView shareButton;

        public DetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            programName = itemView.findViewById(R.id.program_name);
            playerName = itemView.findViewById(R.id.name_tv);
            layoutBack = itemView.findViewById(R.id.reg_program_layout);
            ivDetails = itemView.findViewById(R.id.ivDetails);
            paymentLayout = itemView.findViewById(R.id.payment_layout);
            shareButton = itemView.findViewById(R.id.shareBtn);
        }
    }

    /**
     * Virtual rows replace chat, schedule and roster with live-class and home-workout buttons, and
     * colour the live-classes subtitle by manager status.
     */
    public class VirtualViewHolder extends RecyclerView.ViewHolder {
        TextView programName;
        TextView playerName;
        View layoutBack;
        ImageView ivLiveClasses;
        ImageView ivHomeWorkouts;
        TextView managerLbl;
        TextView liveClassesSubtitle;
        RelativeLayout paymentLayout;
        ImageView shareButton;

        /**
         * Looks up the two virtual-only buttons alongside the ids shared with the other program
         * layouts.
         */
        public VirtualViewHolder(@NonNull View itemView) {
            super(itemView);
            programName = itemView.findViewById(R.id.program_name);
            playerName = itemView.findViewById(R.id.name_tv);
            layoutBack = itemView.findViewById(R.id.reg_program_layout);
            ivLiveClasses = itemView.findViewById(R.id.ivLiveClasses);
            ivHomeWorkouts = itemView.findViewById(R.id.ivHomeWorkouts);
            managerLbl = itemView.findViewById(R.id.is_manager_lbl);
            liveClassesSubtitle = itemView.findViewById(R.id.liveClassesSubtitle);
            paymentLayout = itemView.findViewById(R.id.payment_layout);
            shareButton = itemView.findViewById(R.id.shareBtn);
        }
    }

    /**
     * Shows the entry's description, or a fixed text for two types, as HTML in a dialog with a
     * Close button. A null or missing description shows "No description".
     */
    private void showProgramDetails(RegisteredProgramResponse item) {
        String message = "No description";
        // Starts from the server description, which the switch below may replace.
        String headerInfo = item.getDescription();
        if (item != null) {
            // Appended only to the two fixed texts, after the sign-up details. Plain descriptions
            // do not get it.
            String contactUs = "\n\nNeed help?\ncontact us at contact@sports-academy.example";

            // Personal Training and TeamPool replace the server description with fixed HTML text
            // plus the contact line. Every other type, or none, uses the description as it is.
            switch (String.valueOf(item.getType())) {
                case "Personal Training":
                    headerInfo = "<b>Private Training</b>\n\nA PPA Director will be in contact with you to organize your private training program based on the requests you submitted.\n\nYou signed up for: \n" +
                            "\n<b>" + item.getSport() + " Training: " + item.getNumOfSessions() + " sessions</b>" + contactUs;
                    break;
                case "TeamPool":
                    headerInfo = "<b>Development League</b>\n\nYour player is registered for the PPA Development Program. Currently, your player is the \"player pool\". This means that our Directors are in the process of reviewing your team placement requests and matching them with the best available options. \n\nOnce your player has been assigned their team, you will receive a notification and access to the team's roster, schedule, messaging and game details.\n\nYou signed up for: \n\n<b>" + item.getName() + "</b>" + contactUs;
                    break;
                default:
                    break;
            }

            // A null description with no replacement text keeps the "No description" default.
            if (headerInfo != null) {
                // HTML rendering ignores plain newlines, so each one becomes a br tag to keep the
                // line breaks, including those in the fixed texts and the contact line.
                message = headerInfo.replace("\n", "<br>");
            }
        }
        // Parses the message as HTML, so the bold tags in the fixed texts render as bold.
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(Html.fromHtml(message)).setNegativeButton("Close", null).show();
        // The dialog's own message view is looked up after show(), because it is only created once
        // the dialog is displayed.
        TextView aboutTextView = dialog.findViewById(android.R.id.message);
        // Makes links in the message respond to taps.
        aboutTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Centres the message lines inside the dialog.
        aboutTextView.setGravity(Gravity.CENTER);
    }
}
