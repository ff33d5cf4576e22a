/*
 * Shows a list of clickable images, each loaded with Glide from the item's image address. A tap on
 * an image looks up the item at the tapped row. The item either opens its web URL or, when marked
 * internal, maps its internal key to a program category that is handed to the listener. Internal
 * keys with no matching case fall back to the web URL.
 */
package com.telnovex.ppa.adapters.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.home.PpaLifeResponse;
import com.telnovex.ppa.data.model.registration.programs.ProgramsChild;
import com.telnovex.ppa.helper.GlideApp;
import com.telnovex.ppa.listeners.WhatsNewListener;
import com.telnovex.ppa.utils.Utils;

import java.util.List;

public class PpaLifeAdapter extends RecyclerView.Adapter<PpaLifeAdapter.ViewHolder> {
    private final Activity activity;
    private List<PpaLifeResponse> responses;
    private WhatsNewListener whatsNewListener;

    public PpaLifeAdapter(List<PpaLifeResponse> responses,Activity activity,WhatsNewListener whatsNewListener){
        this.activity = activity;
        this.responses = responses;
        this.whatsNewListener = whatsNewListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With a null parent, the root's layout attributes have nothing to resolve against, so
        // RecyclerView gives the row default layout params.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ppa_life_itemview,null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        PpaLifeResponse response = responses.get(i);
        // override(1000) has Glide decode to a 1000 by 1000 pixel target instead of the view's
        // measured size.
        GlideApp.with(PPAApp.app()).load(response.getImage()).override(1000).into(viewHolder.ppaLifeImage);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than throwing.
        return responses!=null?responses.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView ppaLifeImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ppaLifeImage = itemView.findViewById(R.id.ppalife_imageview);
            // The listener is set once per holder; the item clicked is found at click time from
            // the holder's position, not at bind time.
            ppaLifeImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition gives the row as currently laid out, so the tapped row maps to the
            // item drawn there.
            PpaLifeResponse response = responses.get(getLayoutPosition());
            // A null internal flag takes the same path as an external item: open the URL.
            if(response.getInternal()!=null) {
                if (!response.getInternal()) {      //external url
                    // The browser opens only for a non-empty URL that passes validURL; otherwise
                    // the tap does nothing.
                    if (!Utils.emptyField(response.getUrl()) && Utils.validURL(response.getUrl()))
                        PPAApp.app().getNavigator().navigateToWeb(activity, response.getUrl());
                } else {
                    ProgramsChild child = null;
                    // Each known key maps to a category title. For example, "tryout" becomes
                    // ProgramsChild("Tryouts") and "birthday" becomes ProgramsChild("Birthday
                    // Parties").
                    switch (response.getInternalUrl()) {
                        case "camp":
                            child = new ProgramsChild("Camps");
                            break;
                        case "clinic":
                            child = new ProgramsChild("Clinics");
                            break;
                        case "team":
                            child = new ProgramsChild("Teams");
                            break;
                        case "tryout":
                            child = new ProgramsChild("Tryouts");
                            break;
                        case "tots":
                            child = new ProgramsChild("Tots");
                            break;
                        case "event":
                            child = new ProgramsChild("Events");
                            break;
                        case "birthday":
                            child = new ProgramsChild("Birthday Parties");
                            break;
                        case "training":
                            child = new ProgramsChild("Personal Training");
                            break;
                    }
                    // An unrecognised internal key leaves child null, so the item falls back to
                    // its web URL, with the same empty and valid checks.
                    if (child == null) {
                        if (!Utils.emptyField(response.getUrl()) && Utils.validURL(response.getUrl()))
                            PPAApp.app().getNavigator().navigateToWeb(activity, response.getUrl());
                    } else
                        whatsNewListener.whatsNewItemSelected(child);
                }
            }else{
                // Same URL rule as the external branch, for items whose internal flag is missing.
                if (!Utils.emptyField(response.getUrl()) && Utils.validURL(response.getUrl()))
                    PPAApp.app().getNavigator().navigateToWeb(activity, response.getUrl());
            }
        }
    }
}
