package com.telnovex.ppa.data.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One schedule entry (practice, game, event, academy class or coverage) of the user. Travels in
 * Intent extras and Bundles, so it is Serializable.
 */
public class ScheduleResponse implements Serializable {
    @SerializedName("ppaEventId")
    @Expose
    private Integer ppaEventId;
    @SerializedName("assignmentId")
    @Expose
    private Integer assignmentId;
    /**
     * Integer, so the callers that compare it with a String (TeamScheduleActivity,
     * ScheduleFragment) never match.
     */
    @SerializedName("programId")
    @Expose
    private Integer programId;
    @SerializedName("programName")
    @Expose
    private String programName;
    @SerializedName("programType")
    @Expose
    private String programType;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("seasonId")
    @Expose
    private Integer seasonId;
    @SerializedName("playerId")
    @Expose
    private Integer playerId;
    @SerializedName("player")
    @Expose
    private String player;
    @SerializedName("summary")
    @Expose
    private String summary;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("link")
    @Expose
    private String link;
    /**
     * Start and end are timestamps. The getters are boxed, so they return null when the key is
     * absent; the setters take a long.
     */
    @SerializedName("start")
    @Expose
    private Long start;
    @SerializedName("end")
    @Expose
    private Long end;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("leagueName")
    @Expose
    private String leagueName;
    /**
     * 0 means no league.
     */
    @SerializedName("leagueId")
    @Expose
    private int leagueId;
    @SerializedName("opponentName")
    @Expose
    private String opponentName;
    /**
     * Score and note keys are snake_case, as in PremierScoreModel, which posts them.
     */
    @SerializedName("home_team_score")
    @Expose
    private Integer homeTeamScore;
    @SerializedName("opponent_team_score")
    @Expose
    private Integer opponentTeamScore;
    @SerializedName("game_notes")
    @Expose
    private String gameNotes;
    @SerializedName("isManager")
    @Expose
    private boolean manager;
    /**
     * Selection state of the coverage list, set on the client only.
     */
    private transient boolean selected;

    public Integer getPpaEventId() {
        return ppaEventId;
    }

    public Integer getAssignmentId() {
        return assignmentId;
    }

    public Integer getProgramId() {
        return programId;
    }

    public String getProgramName() {
        return programName;
    }

    public String getProgramType() {
        return programType;
    }

    public String getType() {
        return type;
    }

    public Integer getSeasonId() {
        return seasonId;
    }

    public Integer getPlayerId() {
        return playerId;
    }

    public String getPlayer() {
        return player;
    }

    public String getSummary() {
        return summary;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public String getLink() {
        return link;
    }

    public Long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public Long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public String getStatus() {
        return status;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public int getLeagueId() {
        return leagueId;
    }

    public String getOpponentName() {
        return opponentName;
    }

    public Integer getHomeTeamScore() {
        return homeTeamScore;
    }

    public Integer getOpponentTeamScore() {
        return opponentTeamScore;
    }

    public String getGameNotes() {
        return gameNotes;
    }

    public boolean isManager() {
        return manager;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
