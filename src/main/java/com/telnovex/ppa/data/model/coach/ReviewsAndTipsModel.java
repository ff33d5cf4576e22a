package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One review or tip a coach received from a parent (or, with userId -1, an admin review).
 */
public class ReviewsAndTipsModel {
    /**
     * "review" (the R.string.review text) or a tip.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("programName")
    @Expose
    private String programName;
    /**
     * Ratings are Double because reviews are sent with half stars (CoachReviewModel).
     */
    @SerializedName("technical")
    @Expose
    private Double technical;
    @SerializedName("communication")
    @Expose
    private Double communication;
    @SerializedName("professionalism")
    @Expose
    private Double professionalism;
    /**
     * Read through both getDate_created() and getDateCreated().
     */
    @SerializedName("date_created")
    @Expose
    private String dateCreated;
    /**
     * The compliments joined into one string; "" when none.
     */
    @SerializedName("compliment")
    @Expose
    private String compliment;
    @SerializedName("comment")
    @Expose
    private String comment;
    /**
     * Tip amount as text; a JSON number is read as its text.
     */
    @SerializedName("tip")
    @Expose
    private String tip;
    @SerializedName("parentName")
    @Expose
    private String parentName;
    @SerializedName("parentCell")
    @Expose
    private String parentCell;
    @SerializedName("parentEmail")
    @Expose
    private String parentEmail;

    public String getType() {
        return type;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getProgramName() {
        return programName;
    }

    public Double getTechical() {
        return technical;
    }

    public Double getCommunication() {
        return communication;
    }

    public Double getProfessionalism() {
        return professionalism;
    }

    public String getDate_created() {
        return dateCreated;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getCompliment() {
        return compliment;
    }

    public String getComment() {
        return comment;
    }

    public String getTip() {
        return tip;
    }

    public String getParentName() {
        return parentName;
    }

    public String getParentCell() {
        return parentCell;
    }

    public String getParentEmail() {
        return parentEmail;
    }
}
