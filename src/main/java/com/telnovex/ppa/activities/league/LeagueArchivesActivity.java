/*
 * Fetches the user's league archives with the stored token and shows them as a two-column table of
 * name and season, with a bold header row. onCreate starts the request, and its callback stores
 * the list in leagueArchiveList and calls populateGrid, which adds each cell through
 * addViewToGridLayout. Tapping a data cell opens the details of the archive on that row, so grid
 * row r must match list index r - 1.
 */
package com.telnovex.ppa.activities.league;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.league.LeagueArchive;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeagueArchivesActivity extends AppCompatActivity {

    /**
     * Set only when a response body arrives; each cell's click handler reads it later by index row
     * - 1.
     */
    List<LeagueArchive> leagueArchiveList;
    GridLayout gridLayout;
    ImageView backIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league_archives);
        gridLayout = findViewById(R.id.grid);
        backIcon = findViewById(R.id.backIcon);

        // The request is asynchronous, so the grid stays empty until a response with a body
        // arrives.
        getLeagueArchives();

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void getLeagueArchives() {
        PPAApp.app().service().getLeagueArchives(UserPreferences.getUserToken()).enqueue(new Callback<List<LeagueArchive>>() {
            @Override
            public void onResponse(Call<List<LeagueArchive>> call, Response<List<LeagueArchive>> response) {
                // An unsuccessful response has no body, so nothing is drawn and no message is
                // shown.
                if (response.body() != null) {
                    leagueArchiveList = response.body();
                    populateGrid();
                }
            }

            @Override
            public void onFailure(Call<List<LeagueArchive>> call, Throwable t) {
                APIUtils.onFailureHandling(t);
            }
        });
    }

    private void populateGrid() {
        List<String> values = Arrays.asList("Name", "Season");

        gridLayout.setColumnCount(values.size());
        // One extra row holds the header, so three archives give four rows.
        gridLayout.setRowCount(leagueArchiveList.size() + 1);

        addViewToGridLayout(0, 0, 1, 1, values.get(0));
        addViewToGridLayout(0, 1, 1, 1,  values.get(1));

        // i starts at 1 so that row i, below the header, shows archive i - 1.
        for (int i = 1; i < leagueArchiveList.size() + 1; i++) {

            addViewToGridLayout(i, 0, 1, 1, leagueArchiveList.get(i - 1).getName());
            addViewToGridLayout(i, 1, 1, 1, leagueArchiveList.get(i - 1).getSeasonName());
        }
    }

    /**
     * Builds one cell, styles it by its row, sizes it and places it at (row, column). row is final
     * so the click listener can capture it.
     */
    private void addViewToGridLayout(final Integer row, Integer column, Integer rowSpan, Integer columnSpan, String text) {
        View v = getLayoutInflater().inflate(R.layout.league_archives_gridview_item, null);

        TextView textView = v.findViewById(R.id.text);
        LinearLayout container = v.findViewById(R.id.container);

        textView.setText(text);

        // Odd rows are shaded, which stripes the data rows and leaves the header plain.
        if (row % 2 == 1) {
            container.setBackgroundResource(R.color.grid_background);
        }

        if (row==0) {
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        }

        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.columnSpec = GridLayout.spec(column, columnSpan);
        params.rowSpec = GridLayout.spec(row, rowSpan);
        // A raw pixel height, not scaled by screen density.
        params.height = 150;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Each cell takes half the display width to fit two columns, so a 1080-pixel-wide screen
        // gives 540-pixel cells.
        params.width = (int)(displayMetrics.widthPixels * 0.5);


        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Header cells do nothing, and a tap on data row r opens archive r - 1, whose id
                // is passed as a string.
                if (row > 0) {
                    PPAApp.app().getNavigator().navigateToLeagueDetailsActivity(LeagueArchivesActivity.this, Integer.toString(leagueArchiveList.get(row - 1).getId()));
                }
            }
        });

        gridLayout.addView(v, params);
    }


}
