/*
 * Carries a league's header as Gson reads it: the name, sport id and rules text, plus the
 * manager's first name, last name and email, each readable only through its getter.
 */
package com.telnovex.ppa.data.model.league;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Header details of a league: its name, sport, rules and the manager's contact.
 */
public class LeagueDetailsResponse {
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A primitive int, so a missing or null sportId leaves 0 rather than null.
     */
    @SerializedName("sportId")
    @Expose
    private int sportId;
    /**
     * The manager's name comes in two separate keys, and this class never joins them.
     */
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * The rules are one free-text string, passed through as received.
     */
    @SerializedName("leagueRules")
    @Expose
    private String leagueRules;

    public String getName() {
        return name;
    }

    public int getSportId() {
        return sportId;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getLeagueRules() {
        return leagueRules;
    }
}
