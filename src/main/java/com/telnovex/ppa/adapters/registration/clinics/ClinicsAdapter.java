/*
 * Lists clinics with name and price and gives each one a cart button and an info button. The cart
 * button works in one of two modes, fixed at construction. When a playerId is given, a tap
 * registers that clinic for the player and team through the free-clinic API and leaves the cart
 * untouched. Otherwise a tap adds or removes the clinic in selectedClinics, then reports the cart
 * size to ClinicSelectedListener and signals AddRemoveToCartListener. After a successful
 * free-registration reply, SelectedClinicsListener is told to finish.
 */
package com.telnovex.ppa.adapters.registration.clinics;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.clinics.FreeClinicModel;
import com.telnovex.ppa.data.model.clinics.GetClinicResponse;
import com.telnovex.ppa.data.model.clinics.RegisterClinicResponse;
import com.telnovex.ppa.listeners.AddRemoveToCartListener;
import com.telnovex.ppa.listeners.registration.clinics.SelectedClinicsListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClinicsAdapter extends RecyclerView.Adapter<ClinicsAdapter.ViewHolder> {
    private static final String TAG = "ClinicsAdapter";
    private List<GetClinicResponse> clinics;
    private final Activity activity;
    private ClinicSelectedListener listener;
    /**
     * Clinics in the cart, found with equals-based contains and remove; getSelectedClinics hands
     * out this list directly.
     */
    private ArrayList<GetClinicResponse> selectedClinics;
    private SelectedClinicsListener finishListener;
    /**
     * A non-null value switches the cart button to immediate free registration, with teamId sent
     * along with it.
     */
    private String playerId;
    private String teamId;
    private AddRemoveToCartListener addRemoveToCartListener;

    //adapter constructor
    public ClinicsAdapter(List<GetClinicResponse> clinicsList, Activity activity, ClinicSelectedListener listener, SelectedClinicsListener finishListener, String playerId, String teamId, AddRemoveToCartListener addRemoveToCartListener) {
        this.clinics = clinicsList;
        this.activity = activity;
        this.listener = listener;
        this.selectedClinics = new ArrayList<>();
        this.finishListener = finishListener;
        this.playerId = playerId;
        this.teamId = teamId;
        this.addRemoveToCartListener = addRemoveToCartListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.clinic_itemview, null, false);
        // The view was inflated without a parent, so full-width, wrap-height params are set here.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GetClinicResponse clinic = clinics.get(position);
        holder.clinicName.setText(clinic.getName());

        for(String ageGroup : clinic.getAgeGroups()){
        }

        holder.price.setText("$" + clinic.getPrice());

        //cart button text reflects whether the clinic is in the cart
        if(selectedClinics.contains(clinic)) {
            holder.cartButton.setText(R.string.added_to_cart);
        }else{
            // Both branches set the text so a reused holder does not keep another clinic's cart
            // state.
            holder.cartButton.setText(R.string.add_cart_str);
        }


        holder.cartButton.setOnClickListener(v -> {
            // A free clinic (the adapter has the player and team it is for) is claimed at once.
            if (playerId != null) {
                // Returning here skips the cart toggle and both listener calls; playerId is only
                // set in the constructor, so in this mode selectedClinics stays empty.
                registerFreeClinic(clinic);
                return;
            }
            if(!selectedClinics.contains(clinic)) {
                selectedClinics.add(clinic);
                holder.cartButton.setText(R.string.added_to_cart);
            }else{
                selectedClinics.remove(clinic);
                holder.cartButton.setText(R.string.add_cart_str);
            }
            // Example: with one clinic already in the cart, adding another passes 2, and then the
            // cart listener is signalled.
            listener.clinicSelected(selectedClinics.size());
            addRemoveToCartListener.cartStateChanged();
        });

        holder.infoButton.setOnClickListener(v -> {
            Utils.showProgramDetails(clinic.getName(), clinic.getDescription(), activity);
        });
    }

    /**
     * Sends playerId, the clinic's id and teamId along with the stored user token. enqueue runs
     * the call in the background, and Retrofit on Android delivers the callback on the main
     * thread, where the toasts can be shown.
     */
    private void registerFreeClinic(GetClinicResponse clinic) {
        FreeClinicModel request = new FreeClinicModel(playerId, clinic.getId(), teamId);

        PPAApp
                .app()
                .service()
                .freeClinicRegistration(UserPreferences.getUserToken(), request)
                .enqueue(new Callback<RegisterClinicResponse>() {
                    @Override
                    public void onResponse(Call<RegisterClinicResponse> call, Response<RegisterClinicResponse> response) {
                        if(response.isSuccessful()) {
                            // A 2xx reply must have a body with a non-null status. A status of
                            // "true" or "success", in any letter case, counts as registered; any
                            // other status shows the server's message. finishFreeClinic runs in
                            // both cases.
                            if (response.body().getStatus().equalsIgnoreCase("true") || response.body().getStatus().equalsIgnoreCase("success")) {
                                Toast.makeText(activity, "Free clinic registered successfully!!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }
                            finishListener.finishFreeClinic();
                        } else {
                            // A non-2xx reply passes its error body to APIUtils and does not call
                            // finishFreeClinic.
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<RegisterClinicResponse> call, Throwable t) {
                        // Network or conversion failures are logged under TAG and then passed to
                        // APIUtils; the finish listener is not called.
                        Log.e(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return clinics.size();
    }

    /**
     * Returns the adapter's own cart list, so later taps change what the caller holds.
     */
    public ArrayList<GetClinicResponse> getSelectedClinics(){
        return selectedClinics;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView clinicName;
        TextView price;
        TextView cartButton;
        TextView infoButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            clinicName = itemView.findViewById(R.id.cart_name_tv);
            price = itemView.findViewById(R.id.clinic_price_tv);
            cartButton = itemView.findViewById(R.id.cart_button);
            infoButton = itemView.findViewById(R.id.info_button);
        }
    }

    /**
     * Receives the cart size after each add or remove; it is not called in free-registration mode.
     */
    public interface ClinicSelectedListener{
        void clinicSelected(int selectedClinics);
    }
}
