package com.telnovex.ppa.data.model.league;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One photo or video of a league, stored on Google Drive.
 */
public class LeagueMedia {
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * MIME type; only "video/mp4" is shown as a video.
     */
    @SerializedName("mediaType")
    @Expose
    private String mediaType;
    @SerializedName("fileId")
    @Expose
    private String fileId;
    @SerializedName("fileWebViewLink")
    @Expose
    private String fileWebViewLink;
    @SerializedName("fileWebContentLink")
    @Expose
    private String fileWebContentLink;
    /**
     * Comma-separated likes such as "12_user,40_user".
     */
    @SerializedName("heartIt")
    @Expose
    private String heartIt;

    public int getId() {
        return id;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileWebViewLink() {
        return fileWebViewLink;
    }

    public String getFileWebContentLink() {
        return fileWebContentLink;
    }

    public String getHeartIt() {
        return heartIt;
    }
}
