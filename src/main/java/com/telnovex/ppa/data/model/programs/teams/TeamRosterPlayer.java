/*
 * Holds one roster row as Gson reads it. It joins the player's data (id, name, grade, photo, birth
 * date, rating and type) with the parent's contact details (parent, name, cell and email). Every
 * value is a string, and every field is read-only.
 */
package com.telnovex.ppa.data.model.programs.teams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One roster entry of a team, camp, clinic or event: the player and the parent's contact.
 */
public class TeamRosterPlayer {
    /**
     * playerId is text, unlike the int playerId in PlayersInfo.
     */
    @SerializedName("playerId")
    @Expose
    private String playerId;
    @SerializedName("player")
    @Expose
    private String player;
    @SerializedName("playerGrade")
    @Expose
    private String playerGrade;
    @SerializedName("playerImage")
    @Expose
    private String playerImage;
    @SerializedName("dateOfBirth")
    @Expose
    private String dateOfBirth;
    /**
     * The rating is text, not a number, and a missing key leaves it null.
     */
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * parent and parentName come from separate keys, and this class does not relate the two.
     */
    @SerializedName("parent")
    @Expose
    private String parent;
    @SerializedName("parentName")
    @Expose
    private String parentName;
    @SerializedName("cell")
    @Expose
    private String cell;
    @SerializedName("email")
    @Expose
    private String email;

    public String getPlayerId() {
        return playerId;
    }

    public String getPlayer() {
        return player;
    }

    public String getPlayerGrade() {
        return playerGrade;
    }

    public String getPlayerImage() {
        return playerImage;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getRating() {
        return rating;
    }

    public String getType() {
        return type;
    }

    public String getParent() {
        return parent;
    }

    public String getParentName() {
        return parentName;
    }

    public String getCell() {
        return cell;
    }

    public String getEmail() {
        return email;
    }
}
