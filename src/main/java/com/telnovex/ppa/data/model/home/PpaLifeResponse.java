package com.telnovex.ppa.data.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One card of the PPA Life / what's new carousel: an image that opens a web url or, when internal,
 * a program category named by internalUrl (e.g. "camp").
 */
public class PpaLifeResponse {
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Null when the key is missing; the card then opens url.
     */
    @SerializedName("internal")
    @Expose
    private Boolean internal;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("internalUrl")
    @Expose
    private String internalUrl;

    public String getImage() {
        return image;
    }

    public Boolean getInternal() {
        return internal;
    }

    public String getUrl() {
        return url;
    }

    public String getInternalUrl() {
        return internalUrl;
    }
}
