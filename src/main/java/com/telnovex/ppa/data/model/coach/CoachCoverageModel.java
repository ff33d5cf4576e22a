/*
 * A Serializable Gson model that pairs a CoveragePoints object with a list of CoverageHistory
 * entries. Both may stay null when their keys are absent.
 */
package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CoachCoverageModel implements Serializable {

    /**
     * The fixed UID keeps the serialized form stable across builds; Java serialization also
     * requires CoveragePoints and CoverageHistory to be Serializable, or writing throws
     * NotSerializableException.
     */
    private static final long serialVersionUID = 4397276681979534672L;
    @SerializedName("coveragePoints")
    @Expose
    private CoveragePoints coveragePoints;
    @SerializedName("coverageHistory")
    @Expose
    private List<CoverageHistory> coverageHistory = null;

    public List<CoverageHistory> getCoverageHistory() {
        return coverageHistory;
    }

    public void setCoverageHistory(List<CoverageHistory> coverageHistory) {
        this.coverageHistory = coverageHistory;
    }

    public CoveragePoints getCoveragePoints() {
        return coveragePoints;
    }

    public void setCoveragePoints(CoveragePoints coveragePoints) {
        this.coveragePoints = coveragePoints;
    }


}
