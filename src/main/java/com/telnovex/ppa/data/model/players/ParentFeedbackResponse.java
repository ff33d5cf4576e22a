/*
 * Gson model for a feedback form returned as a header string and a list of QuestionsInternal
 * items, with setters to replace either.
 */
package com.telnovex.ppa.data.model.players;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telnovex.ppa.data.model.coach.feedback.QuestionsInternal;

import java.util.List;

public class ParentFeedbackResponse {
    @SerializedName("header")
    @Expose
    private String header;
    /**
     * Null, not an empty list, when questionsInternal is absent, so iterate only after a null
     * check.
     */
    @SerializedName("questionsInternal")
    @Expose
    private List<QuestionsInternal> questionsInternal = null;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public List<QuestionsInternal> getQuestionsInternal() {
        return questionsInternal;
    }

    public void setQuestionsInternal(List<QuestionsInternal> questionsInternal) {
        this.questionsInternal = questionsInternal;
    }
}
