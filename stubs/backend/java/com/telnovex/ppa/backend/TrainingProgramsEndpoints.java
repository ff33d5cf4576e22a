// A stand-in, written for this project, for the academy's REST backend, which can't be had here:
// the endpoints of the virtual academy, personal training, birthday party, tryout and school
// registrations.
package com.telnovex.ppa.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.telnovex.ppa.backend.Endpoints.text;

/**
 * The offers are shared lists of the seed ("academies", "trainingSports", "trainingPlans",
 * "trainingQuestions", "birthdayPlans", "birthdayQuestions", "tryouts", "schools") and the programs
 * of each school ("schoolPrograms", keyed by the school's id). A registration is recorded the
 * shared way (RegistrationEndpoints.record), so the parent's home lists what was registered.
 */
final class TrainingProgramsEndpoints {
    private final State state;

    TrainingProgramsEndpoints(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.add("GET", "virtualacademy/allVirtualAcademies/active", r -> Reply.ok(state.shared("academies")));
        router.add("GET", "registration/personalTrainingSports", r -> Reply.ok(state.shared("trainingSports")));
        router.add("GET", "registration/personalTrainingPlans", r -> Reply.ok(state.shared("trainingPlans")));
        router.add("GET", "registration/personalTrainingQuestions", r -> Reply.ok(state.shared("trainingQuestions")));
        router.add("GET", "registration/birthdayPartyPlans", r -> Reply.ok(state.shared("birthdayPlans")));
        router.add("GET", "registration/birthdayPartyQuestions", r -> Reply.ok(state.shared("birthdayQuestions")));
        router.add("GET", "tryouts", r -> Reply.ok(state.shared("tryouts")));
        router.open("GET", "registration/schools", r -> Reply.ok(state.shared("schools")));
        router.open("GET", "registration/schoolPrograms/{schoolId}", this::schoolPrograms);
        router.add("POST", "registration/academy", this::registerAcademy);
        router.add("POST", "registration/personalTraining", this::registerTraining);
        router.add("POST", "registration/birthdayParty", this::registerBirthdayParty);
        router.add("POST", "registration/tryouts", this::registerTryouts);
    }

    /** AcademyPayModel: the academies by id, each listed on the home as a Virtual Academy. */
    private Reply registerAcademy(Request r) {
        List<JsonObject> programs = new ArrayList<>();
        for (JsonObject academy : offers(r, "academy", "academies")) {
            JsonObject program = program(academy.get("id").getAsInt(), text(academy, "name"),
                    "Virtual Academy", text(academy, "description"));
            program.addProperty("program", "Academy");
            programs.add(program);
        }
        RegistrationEndpoints.record(state, r, r.bodyString("playerId"), programs);
        return Reply.success("Academy registration saved");
    }

    /** TrainingPayModel: a sport of the offered ones, for its number of sessions. */
    private Reply registerTraining(Request r) {
        String sport = r.bodyString("sport");
        JsonObject offered = sport == null ? null : State.find(state.shared("trainingSports"), "sport", sport);
        if (offered == null) {
            return Reply.error(404, "No personal training in " + sport);
        }
        JsonObject program = program(offered.get("id").getAsInt() + 4000, sport + " Personal Training",
                "Personal Training", r.bodyString("numberOfSessions") + " sessions");
        program.addProperty("sport", sport);
        RegistrationEndpoints.record(state, r, r.bodyString("playerId"), Collections.singletonList(program));
        return Reply.success("Personal training registration saved");
    }

    /** BirthdayPayModel: one of the plans, with the three answers. */
    private Reply registerBirthdayParty(Request r) {
        String planId = r.bodyString("planId");
        JsonObject plan = planId == null ? null : State.find(state.shared("birthdayPlans"), "id", planId);
        if (plan == null) {
            return Reply.error(404, "No birthday party plan " + planId);
        }
        JsonElement answers = r.body().get("answers");
        if (answers == null || !answers.isJsonArray() || answers.getAsJsonArray().size() < 3) {
            return Reply.error(400, "The party's three questions must be answered");
        }
        RegistrationEndpoints.record(state, r, r.bodyString("playerId"), Collections.singletonList(
                program(Integer.parseInt(planId) + 5000, text(plan, "name"), "Birthday Party",
                        String.join("; ", new Gson().fromJson(answers, String[].class)))));
        return Reply.success("Birthday party booked");
    }

    /** TryoutRegisterModel: the player signed up for the tryouts by id; free ones need no card. */
    private Reply registerTryouts(Request r) {
        List<JsonObject> programs = new ArrayList<>();
        for (JsonObject tryout : offers(r, "tryouts", "tryouts")) {
            programs.add(program(tryout.get("id").getAsInt() + 6000, text(tryout, "name"), "Tryout",
                    text(tryout, "date") + " " + text(tryout, "time") + ", " + text(tryout, "location")));
        }
        RegistrationEndpoints.record(state, r, r.bodyString("playerId"), programs);
        return Reply.success("Signed up for " + programs.size() + " tryouts");
    }

    /** The offers of the shared list that the body's array field names by id; none or an unknown one answers an error. */
    private List<JsonObject> offers(Request r, String field, String list) {
        JsonElement ids = r.body().get(field);
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            throw Reply.fail(400, "Nothing was chosen to register for");
        }
        List<JsonObject> offers = new ArrayList<>();
        for (JsonElement id : (JsonArray) ids) {
            JsonObject offer = State.find(state.shared(list), "id", id.getAsString());
            if (offer == null) {
                throw Reply.fail(404, "No offer with id " + id.getAsString());
            }
            offers.add(offer);
        }
        return offers;
    }

    /** A program of the home, in RegisteredProgramResponse's shape. */
    private static JsonObject program(int programId, String name, String type, String description) {
        JsonObject program = new JsonObject();
        program.addProperty("programId", programId);
        program.addProperty("name", name);
        program.addProperty("type", type);
        program.addProperty("program", type);
        program.addProperty("description", description);
        return program;
    }

    private Reply schoolPrograms(Request r) {
        String schoolId = r.param("schoolId");
        if (State.find(state.shared("schools"), "id", schoolId) == null) {
            return Reply.error(404, "No school with id " + schoolId);
        }
        return Reply.ok(state.listOf("schoolPrograms", schoolId));
    }
}
