// A stand-in, written for this project, for the academy's REST backend, which can't be had here:
// the status and JSON body one of its endpoints answers.
package com.telnovex.ppa.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Status and JSON body of an answer. A handler either returns one or throws fail(...), which the
 * server answers the same way.
 */
public final class Reply {
    final int status;
    final JsonElement body;

    private Reply(int status, JsonElement body) {
        this.status = status;
        this.body = body;
    }

    public static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    /** {"success": true, "message": message} */
    public static Reply success(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("message", message);
        return ok(body);
    }

    /** An error answer: {"message": message}. */
    public static Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return new Reply(status, body);
    }

    /** For handlers (and Request) to stop with an error answer: throw Reply.fail(404, "..."). */
    public static Failure fail(int status, String message) {
        return new Failure(error(status, message));
    }

    public static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final transient Reply reply;

        Failure(Reply reply) {
            super(reply.body.toString(), null, false, false);
            this.reply = reply;
        }
    }
}
