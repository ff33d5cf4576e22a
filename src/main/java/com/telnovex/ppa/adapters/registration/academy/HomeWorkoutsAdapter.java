/*
 * Shows home workout entries as cards, each with a name, a description and an open button. Tapping
 * open first sends an asynchronous click record to the server. It then navigates to the workout's
 * link through the app navigator without waiting for the reply. The server's reply only feeds
 * logging and the shared API error handlers, so a failed record does not stop navigation.
 */
package com.telnovex.ppa.adapters.registration.academy;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.academy.HomeWorkoutResponseModel;
import com.telnovex.ppa.data.model.academy.RecordAcademyClick;
import com.telnovex.ppa.data.model.academy.RecordAcademyClickResponseModel;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeWorkoutsAdapter extends RecyclerView.Adapter<HomeWorkoutsAdapter.ViewHolder> {
    private final List<HomeWorkoutResponseModel> homeWorkouts;
    private final Activity activity;

    public HomeWorkoutsAdapter(List<HomeWorkoutResponseModel> homeWorkouts, Activity activity) {
        this.homeWorkouts = homeWorkouts;
        this.activity = activity;
    }

    @NonNull
    @Override
    public HomeWorkoutsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the row keep the layout params from its
        // XML root, while RecyclerView does the attaching itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_workout, viewGroup, false);
        return new HomeWorkoutsAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeWorkoutsAdapter.ViewHolder viewHolder, int i) {
        final HomeWorkoutResponseModel homeWorkout = homeWorkouts.get(i);
        viewHolder.homeWorkoutName.setText(homeWorkout.getName());
        viewHolder.homeWorkoutDescription.setText(homeWorkout.getDescription());
        // The card background is set again on every bind, taken from the application context's
        // resources.
        viewHolder.homeWorkoutCard.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.roster_coach_background));
        // Recording is only enqueued, so navigation runs at once. Both steps use the workout
        // captured for this row at bind time.
        viewHolder.open.setOnClickListener(v -> {
            recordAcademyClick(homeWorkout.getId(), homeWorkout.getAcademyId());
            PPAApp.app().getNavigator().navigateToWeb(activity, homeWorkout.getLink());
        });
    }

    @Override
    public int getItemCount() {
        return homeWorkouts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView homeWorkoutName;
        TextView homeWorkoutDescription;
        RelativeLayout homeWorkoutCard;
        Button open;

        public ViewHolder(@NonNull View view) {
            super(view);
            homeWorkoutName = view.findViewById(R.id.home_workout_name);
            homeWorkoutDescription = view.findViewById(R.id.home_workout_description);
            homeWorkoutCard = view.findViewById(R.id.home_workout_card);
            open = view.findViewById(R.id.home_workout_open_link);
        }
    }

    /**
     * Builds a click record tagged "workouts" from the video id and academy id and posts it with
     * the saved user token. Retrofit delivers the result later through the callback.
     */
    private void recordAcademyClick(int academyVideoId, int academyId) {
        RecordAcademyClick data = new RecordAcademyClick(academyVideoId, "workouts", academyId);

        PPAApp.app().service().recordAcademyClick(UserPreferences.getUserToken(), data).enqueue(new Callback<RecordAcademyClickResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<RecordAcademyClickResponseModel> call, @NonNull Response<RecordAcademyClickResponseModel> response) {
                // A non-2xx HTTP response arrives here rather than in onFailure, and its error
                // body goes to the shared parser.
                if (response.isSuccessful()) {
                    Log.i("recordClick", "response: " + new Gson().toJson(response.body()));
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<RecordAcademyClickResponseModel> call, @NonNull Throwable t) {
                Log.i("recordClick", "onFailure: " + t.toString());
                APIUtils.onFailureHandling(t);
            }
        });
    }
}
