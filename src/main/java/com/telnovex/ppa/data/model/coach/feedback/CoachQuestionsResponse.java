/*
 * Receives a feedback questionnaire from JSON through Gson: a header and a question list for the
 * internal side, and the same pair for the external side.
 */
package com.telnovex.ppa.data.model.coach.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoachQuestionsResponse {

    @SerializedName("headerInternal")
    @Expose
    private String headerInternal;
    /**
     * Because of the explicit null, a response without this key leaves the getter returning null
     * rather than an empty list, so callers must check before iterating; an empty JSON array gives
     * an empty list instead.
     */
    @SerializedName("questionsInternal")
    @Expose
    private List<QuestionsInternal> questionsInternal = null;
    @SerializedName("headerExternal")
    @Expose
    private String headerExternal;
    @SerializedName("questionsExternal")
    @Expose
    private List<QuestionsExternal> questionsExternal = null;

    public String getHeaderInternal() {
        return headerInternal;
    }

    public void setHeaderInternal(String headerInternal) {
        this.headerInternal = headerInternal;
    }

    public List<QuestionsInternal> getQuestionsInternal() {
        return questionsInternal;
    }

    public void setQuestionsInternal(List<QuestionsInternal> questionsInternal) {
        this.questionsInternal = questionsInternal;
    }

    public String getHeaderExternal() {
        return headerExternal;
    }

    public void setHeaderExternal(String headerExternal) {
        this.headerExternal = headerExternal;
    }

    public List<QuestionsExternal> getQuestionsExternal() {
        return questionsExternal;
    }

    public void setQuestionsExternal(List<QuestionsExternal> questionsExternal) {
        this.questionsExternal = questionsExternal;
    }
}
