// A stand-in, written for this project, for the academy's REST backend, which can't be had here:
// one request as its endpoint handlers see it.
package com.telnovex.ppa.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Method, path, {params} of the matched route, body text, and the user the x-access-token header
 * names (null when the header is missing or not a valid token).
 */
public final class Request {
    final String method;
    final String path;
    final String token;
    final JsonObject user;
    private final String bodyText;
    private Map<String, String> params;

    Request(String method, String path, String token, JsonObject user, String bodyText) {
        this.method = method;
        this.path = path;
        this.token = token;
        this.user = user;
        this.bodyText = bodyText;
    }

    void setParams(Map<String, String> params) {
        this.params = params;
    }

    /** The value of a {name} segment of the route's pattern. */
    public String param(String name) {
        return params.get(name);
    }

    /** The caller; routes that need no token may get null. */
    public JsonObject user() {
        return user;
    }

    /** The caller's id as text, the key of the per-user collections. */
    public String userId() {
        return user.get("id").getAsString();
    }

    /** The body as a JSON object; an empty body reads as {}. Anything else answers 400. */
    public JsonObject body() {
        if (bodyText == null || bodyText.trim().isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement element = JsonParser.parseString(bodyText);
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // answered below
        }
        throw Reply.fail(400, "The request body must be a JSON object");
    }

    /** A string field of the body, or null when it is missing or null. */
    public String bodyString(String name) {
        JsonElement value = body().get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
