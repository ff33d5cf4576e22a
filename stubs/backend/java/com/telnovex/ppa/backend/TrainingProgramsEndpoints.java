// A stand-in, written for this project, for the academy's REST backend, which can't be had here:
// the endpoints of the virtual academy, personal training, birthday party, tryout and school
// registrations.
package com.telnovex.ppa.backend;

/**
 * The offers are shared lists of the seed ("academies", "trainingSports", "trainingPlans",
 * "trainingQuestions", "birthdayPlans", "birthdayQuestions", "tryouts", "schools") and the programs
 * of each school ("schoolPrograms", keyed by the school's id).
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
    }

    private Reply schoolPrograms(Request r) {
        String schoolId = r.param("schoolId");
        if (State.find(state.shared("schools"), "id", schoolId) == null) {
            return Reply.error(404, "No school with id " + schoolId);
        }
        return Reply.ok(state.listOf("schoolPrograms", schoolId));
    }
}
