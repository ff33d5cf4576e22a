/*
 * Holds one notification as read from JSON, with fields for several kinds side by side: chat
 * target ids, program details, coach review text and links. Which fields are filled depends on the
 * reply, so most are boxed or String and read as null when their key is absent. Only the
 * new-message count can change after parsing, through its setter and its increment.
 */
package com.telnovex.ppa.data.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One general notification of the user: a chat message, coach review, player feedback or other PPA
 * notice.
 */
public class MessageResponse {
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Type and status are kept as raw strings; this class neither checks nor maps their values.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("notification")
    @Expose
    private String notification;
    @SerializedName("from")
    @Expose
    private String from;
    /**
     * Boxed chat ids are null when their key is absent, so unboxing one into an int throws a
     * NullPointerException; check for null first.
     */
    @SerializedName("teamId")
    @Expose
    private Integer teamId;
    @SerializedName("campId")
    @Expose
    private Integer campId;
    @SerializedName("clinicId")
    @Expose
    private Integer clinicId;
    @SerializedName("eventId")
    @Expose
    private Integer eventId;
    /**
     * A String here, unlike the Integer chat ids above.
     */
    @SerializedName("programId")
    @Expose
    private String programId;
    @SerializedName("programType")
    @Expose
    private String programType;
    @SerializedName("programName")
    @Expose
    private String programName;
    @SerializedName("coachId")
    @Expose
    private Integer coachId;
    @SerializedName("coachName")
    @Expose
    private String coachName;
    @SerializedName("playerName")
    @Expose
    private String playerName;
    @SerializedName("strengths")
    @Expose
    private String strengths;
    @SerializedName("bestPositions")
    @Expose
    private String bestPositions;
    @SerializedName("improvement")
    @Expose
    private String improvement;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("appLink")
    @Expose
    private String appLink;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * Count of new chat messages, also raised on the client.
     */
    @SerializedName("newMessagesNum")
    @Expose
    private int newMessagesNum;

    /**
     * A boxed id that is null when absent; compare ids with equals or Objects.equals, since == on
     * Integer values above 127 compares references.
     */
    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getNotification() {
        return notification;
    }

    public String getFrom() {
        return from;
    }

    public Integer getTeamId() {
        return teamId;
    }

    public Integer getCampId() {
        return campId;
    }

    public Integer getClinicId() {
        return clinicId;
    }

    public Integer getEventId() {
        return eventId;
    }

    public String getProgramId() {
        return programId;
    }

    public String getProgramType() {
        return programType;
    }

    public String getProgramName() {
        return programName;
    }

    public Integer getCoachId() {
        return coachId;
    }

    public String getCoachName() {
        return coachName;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getStrengths() {
        return strengths;
    }

    public String getBestPositions() {
        return bestPositions;
    }

    public String getImprovement() {
        return improvement;
    }

    public String getImage() {
        return image;
    }

    public String getAppLink() {
        return appLink;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Overwrites the count outright, e.g. incrementing twice and then setting 3 leaves 3, while
     * setting 3 and then incrementing twice leaves 5.
     */
    public void setNewMessagesNum(int newMessagesNum) {
        this.newMessagesNum = newMessagesNum;
    }

    /**
     * Adds one in place; the primitive starts at 0 when the key is absent, so the first increment
     * gives 1.
     */
    public void incrementNewMessageNumber() {
        newMessagesNum++;
    }
}
