/*
 * Shows a list of credits, each with its name, percentage and code, plus a help text whose "Click
 * here" link opens a details dialog. onBindViewHolder fills a ViewHolder from the model at that
 * position and wires three actions. The link and the info button both call
 * Utils.showProgramDetails with the same arguments. The copy button puts the credit code on the
 * clipboard and shows a toast. The Activity passed in supplies the dialog, the clipboard service
 * and the toast.
 */
package com.telnovex.ppa.adapters.registration;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.data.model.clinics.GetClinicResponse;
import com.telnovex.ppa.data.model.registration.code.CreditsResponseModel;
import com.telnovex.ppa.utils.Utils;

import java.util.List;

public class CreditsAdapter extends RecyclerView.Adapter<CreditsAdapter.ViewHolder> {

    /**
     * Read by index on every bind and for the item count. The constructor keeps the caller's list
     * reference, so later changes to it appear only after the adapter is notified.
     */
    private List<CreditsResponseModel> credits;
    private final Activity activity; // Used for dialogs, clipboard access and toasts.
    public CreditsAdapter(List<CreditsResponseModel> credits, Activity activity){
        this.credits =credits;
        this.activity=activity;
    }
    @NonNull
    @Override
    public CreditsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout attributes from XML are not applied; the
        // explicit params below give each row full width and the height of its content.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.credits_itemview,null,false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new CreditsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CreditsAdapter.ViewHolder holder, int position) {
        // The listeners created below capture this model, so each row's actions act on the credit
        // bound at this position.
        CreditsResponseModel model = credits.get(position);
        holder.creditName.setText(model.getName());
        // The percentage is shown with a trailing sign, e.g. 15 becomes "15%".
        holder.creditPercentage.setText(model.getPercentage()+"%");
        holder.creditCode.setText(model.getCreditCode());
        // The two literal parts are 51 and 36 characters long, so "Click here" runs from offset 87
        // to 97, the fixed bounds passed to setSpan; any edit to this text must move those bounds
        // with it.
        SpannableString ss = new SpannableString("To redim this credit, copy the code into the coupon" +
                " code input above and click apply. \n" +"Click here for more details on your credit.");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Utils.showProgramDetails(model.getName(),"Description: "+model.getDescription()+"\n","","Program Information",activity);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The parent call applies the link colour and underline; the underline is then
                // switched off.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);     // remove underline
            }
        };
        // Makes "Click here" clickable.
        ss.setSpan(clickableSpan,87,97,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.redimCode.setText(ss);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
        holder.redimCode.setMovementMethod(LinkMovementMethod.getInstance()); //enable link on text
        holder.copyCreditCode.setOnClickListener(v->{
            ClipboardManager clipboard =
                    (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip =
                    ClipData.newPlainText("credit_code",model.getCreditCode());
            // Replaces whatever is on the clipboard with the credit code, labelled "credit_code".
            clipboard.setPrimaryClip(clip);
            Toast.makeText(activity,"Credit copied.",Toast.LENGTH_SHORT).show();
        });

        holder.creditInfo.setOnClickListener(v->{
            Utils.showProgramDetails(model.getName(),"Description: "+model.getDescription()+"\n","","Program Information",activity);
        });
    }


    @Override
    public int getItemCount() {
        return credits.size();
    }

    /**
     * Looks up the six row views once, so binding only sets text and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView creditName;
        TextView creditPercentage;
        TextView creditCode;
        TextView redimCode;
        Button copyCreditCode;
        Button creditInfo;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            creditName = itemView.findViewById(R.id.credit_name);
            creditPercentage = itemView.findViewById(R.id.amount_discount);
            creditCode = itemView.findViewById(R.id.credit_code_tv);
            redimCode=itemView.findViewById(R.id.redim_code_tv);
            copyCreditCode=itemView.findViewById(R.id.copy_credit_btn);
            creditInfo=itemView.findViewById(R.id.info_btn_credit);

        }

    }

    public interface DeleteClinicListener{
        void deleteClinic(GetClinicResponse model);
    }
}
