/*
 * Read-only Gson model of one program entry in a schedule response. Fields are filled only by
 * deserialization, since the class has getters but no setters.
 */
package com.telnovex.ppa.data.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScheduleProgramResponse {

    /**
     * id and programId are boxed Integers and stay null when absent from the JSON. Assigning them
     * to an int needs a null check first.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("programId")
    @Expose
    private Integer programId;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("coach")
    @Expose
    private String coach;

    @SerializedName("program")
    @Expose
    private String program;

    @SerializedName("programName")
    @Expose
    private String programName;

    /**
     * Primitive boolean, so a missing isManager key leaves it false rather than null. Gson maps
     * the JSON name to this field, and isManager() reads it.
     */
    @SerializedName("isManager")
    @Expose
    private boolean isManager;


    public Integer getId() {
        return id;
    }

    public Integer getProgramId() {
        return programId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getCoach() {
        return coach;
    }

    public String getProgram() {
        return program;
    }

    public String getProgramName() {
        return programName;
    }

    public boolean isManager() {
        return isManager;
    }
}
