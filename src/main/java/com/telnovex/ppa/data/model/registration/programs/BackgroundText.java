/*
 * Read-only title and text pair filled by Gson. Its fields are only Strings, so Java serialization
 * of it succeeds as long as that stays true.
 */
package com.telnovex.ppa.data.model.registration.programs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One title and text card of a program's background_texts (ProgramsChild).
 */
public class BackgroundText implements Serializable {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("text")
    @Expose
    private String text;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
