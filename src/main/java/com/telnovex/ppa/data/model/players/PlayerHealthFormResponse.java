/*
 * Wraps a PlayerHealthFormAnswers read from the JSON key form, so the answers sit two levels deep,
 * under form.answers.
 */
package com.telnovex.ppa.data.model.players;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlayerHealthFormResponse implements Serializable {
    @SerializedName("form")
    @Expose
    private PlayerHealthFormAnswers form;

    public PlayerHealthFormAnswers getForm() {
        return form;
    }
}
