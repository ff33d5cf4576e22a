/*
 * Wraps the question list that Gson reads from the "questions" key.
 */
package com.telnovex.ppa.data.model.registration.programs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The questions asked on free-agent registration.
 */
public class FreeAgentQuestionsResponse {
    /**
     * Starts null and stays null when the key is absent, so callers must check before iterating.
     */
    @SerializedName("questions")
    @Expose
    private List<QuestionResponse> questions = null;

    public List<QuestionResponse> getQuestions() {
        return questions;
    }
}
