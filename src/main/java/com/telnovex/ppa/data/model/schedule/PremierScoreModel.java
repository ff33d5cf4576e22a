/*
 * Gson data holder for a game result and its note. Both scores arrive as strings, alongside
 * free-text notes, the submitter's name and the note's creation time, each exposed through a plain
 * getter and setter.
 */
package com.telnovex.ppa.data.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PremierScoreModel {

    /**
     * Scores are kept as strings, not numbers, so any arithmetic or comparison needs parsing first
     * and must cope with null or non-numeric values.
     */
    @SerializedName("home_team_score")
    @Expose
    private String homeTeamScore;
    @SerializedName("opponent_team_score")
    @Expose
    private String opponentTeamScore;
    @SerializedName("game_notes")
    @Expose
    private String gameNotes;
    @SerializedName("note_submitter")
    @Expose
    private String noteSubmitter;
    /**
     * Boxed Long, so it stays null when note_created_at is absent. Unboxing it into a long without
     * a null check would throw NullPointerException.
     */
    @SerializedName("note_created_at")
    @Expose
    private Long noteCreatedAt;

    public String getHomeTeamScore() {
        return homeTeamScore;
    }

    public void setHomeTeamScore(String homeTeamScore) {
        this.homeTeamScore = homeTeamScore;
    }

    public String getOpponentTeamScore() {
        return opponentTeamScore;
    }

    public void setOpponentTeamScore(String opponentTeamScore) {
        this.opponentTeamScore = opponentTeamScore;
    }

    public String getGameNotes() {
        return gameNotes;
    }

    public void setGameNotes(String gameNotes) {
        this.gameNotes = gameNotes;
    }

    public String getNoteSubmitter() {
        return noteSubmitter;
    }

    public void setNoteSubmitter(String noteSubmitter) {
        this.noteSubmitter = noteSubmitter;
    }

    public Long getNoteCreatedAt() {
        return noteCreatedAt;
    }

    public void setNoteCreatedAt(Long noteCreatedAt) {
        this.noteCreatedAt = noteCreatedAt;
    }

}
