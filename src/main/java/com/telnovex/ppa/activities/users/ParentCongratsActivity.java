/*
 * Shows the parent congratulations screen, whose add-player button hands off to the main screen
 * and then to player creation.
 */
package com.telnovex.ppa.activities.users;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;

public class ParentCongratsActivity extends AppCompatActivity {


    public static Intent createIntent(Context context) {
        return new Intent(context, ParentCongratsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_congrats);
        initViews();
    }

    private void initViews() {
        // Both navigator calls run on one tap: the main screen first, then the create-player
        // screen with the string "create" and a null argument.
        findViewById(R.id.add_player).setOnClickListener(view -> {
            PPAApp.app().getNavigator().navigateToMainAfterLogin(ParentCongratsActivity.this);
            PPAApp.app().getNavigator().navigateToCreatePlayer(ParentCongratsActivity.this,
                    "create", null);
        });
    }

}
