package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bonus announced to a coach.
 */
public class CoachBonusModel {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Shown after "$" as received. A JSON number is read as its text.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    /**
     * snake_case key, as in PlayerAward and LeagueAwardsResponse.
     */
    @SerializedName("announcement_date")
    @Expose
    private String announcementDate;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }

    public String getAnnouncementDate() {
        return announcementDate;
    }
}
