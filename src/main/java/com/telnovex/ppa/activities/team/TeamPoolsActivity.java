/*
 * Shows the details of one team pool as five fixed titled sections in a list. The pool id and
 * title come from the launching intent. The id is sent with the user token to the getTeamPool
 * endpoint, and the reply is stored in teamPoolModel. Only after that is the inner adapter
 * attached, and it reads every section's text from that stored model.
 */
package com.telnovex.ppa.activities.team;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.programs.teams.TeamPoolModel;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamPoolsActivity extends AppCompatActivity {
    /**
     * Pool id from the "teampoolId" extra; it is 0 when the extra is absent, and that 0 is still
     * sent to the server.
     */
    int teampoolId;
    TextView toolbarText;
    ImageView backIcon;
    RecyclerView recyclerView;
    TeamPoolAdapter adapter;
    /**
     * Set only from a successful reply with a body, before the adapter exists, so binding never
     * runs while it is null.
     */
    TeamPoolModel teamPoolModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_pools);

        toolbarText = findViewById(R.id.toolbar_text);
        backIcon = findViewById(R.id.backIcon);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        teampoolId = getIntent().getIntExtra("teampoolId", 0);
        String teampoolText = getIntent().getStringExtra("teampoolName");
        // The title comes from a separate "teampoolName" extra, so it shows even before or without
        // a server reply; if that extra is missing the toolbar text is null.
        toolbarText.setText(teampoolText);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The request runs once per onCreate, so a recreated activity fetches the pool again.
        getTeamPool();
    }

    /**
     * The id is turned into a string because the service takes it as a path or query text value;
     * the token from UserPreferences authenticates the call.
     */
    private void getTeamPool(){
        String token = UserPreferences.getUserToken();
        String teamPoolId = Integer.toString(teampoolId);
        PPAApp.app().service().getTeamPool(token,teamPoolId)
                .enqueue(new Callback<TeamPoolModel>() {
                    @Override
                    public void onResponse(Call<TeamPoolModel> call, Response<TeamPoolModel> response) {
                        // A reply without a body, such as an error status, is dropped here,
                        // leaving the list empty with no message.
                        if(response.body()!=null){
                            teamPoolModel = response.body();
                            // A new adapter is created for each reply rather than reused, because
                            // the adapter has no data of its own and renders straight from
                            // teamPoolModel.
                            adapter = new TeamPoolAdapter();
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<TeamPoolModel> call, Throwable t) {
                        APIUtils.onFailureHandling(t);
                    }
                });
    }

    class TeamPoolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public class CustomViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            TextView text;

            public CustomViewHolder(View v) {
                super(v);
                title= v.findViewById(R.id.title);
                text = v.findViewById(R.id.text);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.teampool_listview_item, parent, false);
            RecyclerView.ViewHolder viewHolder = new CustomViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder creates only CustomViewHolder instances.
            CustomViewHolder customViewHolder = (CustomViewHolder) holder;
            switch (position){
                case 0:
                    customViewHolder.title.setText("Player Pool Details");
                    // Registration details are shown as plain text, while the next three sections
                    // are parsed as HTML with Html.fromHtml so their markup turns into styled
                    // text.
                    customViewHolder.text.setText(teamPoolModel.getRegistrationDetails());
                    break;
                case 1:
                    customViewHolder.title.setText("Schedule Overview");
                    customViewHolder.text.setText(Html.fromHtml(teamPoolModel.getScheduleOverview()));
                    break;
                case 2:
                    customViewHolder.title.setText("Jersey Info");
                    customViewHolder.text.setText(Html.fromHtml(teamPoolModel.getJerseyInfo()));
                    break;
                case 3:
                    customViewHolder.title.setText("League Perks");
                    customViewHolder.text.setText(Html.fromHtml(teamPoolModel.getLeaguePerks()));
                    break;
                case 4:
                    customViewHolder.title.setText("League Director");
                    customViewHolder.text.setText(
                            "Have questions?\nContact your league Director." +
                            "\n\n"+teamPoolModel.getDirectorName() +
                            "\n" + teamPoolModel.getDirectorEmail());
                    break;
            }

        }
        @Override
        public int getItemCount() {
            // The count is fixed to the five cases in onBindViewHolder; adding a section means
            // raising this and adding a case, or the extra row binds with its inflated text
            // unchanged.
            return 5;
        }
    }
}
