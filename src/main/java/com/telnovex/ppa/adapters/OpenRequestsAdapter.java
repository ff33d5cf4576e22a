/*
 * Binds a list of open coverage requests into RecyclerView rows and lets the current user remove
 * their own requests or claim other coaches' requests. Each bind compares the user id from the
 * token with the request's coach id to choose between the personal layout and the claim layout. It
 * also builds a details dialog for the row, and when a request has no positive amount it fetches
 * the user's payout rate to compute one. Remove and claim each go through a Yes/No dialog and then
 * a Retrofit call. On success the owning fragment reloads its open requests, and a claim also
 * shows that row's details dialog. Each row's tag holds its bound request, so a late payout
 * response can tell whether the row still shows that request.
 */
package com.telnovex.ppa.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.CoachCoverageAmountModel;
import com.telnovex.ppa.data.model.coach.OpenRequestsModel;
import com.telnovex.ppa.fragments.coach.review.CoachCoverageFragment;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpenRequestsAdapter extends RecyclerView.Adapter<OpenRequestsAdapter.ViewHolder> {


    private Activity activity;
    private List<OpenRequestsModel> openRequests;
    /**
     * Overwritten by every successful payout response from either getCoachCoverageAmount overload,
     * and read only right after being set in that same callback.
     */
    private CoachCoverageAmountModel amountModel;
    /**
     * Used after a successful delete or claim to reload the list through getOpenRequests with the
     * fragment's current sportName.
     */
    private CoachCoverageFragment coachCoverageFragment;

    public OpenRequestsAdapter(List<OpenRequestsModel> openRequests, Activity activity, CoachCoverageFragment coachCoverageFragment) {
        this.activity = activity;
        this.openRequests = openRequests;
        this.coachCoverageFragment = coachCoverageFragment;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coverage, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The tag is the request object itself, and the ViewHolder payout callback compares it by
        // reference, so it must be set on every bind before any fetch starts.
        final OpenRequestsModel request = openRequests.get(position);
        holder.itemView.setTag(request);
        holder.sportTf.setText(request.getSummary());
        // The details dialog is built but not shown here. It is shown only after a successful
        // claim. Filling it may start its own payout fetch, so a row whose amount is not positive
        // can issue two payout requests on one bind.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.coverage_info, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        setDialogInfo(view, alertDialog, request);
        // The user id from the token is compared as a string with the coach id's toString(). A
        // match means the request belongs to the current user, so the row offers removal instead
        // of claiming.
        if (APIUtils.getUserIdFromToken().equals(request.getCoachId().toString())) {
            holder.coverageFor.setText(activity.getResources().getString(R.string.coverage_personal));
            // Every visibility is set in both branches because holders are recycled. A holder last
            // bound to the other kind of row would otherwise keep that row's layout.
            holder.coverageAmount.setVisibility(View.GONE);
            holder.coverageClaimLl.setVisibility(View.GONE);
            holder.coveragePersonalLl.setVisibility(View.VISIBLE);
            holder.coverageRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.delete_request)
                            .setMessage(R.string.delete_request_desc)

                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Runs only after the user confirms with Yes. No delete call
                                    // is made on No or cancel.
                                    deleteCoverageRequest(request.getRequestId());
                                }
                            })
                            .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                            .setCancelable(true)
                            .show();
                }
            });
            // A personal row is always shown, whatever its amount. Claim rows are hidden below
            // until an amount is known.
            holder.coverageRl.setVisibility(View.VISIBLE);

        } else {
            holder.coverageFor.setText("Coverage for " + request.getCoachRequested());
            holder.coverageAmount.setVisibility(View.VISIBLE);
            // intValue() drops any fraction, so an amount whose integer part is 0 is treated as
            // missing. In that case the row stays hidden until the payout fetch fills it, and
            // stays hidden if that fetch fails.
            if (request.getAmount().intValue() > 0) {
                holder.coverageAmount.setText("$" + request.getAmount());
                holder.coverageRl.setVisibility(View.VISIBLE);
            } else {
                holder.coverageAmount.setText("");
                holder.coverageRl.setVisibility(View.GONE);
                getCoachCoverageAmount(holder, request);
            }
            holder.coverageClaimLl.setVisibility(View.VISIBLE);
            holder.coveragePersonalLl.setVisibility(View.GONE);
            holder.coverageMoreInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null description shows "No Description" instead. A newline is always
                    // appended to the text.
                    Utils.showProgramDetails("Request Description", (request.getDescription() != null ? request.getDescription().toString() : "No Description") + "\n", "", "OK", activity);

                }
            });
            holder.coverageClaim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The claim body is built when Claim is tapped, before the Yes/No dialog, and
                    // it holds the request id and the current user's id. Integer.parseInt throws
                    // NumberFormatException if the id from the token is not a decimal integer.
                    HashMap<String, Object> coverageClaim = new HashMap<>();
                    coverageClaim.put("requestId", request.getRequestId());
                    coverageClaim.put("coachId", Integer.parseInt(APIUtils.getUserIdFromToken()));
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.coverage_claim_str)
                            .setMessage(R.string.coverage_claim_desc)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // A coach id of -1 marks a request posted by an admin
                                    if (request.getCoachId().intValue() == -1) {
                                        // The prebuilt details dialog is passed along so it can be
                                        // shown as the confirmation once the server accepts the
                                        // claim.
                                        claimAdminCoverageRequest(coverageClaim, alertDialog);
                                    } else {
                                        claimCoverageRequest(coverageClaim, alertDialog);
                                    }
                                }
                            })
                            .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                            .setCancelable(true)
                            .show();
                }
            });

        }
        // An empty program info hides the cart name line. Otherwise the line is made visible
        // again, because a recycled holder may have hidden it.
        if (!request.getProgramInfo().equals("")) {
            holder.cartNameTv.setVisibility(View.VISIBLE);
            holder.cartNameTv.setText(request.getProgramInfo());
        } else {
            holder.cartNameTv.setVisibility(View.GONE);
        }
        // The weekday comes from the start timestamp, while the date text comes from the separate
        // dateOfSession field.
        holder.dateTv.setText(APIUtils.getDayNameFromTimeStamp(request.getStart().toString()) + ", " + request.getDateOfSession());
        String timing = APIUtils.getTimeFromTimeStampWithoutTimezone(request.getStart().toString()) + " - " + APIUtils.getTimeFromTimeStampWithoutTimezone(request.getEnd().toString());
        holder.timeTv.setText(timing);
        if (request.getSport() == null)
            holder.sportTv.setText("-");

        else
            holder.sportTv.setText(request.getSport());
        holder.locationTv.setText(request.getLocation());
        // The location is opened as a Google Maps query URL through the app navigator. Taps do
        // nothing when the location is null or counts as empty by Utils.emptyField.
        holder.locationTv.setOnClickListener(v -> {
            if (request.getLocation() != null && !Utils.emptyField(request.getLocation()))
                PPAApp.app().getNavigator().navigateToWeb(activity, "http://maps.google.com/?q=" + request.getLocation());
        });
    }

    @Override
    public int getItemCount() {
        // Reads the list that was passed to the constructor. The adapter keeps that reference and
        // does not copy it.
        return openRequests.size();
    }

    /**
     * Fills the coverage_info dialog view for one request. A coach id of -1 shows an admin label
     * in dark gray and hides the contact lines. Any other id shows the requesting coach's name and
     * how to reach them by Slack or cell. The close icon and the Got It button both just dismiss
     * the dialog.
     */
    private void setDialogInfo(View view, AlertDialog alertDialog, OpenRequestsModel model) {

        TextView coachLabel = view.findViewById(R.id.coach_lbl);
        TextView coachName = view.findViewById(R.id.coach_tv);
        TextView programName = view.findViewById(R.id.program_name);
        TextView dateTv = view.findViewById(R.id.date_tv);
        TextView timeTv = view.findViewById(R.id.time_tv);
        TextView locationTv = view.findViewById(R.id.location_tv);
        TextView netPayTv = view.findViewById(R.id.net_pay_tv_info);
        TextView connectWithCoachTv = view.findViewById(R.id.connect_with_coach);
        TextView connectWithCoachDesc = view.findViewById(R.id.connect_with_coach_desc);
        ImageView closeBtn = view.findViewById(R.id.close_button);
        Button gotItBtn = view.findViewById(R.id.got_it);

        if (model.getCoachId().intValue() == -1) {
            coachName.setVisibility(View.GONE);
            coachLabel.setText("PPA Admin");
            coachLabel.setTextColor(ContextCompat.getColor(activity, R.color.dark_gray));
            connectWithCoachTv.setVisibility(View.GONE);
            connectWithCoachDesc.setVisibility(View.GONE);
        } else {
            coachName.setVisibility(View.VISIBLE);
            coachName.setText(model.getCoachRequested());
            coachLabel.setText(R.string.coach_name);
            coachLabel.setTextColor(ContextCompat.getColor(activity, R.color.black));
            connectWithCoachTv.setVisibility(View.VISIBLE);
            connectWithCoachDesc.setVisibility(View.VISIBLE);
            connectWithCoachTv.setText("Connect with Coach " + model.getCoachRequested() + " for questions");
            connectWithCoachDesc.setText("If you have any questions about this session, you can contact Coach " + model.getCoachRequested() + " on Slack, or by cell at " + model.getCoachRequestedCell());
        }


        // An empty program info shows "-" so the field is never blank.
        if (model.getProgramInfo().equals("")) {
            programName.setText("-");
        } else
            programName.setText(model.getProgramInfo());
        dateTv.setText(model.getDateOfSession());
        String timing = APIUtils.getTimeFromTimeStampWithoutTimezone(model.getStart().toString()) + " - " + APIUtils.getTimeFromTimeStampWithoutTimezone(model.getEnd().toString());
        timeTv.setText(timing);
        locationTv.setText(model.getLocation());
        locationTv.setOnClickListener(view1 -> {
            if (model.getLocation() != null && !Utils.emptyField(model.getLocation()))
                PPAApp.app().getNavigator().navigateToWeb(activity, "http://maps.google.com/?q=" + model.getLocation());
        });
        // Uses the same integer-part test as the row. When it fails, the net pay text is filled
        // later by the TextView overload of the payout fetch.
        if (model.getAmount().intValue() > 0) {
            netPayTv.setText("$" + model.getAmount());
        } else {
            getCoachCoverageAmount(netPayTv, model);
        }
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        gotItBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
    }

    /**
     * Looks up every child view once when the row is inflated, so binding does no findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private Button coverageRemove, coverageMoreInfo, coverageClaim;
        private TextView sportTf, coverageStatus, cartNameTv, dateTv, timeTv, sportTv, locationTv, coverageFor, coverageAmount;
        private LinearLayout coverageClaimLl, coveragePersonalLl;
        private RelativeLayout coverageRl;

        public ViewHolder(View itemView) {
            super(itemView);
            coverageRl = itemView.findViewById(R.id.coverage_rl);
            sportTf = itemView.findViewById(R.id.sport_tf);
            coverageFor = itemView.findViewById(R.id.coverage_for);
            coverageAmount = itemView.findViewById(R.id.coverage_amount);
            cartNameTv = itemView.findViewById(R.id.cart_name_tv);
            dateTv = itemView.findViewById(R.id.date_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
            sportTv = itemView.findViewById(R.id.sport_tv);
            locationTv = itemView.findViewById(R.id.location_tv);
            coverageClaimLl = itemView.findViewById(R.id.coverage_claim_ll);
            coveragePersonalLl = itemView.findViewById(R.id.coverage_personal_ll);
            coverageStatus = itemView.findViewById(R.id.coverage_status);
            coverageRemove = itemView.findViewById(R.id.coverage_remove);
            coverageMoreInfo = itemView.findViewById(R.id.coverage_more_info);
            coverageClaim = itemView.findViewById(R.id.coverage_claim);
        }
    }

    /**
     * Fetches the current user's payout rate and writes the calculated amount into the row, if the
     * row still shows that request. On error or failure the row's amount and visibility are left
     * unchanged.
     */
    private void getCoachCoverageAmount(ViewHolder viewHolder, final OpenRequestsModel model) {
        PPAApp.app().service().getCoachCoverageAmount(UserPreferences.getUserToken(), APIUtils.getUserIdFromToken()).enqueue(new Callback<CoachCoverageAmountModel>() {
            @Override
            public void onResponse(Call<CoachCoverageAmountModel> call, Response<CoachCoverageAmountModel> response) {
                if (response.isSuccessful()) {
                    Log.i("Coverage Amount", "response: " + new Gson().toJson(response.body()));
                    amountModel = response.body();
                    // Hourly payout multiplied by the session length in hours
                    float amount = amountModel.getPayoutAmount().intValue() * (model.getSessionHours().intValue() + model.getSessionMinutes().intValue() / 60.0F);
                    // The holder may have been rebound to another request while the call was in
                    // flight. If so, the result is dropped so it does not overwrite the newer row.
                    if (viewHolder.itemView.getTag() != model) return;
                    viewHolder.coverageAmount.setText("$" + Math.round(amount));
                    viewHolder.coverageRl.setVisibility(View.VISIBLE);
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<CoachCoverageAmountModel> call, Throwable t) {
                APIUtils.onFailureHandling(t);
                Log.e("Error", call.request().toString());
            }
        });
    }

    /**
     * Writes straight into the dialog's net pay TextView with no tag check, because each dialog is
     * built for a single bind. On an error response or failure, the text keeps whatever it showed
     * before.
     */
    private void getCoachCoverageAmount(TextView textView, final OpenRequestsModel model) {
        PPAApp.app().service().getCoachCoverageAmount(UserPreferences.getUserToken(), APIUtils.getUserIdFromToken()).enqueue(new Callback<CoachCoverageAmountModel>() {
            @Override
            public void onResponse(Call<CoachCoverageAmountModel> call, Response<CoachCoverageAmountModel> response) {
                if (response.isSuccessful()) {
                    Log.i("Coverage Amount", "response: " + new Gson().toJson(response.body()));
                    amountModel = response.body();
                    // Only the integer part of the payout is used, and minutes become a fraction
                    // of an hour. For example, a payout of 20 with 1 hour 45 minutes gives 20 × (1
                    // + 0.75) = 35, shown as "$35". A payout of 25 with 1 hour 20 minutes gives
                    // 33.33, which Math.round shows as "$33".
                    float amount = amountModel.getPayoutAmount().intValue() * (model.getSessionHours().intValue() + model.getSessionMinutes().intValue() / 60.0F);
                    textView.setText("$" + Math.round(amount));
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<CoachCoverageAmountModel> call, Throwable t) {
                APIUtils.onFailureHandling(t);
                Log.e("Error", call.request().toString());
            }
        });
    }

    /**
     * Deletes one of the user's own requests by id. On success it shows a toast and reloads the
     * fragment's list. On an error response or failure the list is not reloaded.
     */
    private void deleteCoverageRequest(Integer requestId) {
        PPAApp.app().service().deleteCoverageRequest(UserPreferences.getUserToken(), requestId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    Log.i("Coverage Deleted", "response: " + new Gson().toJson(response.body()));
                    Toast.makeText(activity, R.string.coverage_request_deleted, Toast.LENGTH_SHORT).show();
                    // Reloading from the fragment, rather than removing the row locally, keeps the
                    // adapter's list as the fragment provides it.
                    coachCoverageFragment.getOpenRequests(coachCoverageFragment.sportName);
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
     * Claims a request posted by another coach. The success path shows the row's details dialog
     * and then reloads the list. Errors go only to APIUtils, and no reload happens.
     */
    private void claimCoverageRequest(HashMap<String, Object> coverageClaim, AlertDialog alertDialog) {
        PPAApp.app().service().claimCoverageRequest(UserPreferences.getUserToken(), coverageClaim).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    Log.i("Coverage Claimed", "response: " + new Gson().toJson(response.body()));
                    alertDialog.show();
                    coachCoverageFragment.getOpenRequests(coachCoverageFragment.sportName);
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
     * Same flow as claimCoverageRequest with the same body, but sent through claimAdminRequest for
     * requests whose coach id is -1.
     */
    private void claimAdminCoverageRequest(HashMap<String, Object> coverageClaim, AlertDialog alertDialog) {
        PPAApp.app().service().claimAdminRequest(UserPreferences.getUserToken(), coverageClaim).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    Log.i("Admin Coverage Claimed", "response: " + new Gson().toJson(response.body()));
                    alertDialog.show();
                    coachCoverageFragment.getOpenRequests(coachCoverageFragment.sportName);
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
}
