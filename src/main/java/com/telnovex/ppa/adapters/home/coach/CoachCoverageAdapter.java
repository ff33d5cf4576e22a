/*
 * Lists a coach's coverage entries, each row showing date, points and type, with a background
 * colour chosen by the sign of the points text. Rows marked deletable show a delete button. It
 * asks for confirmation, then calls the deletion service asynchronously and removes the matching
 * entry from the shared list on success. Tapping a row opens a dialog with the entry's formatted
 * date, time, location and description.
 */
package com.telnovex.ppa.adapters.home.coach;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.CoverageRecordResponse;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachCoverageAdapter extends RecyclerView.Adapter<CoachCoverageAdapter.ViewHolder> {
    /**
     * The caller's list itself, not a copy; deleteCoverage removes entries from it directly.
     */
    private final List<CoverageRecordResponse> coverageScores;
    private final Activity activity;
    private static final String TAG = "CoachCoverageAdapter";

    public CoachCoverageAdapter(List<CoverageRecordResponse> coverageRecordResponses,Activity activity){
        this.coverageScores = coverageRecordResponses;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With a null parent, the root's layout attributes are not applied, and RecyclerView
        // supplies default layout params.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.coverage_itemview,null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        CoverageRecordResponse response = coverageScores.get(i);
        viewHolder.date.setText(response.getDate());
        String points = response.getPoints();
        viewHolder.points.setText(points);
        viewHolder.type.setText(response.getType());
        // The colour is chosen from the points string, not a number. "+5" gives the plus colour,
        // "+0" the neutral colour, "-3" the minus colour, and "3" or "" falls to neutral.
        if(points.startsWith("+")){
            viewHolder.coverageLayout.setBackgroundColor
                    (ContextCompat.getColor(PPAApp.app(),R.color.plus_cvr_clr));
            // A zero gain overrides the plus colour set just above.
            if(points.equals("+0"))
                viewHolder.coverageLayout.setBackgroundColor
                        (ContextCompat.getColor(PPAApp.app(),R.color.neutral_cvr_clr));
        } else if(points.startsWith("-")){
            viewHolder.coverageLayout.setBackgroundColor
                    (ContextCompat.getColor(PPAApp.app(),R.color.minus_cvr_clr));
        }else {
            viewHolder.coverageLayout.setBackgroundColor
                    (ContextCompat.getColor(PPAApp.app(),R.color.neutral_cvr_clr));
        }
        if(response.getCanDelete()){
            // Visibility is set in both branches because holders are recycled; otherwise a reused
            // row could keep the previous row's button state.
            viewHolder.deleteBtn.setVisibility(View.VISIBLE);
            // The listener captures this binding's entry, so it is replaced each time the holder
            // is rebound.
            viewHolder.deleteBtn.setOnClickListener(l->{
                // A deletion request is only offered when the entry has a non-empty id.
                if(!Utils.emptyField(response.getCoverageId())){
                    askUserForDeletion(response.getCoverageId());
                }
            });
        }
        else
            viewHolder.deleteBtn.setVisibility(View.GONE);
    }

    private void askUserForDeletion(String id){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Confirm");
        builder.setMessage("Are you sure you want to delete this coverage??");
        // The deletion request is sent before the dialog closes; its result arrives later in the
        // callback.
        builder.setPositiveButton("YES",(dialogInterface, i) -> {
            deleteCoverage(id);
            dialogInterface.dismiss();
        });
        builder.setNegativeButton("NO", (dialogInterface, which) -> dialogInterface.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void deleteCoverage(String coverageId){
        // The call is queued asynchronously; Retrofit on Android delivers the callback on the main
        // thread, so the list and the adapter can be changed there.
        PPAApp.app().service().deleteCoverage(UserPreferences.getUserToken(),coverageId)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if(response.isSuccessful()){
                            // The entry is found by id, not by position, because rows may shift
                            // between the tap and the reply. Only the first match is removed.
                            for(int j = 0; j < coverageScores.size(); j++){
                                if(coverageId.equals(coverageScores.get(j).getCoverageId())){
                                    coverageScores.remove(j);
                                    // Redraws the whole list after removal, so positions and the
                                    // row count match the shortened list.
                                    notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                        else {
                            // On an error status or a network failure the entry stays, and only a
                            // log line records it.
                            Log.i(TAG, "onResponse: Error deleting coverage!");
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.i(TAG, "onFailure: Error deleting coverage");
                    }
                });
    }

    @Override
    public int getItemCount() {
        return coverageScores.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView  date;
        TextView points,type;
        RelativeLayout coverageLayout;
        ImageButton deleteBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The whole row is clickable; the delete button handles its own taps separately.
            itemView.setOnClickListener(this);
            date = itemView.findViewById(R.id.second_tv);
            points = itemView.findViewById(R.id.points_tv);
            coverageLayout = itemView.findViewById(R.id.coverage_layout);
            type = itemView.findViewById(R.id.coverage_type);
            deleteBtn = itemView.findViewById(R.id.delete_coverage_btn);
        }

        @Override
        public void onClick(View view) {
            // The entry is read at click time from the holder's current layout position.
            CoverageRecordResponse response = coverageScores.get(getLayoutPosition());
            showProgramDetails(response.getType(),getProgramDataString(response));
        }
    }

    /**
     * Builds four labelled lines. For example, "Date: <formatted date>\nTime: 5pm\nLocation: Field
     * 2\nDescription: ...", with null fields shown as "null".
     */
    private String getProgramDataString(CoverageRecordResponse response){
        return "Date: "+APIUtils.getFormatedDate(response.getDate())+
                "\nTime: "+response.getTime() + "\nLocation: "+response.getLocation()+
                "\nDescription: "+response.getDescription();
    }

    /**
     * A null listener on the Close button just dismisses the dialog.
     */
    private void showProgramDetails(String title, String message){
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("Close",null)
                .show();
    }
}
