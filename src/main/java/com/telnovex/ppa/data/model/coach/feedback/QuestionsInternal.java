package com.telnovex.ppa.data.model.coach.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One multiple-choice question of the internal feedback form, with its answer options.
 */
public class QuestionsInternal {
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("options")
    @Expose
    private List<String> options = null;

    public String getQuestion() {
        return question;
    }

    public List<String> getOptions() {
        return options;
    }
}
