package com.telnovex.ppa.data.model.coach.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One question of the external (parent-visible) part of the coach feedback form.
 */
public class QuestionsExternal {
    @SerializedName("question")
    @Expose
    private String question;

    public String getQuestion() {
        return question;
    }
}
