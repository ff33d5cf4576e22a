/*
 * Read-only season record filled by Gson: a boxed Integer id, null when its key is absent, and a
 * name.
 */
package com.telnovex.ppa.data.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One season a coach is active in.
 */
public class ActiveSeasonModel {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
