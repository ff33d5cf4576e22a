/*
 * Shows the RSVP screen for one scheduled event by loading RSVPFragment into the activity's
 * container. The event is taken from the launching Intent, and a back press closes the whole
 * screen.
 */
package com.telnovex.ppa.activities.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telnovex.ppa.R;
import com.telnovex.ppa.data.model.schedule.ScheduleResponse;
import com.telnovex.ppa.fragments.schedule.RSVPFragment;

public class AttendingActivity extends AppCompatActivity {

    private static final String EVENT = "event";
    private ScheduleResponse event;
    private ImageView toolbarBack;

    public static Intent createIntent(Context context, ScheduleResponse event) {
        Intent intent = new Intent(context, AttendingActivity.class);
        intent.putExtra(EVENT, event);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attending);

        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarBack.setOnClickListener(v -> onBackPressed());

        // A missing event extra leaves event null, and that null is still passed to
        // RSVPFragment.newInstance.
        if (getIntent() != null)
            event = (ScheduleResponse) getIntent().getSerializableExtra(EVENT);

        //Load the RSVP Fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, RSVPFragment.newInstance(event));
        // The transaction goes on the back stack, so the default back handling would pop it and
        // leave an empty container on screen instead of closing the activity.
        fragmentTransaction.addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {
        // Finishing directly skips that pop, so a single back press closes the screen.
        finish();
    }
}
