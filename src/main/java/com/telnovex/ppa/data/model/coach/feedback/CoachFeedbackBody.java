/*
 * Carries a coach rating and a recommendation for a program as a request body that Gson turns into
 * JSON with snake_case keys. Every value is fixed by the constructor, and only the notification id
 * has accessors, so the other fields are read solely through Gson's reflection.
 */
package com.telnovex.ppa.data.model.coach.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoachFeedbackBody {

    /**
     * The Java name differs from the JSON key: this field is written as "userNotificationId".
     */
    @SerializedName("userNotificationId")
    @Expose
    private Integer notificationId;
    @SerializedName("coach_id")
    @Expose
    private String coachId;
    /**
     * Double, so a rating passed as 4 is held as 4.0, and Gson writes it as 4.0.
     */
    @SerializedName("coach_rate")
    @Expose
    private Double coachRate;
    @SerializedName("comments")
    @Expose
    private String comments;
    @SerializedName("recommend_friend")
    @Expose
    private Double recommendFriend;
    @SerializedName("recommend_comment")
    @Expose
    private String recommendComment;
    @SerializedName("program_type")
    @Expose
    private String  programType;
    @SerializedName("program_id")
    @Expose
    private String programId;
    @SerializedName("program_name")
    @Expose
    private String programName;

    public CoachFeedbackBody(Integer notificationId, String coachId, Double coachRate, String comments, Double recommendFriend, String recommendComment, String programType, String programId, String programName) {
        this.notificationId = notificationId;
        this.coachId = coachId;
        this.coachRate = coachRate;
        this.comments = comments;
        this.recommendFriend = recommendFriend;
        this.recommendComment = recommendComment;
        this.programType = programType;
        this.programId = programId;
        this.programName = programName;
    }

    public Integer getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(Integer notificationId) {
        this.notificationId = notificationId;
    }
}
