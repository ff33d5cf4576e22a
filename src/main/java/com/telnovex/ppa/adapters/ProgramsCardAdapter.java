/*
 * Shows program categories as RecyclerView cards, each with a name, a select button and an inner
 * pager of background texts and a photo. Selecting "Clinics", "Tots" or "Camps" first asks the
 * server whether registration for that program is open. Those names are queried as "Clinic",
 * "Tots" and "Camp". The listener is called only when the status is "Open". Otherwise a dialog
 * shows the server's description. Any other name is passed to the listener directly.
 */
package com.telnovex.ppa.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.registration.InnerProgramsPagerAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.programs.ProgramsChild;
import com.telnovex.ppa.data.model.registration.programs.RegistrationStatusModel;
import com.telnovex.ppa.listeners.MainProgramSelectedListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.views.WrapContentViewPager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProgramsCardAdapter extends RecyclerView.Adapter<ProgramsCardAdapter.ViewHolder> {

    private List<ProgramsChild> childList;
    private MainProgramSelectedListener listener;
    Activity activity;

    public ProgramsCardAdapter(List<ProgramsChild> childList, MainProgramSelectedListener listener, Activity activity) {
        this.childList = childList;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.programs_cardview, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {

        final ProgramsChild programsChild = childList.get(i);
        holder.programNameTv.setText(programsChild.getName());
        holder.selectButton.setOnClickListener(view -> {
            // Only these three exact, case-sensitive names are checked first. For example,
            // "Clinics" is sent as "Clinic", while a name like "Leagues" skips the check.
            if (programsChild.getName().equals("Clinics") || programsChild.getName().equals("Tots") || programsChild.getName().equals("Camps")) {
                if (programsChild.getName().equals("Clinics"))
                    getRegistrationStatus("Clinic", programsChild);
                else if (programsChild.getName().equals("Tots"))
                    getRegistrationStatus("Tots", programsChild);
                else
                    getRegistrationStatus("Camp", programsChild);
            } else {
                listener.mainProgramSelected(programsChild);
            }

        });
        // A new inner adapter is set on every bind, so a recycled holder shows this child's texts
        // and photo, not those of its previous child.
        holder.viewPager.setAdapter(new InnerProgramsPagerAdapter(programsChild.getBackgroundTexts(), programsChild.getBackgroundPhoto()));


    }

    @Override
    public int getItemCount() {
        return childList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView programNameTv;
        Button selectButton;
        /**
         * innerRecyclerView is never assigned here, so only the pager is looked up.
         */
        WrapContentViewPager viewPager;
        RecyclerView innerRecyclerView;

        ViewHolder(View itemView) {
            super(itemView);
            programNameTv = itemView.findViewById(R.id.carview_name);
            selectButton = itemView.findViewById(R.id.add_program_btn);
            viewPager = itemView.findViewById(R.id.programs_viewpager);
        }
    }

    /**
     * Asks the server for the registration status of one program name. The result decides whether
     * selection goes ahead or a closed-registration dialog is shown.
     */
    private void getRegistrationStatus(String program, ProgramsChild programsChild) {
        PPAApp.app().service().getRegistrationStatus(UserPreferences.getUserToken(), program).enqueue(new Callback<RegistrationStatusModel>() {
            @Override
            public void onResponse(Call<RegistrationStatusModel> call, Response<RegistrationStatusModel> response) {
                // An unsuccessful response neither calls the listener nor shows a dialog, so the
                // tap has no visible effect.
                if (response.isSuccessful()) {
                    // The status must equal "Open" exactly. Any other value, including a different
                    // case, is treated as closed.
                    if (response.body().getStatus().equals("Open")) {
                        listener.mainProgramSelected(programsChild);
                    } else {
                        new AlertDialog.Builder(activity)
                                .setTitle(R.string.registration_closed_str)
                                .setMessage(response.body().getDescription())
                                .setNeutralButton("OK", (dialog, id) -> {
                                    dialog.dismiss();
                                })
                                .show();

                    }
                }
            }

            @Override
            public void onFailure(Call<RegistrationStatusModel> call, Throwable t) {
                // A failed call is handled only by APIUtils, and the listener is not called.
                APIUtils.onFailureHandling(t);
            }
        });
    }

}
