/*
 * Holds the text blocks of a team pool page as Gson reads them; each field is a string returned as
 * given, with getters only.
 */
package com.telnovex.ppa.data.model.programs.teams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Details of one team pool (free-agent league): registration text, schedule, jersey, perks and
 * director contact.
 */
public class TeamPoolModel {
    /**
     * Free-form text that nothing here splits or formats, so line breaks arrive exactly as the
     * server sent them.
     */
    @SerializedName("registrationDetails")
    @Expose
    private String registrationDetails;
    @SerializedName("scheduleOverview")
    @Expose
    private String scheduleOverview;
    @SerializedName("jerseyInfo")
    @Expose
    private String jerseyInfo;
    @SerializedName("leaguePerks")
    @Expose
    private String leaguePerks;
    /**
     * The director's name and email are kept as separate keys, and a missing key leaves its field
     * null.
     */
    @SerializedName("directorName")
    @Expose
    private String directorName;
    @SerializedName("directorEmail")
    @Expose
    private String directorEmail;

    public String getRegistrationDetails() {
        return registrationDetails;
    }

    public String getScheduleOverview() {
        return scheduleOverview;
    }

    public String getJerseyInfo() {
        return jerseyInfo;
    }

    public String getLeaguePerks() {
        return leaguePerks;
    }

    public String getDirectorName() {
        return directorName;
    }

    public String getDirectorEmail() {
        return directorEmail;
    }
}
