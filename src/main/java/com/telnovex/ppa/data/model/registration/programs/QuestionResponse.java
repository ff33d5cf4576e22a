package com.telnovex.ppa.data.model.registration.programs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One registration question (birthday party, personal training or free agent).
 */
public class QuestionResponse {
    @SerializedName("question")
    @Expose
    private String question;

    public String getQuestion() {
        return question;
    }
}
