package com.telnovex.ppa.data.model.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One event offered for registration, with the ticket count the user picks. A list of the selected
 * events goes to the cart in a Bundle.
 */
public class EventResponse implements Serializable {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Text; callers parse it with Double.valueOf.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("capacity")
    @Expose
    private Integer capacity;
    @SerializedName("remaining")
    @Expose
    private int remaining;
    /**
     * Tickets picked on the client; 0 when the key is absent.
     */
    @SerializedName("numOfTickets")
    @Expose
    private int numOfTickets;

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getLocation() {
        return location;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public Integer getCapacity() {
        return capacity;
    }

    public int getRemaining() {
        return remaining;
    }

    public int getNumOfTickets() {
        return numOfTickets;
    }

    public void setNumOfTickets(int numOfTickets) {
        this.numOfTickets = numOfTickets;
    }
}
