/*
 * Gson model holding only an id read from the JSON key id, which is 0 when absent.
 */
package com.telnovex.ppa.data.model.players;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlayerHealthForm implements Serializable {
    @SerializedName("id")
    @Expose
    private int id;
}
