/*
 * Shows one league's screen, using the league id from the launching intent and the user token for
 * every request. A details request runs first, and only its success starts the standings,
 * schedule, awards and media requests and builds the contact footer, because several of these read
 * the stored details. Three tabs switch which of three containers is visible. Schedule rows add
 * team names to a shared list that backs the team dropdown filter, and tapping a team name in a
 * row also filters by it. Coaches can open score editing, and an OK result reloads standings and
 * schedule.
 */
package com.telnovex.ppa.activities.league;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.league.LeaguePhotosAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.league.LeagueAwardsResponse;
import com.telnovex.ppa.data.model.league.LeagueDetailsResponse;
import com.telnovex.ppa.data.model.league.LeagueMedia;
import com.telnovex.ppa.data.model.league.LeagueScheduleResponse;
import com.telnovex.ppa.data.model.league.LeagueStandingsResponse;
import com.telnovex.ppa.data.model.league.LikeMediaBody;
import com.telnovex.ppa.listeners.LikeMediaListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeagueActivity extends AppCompatActivity
{
	private static final String TAG = "LeagueActivity";
	/**
	 * Matched in onActivityResult so that only a result from the score-editing screen triggers a
	 * reload.
	 */
	private static final int EDIT_SCORE_REQUEST_CODE = 460;
	/**
	 * Tab constants equal the positions at which initViews adds the tabs; the tab listener and
	 * setActiveTab both compare against them.
	 */
	private static final int SCHEDULE_TAB = 0;
	private static final int AWARDS_TAB = 1;
	private static final int PHOTOS_TAB = 2;
	LikeMediaListener likeMediaListener;
	private LinearLayout containerSchedule, containerStandings, containerTabScheduleStandings, containerTabAwards, containerTabPhotos;
	private String leagueId;
	private TextView standingsTitle, scheduleAndResultsTitle;
	private LinearLayout containerContact;
	private MaterialSpinner teamsDropdown;
	/**
	 * Index 0 is always "All", added in onCreate before any schedule row exists. Later entries
	 * come only through addTeamToTheList. The dropdown is given this same list, so a dropdown
	 * position is also an index into it.
	 */
	private List<String> teamsList = new ArrayList<>();
	/**
	 * Assigned only in the details callback; the footer, standings layouts and photo adapter read
	 * it, which is why those steps start from that callback.
	 */
	private LeagueDetailsResponse leagueDetailsResponse;
	private TextView toolbarText;
	/**
	 * Keeps the full, unfiltered schedule so that each team selection filters again from all
	 * games, not from the last filtered result.
	 */
	private List<LeagueScheduleResponse> leagueScheduleResponse;
	private TabLayout tabLayout;
	private RecyclerView photosRecyclerView;
	private ImageView arrowImage;
	List<LeagueMedia> leagueMediaList;
	LeaguePhotosAdapter leaguePhotosAdapter;

	/**
	 * The "leagueId" extra key must match the key onCreate reads.
	 */
	public static Intent createIntent(Context context, String leagueId) {
		Intent intent = new Intent(context, LeagueActivity.class);
		intent.putExtra("leagueId", leagueId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_league);
		// Without the extra, leagueId stays null and the requests below are still sent with it.
		if (getIntent().getStringExtra("leagueId") != null)
			leagueId = getIntent().getStringExtra("leagueId");

		teamsList.add("All");
		// Views must be looked up before the first request, since every callback writes into them.
		initViews();
		getLeagueDetails();
	}

	private void initViews()
	{
		ImageView back = findViewById(R.id.toolbar_back);
		back.setOnClickListener(view -> {
			onBackPressed();
		});
		toolbarText = findViewById(R.id.toolbar_text);
		tabLayout = findViewById(R.id.tabLayout);
		photosRecyclerView = findViewById(R.id.photosRecyclerView);
		photosRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.schedule_and_results)));
		tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.awards)));
		tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.pictures_and_videos)));
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

		// Positions 0 and 1 map to their own tabs; any other position shows the photos tab.
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				if (tab.getPosition() == SCHEDULE_TAB) {
					setActiveTab(SCHEDULE_TAB);
				} else if (tab.getPosition() == AWARDS_TAB) {
					setActiveTab(AWARDS_TAB);
				} else {
					setActiveTab(PHOTOS_TAB);
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});

		standingsTitle = findViewById(R.id.standings_title);
		scheduleAndResultsTitle = findViewById(R.id.schedule_and_results_title);
		arrowImage = findViewById(R.id.arrow);
		// Expands or collapses the schedule rows and the team dropdown together. The arrow is at
		// -90 degrees while expanded and 0 while collapsed. The fields it reads are assigned
		// further down, before any click can happen.
		scheduleAndResultsTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (containerSchedule.getVisibility() == View.VISIBLE) {
					containerSchedule.setVisibility(View.GONE);
					teamsDropdown.setVisibility(View.GONE);
					arrowImage.setRotation(0);
				}
				else {
					containerSchedule.setVisibility(View.VISIBLE);
					teamsDropdown.setVisibility(View.VISIBLE);
					arrowImage.setRotation(-90);
				}
			}
		});
		containerTabScheduleStandings = findViewById(R.id.container_tab_schedule_standings);
		containerTabAwards = findViewById(R.id.container_tab_awards);
		containerTabPhotos = findViewById(R.id.container_tab_pictures);
		teamsDropdown = findViewById(R.id.teams);
		containerSchedule = findViewById(R.id.container_schedule);
		containerStandings = findViewById(R.id.container_standings);
		// Sets the starting container visibility directly instead of waiting for a tab-selected
		// event.
		setActiveTab(SCHEDULE_TAB);
	}

	private void getLeagueDetails() {

		// On a successful response with a null body the toolbar is blanked, but the follow-up
		// requests still start. They run in parallel, and their callbacks can finish in any order.
		PPAApp.app().service().getLeagueDetails(UserPreferences.getUserToken(), leagueId).enqueue(new Callback<LeagueDetailsResponse>() {
			@Override
			public void onResponse(@NonNull Call<LeagueDetailsResponse> call, @NonNull Response<LeagueDetailsResponse> response) {
				if (response.isSuccessful()) {
					leagueDetailsResponse = response.body();
					if (leagueDetailsResponse != null) {
						toolbarText.setText(leagueDetailsResponse.getName());
					}
					else {
						toolbarText.setText("");
					}
					getStandings();
					getSchedule();
					getAwards();
					getPhotos();
					showContactFooter();
				}
				else {
					// On an error response none of the follow-up requests start, so the tab
					// containers stay empty.
					APIUtils.getErrorMessage(response.errorBody());
				}
			}

			@Override
			public void onFailure(@NonNull Call<LeagueDetailsResponse> call, @NonNull Throwable t) {
				Log.i("LeagueActivity", "onFailure: ", t);
				APIUtils.onFailureHandling(t);
			}
		});
	}

	/**
	 * Fills the contact footer. Name, email and the contact label are hidden when the first name
	 * is missing. The rules button opens a browser, and the archives button opens the archives
	 * screen without extras.
	 */
	private void showContactFooter() {

		containerContact = findViewById(R.id.container_contact);
		View item = LayoutInflater.from(getApplicationContext()).inflate(R.layout.league_photos_listview_footer, null);
		TextView directorName = item.findViewById(R.id.directorName);
		TextView directorEmail = item.findViewById(R.id.directorEmail);
		TextView leagueContact = item.findViewById(R.id.leagueContact);
		Button buttonRules = item.findViewById(R.id.buttonRules);
		Button buttonArchives = item.findViewById(R.id.buttonArchives);

		if (leagueDetailsResponse.getFirstname() != null) {
			directorName.setText(leagueDetailsResponse.getFirstname() + " " + leagueDetailsResponse.getLastname());
			directorEmail.setText(leagueDetailsResponse.getEmail());
		}
		else {
			directorEmail.setVisibility(View.GONE);
			directorName.setVisibility(View.GONE);
			leagueContact.setVisibility(View.GONE);
		}

		buttonRules.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + leagueDetailsResponse.getLeagueRules()));
				startActivity(intent);
			}
		});

		buttonArchives.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LeagueActivity.this, LeagueArchivesActivity.class);
				startActivity(intent);
			}
		});
		// Appends to the contact container without clearing it first.
		containerContact.addView(item);
		containerContact.setVisibility(View.VISIBLE);
	}

	private void getSchedule() {

		// Called after the details load and again after a score edit. On a non-null body the title
		// and arrow appear, but rows and dropdown start collapsed. Rows are built before setItems
		// so the dropdown already holds every team name found in this response.
		PPAApp.app().service().getLeagueSchedule(UserPreferences.getUserToken(), leagueId).enqueue(new Callback<List<LeagueScheduleResponse>>() {
			@Override
			public void onResponse(@NonNull Call<List<LeagueScheduleResponse>> call, @NonNull Response<List<LeagueScheduleResponse>> response) {
				if (response.isSuccessful()) {
					leagueScheduleResponse = response.body();
					if (leagueScheduleResponse != null) {
						scheduleAndResultsTitle.setVisibility(View.VISIBLE);
						arrowImage.setVisibility(View.VISIBLE);
						containerSchedule.setVisibility(View.GONE);
						teamsDropdown.setVisibility(View.GONE);
						addScheduleItems(leagueScheduleResponse);
						teamsDropdown.setItems(teamsList);
						// The spinner position indexes teamsList directly; this holds because the
						// spinner was given that same list.
						teamsDropdown.setOnItemSelectedListener((materialSpinner, position, id, item) -> {
							String selectedTeam = teamsList.get(position);
							onTeamSelected(selectedTeam);
						});
					}
				}
				else {
					APIUtils.getErrorMessage(response.errorBody());
				}
			}

			@Override
			public void onFailure(@NonNull Call<List<LeagueScheduleResponse>> call, @NonNull Throwable t) {
				Log.i("LeagueActivity", "onFailure: ", t);
				APIUtils.onFailureHandling(t);
			}
		});
	}

	/**
	 * Keeps games where either team name equals the selection, ignoring case. After each match the
	 * container is redrawn with the matches found so far. For example, with three games of which
	 * two involve "Hawks", the container shows one row after the first match and two after the
	 * second.
	 */
	private void onTeamSelected(String item)
	{
		List<LeagueScheduleResponse> filteredList = new ArrayList<>();
		if (leagueScheduleResponse != null) {
			for (int i = 0; i < leagueScheduleResponse.size(); i++) {
				if (leagueScheduleResponse.get(i).getTeamOneName().equalsIgnoreCase(item) || leagueScheduleResponse.get(i).getTeamTwoName().equalsIgnoreCase(item)) {
					filteredList.add(leagueScheduleResponse.get(i));
					addScheduleItems(filteredList);
				}
			}
		}
		// No matching games (e.g. "All" selected): show the full schedule
		if (filteredList.size() == 0)
			addScheduleItems(leagueScheduleResponse);
	}

	/**
	 * Clears the container, then adds a header and one row per entry. Drawing a row also registers
	 * its team names, so filtered redraws call addTeamToTheList as well; names already present are
	 * ignored.
	 */
	private void addScheduleItems(List<LeagueScheduleResponse> list)
	{
		containerSchedule.removeAllViews();
		View header = LayoutInflater.from(getApplicationContext()).inflate(R.layout.league_schedule_header_item, null);
		containerSchedule.addView(header);

		for (int i = 0; i < list.size(); i++) {
			View item = LayoutInflater.from(getApplicationContext()).inflate(R.layout.league_schedule_item, null);
			TextView date = item.findViewById(R.id.event_date);
			TextView time = item.findViewById(R.id.event_start_time);
			TextView home = item.findViewById(R.id.event_home);
			TextView score = item.findViewById(R.id.event_score);
			TextView away = item.findViewById(R.id.event_away);
			TextView location = item.findViewById(R.id.event_location);

			// Finds the row's home team in teamsList, moves the dropdown to that index and filters
			// by it. At most one index matches, because addTeamToTheList never stores two names
			// that differ only in case.
			home.setOnClickListener(view -> {
				for (int j = 0; j < teamsList.size(); j++) {
					String team = teamsList.get(j);
					if (team.equalsIgnoreCase(home.getText().toString())) {
						teamsDropdown.setSelectedIndex(j);
						onTeamSelected(home.getText().toString());
					}
				}
			});

			away.setOnClickListener(view -> {
				for (int j = 0; j < teamsList.size(); j++) {
					String team = teamsList.get(j);
					if (team.equalsIgnoreCase(away.getText().toString())) {
						teamsDropdown.setSelectedIndex(j);
						onTeamSelected(away.getText().toString());
					}
				}
			});

			// This per-row local shadows the field of the same name; the location and score click
			// handlers capture this row's entry.
			LeagueScheduleResponse leagueScheduleResponse = list.get(i);
			if (leagueScheduleResponse != null) {
				if (leagueScheduleResponse.getDate() != null) {
					date.setText(leagueScheduleResponse.getDate());
				}
				if (leagueScheduleResponse.getTime() != null) {
					// The getTime value only decides whether the time cell is filled. The shown
					// range is the start and end sort values, each converted by APIUtils.
					time.setText(APIUtils.getTimeFromTimeStamp(String.valueOf(leagueScheduleResponse.getDateSort()))
							+ " - " + APIUtils.getTimeFromTimeStamp(String.valueOf(leagueScheduleResponse.getDateSortEnd())));
				}
				if (leagueScheduleResponse.getTeamOneName() != null) {
					home.setText(leagueScheduleResponse.getTeamOneName());
					addTeamToTheList(leagueScheduleResponse.getTeamOneName());
				}
				// A null or empty score is shown as "-".
				if (leagueScheduleResponse.getScore() != null && !leagueScheduleResponse.getScore().equals("")) {
					score.setText(leagueScheduleResponse.getScore());
				}
				else {
					score.setText("-");
				}
				if (leagueScheduleResponse.getTeamTwoName() != null) {
					away.setText(leagueScheduleResponse.getTeamTwoName());
					addTeamToTheList(leagueScheduleResponse.getTeamTwoName());
				}
				if (leagueScheduleResponse.getLocation() != null) {
					location.setText(leagueScheduleResponse.getLocation());

					location.setOnClickListener(view -> {
						// Checks the location again when clicked, then opens a map search with the
						// raw location text appended.
						if (leagueScheduleResponse.getLocation() != null && !Utils.emptyField(leagueScheduleResponse.getLocation())) {
							PPAApp.app().getNavigator().navigateToWeb(this, "http://maps.google.com/?q=" + leagueScheduleResponse.getLocation());
						}
					});
				}
			}

			// Coaches can tap the score to edit it
			if (APIUtils.getTypeFromToken().equals("coach")) {
				// The role comes from APIUtils.getTypeFromToken for each row. The edit intent
				// carries this row's entry and the league id parsed with Integer.valueOf, so
				// leagueId must be numeric text at this point.
				score.setTextColor(getResources().getColor(R.color.primary_blue));
				score.setOnClickListener(view -> {
					Intent intent = new Intent(getApplicationContext(), EditScoreActivity.class);
					intent.putExtra("leagueScheduleResponse", leagueScheduleResponse);
					intent.putExtra("leagueId", Integer.valueOf(leagueId));
					startActivityForResult(intent, EDIT_SCORE_REQUEST_CODE);
				});
			}
			else {
				// For other roles the click handler is removed and the default text color
				// restored.
				score.setOnClickListener(null);
				score.setTextColor(getResources().getColor(android.R.color.tab_indicator_text));
			}

			containerSchedule.addView(item);
		}
	}

	/**
	 * Each call builds a new listener and adapter and replaces the list's adapter, so the media
	 * list is always redrawn from the latest response. The adapter also receives the stored league
	 * details.
	 */
	private void getPhotos() {
		PPAApp.app().service().getLeagueMedia(UserPreferences.getUserToken(), leagueId).enqueue(new Callback<List<LeagueMedia>>() {
			@Override
			public void onResponse(@NonNull Call<List<LeagueMedia>> call, @NonNull Response<List<LeagueMedia>> response) {
				leagueMediaList = response.body();
				likeMediaListener = new LikeMediaListener() {
					@Override
					public void likeMedia(LeagueMedia leagueMedia) {
						likeLeagueMedia(leagueMedia);
					}

					@Override
					public void openVideo(LeagueMedia leagueMedia) {
						Intent intent = new Intent(LeagueActivity.this, VideoWebViewActivity.class);
						intent.putExtra("videoUrl", leagueMedia.getFileWebViewLink());
						startActivity(intent);
					}
				};
				// The adapter calls back through likeMediaListener for likes and for opening a
				// video in the in-app web view screen.
				leaguePhotosAdapter = new LeaguePhotosAdapter(leagueMediaList, getApplicationContext(), leagueDetailsResponse, likeMediaListener);
				photosRecyclerView.setAdapter(leaguePhotosAdapter);
				leaguePhotosAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(@NonNull Call<List<LeagueMedia>> call, @NonNull Throwable t) {
				Log.i("LeagueActivity", "onFailure: ", t);
				APIUtils.onFailureHandling(t);

			}
		});
	}

	/**
	 * Sends only the media id. Any response, success or error, triggers a full media reload
	 * through getPhotos; only a network failure skips it.
	 */
	private void likeLeagueMedia(LeagueMedia leagueMedia) {
		LikeMediaBody likeMediaBody = new LikeMediaBody();
		likeMediaBody.setMediaId(leagueMedia.getId());
		PPAApp.app().service().likeMedia(UserPreferences.getUserToken(), likeMediaBody).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
				getPhotos();
			}

			@Override
			public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
				Log.i("LeagueActivity", "onFailure: ", t);
				APIUtils.onFailureHandling(t);

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from score editing reloads data, and only standings and schedule;
		// awards and media are left as they are.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case EDIT_SCORE_REQUEST_CODE:
					getStandings();
					getSchedule();
					break;
			}
		}
	}

	/**
	 * Adds the name only if no entry equals it ignoring case. For example, with ["All", "Hawks"],
	 * adding "HAWKS" changes nothing, while adding "Owls" appends it at index 2.
	 */
	private void addTeamToTheList(String item)
	{
		boolean isTheSame = false;
		for (int i = 0; i < teamsList.size(); i++) {
			String team = teamsList.get(i);
			if (team.equalsIgnoreCase(item)) {
				isTheSame = true;
			}
		}
		if (!isTheSame)
			teamsList.add(item);
	}

	/**
	 * The container is cleared before the request and again on success, so a reload after a score
	 * edit shows no rows while the request is in flight.
	 */
	private void getStandings() {

		containerStandings.removeAllViews();
		PPAApp.app().service().getLeagueStandings(UserPreferences.getUserToken(), leagueId).enqueue(new Callback<List<LeagueStandingsResponse>>() {
			@Override
			public void onResponse(@NonNull Call<List<LeagueStandingsResponse>> call, @NonNull Response<List<LeagueStandingsResponse>> response) {
				if (response.isSuccessful()) {
					List<LeagueStandingsResponse> standingsList = response.body();
					if (standingsList != null) {
						standingsTitle.setVisibility(View.VISIBLE);
						containerStandings.removeAllViews();
						View header;
						// A sport id of 2 selects a different header, row and footer layout, and
						// those rows leave points, ties and points-against unset. A non-null empty
						// list still gets a header and footer.
						if (leagueDetailsResponse.getSportId() == 2) {
							header = LayoutInflater.from(getApplicationContext()).inflate(R.layout.league_standings_hoops_header_item, null);
						}
						else {
							header = LayoutInflater.from(getApplicationContext()).inflate(R.layout.league_standings_header_item, null);
						}
						containerStandings.addView(header);

						// Games played, wins and losses are always written; a null entry still
						// adds a blank row.
						for (int i = 0; i < standingsList.size(); i++) {
							View item;
							if (leagueDetailsResponse.getSportId() == 2) {
								item = LayoutInflater.from(getApplicationContext()).inflate(R.layout.league_standings_hoops_item, null);
							}
							else {
								item = LayoutInflater.from(getApplicationContext()).inflate(R.layout.league_standings_item, null);
							}
							TextView teamName = item.findViewById(R.id.team_name);
							TextView teamGames = item.findViewById(R.id.team_games);
							TextView teamWins = item.findViewById(R.id.team_wins);
							TextView teamLosses = item.findViewById(R.id.team_losses);
							TextView teamPoints = item.findViewById(R.id.team_points);
							TextView teamTies = item.findViewById(R.id.team_ties);
							TextView teamPointsAgainst = item.findViewById(R.id.team_points_against);

							LeagueStandingsResponse standingsResponse = standingsList.get(i);
							if (standingsResponse != null) {
								if (standingsResponse.getTeamName() != null) {
									teamName.setText(standingsResponse.getTeamName());
								}
								teamGames.setText(String.valueOf(standingsResponse.getGamesPlayed()));
								teamWins.setText(String.valueOf(standingsResponse.getWins()));
								teamLosses.setText(String.valueOf(standingsResponse.getLosses()));
								if (leagueDetailsResponse.getSportId() != 2) {
									teamPoints.setText(String.valueOf(standingsResponse.getPoints()));
									teamTies.setText(String.valueOf(standingsResponse.getDraws()));
									teamPointsAgainst.setText(String.valueOf(standingsResponse.getGoalsAgainst()));
								}
							}
							containerStandings.addView(item);
						}
						View footer;
						if (leagueDetailsResponse.getSportId() == 2) {
							footer = LayoutInflater.from(getApplicationContext()).inflate(R.layout.league_standings_hoops_footer_item, null);
						}
						else {
							footer = LayoutInflater.from(getApplicationContext()).inflate(R.layout.league_standings_footer_item, null);
						}
						containerStandings.addView(footer);
					}
				}
				else {
					APIUtils.getErrorMessage(response.errorBody());
				}
			}

			@Override
			public void onFailure(@NonNull Call<List<LeagueStandingsResponse>> call, @NonNull Throwable t) {
				Log.i("LeagueActivity", "onFailure: ", t);
				APIUtils.onFailureHandling(t);
			}
		});
	}

	/**
	 * Adds award rows to the awards tab without clearing it; this runs once per successful details
	 * load. A null entry still adds a row, but it has no title and no click handler.
	 */
	private void getAwards()
	{
		PPAApp.app().service().getLeagueAwards(UserPreferences.getUserToken(), leagueId).enqueue(new Callback<List<LeagueAwardsResponse>>() {
			@Override
			public void onResponse(@NonNull Call<List<LeagueAwardsResponse>> call, @NonNull Response<List<LeagueAwardsResponse>> response) {
				if (response.isSuccessful()) {
					List<LeagueAwardsResponse> awardsList = response.body();
					if (awardsList != null && awardsList.size() > 0) {
						for (int i = 0; i < awardsList.size(); i++) {
							View item = LayoutInflater.from(getApplicationContext()).inflate(R.layout.league_awards_item, null);
							TextView title = item.findViewById(R.id.award_title);

							LeagueAwardsResponse leagueAwardsResponse = awardsList.get(i);

							if (leagueAwardsResponse != null) {
								if (leagueAwardsResponse.getTitle() != null)
									title.setText(leagueAwardsResponse.getTitle());

								item.setOnClickListener(view -> {
									showAwardDialog(leagueAwardsResponse);
								});
							}
							containerTabAwards.addView(item);
						}
					}
				}
				else {
					APIUtils.getErrorMessage(response.errorBody());
				}
			}

			@Override
			public void onFailure(@NonNull Call<List<LeagueAwardsResponse>> call, @NonNull Throwable t) {
				Log.i("LeagueActivity", "onFailure: ", t);
				APIUtils.onFailureHandling(t);
			}
		});
	}

	/**
	 * Builds HTML text for the dialog. When the announcement date is non-empty and parses to a
	 * moment after now, the date is shown instead of winners. Otherwise the winners text is split
	 * on commas into bullet lines. For example, "Ann, Bo" gives one bullet for "Ann" and one for "
	 * Bo", because split keeps the space. A null winners value gives an empty winners section.
	 */
	private void showAwardDialog(LeagueAwardsResponse leagueAwardsResponse)
	{
		StringBuilder text = new StringBuilder();
		if (leagueAwardsResponse != null) {
			text.append("<br><b>").append(leagueAwardsResponse.getTitle()).append("</b><br><br>");
			text.append(leagueAwardsResponse.getDescription()).append("<br><br>");
			// Winners are shown only once the announcement date has passed
			if (leagueAwardsResponse.getAnnouncementDate() != null && !leagueAwardsResponse.getAnnouncementDate().equalsIgnoreCase("")
					&& APIUtils.getDateFromString(leagueAwardsResponse.getAnnouncementDate()).after(new Date())) {
				text.append("Announcement Date: <br><b>").append(leagueAwardsResponse.getAnnouncementDate()).append("</b>");
			}
			else {
				text.append("Winners: <br>").append("<b>");
				String winnersInfo = leagueAwardsResponse.getWinnersInfo();
				String[] array = winnersInfo != null ? winnersInfo.split(",") : new String[0];
				for (int i = 0; i < array.length; i++) {
					text.append("&bull; ").append(array[i]).append("<br>");
				}
				text.append("</b>");
			}
		}
		else {
			text.append("No award info");
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		TextView textView = new TextView(this);
		// Html.fromHtml turns the bold and line-break tags into styled text; the dialog's single
		// Close button only dismisses it.
		textView.setText(Html.fromHtml(String.valueOf(text)));
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setPadding(20, 0, 20, 0);
		builder.setView(textView);
		builder.setNegativeButton("Close", null);
		builder.show();
	}

	/**
	 * For the three known tab values, exactly one container is visible afterwards; any other value
	 * changes nothing.
	 */
	private void setActiveTab(int tab)
	{
		if (tab == SCHEDULE_TAB) {
			containerTabScheduleStandings.setVisibility(View.VISIBLE);
			containerTabAwards.setVisibility(View.GONE);
			containerTabPhotos.setVisibility(View.GONE);
		}
		else if (tab == AWARDS_TAB) {
			containerTabScheduleStandings.setVisibility(View.GONE);
			containerTabAwards.setVisibility(View.VISIBLE);
			containerTabPhotos.setVisibility(View.GONE);
		}
		else if (tab == PHOTOS_TAB) {
			containerTabScheduleStandings.setVisibility(View.GONE);
			containerTabAwards.setVisibility(View.GONE);
			containerTabPhotos.setVisibility(View.VISIBLE);
		}
	}
}
