/*
 * Binds a coach's program list to a RecyclerView with three row kinds: full program rows, slim
 * coach rows with only a schedule action, and a final row holding a horizontal list of What's New
 * events. The full rows carry schedule, message, roster, league, curriculum and payment cells.
 * getItemViewType picks the row kind from the list position and the program type, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then fills every kind from the
 * same registeredPrograms list. Taps go to the two listeners, to the app navigator, or to a
 * payment dialog built in this class.
 */
package com.telnovex.ppa.adapters.home.coach;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.home.PpaLifeAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.CoachProgramResponse;
import com.telnovex.ppa.data.model.home.PpaLifeResponse;
import com.telnovex.ppa.listeners.ProgramItemActionSelectedListener;
import com.telnovex.ppa.listeners.WhatsNewListener;
import com.telnovex.ppa.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

public class CoachProgramsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_WHATS_NEW = 2;
    private static final int TYPE_COACH = 3;


    /**
     * Every position reads from this list, including the last one. getItemViewType turns the last
     * slot into the What's New row, so that entry only sizes the list and its program data is
     * never shown.
     */
    private final List<CoachProgramResponse> registeredPrograms;
    /**
     * Replaced through setWhatsNewEvents and read only when the What's New row is bound.
     */
    private List<PpaLifeResponse> whatsNewEvents;
    private final Activity activity;
    /**
     * May be null; the chat, schedule and roster taps check for that before calling it.
     */
    private ProgramItemActionSelectedListener programItemActionSelectedListener;
    private WhatsNewListener whatsNewListener;

    public CoachProgramsAdapter(List<CoachProgramResponse> registeredPrograms,
                                          Activity activity,
                                          List<PpaLifeResponse> whatsNewEvents,
                                          ProgramItemActionSelectedListener programItemActionSelectedListener,
                                          WhatsNewListener whatsNewListener) {
        this.registeredPrograms = registeredPrograms;
        this.activity = activity;
        this.programItemActionSelectedListener = programItemActionSelectedListener;
        this.whatsNewListener = whatsNewListener;
        this.whatsNewEvents = whatsNewEvents;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType; any code other than What's New or coach gets the
        // full program row layout.
        if(viewType == TYPE_WHATS_NEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.programs_recycler_whats_new_item, parent, false);
            return new WhatsNewViewHolder(view);
        } else if (viewType == TYPE_COACH) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coach_schedule_recycler_item, parent, false);
            return new CoachViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coach_programs_recycler_item, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Fetched for every position, including the What's New slot where it goes unused, so the
        // list must have an element at each position below getItemCount.
        CoachProgramResponse item = registeredPrograms.get(position);
        if(holder instanceof ViewHolder) {
            ViewHolder programViewHolder = (ViewHolder) holder;
            programViewHolder.programName.setText(item.getName());
            // Reset before the type checks because holders are reused. A row whose type is neither
            // Team nor Academy shows an empty description rather than an earlier row's text, and
            // VISIBLE undoes an earlier Academy row's GONE.
            programViewHolder.programDesc.setText("");
            programViewHolder.programDesc.setVisibility(View.VISIBLE);
            if (item.getType().equalsIgnoreCase("Team")) {
                programViewHolder.programDesc.setText(item.getGender() + " " + item.getSport() + "\n" +
                        item.getAgeGroup() + " " + item.getProgram());
            } else if (item.getType().equalsIgnoreCase("Academy")) {
                programViewHolder.programDesc.setVisibility(View.GONE);
            }

            programViewHolder.ivMessage.setOnClickListener(view -> {
                if(programItemActionSelectedListener != null) {
                    programItemActionSelectedListener.programItemChatSelected(item.getId(), item.getName(), item.getType());
                }
            });

            programViewHolder.ivSchedule.setOnClickListener(view -> {
                if (programItemActionSelectedListener != null) {
                    programItemActionSelectedListener.scheduleItemSelected(item.getId(), item.getName(), item.getType());
                }
            });
            programViewHolder.ivRoster.setOnClickListener(view -> {
                if (programItemActionSelectedListener != null) {
                    programItemActionSelectedListener.rosterItemSelected(item.getId(), item.getName(), item.getType());
                }

            });
            // Restores the constraints and labels captured when this holder was created, so
            // rewiring, relabelling and hiding done for a previously bound program (no league,
            // Premier, Academy) does not carry over. Every cell is then made visible, and the
            // branches below hide or relabel cells from that baseline.
            programViewHolder.originalConstraints.applyTo(programViewHolder.layoutBack);
            programViewHolder.lblSchedule.setText(programViewHolder.scheduleText);
            programViewHolder.leagueLabel.setText(programViewHolder.leagueText);
            programViewHolder.ivLeague.setVisibility(View.VISIBLE);
            programViewHolder.leagueLabel.setVisibility(View.VISIBLE);
            programViewHolder.rlLeague.setVisibility(View.VISIBLE);
            programViewHolder.ivRoster.setVisibility(View.VISIBLE);
            programViewHolder.lblRoster.setVisibility(View.VISIBLE);
            programViewHolder.rlRoster.setVisibility(View.VISIBLE);
            programViewHolder.ivCurriculum.setVisibility(View.VISIBLE);
            programViewHolder.lblCurriculum.setVisibility(View.VISIBLE);
            programViewHolder.rlCurriculum.setVisibility(View.VISIBLE);
            programViewHolder.ivMessage.setVisibility(View.VISIBLE);
            programViewHolder.lblMessage.setVisibility(View.VISIBLE);
            programViewHolder.rlMessage.setVisibility(View.VISIBLE);
            programViewHolder.ivPayments.setVisibility(View.VISIBLE);
            programViewHolder.lblPayments.setVisibility(View.VISIBLE);
            programViewHolder.rlPayments.setVisibility(View.VISIBLE);
            // getProgram() must not be null here or at the second Premier check below. For
            // Premier, the league cell is shown (a recycled row may have hidden it) and relabelled "Games".
            if (item.getProgram().equals("Premier")) {
                programViewHolder.leagueLabel.setText("Games");
                programViewHolder.rlLeague.setVisibility(View.VISIBLE);
                programViewHolder.ivLeague.setVisibility(View.VISIBLE);
                programViewHolder.leagueLabel.setVisibility(View.VISIBLE);
            } else {
                // A null or zero league id means no league. The league cell is removed, and the
                // message and roster cells are reconnected to the schedule cell's top, with roster
                // pinned to the parent's right edge, so they close the gap the league cell leaves.
                if (item.getLeagueId() == null || item.getLeagueId() == 0) {
                    programViewHolder.ivLeague.setVisibility(View.GONE);
                    programViewHolder.leagueLabel.setVisibility(View.GONE);
                    programViewHolder.rlLeague.setVisibility(View.GONE);
                    // Cloned from the live layout so only the connections listed below change; the
                    // rest stays as restored above.
                    ConstraintSet currentConstraintSet = new ConstraintSet();
                    currentConstraintSet.clone(programViewHolder.layoutBack);
                    currentConstraintSet.connect(R.id.rlMessage, ConstraintSet.TOP,
                            R.id.rlSchedule, ConstraintSet.TOP,0);
                    currentConstraintSet.connect(R.id.rlMessage, ConstraintSet.RIGHT,
                            R.id.rlRoster, ConstraintSet.LEFT,0);
                    currentConstraintSet.connect(R.id.rlMessage, ConstraintSet.LEFT,
                            R.id.rlSchedule, ConstraintSet.RIGHT,0);
                    currentConstraintSet.connect(R.id.lblMessage, ConstraintSet.TOP,
                            R.id.lblSchedule, ConstraintSet.TOP,0);
                    currentConstraintSet.connect(R.id.lblMessage, ConstraintSet.RIGHT,
                            R.id.lblRoster, ConstraintSet.LEFT,0);
                    currentConstraintSet.connect(R.id.lblMessage, ConstraintSet.LEFT,
                            R.id.lblSchedule, ConstraintSet.RIGHT,0);

                    currentConstraintSet.connect(R.id.rlRoster, ConstraintSet.TOP,
                            R.id.rlSchedule, ConstraintSet.TOP,0);
                    currentConstraintSet.connect(R.id.rlRoster, ConstraintSet.RIGHT,
                            ConstraintSet.PARENT_ID, ConstraintSet.RIGHT,0);
                    currentConstraintSet.connect(R.id.rlRoster, ConstraintSet.LEFT,
                            R.id.rlMessage, ConstraintSet.RIGHT,0);
                    currentConstraintSet.connect(R.id.lblRoster, ConstraintSet.TOP,
                            R.id.lblSchedule, ConstraintSet.TOP,0);
                    currentConstraintSet.connect(R.id.lblRoster, ConstraintSet.RIGHT,
                            ConstraintSet.PARENT_ID, ConstraintSet.RIGHT,0);
                    currentConstraintSet.connect(R.id.lblRoster, ConstraintSet.LEFT,
                            R.id.lblMessage, ConstraintSet.RIGHT,0);
                    currentConstraintSet.applyTo(programViewHolder.layoutBack);
                }
            }
            // Runs after the league step, so for an Academy row it overrides the Premier case and
            // hides every cell except schedule, which is relabelled for live classes. This check
            // is case-sensitive, unlike the description check above.
            if(item.getType().equals("Academy")) {
                programViewHolder.lblSchedule.setText(R.string.str_live_classes);
                programViewHolder.ivLeague.setVisibility(View.GONE);
                programViewHolder.leagueLabel.setVisibility(View.GONE);
                programViewHolder.rlLeague.setVisibility(View.GONE);

                programViewHolder.ivRoster.setVisibility(View.GONE);
                programViewHolder.lblRoster.setVisibility(View.GONE);
                programViewHolder.rlRoster.setVisibility(View.GONE);

                programViewHolder.ivCurriculum.setVisibility(View.GONE);
                programViewHolder.lblCurriculum.setVisibility(View.GONE);
                programViewHolder.rlCurriculum.setVisibility(View.GONE);

                programViewHolder.ivMessage.setVisibility(View.GONE);
                programViewHolder.lblMessage.setVisibility(View.GONE);
                programViewHolder.rlMessage.setVisibility(View.GONE);

                programViewHolder.ivPayments.setVisibility(View.GONE);
                programViewHolder.lblPayments.setVisibility(View.GONE);
                programViewHolder.rlPayments.setVisibility(View.GONE);
            }
            // Premier rows pass the whole item to gamesItemSelected; other rows open the league
            // screen using the last path segment of the league URI.
            if (item.getProgram().equals("Premier")) {
                programViewHolder.ivLeague.setOnClickListener(view -> programItemActionSelectedListener.gamesItemSelected(item));
            } else {
                programViewHolder.ivLeague.setOnClickListener(view -> {
                    // A missing URI, or one without a slash, shows a toast instead of navigating.
                    if (Utils.emptyField(item.getLeagueUri()) || !item.getLeagueUri()
                            .contains("/")) {
                        Toast.makeText(activity, "No league assigned at the moment!", Toast.LENGTH_SHORT).show();
                    } else {
                        // For example "leagues/42" splits into ["leagues", "42"] and "42" is
                        // passed on; split drops trailing empty parts, so "leagues/42/" also
                        // yields "42".
                        String[] uri = item.getLeagueUri()
                                .split("/");
                        PPAApp.app().getNavigator()
                                .navigateToLeagueDetailsActivity(activity, uri[uri.length - 1]);
                    }
                });
            }
            // An empty curriculum value shows a toast; otherwise the value is opened as a web
            // page.
            programViewHolder.ivCurriculum.setOnClickListener(view -> {
                if(Utils.emptyField(item.getCurriculum())) {
                    Toast.makeText(activity, "No curriculum info!",Toast.LENGTH_SHORT).show();
                } else {
                    PPAApp.app().getNavigator().navigateToWeb(activity, item.getCurriculum());
                }
            });

            programViewHolder.ivPayments.setOnClickListener(v -> {showPaymentDetails(item);});
        } else if (holder instanceof CoachViewHolder) {
            CoachViewHolder coachViewHolder = (CoachViewHolder) holder;
            coachViewHolder.programName.setText(item.getName());
            // Team rows show gender and sport on the first line and age group and program on the
            // second.
            if (item.getType().equalsIgnoreCase("Team")) {
                coachViewHolder.programDesc.setText(item.getGender() + " " + item.getSport() + "\n" +
                        item.getAgeGroup() + " " + item.getProgram());
            }

            coachViewHolder.ivSchedule.setOnClickListener(view -> {
                if (programItemActionSelectedListener != null) {
                    // The coach row passes null as the type, unlike the program row's schedule
                    // tap.
                    programItemActionSelectedListener.scheduleItemSelected(item.getId(), item.getName(), null);
                }
            });
        } else if(holder instanceof WhatsNewViewHolder) {
            WhatsNewViewHolder whatsNewViewHolder = (WhatsNewViewHolder) holder;
            // Marked non-recyclable. Each bind creates a new PpaLifeAdapter over the current
            // whatsNewEvents and routes child taps to whatsNewListener.
            whatsNewViewHolder.setIsRecyclable(false);
            whatsNewViewHolder.recyclerView.setAdapter(new PpaLifeAdapter(
                    whatsNewEvents,
                    activity,
                    child -> whatsNewListener.whatsNewItemSelected(child)
            ));
        }
    }

    @Override
    public int getItemCount() {
        // Counts every program entry, including the last one, which becomes the What's New row.
        return registeredPrograms.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the What's New row, whatever its entry holds; with three
        // entries, positions 0 and 1 are program rows and 2 is What's New. Other positions become
        // coach rows when the type is "coach" in any letter case. Null entries and null types fall
        // through to normal rows.
        if(position == registeredPrograms.size() - 1) {
            return TYPE_WHATS_NEW;
        }
        if (registeredPrograms.get(position) != null) {
            CoachProgramResponse coachProgram = registeredPrograms.get(position);
            if (coachProgram.getType() != null && coachProgram.getType()
                    .equalsIgnoreCase("coach")) {
                return TYPE_COACH;
            }
        }
        return TYPE_NORMAL;
    }

    /**
     * Holds the full program row. Besides the view lookups, it snapshots the freshly inflated
     * layout's constraints and the schedule and league label texts, which onBindViewHolder
     * reapplies on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView programName, programDesc;
        ConstraintLayout layoutBack;
        ImageView ivSchedule, ivRoster, ivMessage, ivLeague, ivCurriculum, ivPayments;
        TextView lblSchedule, lblMessage, leagueLabel, lblRoster, lblCurriculum, lblPayments;
        RelativeLayout rlRoster, rlCurriculum, rlMessage, rlPayments, rlLeague;
        ConstraintSet originalConstraints;
        CharSequence scheduleText, leagueText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            programName = itemView.findViewById(R.id.program_name);
            programDesc = itemView.findViewById(R.id.name_tv);
            layoutBack = itemView.findViewById(R.id.reg_program_layout);
            ivSchedule = itemView.findViewById(R.id.ivSchedule);
            ivMessage = itemView.findViewById(R.id.ivMessage);
            ivRoster = itemView.findViewById(R.id.ivRoster);
            ivLeague = itemView.findViewById(R.id.ivLeague);
            lblSchedule = itemView.findViewById(R.id.lblSchedule);
            leagueLabel = itemView.findViewById(R.id.leagueLabel);
            lblRoster = itemView.findViewById(R.id.lblRoster);
            lblCurriculum = itemView.findViewById(R.id.lblCurriculum);
            lblMessage = itemView.findViewById(R.id.lblMessage);
            lblPayments = itemView.findViewById(R.id.lblPayments);
            ivCurriculum = itemView.findViewById(R.id.ivDetails);
            ivPayments = itemView.findViewById(R.id.ivPayments);
            rlLeague = itemView.findViewById(R.id.rlLeague);
            rlRoster = itemView.findViewById(R.id.rlRoster);
            rlCurriculum = itemView.findViewById(R.id.rlDetails);
            rlMessage = itemView.findViewById(R.id.rlMessage);
            rlPayments = itemView.findViewById(R.id.rlPayments);
            // Cloned here, before any bind touches the layout, so it records the layout as
            // inflated.
            originalConstraints = new ConstraintSet();
            originalConstraints.clone(layoutBack);
            scheduleText = lblSchedule.getText();
            leagueText = leagueLabel.getText();
        }
    }

    /**
     * Slim row for programs of type coach, with a name, a description and a schedule button.
     */
    public class CoachViewHolder extends RecyclerView.ViewHolder {
        TextView programName, programDesc;
        View layoutBack;
        ImageView ivSchedule;

        public CoachViewHolder(@NonNull View itemView) {
            super(itemView);
            programName = itemView.findViewById(R.id.program_name);
            programDesc = itemView.findViewById(R.id.name_tv);
            layoutBack = itemView.findViewById(R.id.reg_program_layout);
            ivSchedule = itemView.findViewById(R.id.ivSchedule);
        }
    }

    /**
     * Wraps a nested RecyclerView whose horizontal LinearLayoutManager is set once here, built on
     * the application context.
     */
    public class WhatsNewViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        public WhatsNewViewHolder(@NonNull View view) {
            super(view);
            recyclerView = view.findViewById(R.id.ppa_upcoming_recyler);
            recyclerView.setLayoutManager(new LinearLayoutManager(PPAApp.app(), RecyclerView.HORIZONTAL, false));
        }
    }

    /**
     * Shows the text in a dialog with a Close button, or "No curriculum info" when the text is
     * null or empty.
     */
    private void showCurriculum(String info) {
        String message = "No curriculum info";
        if (info != null && !info.equalsIgnoreCase("")) {
            message = info;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton("Close", null)
                .show();
    }

    /**
     * Shows a dialog with payment dates, rate and total when compensation is above zero, and "No
     * payments info" otherwise. In the first case the rate must parse as a double, or parseDouble
     * throws NumberFormatException.
     */
    private void showPaymentDetails(CoachProgramResponse item) {
        // Rounds to at most one decimal place and drops a zero fraction: 7.56 shows as 7.6 and
        // 12.0 as 12.
        DecimalFormat df = new DecimalFormat("###.#");
        String message = "No payments info";

        if (item.getCompensation() > 0) {
            message = "Payment Dates: " + item.getDates() + "\n";
            message += "Payment per Date: $" + df.format(Double.parseDouble(item.getRate())) + "\n";
            message += "Total Payment: $" + item.getCompensation();
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton("Close", null)
                .show();
    }

    /**
     * Only replaces the field; the new list appears once the What's New row is bound again.
     */
    public void setWhatsNewEvents(List<PpaLifeResponse> whatsNewEvents) {
        this.whatsNewEvents = whatsNewEvents;
    }
}
