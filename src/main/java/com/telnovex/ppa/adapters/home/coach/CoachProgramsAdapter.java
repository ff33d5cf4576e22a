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

/**
 * Adapter for the coach's program list. Every position but the last shows one
 * CoachProgramResponse; the last position always shows the What's New carousel.
 */
public class CoachProgramsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_WHATS_NEW = 2;
    private static final int TYPE_COACH = 3;


    private final List<CoachProgramResponse> registeredPrograms;
    private List<PpaLifeResponse> whatsNewEvents;
    private final Activity activity;
    private ProgramItemActionSelectedListener programItemActionSelectedListener;
    private WhatsNewListener whatsNewListener;

    /**
     * Both lists are stored as passed in. Later changes to them show up only after the adapter is
     * notified.
     */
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
        // The item is read for every holder type. For the What's New row it is fetched but not
        // used.
        CoachProgramResponse item = registeredPrograms.get(position);
        if(holder instanceof ViewHolder) {
            ViewHolder vh1 = (ViewHolder) holder;
            vh1.programName.setText(item.getName());
            // Team programs get a two-line description, for example "Boys Soccer" over "U12
            // Premier". Academy programs hide the description.
            vh1.programDesc.setText("");
            vh1.programDesc.setVisibility(View.VISIBLE);
            if (item.getType().equalsIgnoreCase("Team")) {
                vh1.programDesc.setText(item.getGender() + " " + item.getSport() + "\n" +
                        item.getAgeGroup() + " " + item.getProgram());
            } else if (item.getType().equalsIgnoreCase("Academy")) {
                vh1.programDesc.setVisibility(View.GONE);
            }

            vh1.ivMessage.setOnClickListener(view -> {
                if(programItemActionSelectedListener != null) {
                    programItemActionSelectedListener.programItemChatSelected(item.getId(), item.getName(), item.getType());
                }
            });

            vh1.ivSchedule.setOnClickListener(view -> {
                if (programItemActionSelectedListener != null) {
                    programItemActionSelectedListener.scheduleItemSelected(item.getId(), item.getName(), item.getType());
                }
            });
            vh1.ivRoster.setOnClickListener(view -> {
                if (programItemActionSelectedListener != null) {
                    programItemActionSelectedListener.rosterItemSelected(item.getId(), item.getName(), item.getType());
                }

            });
            vh1.originalConstraints.applyTo(vh1.layoutBack);
            vh1.lblSchedule.setText(vh1.scheduleText);
            vh1.leagueLabel.setText(vh1.leagueText);
            vh1.ivLeague.setVisibility(View.VISIBLE);
            vh1.leagueLabel.setVisibility(View.VISIBLE);
            vh1.rlLeague.setVisibility(View.VISIBLE);
            vh1.ivRoster.setVisibility(View.VISIBLE);
            vh1.lblRoster.setVisibility(View.VISIBLE);
            vh1.rlRoster.setVisibility(View.VISIBLE);
            vh1.ivCurriculum.setVisibility(View.VISIBLE);
            vh1.lblCurriculum.setVisibility(View.VISIBLE);
            vh1.rlCurriculum.setVisibility(View.VISIBLE);
            vh1.ivMessage.setVisibility(View.VISIBLE);
            vh1.lblMessage.setVisibility(View.VISIBLE);
            vh1.rlMessage.setVisibility(View.VISIBLE);
            vh1.ivPayments.setVisibility(View.VISIBLE);
            vh1.lblPayments.setVisibility(View.VISIBLE);
            vh1.rlPayments.setVisibility(View.VISIBLE);
            // getProgram() must not be null here or at the second Premier check below. For
            // Premier, the league cell is shown (a recycled row may have hidden it) and relabelled "Games".
            if (item.getProgram().equals("Premier")) {
                vh1.leagueLabel.setText("Games");
                vh1.rlLeague.setVisibility(View.VISIBLE);
                vh1.ivLeague.setVisibility(View.VISIBLE);
                vh1.leagueLabel.setVisibility(View.VISIBLE);
            } else {
                // A null or zero league id means the program has no league. The league cell is
                // hidden, and Message and Roster are re-anchored so they close the gap it leaves.
                if (item.getLeagueId() == null || item.getLeagueId() == 0) {
                    vh1.ivLeague.setVisibility(View.GONE);
                    vh1.leagueLabel.setVisibility(View.GONE);
                    vh1.rlLeague.setVisibility(View.GONE);
                    // The set is cloned from the live layout, so only the listed edges change.
                    // Message sits between Schedule and Roster on Schedule's row, and Roster is
                    // pinned to the parent's right edge.
                    ConstraintSet currentConstraintSet = new ConstraintSet();
                    currentConstraintSet.clone(vh1.layoutBack);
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
                    currentConstraintSet.applyTo(vh1.layoutBack);
                }
            }
            // This match is case-sensitive. Only a type of exactly "Academy" collapses the row to
            // the Schedule cell, which is relabelled as live classes.
            if(item.getType().equals("Academy")) {
                vh1.lblSchedule.setText(R.string.str_live_classes);
                vh1.ivLeague.setVisibility(View.GONE);
                vh1.leagueLabel.setVisibility(View.GONE);
                vh1.rlLeague.setVisibility(View.GONE);

                vh1.ivRoster.setVisibility(View.GONE);
                vh1.lblRoster.setVisibility(View.GONE);
                vh1.rlRoster.setVisibility(View.GONE);

                vh1.ivCurriculum.setVisibility(View.GONE);
                vh1.lblCurriculum.setVisibility(View.GONE);
                vh1.rlCurriculum.setVisibility(View.GONE);

                vh1.ivMessage.setVisibility(View.GONE);
                vh1.lblMessage.setVisibility(View.GONE);
                vh1.rlMessage.setVisibility(View.GONE);

                vh1.ivPayments.setVisibility(View.GONE);
                vh1.lblPayments.setVisibility(View.GONE);
                vh1.rlPayments.setVisibility(View.GONE);
            }
            // For Premier, the league icon hands the whole item to gamesItemSelected.
            if (item.getProgram().equals("Premier")) {
                vh1.ivLeague.setOnClickListener(view -> programItemActionSelectedListener.gamesItemSelected(item));
            } else {
                vh1.ivLeague.setOnClickListener(view -> {
                    // The league is opened by the last path segment of its URI. For example,
                    // "leagues/42" opens "42". An empty URI, or one with no '/', shows a toast
                    // instead.
                    if (Utils.emptyField(item.getLeagueUri()) || !item.getLeagueUri()
                            .contains("/")) {
                        Toast.makeText(activity, "No league assigned at the moment!", Toast.LENGTH_SHORT).show();
                    } else {
                        String[] uri = item.getLeagueUri()
                                .split("/");
                        PPAApp.app().getNavigator()
                                .navigateToLeagueDetailsActivity(activity, uri[uri.length - 1]);
                    }
                });
            }
            vh1.ivCurriculum.setOnClickListener(view -> {
                if(Utils.emptyField(item.getCurriculum())) {
                    Toast.makeText(activity, "No curriculum info!",Toast.LENGTH_SHORT).show();
                } else {
                    PPAApp.app().getNavigator().navigateToWeb(activity, item.getCurriculum());
                }
            });

            // The payment dialog is built from the item's compensation fields when tapped.
            vh1.ivPayments.setOnClickListener(v -> {showPaymentDetails(item);});
        } else if (holder instanceof CoachViewHolder) {
            CoachViewHolder vh1 = (CoachViewHolder) holder;
            vh1.programName.setText(item.getName());
            if (item.getType().equalsIgnoreCase("Team")) {
                vh1.programDesc.setText(item.getGender() + " " + item.getSport() + "\n" +
                        item.getAgeGroup() + " " + item.getProgram());
            }

            // Coach rows pass a null type to the schedule callback.
            vh1.ivSchedule.setOnClickListener(view -> {
                if (programItemActionSelectedListener != null) {
                    programItemActionSelectedListener.scheduleItemSelected(item.getId(), item.getName(), null);
                }
            });
        } else if(holder instanceof WhatsNewViewHolder) {
            WhatsNewViewHolder vh1 = (WhatsNewViewHolder) holder;
            // This holder is kept out of the recycle pool. Each bind builds a new PpaLifeAdapter
            // from whatever whatsNewEvents holds at that moment.
            vh1.setIsRecyclable(false);
            vh1.recyclerView.setAdapter(new PpaLifeAdapter(
                    whatsNewEvents,
                    activity,
                    child -> whatsNewListener.whatsNewItemSelected(child)
            ));
        }
    }

    @Override
    public int getItemCount() {
        return registeredPrograms.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position check comes before the null and type checks. The last entry is therefore
        // the carousel even if it is a coach program. An empty list never reaches here, because
        // getItemCount returns 0.
        if(position == registeredPrograms.size() - 1) {
            return TYPE_WHATS_NEW;
        }
        // A null entry, or one with a null type, falls back to the normal program layout.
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
     * Holds the normal program row. The curriculum views are looked up under the ivDetails and
     * rlDetails ids.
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
            originalConstraints = new ConstraintSet();
            originalConstraints.clone(layoutBack);
            scheduleText = lblSchedule.getText();
            leagueText = leagueLabel.getText();
        }
    }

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

    public class WhatsNewViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        public WhatsNewViewHolder(@NonNull View view) {
            super(view);
            recyclerView = view.findViewById(R.id.ppa_upcoming_recyler);
            // The carousel scrolls horizontally and is not reversed. The layout manager is set
            // once per holder, not on each bind.
            recyclerView.setLayoutManager(new LinearLayoutManager(PPAApp.app(), RecyclerView.HORIZONTAL, false));
        }
    }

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
     * Shows payment details only when compensation is above zero; otherwise it shows "No payments
     * info". In that case getRate() must be a numeric string, or parseDouble throws.
     */
    private void showPaymentDetails(CoachProgramResponse item) {
        // The rate is shown with at most one decimal place. For example, 25.50 becomes "25.5" and
        // 40.0 becomes "40".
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
     * Only replaces the reference. The carousel shows the new list the next time the last row is
     * bound.
     */
    public void setWhatsNewEvents(List<PpaLifeResponse> whatsNewEvents) {
        this.whatsNewEvents = whatsNewEvents;
    }
}
