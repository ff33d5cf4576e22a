/*
 * Gson payload with a single status field preset to "DELETED". It has no accessors, so it is only
 * used by being serialized.
 */
package com.telnovex.ppa.data.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteScheduleModel {

    @SerializedName("status")
    @Expose
    private String status= "DELETED";

}
