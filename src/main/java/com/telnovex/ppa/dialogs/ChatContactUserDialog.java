/*
 * Title-less dialog offering email, SMS and call actions for one user. onCreate wires the buttons
 * and then starts an asynchronous Retrofit request for that user's contact info, scoped by user
 * id, program id and program type. A successful response fills userInfo. Until then every contact
 * button only shows a toast, because each handler checks userInfo before building its intent.
 */
package com.telnovex.ppa.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.user.ContactUserInfoModel;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatContactUserDialog extends Dialog {

    private TextView sendEmailButton, sendSMSButton, callButton, closeBtn;
    /**
     * Null until the getUserInfo callback succeeds, and it stays null after an error response or a
     * network failure.
     */
    private ContactUserInfoModel userInfo;

    private int userId, programId;
    private String programType;


    /**
     * Only stores the arguments; nothing is fetched until the dialog is first shown and onCreate
     * runs.
     */
    public ChatContactUserDialog(Context context, String type, int userId, int programId) {
        super(context);

        this.programId = programId;
        this.userId = userId;
        this.programType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android throws if a window feature is requested
        // after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.chat_contact_user_dialog);

        sendEmailButton = findViewById(R.id.send_email_button);
        sendSMSButton = findViewById(R.id.send_sms_button);
        callButton = findViewById(R.id.call_button);
        closeBtn = findViewById(R.id.close_btn);

        closeBtn.setOnClickListener(v -> dismiss());

        sendEmailButton.setOnClickListener(v -> {

            // A null userInfo, a null email and an empty email are all rejected with the same
            // toast.
            if (userInfo==null || userInfo.getEmail() == null || userInfo.getEmail().equals("")){
                Toast.makeText(getContext(), "Invalid email!", Toast.LENGTH_SHORT).show();
            } else {
                // A mailto URI with ACTION_SENDTO limits the chooser to apps that handle email.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", userInfo.getEmail(), null));
                getContext().startActivity(Intent.createChooser(intent, "Send email"));
            }

        });

        sendSMSButton.setOnClickListener(v -> {

            if (userInfo==null || userInfo.getPhone() == null || userInfo.getPhone().equals("")){
                Toast.makeText(getContext(), "Invalid phone number!", Toast.LENGTH_SHORT).show();
            } else {
                // smsto with ACTION_SENDTO opens a messaging app with the number filled in; the
                // user still sends the message.
                Uri uri = Uri.parse("smsto:" + userInfo.getPhone());
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                getContext().startActivity(intent);
            }

        });

        callButton.setOnClickListener(v -> {

            if (userInfo==null || userInfo.getPhone() == null || userInfo.getPhone().equals("")){
                Toast.makeText(getContext(), "Invalid phone number!", Toast.LENGTH_SHORT).show();
            } else {
                // ACTION_DIAL only opens the dialer with the number filled in, so placing the call
                // stays with the user.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", userInfo.getPhone(), null));
                getContext().startActivity(intent);
            }

        });

        // Called after all listeners are set. They read userInfo each time they fire, so a
        // response that arrives later is picked up without rebinding anything.
        getUserInfo();
    }

    private void getUserInfo(){

        // Retrofit on Android delivers these callbacks on the main thread, so the assignment to
        // userInfo runs on the same thread as the click handlers.
        PPAApp.app().service().getUserInfo(UserPreferences.getUserToken(), userId, programId, programType).enqueue(new Callback<ContactUserInfoModel>() {
            @Override
            public void onResponse(Call<ContactUserInfoModel> call, Response<ContactUserInfoModel> response) {
                if (response.isSuccessful()){

                    userInfo = response.body();

                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ContactUserInfoModel> call, Throwable t) {
                // On failure userInfo stays null, so the buttons keep showing their invalid-input
                // toasts.
                Log.i("ChatContactUserDialog", "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });

    }
}
