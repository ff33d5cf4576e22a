/*
 * Lists the roster of one program, chosen by the "programType" and "teamId" extras, and lets the
 * user contact each player by email or SMS. onCreate builds a SendTextEmailListener whose methods
 * start external apps through intents. When the roster request returns, the list and that listener
 * go to PrivateMessageAdapter, so taps on its rows call back into this activity. getPlayers picks
 * one of four roster endpoints by program type.
 */
package com.telnovex.ppa.activities.notifications;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.notifications.PrivateMessageAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.programs.teams.TeamRosterPlayer;
import com.telnovex.ppa.listeners.SendTextEmailListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrivateMessagesActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    String programType;
    int teamId;
    List<TeamRosterPlayer> playersList;
    ImageView backIcon;
    SendTextEmailListener sendTextEmailListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_messages);
        backIcon = findViewById(R.id.backIcon);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // teamId falls back to 0 if its extra is missing.
        teamId = getIntent().getExtras().getInt("teamId");
        programType = getIntent().getExtras().getString("programType");

        // The response callback runs on the main thread after onCreate returns, so the listener
        // assigned below is already set when the adapter receives it.
        getPlayers(teamId);

        sendTextEmailListener = new SendTextEmailListener() {
            @Override
            public void sendEmail(String emailAddress, String message, String subject) {
                Intent intent;
                // EXTRA_EMAIL takes an array, so the single address is wrapped in one. The
                // text/html type limits the chooser to apps that accept it.
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/html");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, message);

                startActivity(intent);
            }

            @Override
            public void sendText(String phoneNumber, String message) {
                Uri uri;
                String defaultSmsAppPackage = Telephony.Sms.getDefaultSmsPackage(PrivateMessagesActivity.this.getApplicationContext());
                // The number is URI-encoded so characters such as spaces or '+' survive inside the
                // smsto: URI.
                uri = Uri.parse("smsto:" + Uri.encode(phoneNumber));
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra(Intent.EXTRA_TEXT, message);

                if (defaultSmsAppPackage != null) //Can be null in case that there is no default, then the user would be able to choose any app that support this intent.
                {
                    intent.setPackage(defaultSmsAppPackage);
                }

                startActivity(intent);
            }
        };

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void getPlayers(int teamId) {
        Call<List<TeamRosterPlayer>> call = null;


        // An exact, case-sensitive match. Any other type leaves call null, so no request is made
        // and the list stays empty.
        switch (programType) {
            case "Clinic":
                call = PPAApp.app().service().getClinicRoster(UserPreferences.getUserToken(), teamId);
                break;
            case "Camp":
                call = PPAApp.app().service().getCampRoster(UserPreferences.getUserToken(), teamId);
                break;
            case "Team":
                call = PPAApp.app().service().getTeamRoster(UserPreferences.getUserToken(), teamId);
                break;
            case "Event":
                call = PPAApp.app().service().getEventRoster(UserPreferences.getUserToken(), teamId);
                break;
        }

        if (call != null) {
            call.enqueue(new Callback<List<TeamRosterPlayer>>() {
                @Override
                public void onResponse(Call<List<TeamRosterPlayer>> call, Response<List<TeamRosterPlayer>> response) {
                    // Any response replaces the adapter with response.body() as it is, whether or
                    // not the call succeeded.
                    playersList = response.body();
                    // The adapter gets the application context and the listener, and its rows
                    // trigger the email and SMS intents above.
                    PrivateMessageAdapter adapter = new PrivateMessageAdapter(getApplicationContext(), playersList, sendTextEmailListener);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<List<TeamRosterPlayer>> call, Throwable t) {
                    APIUtils.onFailureHandling(t);
                }
            });
        }
    }
}
