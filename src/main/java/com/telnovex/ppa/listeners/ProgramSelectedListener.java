/*
 * Passes the selected program as a raw Gson JsonObject, not as a typed model.
 */
package com.telnovex.ppa.listeners;

import com.google.gson.JsonObject;

public interface ProgramSelectedListener {
    void programSelected(JsonObject jsonObject);
}
