package com.telnovex.ppa.data.model.league;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body liking (or unliking) one league media item.
 */
public class LikeMediaBody {
    @SerializedName("mediaId")
    @Expose
    private int mediaId;

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }
}
