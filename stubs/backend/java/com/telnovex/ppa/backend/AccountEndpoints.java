// A stand-in, written for this project, for the academy's REST backend, which can't be had here:
// the account endpoints (sign-up checks, sign-up, password reset and change, profile, settings).
package com.telnovex.ppa.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * users/*: bodies are RegistrationModel, CheckMailModel, CheckUserModel, ResetPassModel,
 * GetUserResponse, ChangePassModel and SetNotificationModel; "userType" is "user" (parent) or
 * "coach". Mail that can't be sent from here (the reset password) is kept in the shared "outbox"
 * and printed.
 */
final class AccountEndpoints {
    /** The fields a sign-up must fill (secondaryEmail is optional). */
    private static final String[] REQUIRED = {
        "firstName", "lastName", "email", "address", "city", "state", "zip", "cell", "username", "password"
    };
    /** The profile fields PUT users may change. */
    private static final String[] EDITABLE = {
        "firstName", "lastName", "email", "secondaryEmail", "address", "city", "state", "zip", "cell", "username"
    };

    private final State state;
    private final Tokens tokens;
    private final SecureRandom random = new SecureRandom();

    AccountEndpoints(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.open("POST", "users/checkEmail", r -> check(r, "email", "Email already in use."));
        router.open("POST", "users/checkUsername", r -> check(r, "username", "Username already taken."));
        router.open("POST", "users/register", this::registerUser);
        router.open("POST", "users/resetPassword", this::resetPassword);
        router.add("PUT", "users", this::setUser);
        router.add("POST", "users/changePassword", this::changePassword);
        router.add("POST", "users/setNotifications", this::setNotifications);
    }

    /** SuccessResponse: success false, with the message the form shows, when the value is taken. */
    private Reply check(Request r, String field, String takenMessage) {
        String value = r.bodyString(field);
        if (value == null || value.trim().isEmpty()) {
            return Reply.error(400, "The " + field + " is required");
        }
        if (state.userByLogin(value.trim()) != null) {
            JsonObject body = new JsonObject();
            body.addProperty("success", false);
            body.addProperty("message", takenMessage);
            return Reply.ok(body);
        }
        return Reply.success("The " + field + " is free");
    }

    /** A parent ("user") or coach account; answers like users/login, with the new user's token. */
    private Reply registerUser(Request r) {
        JsonObject body = r.body();
        String type = Endpoints.text(body, "userType");
        if (!"user".equals(type) && !"coach".equals(type)) {
            return Reply.error(400, "Unknown user type " + type);
        }
        for (String field : REQUIRED) {
            String value = Endpoints.text(body, field);
            if (value == null || value.trim().isEmpty()) {
                return Reply.error(400, "The field " + field + " is required");
            }
        }
        String taken = takenBy(null, body);
        if (taken != null) {
            return Reply.error(409, taken);
        }
        JsonObject user = new JsonObject();
        user.addProperty("type", type);
        for (String field : REQUIRED) {
            user.addProperty(field, Endpoints.text(body, field).trim());
        }
        String secondary = Endpoints.text(body, "secondaryEmail");
        user.addProperty("secondaryEmail", secondary == null ? "" : secondary);
        user.addProperty("name", Endpoints.text(user, "firstName") + " " + Endpoints.text(user, "lastName"));
        user.addProperty("emailNotifications", 1);
        user.addProperty("pushNotifications", 1);
        user.addProperty("isManager", false);
        state.addUser(user);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("token", tokens.issue(user));
        return Reply.ok(reply);
    }

    /** A new password for the account of that email and type, mailed to it (kept in the outbox). */
    private Reply resetPassword(Request r) {
        String email = r.bodyString("email");
        String type = r.bodyString("userType");
        JsonObject user = email == null ? null : state.userByLogin(email.trim());
        if (user == null || !email.trim().equalsIgnoreCase(Endpoints.text(user, "email"))
                || !Endpoints.text(user, "type").equals(type)) {
            return Reply.error(404, "No " + ("coach".equals(type) ? "coach" : "parent") + " account with this email");
        }
        String password = Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8);
        user.addProperty("password", password);
        JsonObject mail = new JsonObject();
        mail.addProperty("to", Endpoints.text(user, "email"));
        mail.addProperty("subject", "Your new password");
        mail.addProperty("text", "Your new password is " + password);
        state.shared("outbox").add(mail);
        System.out.println("Stand-in mail to " + Endpoints.text(mail, "to") + ": " + Endpoints.text(mail, "text"));
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return Reply.ok(reply);
    }

    /** GetUserResponse body: the profile fields it holds replace the caller's. */
    private Reply setUser(Request r) {
        JsonObject body = r.body();
        for (String field : new String[] {"firstName", "lastName", "email", "username"}) {
            String value = Endpoints.text(body, field);
            if (value == null || value.trim().isEmpty()) {
                return Reply.error(400, "The field " + field + " is required");
            }
        }
        String taken = takenBy(r.user(), body);
        if (taken != null) {
            return Reply.error(409, taken);
        }
        for (String field : EDITABLE) {
            JsonElement value = body.get(field);
            if (value != null && !value.isJsonNull()) {
                r.user().addProperty(field, value.getAsString());
            }
        }
        r.user().addProperty("name", Endpoints.text(r.user(), "firstName") + " " + Endpoints.text(r.user(), "lastName"));
        return Reply.success("User updated");
    }

    private Reply changePassword(Request r) {
        String oldPassword = r.bodyString("oldPassword");
        String newPassword = r.bodyString("newPassword");
        if (newPassword == null || newPassword.isEmpty()) {
            return Reply.error(400, "The new password is required");
        }
        if (oldPassword == null || !oldPassword.equals(Endpoints.text(r.user(), "password"))) {
            return Reply.error(400, "The old password is not correct");
        }
        r.user().addProperty("password", newPassword);
        return Reply.success("Password changed");
    }

    /** type "email" or "push", value true or false: kept as 1 or 0, as GET users sends them. */
    private Reply setNotifications(Request r) {
        String type = r.bodyString("type");
        if (!"email".equals(type) && !"push".equals(type)) {
            return Reply.error(400, "Unknown notification type " + type);
        }
        boolean on = r.body().has("value") && r.body().get("value").getAsBoolean();
        r.user().addProperty(type + "Notifications", on ? 1 : 0);
        return Reply.success("Notifications updated");
    }

    /** The refusal when the body's username or email belongs to another user than self; else null. */
    private String takenBy(JsonObject self, JsonObject body) {
        JsonObject byUsername = state.userByLogin(Endpoints.text(body, "username").trim());
        if (byUsername != null && byUsername != self) {
            return "Username already taken.";
        }
        JsonObject byEmail = state.userByLogin(Endpoints.text(body, "email").trim());
        if (byEmail != null && byEmail != self) {
            return "Email already in use.";
        }
        return null;
    }
}
