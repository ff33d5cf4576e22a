package com.telnovex.ppa.activities.invitation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;

/**
 * Invites a parent or a coach ("true" in the extra) to sign up.
 */
public class InvitationActivity extends AppCompatActivity {
    private static final String IS_COACH = "is_coach";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        boolean coach = Boolean.parseBoolean(getIntent().getStringExtra(IS_COACH));
        TextView invitationText = findViewById(R.id.invitation_text);
        invitationText.setText(coach ? R.string.invitation_coach : R.string.invitation_parent);
        // RegistrationActivity opens on its parent tab when the flag is true.
        findViewById(R.id.sign_up_btn).setOnClickListener(view ->
                PPAApp.app().getNavigator().navigateToRegistration(this, !coach));
    }

    public static Intent createIntent(Activity activity, String isCoach) {
        return new Intent(activity, InvitationActivity.class).putExtra(IS_COACH, isCoach);
    }
}
