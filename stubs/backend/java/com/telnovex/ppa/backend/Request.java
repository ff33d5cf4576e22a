// A stand-in, written for this project, for the academy's REST backend, which can't be had here:
// one request as its endpoint handlers see it.
package com.telnovex.ppa.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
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
    private final byte[] bodyBytes;
    private final String contentType;
    private Map<String, String> params;

    Request(String method, String path, String token, JsonObject user, byte[] bodyBytes, String contentType) {
        this.method = method;
        this.path = path;
        this.token = token;
        this.user = user;
        this.bodyBytes = bodyBytes;
        this.bodyText = new String(bodyBytes, StandardCharsets.UTF_8);
        this.contentType = contentType;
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

    /**
     * The parts of a multipart/form-data body, in order; a body of another type answers 400.
     */
    public List<Part> parts() {
        String marker = "boundary=";
        int at = contentType == null ? -1 : contentType.indexOf(marker);
        if (at < 0 || !contentType.startsWith("multipart/form-data")) {
            throw Reply.fail(400, "The request body must be multipart/form-data");
        }
        String boundary = "--" + contentType.substring(at + marker.length()).split(";")[0].replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char, so the file contents survive the split.
        String body = new String(bodyBytes, StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        for (String chunk : body.split(Pattern.quote(boundary))) {
            int headersEnd = chunk.indexOf("\r\n\r\n");
            if (!chunk.startsWith("\r\n") || headersEnd < 0) {
                continue;
            }
            String headers = chunk.substring(2, headersEnd);
            String content = chunk.substring(headersEnd + 4, Math.max(headersEnd + 4, chunk.length() - 2));
            parts.add(new Part(headerValue(headers, "name"), headerValue(headers, "filename"),
                    content.getBytes(StandardCharsets.ISO_8859_1)));
        }
        return parts;
    }

    private static String headerValue(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /** One part of a multipart body: its field name, file name (null for a plain field) and bytes. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final byte[] content;

        Part(String name, String fileName, byte[] content) {
            this.name = name;
            this.fileName = fileName;
            this.content = content;
        }

        public String text() {
            return new String(content, StandardCharsets.UTF_8);
        }
    }
}
