/*
 * Describes one program item read from JSON: a name, a background photo, an external link and a
 * list of background text entries. The JSON keys use snake_case while the fields use camelCase, so
 * the @SerializedName values, not the field names, must match the payload.
 */
package com.telnovex.ppa.data.model.registration.programs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProgramsChild {
    @SerializedName("background_photo")
    @Expose
    private String backgroundPhoto;
    @SerializedName("external_url")
    @Expose
    private String externalUrl;
    @SerializedName("background_texts")
    @Expose
    private List<BackgroundText> backgroundTexts = null;
    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Sets only the name and leaves the other fields null. Because there is no no-arg constructor,
     * Gson creates instances without running this constructor when it reads JSON.
     */
    public ProgramsChild(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackgroundPhoto() {
        return backgroundPhoto;
    }

    public void setBackgroundPhoto(String backgroundPhoto) {
        this.backgroundPhoto = backgroundPhoto;
    }

    public List<BackgroundText> getBackgroundTexts() {
        return backgroundTexts;
    }

    public void setBackgroundTexts(List<BackgroundText> backgroundTexts) {
        this.backgroundTexts = backgroundTexts;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }


}
