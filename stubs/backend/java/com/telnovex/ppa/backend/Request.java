// A stand-in, written for this project, for the academy's REST backend, which can't be had here:
// one request as its endpoint handlers see it.
package com.telnovex.ppa.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
    private final String contentType;
    private final byte[] bodyBytes;
    private Map<String, String> params;

    Request(String method, String path, String token, JsonObject user, String contentType, byte[] bodyBytes) {
        this.method = method;
        this.path = path;
        this.token = token;
        this.user = user;
        this.contentType = contentType;
        this.bodyBytes = bodyBytes;
        this.bodyText = new String(bodyBytes, StandardCharsets.UTF_8);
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

    /**
     * The parts of a multipart/form-data body by name, each part's bytes as sent. Anything else
     * answers 400.
     */
    public Map<String, byte[]> parts() {
        Matcher boundary = contentType == null ? null
                : Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (boundary == null || !contentType.startsWith("multipart/") || !boundary.find()) {
            throw Reply.fail(400, "The request body must be multipart/form-data");
        }
        byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] text = new byte[bodyBytes.length + 2];
        text[0] = '\r';
        text[1] = '\n';
        System.arraycopy(bodyBytes, 0, text, 2, bodyBytes.length);
        Map<String, byte[]> parts = new LinkedHashMap<>();
        int start = indexOf(text, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(text, delimiter, headersStart);
            int headersEnd = indexOf(text, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(text, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(text, headersEnd + 4, next));
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A string field of the body, or null when it is missing or null. */
    public String bodyString(String name) {
        JsonElement value = body().get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
