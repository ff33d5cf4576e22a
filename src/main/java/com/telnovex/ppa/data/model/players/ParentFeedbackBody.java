/*
 * Request body built in one step through the constructor, optionally adjusted through setters,
 * then serialized by Gson into two ids, a parent name and four answer strings. The answers are
 * numbered slots with no link here to the question each one answers, so the caller sets that
 * mapping by argument position. The ids are boxed Integers, which lets Gson omit a null id instead
 * of sending 0.
 */
package com.telnovex.ppa.data.model.players;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParentFeedbackBody {
    @SerializedName("playerId")
    @Expose
    private Integer playerId;
    @SerializedName("coachId")
    @Expose
    private Integer coachId;
    @SerializedName("parentName")
    @Expose
    private String parentName;
    @SerializedName("internalAnswer1")
    @Expose
    private String internalAnswer1;

    /**
     * Seven positional arguments, five of them adjacent Strings; passing them out of order still
     * compiles but files values under the wrong keys, so the third argument always lands in
     * parentName.
     */
    public ParentFeedbackBody(Integer playerId, Integer coachId, String parentName, String internalAnswer1, String internalAnswer2, String internalAnswer3, String internalAnswer4) {
        this.playerId = playerId;
        this.coachId = coachId;
        this.parentName = parentName;
        this.internalAnswer1 = internalAnswer1;
        this.internalAnswer2 = internalAnswer2;
        this.internalAnswer3 = internalAnswer3;
        this.internalAnswer4 = internalAnswer4;
    }

    /**
     * Declared after the constructor but still serialized normally, since Gson reads every
     * non-static, non-transient field wherever it appears.
     */
    @SerializedName("internalAnswer2")
    @Expose
    private String internalAnswer2;
    @SerializedName("internalAnswer3")
    @Expose
    private String internalAnswer3;
    @SerializedName("internalAnswer4")
    @Expose
    private String internalAnswer4;

    public Integer getPlayerId() {
        return playerId;
    }

    /**
     * Setters change a field after construction and before Gson serializes the body; a change made
     * after the request is written does not affect that request.
     */
    public void setPlayerId(Integer playerId) {
        this.playerId = playerId;
    }

    public Integer getCoachId() {
        return coachId;
    }

    public void setCoachId(Integer coachId) {
        this.coachId = coachId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getInternalAnswer1() {
        return internalAnswer1;
    }

    public void setInternalAnswer1(String internalAnswer1) {
        this.internalAnswer1 = internalAnswer1;
    }

    public String getInternalAnswer2() {
        return internalAnswer2;
    }

    public void setInternalAnswer2(String internalAnswer2) {
        this.internalAnswer2 = internalAnswer2;
    }

    public String getInternalAnswer3() {
        return internalAnswer3;
    }

    public void setInternalAnswer3(String internalAnswer3) {
        this.internalAnswer3 = internalAnswer3;
    }

    public String getInternalAnswer4() {
        return internalAnswer4;
    }

    public void setInternalAnswer4(String internalAnswer4) {
        this.internalAnswer4 = internalAnswer4;
    }
}
