/*
 * Shows a notifications screen that switches one RecyclerView between two modes: a list of all
 * notifications, where each team, clinic, camp or event chat appears once with a count of its new
 * messages, and the message thread of a single program. initViews wires up views from both the
 * fragment layout and the host activity's toolbar, then starts the unread-program and user-data
 * requests. It opens either the thread named by the fragment arguments or the full list.
 * getAllNotifications and getTeamChat each reset the shared views and adapter before their
 * request, and the fields teamId, programType and teamName record the open thread so later actions
 * such as new-message results and private messages target it. The dropdown and floating menu are
 * rebuilt from unreadMessages, and the host must be a MainActivity because getActivity() is cast
 * to it throughout.
 */
package com.telnovex.ppa.fragments.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.activities.notifications.NewMessageActivity;
import com.telnovex.ppa.activities.notifications.PrivateMessagesActivity;
import com.telnovex.ppa.adapters.notifications.NotificationsAdapter;
import com.telnovex.ppa.adapters.registration.teams.TeamMessageAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.CoachReviewModel;
import com.telnovex.ppa.data.model.coach.ReviewInvitationModel;
import com.telnovex.ppa.data.model.programs.UnreadMessage;
import com.telnovex.ppa.data.model.programs.teams.TeamMessageModel;
import com.telnovex.ppa.data.model.programs.teams.UnreadTeamMessageModel;
import com.telnovex.ppa.data.model.programs.teams.UnreadTeamMessages;
import com.telnovex.ppa.data.model.user.GetUserResponse;
import com.telnovex.ppa.data.model.user.MessageResponse;
import com.telnovex.ppa.listeners.CoachReviewsTipsListener;
import com.telnovex.ppa.listeners.MessageBannerClickListener;
import com.telnovex.ppa.listeners.ReviewCoachListener;
import com.telnovex.ppa.listeners.registration.clinics.FreeClinicSelectionListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsFragment extends Fragment {

    private static final String TAG = "NotificationsFragment";
    /**
     * Found in the activity layout, not the fragment's. updateDropdownMenu fills it with an "All"
     * row plus one row per program in unreadMessages.
     */
    private LinearLayout dropdownItemsContainer;
    private MessageBannerClickListener messageBannerClickListener;
    /**
     * This model and reviewInvitationModel are created fresh in initViews and are only handed to
     * NotificationsAdapter.
     */
    private CoachReviewModel coachReviewModel;
    private ReviewInvitationModel reviewInvitationModel;
    /**
     * Set in onAttach only when the context implements FreeClinicSelectionListener. It is passed
     * to NotificationsAdapter and may be null.
     */
    private FreeClinicSelectionListener listener;
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 330;
    private FloatingActionMenu floatingActionMenu;
    private TextView toolbarText, noNotificationsText, noMessagesText, noChatMessagesText;
    private ImageView toolbarLogo, toolbarBack;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private Button messageEditButton;
    private ImageView sendPicturesButton;
    private TextView dropdownText;
    /**
     * One entry per program with unread messages; drives both menus. It starts empty in initViews
     * and is replaced only by a non-empty response in getProgramMessages.
     */
    private List<UnreadMessage> unreadMessages;
    /**
     * Backs the NotificationsAdapter. Its delete callback removes items from this list directly,
     * so the list and the adapter must stay the same object.
     */
    private List<MessageResponse> allNotifications;
    /**
     * Messages of the currently open thread, exactly as the server returned them.
     */
    private List<TeamMessageModel> allMessages;
    private String messageText;
    private String noteText;
    private List<Uri> pictureList;

    /**
     * Taken from the stored unread team messages in initViews, or an empty list when nothing is
     * stored; replaced by getUnreadTeamMessages.
     */
    private List<UnreadTeamMessageModel> teamMessages;
    private String teamName;
    /**
     * True once a thread id arrived in the arguments or any thread loaded successfully. The back
     * arrow then leaves the screen instead of returning to the list, and onResume shows the right
     * toolbar icon.
     */
    private boolean intentContainsData;
    /**
     * Set from the user response; when true, the floating menu is made visible.
     */
    private boolean isManager;
    /**
     * The MainActivity cached in onCreateView; onResume and getUserDataFromAPI use it without a
     * null check.
     */
    private MainActivity activity;
    private CoachReviewsTipsListener coachReviewsTipsListener;
    private ReviewCoachListener reviewCoachListener;

    /**
     * No arguments, so teamId stays -1 and initViews opens the full notifications list.
     */
    public static Fragment newInstance() {
        Fragment fragment = new NotificationsFragment();
        return fragment;
    }

    /**
     * The keys written here are read back in onCreate and onCreateView. putInt unboxes teamId, so
     * a null teamId throws NullPointerException. programType is expected in lowercase, such as
     * "team", and is capitalized in initViews.
     */
    public static Fragment newInstance(Integer teamId, String teamName, String programType) {
        Fragment fragment = new NotificationsFragment();
        Bundle args = new Bundle();
        args.putInt("team_id", teamId);
        args.putString("team_name", teamName);
        args.putString("program_type", programType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * -1 means no thread is chosen. initViews opens a thread only when teamId > 0, and getTeamChat
     * sends no request for -1.
     */
    private Integer teamId = -1;
    private String programType;


    /**
     * Copies the arguments into fields, and sets intentContainsData when a team id was passed, so
     * the first onResume already knows the screen opens in thread mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            if (b.containsKey("team_id")) {
                teamId = b.getInt("team_id");
                System.out.println(teamId);
                intentContainsData = true;

            }
            if (b.containsKey("team_name")) {
                teamName = b.getString("team_name");
            }
            if (b.containsKey("program_type")) {
                programType = b.getString("program_type");
            }
        }
    }

    /**
     * Reads the arguments again before initViews. Each time the view is recreated, teamId,
     * teamName and programType return to the argument values, even if another thread was opened
     * meanwhile.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);

        // Throws ClassCastException if the host is not a MainActivity; onResume and
        // getUserDataFromAPI rely on this field.
        activity = (MainActivity) getActivity();

        Bundle b = getArguments();
        if (b != null) {
            if (b.containsKey("team_id")) {
                teamId = b.getInt("team_id");
                System.out.println(teamId);
                intentContainsData = true;
            }
            if (b.containsKey("team_name")) {
                teamName = b.getString("team_name");
            }
            if (b.containsKey("program_type")) {
                programType = b.getString("program_type");
            }
        }

        initViews(view);
        System.out.println("INIT DONE");
        return view;
    }

    /**
     * The casts run in order. If one fails, the ones after it stay unassigned and listener is set
     * back to null; if listener itself fails, nothing is assigned. The failure is only logged.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (FreeClinicSelectionListener) context;
            messageBannerClickListener = (MessageBannerClickListener) context;
            reviewCoachListener = (ReviewCoachListener) context;
            coachReviewsTipsListener = (CoachReviewsTipsListener) context;
        } catch (ClassCastException e) {
            Log.w(TAG, "onAttach: NotificationsFragment", e);
            listener = null;
        }
    }

    /**
     * Order matters: views are looked up first, then click handlers, then the stored unread team
     * messages are read. The unread-program request starts before the mode is chosen, and the user
     * data request comes last, once the mode is set.
     */
    private void initViews(View view) {
        Activity currentActivity = getActivity();


        coachReviewModel = new CoachReviewModel();
        reviewInvitationModel = new ReviewInvitationModel();
        recyclerView = view.findViewById(R.id.notifications_recycler);
        noNotificationsText = view.findViewById(R.id.no_notifications_tv);
        noMessagesText = view.findViewById(R.id.no_messages_view);
        noChatMessagesText = view.findViewById(R.id.no_chat_messages_view);
        // The layout manager below lists items vertically in adapter order; fixed size tells
        // RecyclerView that content changes don't resize it.
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(currentActivity);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        progressBar = view.findViewById(R.id.progressBar);
        if (currentActivity instanceof MainActivity) {
            ((MainActivity) currentActivity).removeBadge();
        }

        // These toolbar views belong to the activity, so they are shared with other screens; this
        // fragment switches their visibility between list and thread mode.
        toolbarLogo = currentActivity.findViewById(R.id.toolbar_logo);
        toolbarBack = currentActivity.findViewById(R.id.toolbar_back);
        toolbarText = currentActivity.findViewById(R.id.toolbar_text);
        dropdownText = currentActivity.findViewById(R.id.toolbar_dropdown_text);
        dropdownItemsContainer = currentActivity.findViewById(R.id.dropdown_items_container);
        messageEditButton = view.findViewById(R.id.button_message);
        sendPicturesButton = view.findViewById(R.id.button_pictures);

        floatingActionMenu = view.findViewById(R.id.fab_menu);
        // The toolbar's dropdown label replaces the plain title and starts with the notifications
        // string until a thread name is set.
        dropdownText.setVisibility(View.VISIBLE);
        toolbarText.setVisibility(View.GONE);
        dropdownText.setText(getResources().getString(R.string.str_notifications));
        // intentContainsData also becomes true after any successful thread load. So once a thread
        // has loaded, back leaves the screen; before that, back returns to the full list and hides
        // the right toolbar icon.
        toolbarBack.setOnClickListener(v -> {
            if (intentContainsData) {
                getActivity().onBackPressed();
            } else {
                getAllNotifications();
                ((MainActivity) getActivity()).hideToolbarRightIcon();
            }
        });
        // Tapping the title only toggles the dropdown rows; each row's own click handler opens its
        // chat.
        dropdownText.setOnClickListener(view1 -> {
            if (dropdownItemsContainer.getVisibility() == View.VISIBLE)
                dropdownItemsContainer.setVisibility(View.GONE);
            else dropdownItemsContainer.setVisibility(View.VISIBLE);
        });
        // The pictures button opens the same screen, ready to send pictures.
        View.OnClickListener newMessage = view12 -> {

            // Passes the open thread's name, type and id. The RESULT_OK result is handled in
            // onActivityResult, which reloads this same thread from the fields.
            Intent intent = NewMessageActivity.createIntent(currentActivity);
            intent.putExtra("conversation_name", teamName);
            intent.putExtra("programType", programType);
            intent.putExtra("teamId", teamId);
            intent.putExtra(NewMessageActivity.EXTRA_WITH_PICTURES, view12 == sendPicturesButton);
            startActivityForResult(intent, NewMessageActivity.REQUEST_CODE);
            currentActivity.overridePendingTransition(R.anim.slide_up, R.anim.stay);
        };
        messageEditButton.setOnClickListener(newMessage);
        sendPicturesButton.setOnClickListener(newMessage);
        unreadMessages = new ArrayList<>();
        // The stored value is saved back unchanged, including when it is null.
        final UnreadTeamMessages newTeamMessages = UserPreferences.getNewUnreadTeamMessages();
        if (newTeamMessages != null) teamMessages = newTeamMessages.getTeams();
        else teamMessages = new ArrayList<>();
        UserPreferences.saveNewTeamMessages(newTeamMessages);
        // Runs in parallel with the request below; whichever answers first, updateDropdownMenu
        // rebuilds the menus from the current unreadMessages.
        getProgramMessages();
        System.out.println(teamId);
        System.out.println(teamName);
        System.out.println(programType);
        // Arguments carry lowercase types, but getTeamChat matches capitalized names. For example,
        // team_id 12, program_type "camp" and team_name "U10" become getTeamChat(12, "Camp",
        // "U10"). Any other type string passes through unchanged, matches no case in getTeamChat,
        // and no request is sent.
        if (teamId > 0 && programType != null && teamName != null) {
            switch (programType) {
                case "clinic":
                    programType = "Clinic";
                    break;
                case "camp":
                    programType = "Camp";
                    break;
                case "team":
                    programType = "Team";
                    break;
                case "event":
                    programType = "Event";
                    break;
            }
            // Keeps the dropdown collapsed when entering a thread straight from the arguments.
            dropdownItemsContainer.setVisibility(View.GONE);
            getTeamChat(teamId, programType, teamName);
        } else {
            getAllNotifications();
        }
        ((MainActivity) getActivity()).removeBadge();
        // The root view needs focus to receive key events. Back while the toolbar arrow is visible
        // (thread mode) acts like tapping it; otherwise false lets the activity handle back.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && toolbarBack.getVisibility() == View.VISIBLE) {
                toolbarBack.callOnClick();
                return true;
            }
            return false;

        });
        // Runs after the mode is chosen. If the user is a manager, the callback shows the floating
        // menu in whichever mode is showing.
        getUserDataFromAPI();

    }

    /**
     * Restores the toolbar each time the fragment resumes: the right icon only in thread mode, and
     * the action item is hidden in list mode.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).hideRegistrationButton();
        if (intentContainsData) {
            ((MainActivity) getActivity()).showToolbarRightIcon();
        } else {
            ((MainActivity) getActivity()).hideToolbarRightIcon();
            ((MainActivity) getActivity()).hideToolbarActionItem();
        }
        activity.hideRequestButton();

    }

    /**
     * Rebuilds both menus from scratch on each call, so repeated calls don't pile up rows. It
     * returns early when the fragment isn't visible, for example when a callback arrives after the
     * user has left.
     */
    private void updateDropdownMenu() {

        if (!isVisible()) return;
        dropdownItemsContainer.removeAllViews();
        floatingActionMenu.removeAllMenuButtons();
        FloatingActionButton fb;

        // Inflated with no parent; dropdownItemsContainer becomes its parent on addView.
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dropdown_item, null);
        linearLayout.setOnClickListener(v -> {
            getAllNotifications();
        });
        TextView textView = linearLayout.findViewById(R.id.dropdown_item_text);
        textView.setText(getResources().getString(R.string.all));
        dropdownItemsContainer.addView(linearLayout);
        fb = new FloatingActionButton(getContext());
        // The first button always shows the full list, even when no programs have unread messages.
        fb.setLabelText("All");
        fb.setImageResource(R.drawable.ic_baseline_message_24);
        fb.setColorNormalResId(R.color.green_new);
        fb.setColorPressedResId(R.color.green_new);
        fb.setOnClickListener((View v) -> {
            getAllNotifications();
        });
        floatingActionMenu.addMenuButton(fb);
        // For each unread program, one dropdown row and one mini floating button are added. Both
        // map the lowercase type to the capitalized name getTeamChat expects; unknown types fall
        // back to "Team".
        if (unreadMessages != null && unreadMessages.size() > 0) {

            for (UnreadMessage message : unreadMessages) {
                linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dropdown_item, null);
                textView = linearLayout.findViewById(R.id.dropdown_item_text);
                textView.setText(message.getProgramName());
                linearLayout.setOnClickListener(view -> {
                    Log.i(TAG, "setFloatingButtons: message ID: " + message.getProgramType());
                    String programTypeTemp;
                    switch (message.getProgramType()) {
                        case "clinic":
                            programTypeTemp = "Clinic";
                            break;
                        case "camp":
                            programTypeTemp = "Camp";
                            break;
                        case "team":
                            programTypeTemp = "Team";
                            break;
                        case "event":
                            programTypeTemp = "Event";
                            break;
                        default:
                            programTypeTemp = "Team";

                    }
                    dropdownItemsContainer.setVisibility(View.GONE);
                    // getTeamChat already stores the id and name; the next two lines store them
                    // again from the same message.
                    getTeamChat(message.getProgramId(), programTypeTemp, message.getProgramName());
                    teamName = message.getProgramName();
                    teamId = message.getProgramId();

                });
                dropdownItemsContainer.addView(linearLayout);
                fb = new FloatingActionButton(getContext());
                fb.setButtonSize(FloatingActionButton.SIZE_MINI);
                fb.setLabelText(message.getProgramName());
                fb.setImageResource(R.drawable.ic_baseline_message_24);
                fb.setColorNormalResId(R.color.green_new);
                fb.setColorPressedResId(R.color.green_new);
                fb.setOnClickListener((View v) -> {

                    Log.i(TAG, "fab: message ID: " + message.getProgramType());
                    String programTypeTemp;
                    switch (message.getProgramType()) {
                        case "clinic":
                            programTypeTemp = "Clinic";
                            break;
                        case "camp":
                            programTypeTemp = "Camp";
                            break;
                        case "team":
                            programTypeTemp = "Team";
                            break;
                        case "event":
                            programTypeTemp = "Event";
                            break;
                        default:
                            programTypeTemp = "Team";

                    }
                    dropdownItemsContainer.setVisibility(View.GONE);
                    getTeamChat(message.getProgramId(), programTypeTemp, message.getProgramName());
                    teamName = message.getProgramName();
                    teamId = message.getProgramId();


                    // Collapses the floating menu after a program is picked from it; getTeamChat
                    // has already hidden it too.
                    floatingActionMenu.setVisibility(View.GONE);
                });
                floatingActionMenu.addMenuButton(fb);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // NewMessageActivity is started with its REQUEST_CODE. The inner test
            // repeats the outer RESULT_OK test, so it always holds here. The current thread is
            // reloaded with the stored team id, type and name.
            if (requestCode == NewMessageActivity.REQUEST_CODE) {
                if (resultCode == Activity.RESULT_OK) {
                    getTeamChat(teamId, programType, teamName);
                }
            }
        }
    }


    /**
     * Switches to list mode. The adapter is cleared first so the old thread isn't shown while
     * loading. The message buttons are hidden, and the floating menu and spinner are shown.
     */
    private void getAllNotifications() {

        recyclerView.setAdapter(null);
        allNotifications = new ArrayList<>();
        noMessagesText.setVisibility(View.GONE);
        noChatMessagesText.setVisibility(View.GONE);
        dropdownText.setText(getResources().getString(R.string.str_notifications));
        dropdownItemsContainer.setVisibility(View.GONE);
        toolbarLogo.setVisibility(View.VISIBLE);
        toolbarBack.setVisibility(View.GONE);
        messageEditButton.setVisibility(View.GONE);
        sendPicturesButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        floatingActionMenu.setVisibility(View.VISIBLE);

        ((MainActivity) getActivity()).hideToolbarActionItem();

        Call<List<MessageResponse>> call = PPAApp
                .app()
                .service()
                .getMessages(UserPreferences.getUserToken());

        call.enqueue(new Callback<List<MessageResponse>>() {
            @Override
            public void onResponse(Call<List<MessageResponse>> call, Response<List<MessageResponse>> response) {
                // Drops responses that arrive while the fragment isn't visible, since the views
                // may no longer be on screen.
                if (!isVisible()) return;
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {

                    Log.i("getMessages", "response: " + new Gson().toJson(response.body()));
                    // Shows the RecyclerView before the list is known; an empty result is
                    // signalled by noMessagesText below, not noNotificationsText.
                    showNoNotificationsTexts(true);
                    allNotifications = filterNotifications(response.body());
                    // The delete callback removes the item locally and refreshes at once, then
                    // asks the server without waiting; a failed delete does not restore the item.
                    recyclerView.setAdapter(new NotificationsAdapter(allNotifications, notification -> {
                        allNotifications.remove(notification);
                        recyclerView.getAdapter().notifyDataSetChanged();
                        deleteNotificationCall(notification.getId());
                    }, getActivity(), listener, (notification, programType) -> {
                        // Picks the id matching the type. For example, "Clinic" with clinicId 7
                        // gives getTeamChat(7, "Clinic", name); any type other than Event, Clinic
                        // or Camp uses the team id.
                        int id;
                        if (programType.equals("Event"))
                            id = notification.getEventId();
                        else if (programType.equals("Clinic"))
                            id = notification.getClinicId();
                        else if (programType.equals("Camp"))
                            id = notification.getCampId();
                        else
                            id = notification.getTeamId();

                        getTeamChat(id, programType, notification.getName());

                    }, messageBannerClickListener, coachReviewModel, reviewInvitationModel, reviewCoachListener, coachReviewsTipsListener));

                    if (allNotifications.size() > 0) {
                        noMessagesText.setVisibility(View.GONE);
                        noChatMessagesText.setVisibility(View.GONE);
                    } else {
                        noMessagesText.setVisibility(View.VISIBLE);
                        noChatMessagesText.setVisibility(View.GONE);
                    }

                    // Rebuilt after the list arrives, so the "All" entry and program rows exist
                    // once notifications are shown.
                    updateDropdownMenu();


                } else if (response.code() == 404) {
                    showNoNotificationsTexts(false);
                } else
                    APIUtils.getErrorMessage(response.errorBody());
            }

            @Override
            public void onFailure(Call<List<MessageResponse>> call, Throwable t) {
                // The spinner is hidden only while visible; the error is still logged and passed
                // to APIUtils even when the fragment is gone.
                if (isVisible()) progressBar.setVisibility(View.GONE);
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    // Keeps one notification per team, clinic, camp or event and counts its new messages
    private List<MessageResponse> filterNotifications(List<MessageResponse> notifications) {
        // Example: [Team 5 New, Team 5 New, Clinic 3 Read, a non-message notification]. The first
        // entry is kept with count 1. The second Team 5 entry is already present and raises the
        // count to 2. Clinic 3 is added with no count. The other type is always added. That gives
        // 3 items.
        List<MessageResponse> filteredNotifications = new ArrayList<>();
        if (notifications == null || notifications.size() == 0)
            return filteredNotifications;
        filteredNotifications.add(notifications.get(0));
        // A new first entry of a team, clinic, camp or event message is counted here.
        if (notifications.get(0).getType().equals("Team Message")
                && notifications.get(0).getStatus().equals("New")) {
            increaseNewMessageNum(filteredNotifications, notifications.get(0).getTeamId());
        } else if (notifications.get(0).getType().equals("Clinic Message")
                && notifications.get(0).getStatus().equals("New")) {
            increaseNewClinicMessageNum(filteredNotifications, notifications.get(0).getClinicId());
        } else if (notifications.get(0).getType().equals("Camp Message")
                && notifications.get(0).getStatus().equals("New")) {
            increaseNewCampMessageNum(filteredNotifications, notifications.get(0).getCampId());
        } else if (notifications.get(0).getType().equals("Event Message")
                && notifications.get(0).getStatus().equals("New")) {
            increaseNewEventMessageNum(filteredNotifications, notifications.get(0).getEventId());
        }
        // Removes the entry from the caller's list, which here is the response body itself, so the
        // loop doesn't count it twice.
        notifications.remove(0);

        // Matching is by id only, not by type. Any kept notification carrying the same team,
        // clinic, camp or event id counts as present and also receives the increment, including
        // one added through the default branch.
        for (MessageResponse message : notifications) {
            switch (message.getType()) {
                case "Team Message":
                    if (!containsTeamNotification(filteredNotifications, message.getTeamId()))
                        filteredNotifications.add(message);
                    if (message.getStatus().equals("New"))
                        increaseNewMessageNum(filteredNotifications, message.getTeamId());
                    break;
                case "Clinic Message":
                    if (!containsClinicNotification(filteredNotifications, message.getClinicId()))
                        filteredNotifications.add(message);
                    if (message.getStatus().equals("New"))
                        increaseNewClinicMessageNum(filteredNotifications, message.getClinicId());
                    break;
                case "Camp Message":
                    if (!containsCampNotification(filteredNotifications, message.getCampId()))
                        filteredNotifications.add(message);
                    if (message.getStatus().equals("New"))
                        increaseNewCampMessageNum(filteredNotifications, message.getCampId());
                    break;
                case "Event Message":
                    if (!containsEventNotification(filteredNotifications, message.getEventId()))
                        filteredNotifications.add(message);
                    if (message.getStatus().equals("New"))
                        increaseNewEventMessageNum(filteredNotifications, message.getEventId());
                    break;

                default:
                    filteredNotifications.add(message);

            }
        }
        return filteredNotifications;
    }

    /**
     * Scans the list in order. Entries with a null id are skipped, and a null teamId argument
     * never matches because equals(null) is false.
     */
    private boolean containsTeamNotification(List<MessageResponse> notifications, Integer teamId) {
        for (MessageResponse n : notifications) {
            if (n.getTeamId() != null && n.getTeamId().equals(teamId))
                return true;
        }
        return false;
    }

    /**
     * Same scan as the team version, on clinic ids.
     */
    private boolean containsClinicNotification(List<MessageResponse> notifications, Integer clinicId) {
        for (MessageResponse n : notifications) {
            if (n.getClinicId() != null && n.getClinicId().equals(clinicId))
                return true;
        }
        return false;
    }

    /**
     * Same scan as the team version, on camp ids.
     */
    private boolean containsCampNotification(List<MessageResponse> notifications, Integer campId) {
        for (MessageResponse n : notifications) {
            if (n.getCampId() != null && n.getCampId().equals(campId))
                return true;
        }
        return false;
    }

    /**
     * Same scan as the team version, on event ids.
     */
    private boolean containsEventNotification(List<MessageResponse> notifications, Integer eventId) {
        for (MessageResponse n : notifications) {
            if (n.getEventId() != null && n.getEventId().equals(eventId))
                return true;
        }
        return false;
    }

    /**
     * Increments every entry with this team id, not just the first. After deduplication in
     * filterNotifications, that is normally one entry per id.
     */
    private void increaseNewMessageNum(List<MessageResponse> notifications, Integer teamId) {
        for (MessageResponse n : notifications) {
            if (n.getTeamId() != null && n.getTeamId().equals(teamId))
                n.incrementNewMessageNumber();
        }
    }

    /**
     * Same as the team version, on clinic ids.
     */
    private void increaseNewClinicMessageNum(List<MessageResponse> notifications, Integer clinicId) {
        for (MessageResponse n : notifications) {
            if (n.getClinicId() != null && n.getClinicId().equals(clinicId))
                n.incrementNewMessageNumber();
        }
    }


    /**
     * Same as the team version, on camp ids.
     */
    private void increaseNewCampMessageNum(List<MessageResponse> notifications, Integer campId) {
        for (MessageResponse n : notifications) {
            if (n.getCampId() != null && n.getCampId().equals(campId))
                n.incrementNewMessageNumber();
        }
    }

    /**
     * Same as the team version, on event ids.
     */
    private void increaseNewEventMessageNum(List<MessageResponse> notifications, Integer eventId) {
        for (MessageResponse n : notifications) {
            if (n.getEventId() != null && n.getEventId().equals(eventId))
                n.incrementNewMessageNumber();
        }
    }


    /**
     * Fetches unread team messages and stores them with the total set to 0. Menus are rebuilt only
     * while the fragment still has an activity; failures are only logged.
     */
    private void getUnreadTeamMessages() {

        Call<UnreadTeamMessages> call = PPAApp
                .app()
                .service()
                .unreadMessages(UserPreferences.getUserToken());

        call.enqueue(new Callback<UnreadTeamMessages>() {
            @Override
            public void onResponse(Call<UnreadTeamMessages> call, Response<UnreadTeamMessages> response) {
                if (response.isSuccessful()) {
                    final UnreadTeamMessages messages = response.body();
                    teamMessages = messages.getTeams();
                    messages.setTotal(0);
                    UserPreferences.saveNewTeamMessages(messages);
                    if (getActivity() != null)
                        updateDropdownMenu();

                }
            }

            @Override
            public void onFailure(Call<UnreadTeamMessages> call, Throwable t) {

                Log.e(TAG, "onFailure (team messages!): ", t);
            }
        });
    }

    /**
     * Only a non-empty list replaces unreadMessages; an empty or failed response keeps the
     * previous one.
     */
    private void getProgramMessages() {

        Call<List<UnreadMessage>> call = PPAApp
                .app()
                .service()
                .getUnreadProgramMessages(UserPreferences.getUserToken());

        call.enqueue(new Callback<List<UnreadMessage>>() {
            @Override
            public void onResponse(Call<List<UnreadMessage>> call, Response<List<UnreadMessage>> response) {
                if (response.isSuccessful()) {

                    if (response.body().size() > 0) {

                        unreadMessages = response.body();
                        if (getActivity() != null) {
                            updateDropdownMenu();

                            // When a thread was opened from arguments, the title is set to the
                            // server's name for the program whose id equals teamId. With teamId
                            // -1, a program only matches if it has that id.
                            for (int i = 0; i < unreadMessages.size(); i++) {

                                if (unreadMessages.get(i).getProgramId().equals(teamId)) {

                                    dropdownText.setText(unreadMessages.get(i).getProgramName());
                                }
                            }


                        }

                    }

                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }


            }

            @Override
            public void onFailure(Call<List<UnreadMessage>> call, Throwable t) {

                APIUtils.onFailureHandling(t);
            }
        });
    }


    /**
     * Switches to thread mode. The teamId parameter shadows the field until it is stored below. A
     * null teamName keeps the previous title and field. programType must be "Clinic", "Camp",
     * "Event" or "Team"; any other value sends no request.
     */
    private void getTeamChat(int teamId, final String programType, String teamName) {
        recyclerView.setAdapter(null);
        if (teamName != null) {
            dropdownText.setText(teamName);
            this.teamName = teamName;
        }
        toolbarLogo.setVisibility(View.GONE);
        toolbarBack.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        floatingActionMenu.setVisibility(View.GONE);
        noMessagesText.setVisibility(View.GONE);
        noChatMessagesText.setVisibility(View.GONE);

        ((MainActivity) getActivity()).setToolbatActionItemImageAndListener(
                getResources().getDrawable(R.drawable.privatemessage, null),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainActivity act = (MainActivity) getActivity();
                        Intent intent = new Intent(act, PrivateMessagesActivity.class);

                        intent.putExtra("teamId", teamId);
                        intent.putExtra("programType", programType);

                        act.startActivity(intent);

                    }
                });


        // Stored before the request, so onActivityResult and the new-message intent target this
        // thread even if loading fails.
        this.teamId = teamId;
        this.programType = programType;

        Call<List<TeamMessageModel>> call = null;
        if (teamId != -1) {
            switch (programType) {
                case "Clinic":
                    call = PPAApp
                            .app()
                            .service()
                            .getClinicMessages(UserPreferences.getUserToken(), teamId);
                    break;
                case "Camp":
                    call = PPAApp
                            .app()
                            .service()
                            .getCampMessages(UserPreferences.getUserToken(), teamId);
                    break;
                case "Event":
                    call = PPAApp
                            .app()
                            .service()
                            .getEventMessages(UserPreferences.getUserToken(), teamId);
                    break;
                case "Team":
                    call = PPAApp
                            .app()
                            .service()
                            .getTeamMessages(UserPreferences.getUserToken(), teamId);
                    break;
            }

            if (call != null)
                call.enqueue(new Callback<List<TeamMessageModel>>() {
                    @Override
                    public void onResponse(Call<List<TeamMessageModel>> call, Response<List<TeamMessageModel>> response) {
                        // Late responses for a fragment that is no longer visible are dropped
                        // without touching the views.
                        if (!isVisible()) return;
                        progressBar.setVisibility(View.GONE);

                        if (response.isSuccessful()) {


                            // From here on the back arrow leaves the screen and onResume shows the
                            // right toolbar icon, even if the thread was chosen from the list.
                            intentContainsData = true;
                            allMessages = response.body();
                            recyclerView.setAdapter(new TeamMessageAdapter(allMessages, programType, teamId, getActivity()));
                            if (response.body().size() > 0) {

                                // Jumps to the last item of the server's order. For 30 messages,
                                // position 29 is shown first.
                                recyclerView.scrollToPosition(allMessages.size() - 1);
                                noChatMessagesText.setVisibility(View.GONE);
                                noMessagesText.setVisibility(View.GONE);
                            } else {

                                noChatMessagesText.setVisibility(View.VISIBLE);
                                noMessagesText.setVisibility(View.GONE);

                            }
                            // The message and picture buttons appear only after a successful load;
                            // on error they stay hidden from the earlier list mode.
                            messageEditButton.setVisibility(View.VISIBLE);
                            sendPicturesButton.setVisibility(View.VISIBLE);


                        } else {
                            APIUtils.getErrorMessage(response.errorBody());
                        }

                    }

                    @Override
                    public void onFailure(Call<List<TeamMessageModel>> call, Throwable t) {
                        if (isVisible()) progressBar.setVisibility(View.GONE);
                        APIUtils.onFailureHandling(t);
                        Log.e(TAG, "onFailure: ", t);

                    }
                });
        }
    }


    /**
     * Sends the delete without waiting; the list was already updated by the caller. Success only
     * logs the id, and errors go to APIUtils.
     */
    private void deleteNotificationCall(Integer notificationID) {

        Call<JsonObject> call = PPAApp
                .app()
                .service()
                .deleteNotification(UserPreferences.getUserToken(), notificationID);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    Log.i(TAG, "onResponse: Notification deleted successfully. Id: " + String.valueOf(notificationID));
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * true shows the RecyclerView and hides noNotificationsText; false hides the RecyclerView and
     * shows that text.
     */
    private void showNoNotificationsTexts(boolean areThereMessages) {
        if (areThereMessages) {
            noNotificationsText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noNotificationsText.setVisibility(View.VISIBLE);

        }
    }




    /**
     * Only a successful response with isManager true changes the UI: the floating menu becomes
     * visible and its button colors are set. Other results leave it as the current mode set it.
     */
    private void getUserDataFromAPI() {
        Call<GetUserResponse> call = PPAApp
                .app()
                .service()
                .getUser(UserPreferences.getUserToken());
        call.enqueue(new Callback<GetUserResponse>() {
            @Override
            public void onResponse(Call<GetUserResponse> call, Response<GetUserResponse> response) {
                if (response.isSuccessful()) {
                    GetUserResponse user = response.body();
                    isManager = user.isManager();
                    if (isManager) {
                        floatingActionMenu.setVisibility(View.VISIBLE);
                        floatingActionMenu.setMenuButtonColorNormal(activity.getResources().getColor(R.color.oragne_clr));
                        floatingActionMenu.setMenuButtonColorPressed(activity.getResources().getColor(R.color.oragne_clr));
                    }

                } else
                    APIUtils.getErrorMessage(response.errorBody());
            }

            @Override
            public void onFailure(Call<GetUserResponse> call, Throwable t) {
                Log.i(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }


}
