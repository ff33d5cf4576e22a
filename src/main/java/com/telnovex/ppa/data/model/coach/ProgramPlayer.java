/*
 * Describes one player in a program together with a parent's contact details, mapped from JSON
 * keys of the same names. Every field is a nullable String or an Integer id with plain accessors.
 * Nothing here checks the format of phone numbers or emails. It does not implement Serializable,
 * so it cannot pass through Java serialization.
 */
package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProgramPlayer {

    @SerializedName("playerId")
    @Expose
    private Integer playerId;
    @SerializedName("playerName")
    @Expose
    private String playerName;
    /**
     * The image value is kept as a raw string exactly as received, and nothing here checks that it
     * resolves to anything.
     */
    @SerializedName("playerImage")
    @Expose
    private String playerImage;
    @SerializedName("parentName")
    @Expose
    private String parentName;
    @SerializedName("parentCell")
    @Expose
    private String parentCell;
    @SerializedName("parentEmail")
    @Expose
    private String parentEmail;
    /**
     * The secondary email is a separate field that stays null when its key is absent. Code
     * gathering contacts should skip nulls rather than assume both addresses exist.
     */
    @SerializedName("parentSecondaryEmail")
    @Expose
    private String parentSecondaryEmail;

    public Integer getPlayerId() {
        return playerId;
    }

    public void setPlayerId(Integer playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerImage() {
        return playerImage;
    }

    public void setPlayerImage(String playerImage) {
        this.playerImage = playerImage;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentCell() {
        return parentCell;
    }

    public void setParentCell(String parentCell) {
        this.parentCell = parentCell;
    }

    public String getParentEmail() {
        return parentEmail;
    }

    public void setParentEmail(String parentEmail) {
        this.parentEmail = parentEmail;
    }

    public String getParentSecondaryEmail() {
        return parentSecondaryEmail;
    }

    public void setParentSecondaryEmail(String parentSecondaryEmail) {
        this.parentSecondaryEmail = parentSecondaryEmail;
    }
}
