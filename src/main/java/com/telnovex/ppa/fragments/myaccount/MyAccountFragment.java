/*
 * Shows the account menu and hands each choice to a listener that the host activity must
 * implement. A coach flag passed in the arguments hides the three parent-only options and changes
 * what logout passes to the navigator. Logout clears the stored tokens, unread team messages and
 * the logged-in flag before going to the login screen. The header shows the user name read from
 * the token when one is available.
 */
package com.telnovex.ppa.fragments.myaccount;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.listeners.MyAccountOptionSelectedListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

public class MyAccountFragment extends Fragment {

    private static final String TAG = "MyAccountFragment";

    private TextView userNameText;
    /**
     * Set in onAttach to the host context and used by every menu option except logout.
     */
    MyAccountOptionSelectedListener listener;
    /**
     * Stays false unless onCreateView finds a true "coach" argument.
     */
    private boolean coachUser = false;

    /**
     * The flag goes into the arguments bundle so the fragment system keeps it if the fragment is
     * recreated.
     */
    public static Fragment newInstance(boolean coach) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("coach", coach);
        MyAccountFragment fragment = new MyAccountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without arguments the screen behaves as for a non-coach user.
     */
    public static Fragment newInstance() {
        MyAccountFragment fragment = new MyAccountFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails at attach time, with a message naming the required interface, instead
            // of later on the first click.
            listener = (MyAccountOptionSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement MyAccountOptionSelectedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read here, before onActivityCreated calls initViews, which uses it.
        if (getArguments() != null && getArguments().getBoolean("coach"))
            coachUser = getArguments().getBoolean("coach");
        return inflater.inflate(R.layout.fragment_my_account, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        Activity activity = getActivity();
        userNameText = activity.findViewById(R.id.username_tv);
        // For a coach the players, payments and settings rows are hidden; their click listeners
        // are still set below, but hidden views cannot be tapped.
        if (coachUser)
            hideParentOptions(activity);
        activity.findViewById(R.id.logout).setOnClickListener(view -> logoutUser());
        activity.findViewById(R.id.edit_profile).setOnClickListener(view -> listener.editProfileSelected());
        activity.findViewById(R.id.change_pass).setOnClickListener(view -> listener.changePasswordSelected());
        activity.findViewById(R.id.players).setOnClickListener(view -> listener.myPlayersSelected());
        activity.findViewById(R.id.payments).setOnClickListener(view -> listener.paymentsSelected());
        activity.findViewById(R.id.settings).setOnClickListener(view -> listener.settingsSelected());
        showNameFromToken();
    }

    private void hideParentOptions(Activity activity) {
        activity.findViewById(R.id.players).setVisibility(View.GONE);
        activity.findViewById(R.id.payments).setVisibility(View.GONE);
        activity.findViewById(R.id.settings).setVisibility(View.GONE);
    }

    private void logoutUser() {
        // The Firebase token is cleared locally and an empty value is sent through APIUtils. Then
        // the user token, unread team messages and logged-in flag are cleared, all before
        // navigation.
        UserPreferences.saveFirebaseToken(null);
        APIUtils.saveFirebaseToken("");
        UserPreferences.saveUserToken(null);
        UserPreferences.saveNewTeamMessages(null);
        UserPreferences.userLoggedIn(false);
        // The second argument is the inverse of coachUser: true for a parent user, false for a
        // coach.
        PPAApp.app().getNavigator().navigateToLogin(getActivity(), coachUser ? false : true);
    }

    private void showNameFromToken() {
        // When the token yields no name, the header keeps whatever text the layout gave it.
        if (APIUtils.getUserNameFromToken() != null)
            userNameText.setText(APIUtils.getUserNameFromToken());
    }

}
