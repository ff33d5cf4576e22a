// A stand-in, written for this project, for the academy's REST backend, which can't be had here:
// the registration endpoints for camps, clinics, free clinics, tots, events, class requests and
// the camp health form.
package com.telnovex.ppa.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.telnovex.ppa.backend.Endpoints.text;

/**
 * Seed keys: "campsPlans", "clinicsPlans" (discount plans by cart size), "campTypes", "camps",
 * "clinics" (tots clinics among them), "totsOptions", "events" (shared lists); written:
 * "registrations" and "programs" (per user), "parentRequests" (per user), "healthForms" (per
 * player). Camp and clinic places and event tickets are limited by each item's capacity, counted
 * from the registrations of every user.
 */
final class CampEndpoints {
    private static final String[] REQUEST_FIELDS = {
        "classFocus", "numberOfPlayers", "startDate", "playerAges", "gender", "name", "email", "cell"
    };

    private final State state;

    CampEndpoints(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.add("GET", "registration/campsPlans", r -> Reply.ok(state.shared("campsPlans")));
        router.add("GET", "registration/clinicsPlans", r -> Reply.ok(state.shared("clinicsPlans")));
        router.add("GET", "registration/campTypes", r -> Reply.ok(state.shared("campTypes")));
        router.add("GET", "camps", r -> Reply.ok(withPlacesLeft("camps", "Camp")));
        router.add("GET", "clinics", r -> Reply.ok(withPlacesLeft("clinics", "Clinic")));
        router.add("GET", "registration/schoolPrograms/preK", r -> Reply.ok(state.shared("totsOptions")));
        router.add("GET", "events", r -> Reply.ok(events()));
        router.add("POST", "registration/camps", r -> registerPrograms(r, "camps", "Camp"));
        router.add("POST", "registration/clinics", r -> registerPrograms(r, "clinics", "Clinic"));
        router.add("POST", "registration/freeclinics", this::claimFreeClinic);
        router.add("POST", "registration/events", this::registerEvents);
        router.add("POST", "parentrequest/create", this::parentRequest);
        router.add("POST", "campwaiver/saveQuestions", this::saveHealthForm);
    }

    /** The items of a shared list that still have a place left. */
    private JsonArray withPlacesLeft(String list, String type) {
        JsonArray open = new JsonArray();
        for (JsonElement element : state.shared(list)) {
            JsonObject item = element.getAsJsonObject();
            if (placesTaken(type, text(item, "id")) < item.get("capacity").getAsInt()) {
                open.add(item);
            }
        }
        return open;
    }

    /** EventResponse list: each event with the tickets still to be had. */
    private JsonArray events() {
        JsonArray events = new JsonArray();
        for (JsonElement element : state.shared("events")) {
            JsonObject event = element.getAsJsonObject().deepCopy();
            event.addProperty("remaining", ticketsLeft(event));
            events.add(event);
        }
        return events;
    }

    private int ticketsLeft(JsonObject event) {
        return event.get("capacity").getAsInt() - placesTaken("Event", text(event, "id"));
    }

    /** Places (or tickets) of one camp, clinic or event taken by the registrations of all users. */
    private int placesTaken(String type, String id) {
        int taken = 0;
        for (Map.Entry<String, JsonElement> owner : state.collectionOf("registrations").entrySet()) {
            for (JsonElement registration : owner.getValue().getAsJsonArray()) {
                for (JsonElement element : items(registration)) {
                    JsonObject item = element.getAsJsonObject();
                    if (type.equals(text(item, "type")) && id.equals(text(item, "programId"))) {
                        taken += item.has("numberOfTickets") && !item.get("numberOfTickets").isJsonNull()
                                ? item.get("numberOfTickets").getAsInt() : 1;
                    }
                }
            }
        }
        return taken;
    }

    /**
     * CampPayModel or ClinicPayModel: one of the caller's players, the ids of the camps or
     * clinics, the amount after the cart's discount, coupons and credits, and the card token.
     */
    private Reply registerPrograms(Request r, String list, String type) {
        JsonObject player = callerPlayer(r, r.bodyString("playerId"));
        JsonArray ids = r.body().has(list) && r.body().get(list).isJsonArray() ? r.body().getAsJsonArray(list) : new JsonArray();
        if (ids.size() == 0) {
            return Reply.error(400, "Choose at least one " + type.toLowerCase());
        }
        List<JsonObject> programs = new ArrayList<>();
        int total = 0;
        for (JsonElement id : ids) {
            JsonObject item = State.find(state.shared(list), "id", id.getAsString());
            if (item == null) {
                return Reply.error(404, "No " + type.toLowerCase() + " with id " + id.getAsString());
            }
            if (isRegistered(r.userId(), type, text(item, "id"), text(player, "id"))) {
                return Reply.error(409, fullName(player) + " is already registered for " + text(item, "name"));
            }
            if (placesTaken(type, text(item, "id")) >= item.get("capacity").getAsInt()) {
                return Reply.error(409, text(item, "name") + " is full");
            }
            programs.add(program(item, type, null));
            total += item.get("price").getAsInt();
        }
        checkAmount(r, total);
        RegistrationEndpoints.record(state, r, text(player, "id"), programs);
        return Reply.success("Registered " + fullName(player) + " for " + programs.size() + " "
                + type.toLowerCase() + (programs.size() > 1 ? "s" : ""));
    }

    /** FreeClinicModel: a player of the caller's claims one clinic, once per team it plays on. */
    private Reply claimFreeClinic(Request r) {
        JsonObject player = callerPlayer(r, r.bodyString("playerId"));
        String teamId = String.valueOf(r.bodyString("teamId"));
        JsonObject team = null;
        for (JsonElement element : state.listOf("programs", r.userId())) {
            JsonObject program = element.getAsJsonObject();
            if ("Team".equals(text(program, "type")) && teamId.equals(text(program, "programId"))
                    && text(player, "id").equals(text(program, "playerId"))) {
                team = program;
            }
        }
        if (team == null) {
            return Reply.error(403, fullName(player) + " has no team registration that offers a free clinic");
        }
        JsonObject clinic = State.find(state.shared("clinics"), "id", String.valueOf(r.bodyString("clinicId")));
        if (clinic == null) {
            return Reply.error(404, "No clinic with id " + r.bodyString("clinicId"));
        }
        JsonArray registrations = state.listOf("registrations", r.userId());
        JsonObject body = new JsonObject();
        for (JsonElement element : registrations) {
            JsonObject registration = element.getAsJsonObject();
            if (teamId.equals(text(registration, "freeClinicOfTeam")) && text(player, "id").equals(text(registration, "playerId"))) {
                body.addProperty("status", "false");
                body.addProperty("message", fullName(player) + " already claimed the free clinic of " + text(team, "name"));
                return Reply.ok(body);
            }
        }
        JsonObject program = program(clinic, "Clinic", null);
        program.addProperty("programId", program.get("id").getAsInt());
        program.addProperty("player", fullName(player));
        program.addProperty("playerId", text(player, "id"));
        program.addProperty("subscriptionStatus", "free");
        JsonArray items = new JsonArray();
        items.add(program);
        JsonObject registration = new JsonObject();
        registration.addProperty("id", registrations.size() + 1);
        registration.addProperty("playerId", text(player, "id"));
        registration.addProperty("amount", 0);
        registration.addProperty("freeClinicOfTeam", teamId);
        registration.add("items", items);
        registrations.add(registration);
        state.listOf("programs", r.userId()).add(program.deepCopy());
        body.addProperty("status", "success");
        body.addProperty("message", fullName(player) + " is registered for " + text(clinic, "name"));
        return Reply.ok(body);
    }

    /** EventPayModel: event names with the tickets wanted of each, for the caller (no player). */
    private Reply registerEvents(Request r) {
        JsonArray names = r.body().has("events") && r.body().get("events").isJsonArray() ? r.body().getAsJsonArray("events") : new JsonArray();
        JsonArray quantities = r.body().has("quantities") && r.body().get("quantities").isJsonArray() ? r.body().getAsJsonArray("quantities") : new JsonArray();
        if (names.size() == 0 || names.size() != quantities.size()) {
            return Reply.error(400, "Choose the events and the tickets of each");
        }
        List<JsonObject> programs = new ArrayList<>();
        int total = 0;
        for (int i = 0; i < names.size(); i++) {
            JsonObject event = State.find(state.shared("events"), "name", names.get(i).getAsString());
            if (event == null) {
                return Reply.error(404, "No event named " + names.get(i).getAsString());
            }
            int tickets = quantities.get(i).getAsInt();
            if (tickets < 1 || tickets > ticketsLeft(event)) {
                return Reply.error(409, "Only " + ticketsLeft(event) + " tickets are left for " + text(event, "name"));
            }
            programs.add(program(event, "Event", tickets));
            total += tickets * Integer.parseInt(text(event, "price"));
        }
        checkAmount(r, total);
        RegistrationEndpoints.record(state, r, null, programs);
        return Reply.success("Bought tickets for " + programs.size() + " event" + (programs.size() > 1 ? "s" : ""));
    }

    /** ParenRequestModel: a request to start a class, every field filled. */
    private Reply parentRequest(Request r) {
        for (String field : REQUEST_FIELDS) {
            String value = r.bodyString(field);
            if (value == null || value.trim().isEmpty()) {
                return Reply.error(400, "The field " + field + " is required");
            }
        }
        if (!r.userId().equals(r.bodyString("userId"))) {
            return Reply.error(403, "A class request is sent for your own account only");
        }
        JsonObject request = r.body().deepCopy();
        request.addProperty("status", "New");
        state.listOf("parentRequests", r.userId()).add(request);
        return Reply.success("Thank you! We will contact you about the " + r.bodyString("classFocus") + " class");
    }

    /**
     * PlayerHealthFormBody: the answers of one of the caller's players, kept as the player's
     * form (PlayerHealthFormAnswers: "answers" and "playerId") in the per-player "healthForms".
     */
    private Reply saveHealthForm(Request r) {
        JsonObject player = callerPlayer(r, r.bodyString("playerId"));
        JsonElement answers = r.body().get("formAnswers");
        if (answers == null || !answers.isJsonObject()) {
            return Reply.error(400, "The form answers are required");
        }
        JsonObject form = new JsonObject();
        form.add("answers", answers);
        form.addProperty("playerId", player.get("id").getAsInt());
        state.setObjectOf("healthForms", text(player, "id"), form);
        return Reply.success("Health form saved for " + fullName(player));
    }

    /** The amount paid, after discounts, coupons and credits, lies between 0 and the items' total. */
    private static void checkAmount(Request r, int total) {
        String amount = r.bodyString("amount");
        if (amount == null) {
            throw Reply.fail(400, "The amount is required");
        }
        double value = Double.parseDouble(amount);
        if (value < 0 || value > total) {
            throw Reply.fail(400, "The amount " + amount + " does not fit the total of " + total);
        }
    }

    /** A camp, clinic or event in RegisteredProgramResponse's shape, for the parent's home. */
    private static JsonObject program(JsonObject item, String type, Integer tickets) {
        JsonObject program = new JsonObject();
        program.addProperty("id", item.get("id").getAsInt());
        program.addProperty("name", text(item, "name"));
        program.addProperty("type", type);
        program.addProperty("program", item.has("program") ? text(item, "program") : type);
        program.addProperty("seasonName", text(item, "season"));
        program.addProperty("sport", text(item, "sport"));
        program.addProperty("description", text(item, "description"));
        program.addProperty("isRecurring", 0);
        program.addProperty("numberOfTickets", tickets);
        program.addProperty("isManager", false);
        return program;
    }

    private boolean isRegistered(String userId, String type, String id, String playerId) {
        for (JsonElement registration : state.listOf("registrations", userId)) {
            for (JsonElement element : items(registration)) {
                JsonObject item = element.getAsJsonObject();
                if (type.equals(text(item, "type")) && id.equals(text(item, "programId")) && playerId.equals(text(item, "playerId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonArray items(JsonElement registration) {
        JsonElement items = registration.getAsJsonObject().get("items");
        return items != null && items.isJsonArray() ? items.getAsJsonArray() : new JsonArray();
    }

    private JsonObject callerPlayer(Request r, String playerId) {
        JsonObject player = playerId == null ? null : State.find(state.listOf("players", r.userId()), "id", playerId);
        if (player == null) {
            throw Reply.fail(404, "No player of yours with id " + playerId);
        }
        return player;
    }

    private static String fullName(JsonObject player) {
        return text(player, "firstName") + " " + text(player, "lastName");
    }
}
