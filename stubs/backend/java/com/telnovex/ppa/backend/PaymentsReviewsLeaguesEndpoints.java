// A stand-in, written for this project, for the academy's REST backend, which can't be had here:
// the endpoints of payments, coach reviews, tips and feedback answers, and leagues.
package com.telnovex.ppa.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import static com.telnovex.ppa.backend.Endpoints.text;

/**
 * Payments: the caller's "payments" (PaymentResponseModel) and "cards" (PaymentDetailsModel plus
 * recordId). Reviews: the shared "reviewInvitations"; reviews and tips go to the coach's
 * "coachFeedbacks", from which the coach's review figures are computed;
 * answers to a coach's player feedback go to "coachFeedbackAnswers". Leagues: the shared
 * "leagues", each with its teams, schedule (scores kept on the games as "home:away"), awards and
 * media; standings are computed from the scored games.
 */
final class PaymentsReviewsLeaguesEndpoints {
    private static final String SUBSCRIPTION_MONTHS = "10000";

    private final State state;

    PaymentsReviewsLeaguesEndpoints(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.add("GET", "payments", r -> Reply.ok(state.listOf("payments", r.userId())));
        router.add("GET", "payments/cardDetails/{recordType}/{recordId}", this::cardDetails);
        router.add("POST", "payments/updateCard", this::updateCard);
        router.add("POST", "payments/payAfterCardUpdate", this::payAfterCardUpdate);
        router.add("POST", "payments/stopRecurring", this::stopRecurring);

        router.add("GET", "feedback/coachInvitationDetails/{reviewId}", this::invitationDetails);
        router.add("POST", "feedback/coachReviewInvitation", this::reviewInvitation);
        router.add("POST", "feedback/coachReview", this::coachReview);
        router.add("POST", "registration/coachGift", this::coachGift);
        router.add("POST", "feedback/feedbackCoach", this::feedbackCoach);

        router.add("GET", "leagues/leagueInfo/{leagueId}", this::leagueInfo);
        router.add("GET", "leagues/schedule/{leagueId}", r -> Reply.ok(league(r).getAsJsonArray("schedule")));
        router.add("GET", "leagues/standings/{leagueId}", this::standings);
        router.add("GET", "leagues/leagueAwards/{leagueId}", r -> Reply.ok(league(r).getAsJsonArray("awards")));
        router.add("GET", "leagues/leagueMedia/{leagueId}", r -> Reply.ok(league(r).getAsJsonArray("media")));
        router.add("POST", "leagues/heartit", this::heartIt);
        router.add("GET", "leagues/archiveLeague", this::archives);
        router.add("POST", "leagues/addScore", this::addScore);
        router.add("PUT", "leagues/updateScore/{scoreId}", this::updateScore);
    }

    // ---- payments ----

    private Reply cardDetails(Request r) {
        String recordId = r.param("recordId");
        JsonObject card = State.find(state.listOf("cards", r.userId()), "recordId", recordId);
        if (!"tp".equals(r.param("recordType")) || card == null) {
            return Reply.error(404, "No card on file for record " + recordId);
        }
        JsonObject details = card.deepCopy();
        details.remove("recordId");
        return Reply.ok(details);
    }

    /** UpdateCardModel: the payment's card becomes the one the Stripe token stands for. */
    private Reply updateCard(Request r) {
        String token = r.bodyString("stripeToken");
        if (token == null || token.trim().isEmpty()) {
            return Reply.error(400, "A card is required to update the payment method");
        }
        JsonObject payment = State.find(state.listOf("payments", r.userId()), "paymentId", r.bodyString("paymentId"));
        if (payment == null) {
            return Reply.error(404, "No payment " + r.bodyString("paymentId"));
        }
        String recordId = text(payment, "recordId");
        JsonArray cards = state.listOf("cards", r.userId());
        JsonObject card = State.find(cards, "recordId", recordId);
        if (card == null) {
            card = new JsonObject();
            card.addProperty("recordId", Integer.parseInt(recordId));
            cards.add(card);
        }
        card.addProperty("brand", "Card");
        card.addProperty("last4", token.length() >= 4 ? token.substring(token.length() - 4) : token);
        LocalDateTime now = LocalDateTime.now();
        card.addProperty("expMonth", now.getMonthValue());
        card.addProperty("expYear", now.getYear() + 3);
        card.addProperty("token", token);
        return Reply.success("Card updated");
    }

    /** PayAfterCardUpdateModel: charges the months a declined subscription owes. */
    private Reply payAfterCardUpdate(Request r) {
        JsonArray payments = state.listOf("payments", r.userId());
        JsonObject payment = State.find(payments, "recordId", r.bodyString("teamPlayerId"));
        if (payment == null) {
            return Reply.error(404, "No payment " + r.bodyString("teamPlayerId"));
        }
        if (!"Declined".equals(text(payment, "status"))) {
            return Reply.error(400, "Nothing is due on " + text(payment, "programName"));
        }
        int months = payment.get("monthDiff").getAsInt();
        double due = Double.parseDouble(text(payment, "amount")) * months;
        payment.addProperty("status", "Ongoing");
        payment.addProperty("monthsCompleted", payment.get("monthsCompleted").getAsInt() + months);
        payment.addProperty("monthDiff", 0);
        payments.add(paid(payments, text(payment, "programName"), due));
        JsonObject program = State.find(state.listOf("programs", r.userId()), "id", text(payment, "programId"));
        if (program != null) {
            program.addProperty("subscriptionStatus", "active");
        }
        return Reply.success("Paid $" + amount(due));
    }

    /** CancelSubscriptionModel: the subscription stops; its program is no longer recurring. */
    private Reply stopRecurring(Request r) {
        JsonObject payment = State.find(state.listOf("payments", r.userId()), "recordId", r.bodyString("recordId"));
        if (payment == null || !SUBSCRIPTION_MONTHS.equals(text(payment, "totalMonths"))
                || "Stopped".equals(text(payment, "status"))) {
            return Reply.error(404, "No running subscription " + r.bodyString("recordId"));
        }
        payment.addProperty("status", "Stopped");
        JsonObject program = State.find(state.listOf("programs", r.userId()), "id", text(payment, "programId"));
        if (program != null) {
            program.addProperty("isRecurring", 0);
            program.addProperty("subscriptionStatus", "canceled");
        }
        return Reply.success("Subscription cancelled");
    }

    private JsonObject paid(JsonArray payments, String programName, double amount) {
        JsonObject payment = new JsonObject();
        payment.addProperty("recordId", nextId(payments, "recordId"));
        payment.addProperty("paymentId", "pay_" + payment.get("recordId").getAsString());
        payment.addProperty("programName", programName);
        payment.addProperty("status", "Paid");
        payment.addProperty("amount", amount(amount));
        payment.addProperty("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        payment.addProperty("totalMonths", 1);
        payment.addProperty("monthsCompleted", 1);
        payment.addProperty("monthDiff", 0);
        return payment;
    }

    // ---- coach reviews, tips and feedback answers ----

    /** ReviewInvitationModel of one of the caller's invitations. */
    private Reply invitationDetails(Request r) {
        return Reply.ok(invitation(r, r.param("reviewId")));
    }

    /**
     * CoachReviewModelData: a review started without an invitation (noInvitation 1, from a roster)
     * gets a new one; otherwise the model's own invitation is answered.
     */
    private Reply reviewInvitation(Request r) {
        JsonObject data = reviewData(r);
        JsonObject invitation;
        if ("1".equals(text(data, "noInvitation"))) {
            JsonObject coach = coach(text(data, "coachId"));
            JsonArray invitations = state.shared("reviewInvitations");
            invitation = new JsonObject();
            invitation.addProperty("id", nextId(invitations, "id"));
            invitation.addProperty("coachId", coach.get("id").getAsInt());
            invitation.addProperty("coachName", text(coach, "name"));
            invitation.addProperty("userId", r.user().get("id").getAsInt());
            invitation.add("playerId", data.get("playerId"));
            invitation.add("programId", data.get("programId"));
            invitation.add("programName", data.get("programName"));
            invitation.add("programType", data.get("programType"));
            invitation.addProperty("noInvitation", 1);
            invitation.addProperty("status", "Open");
            invitations.add(invitation);
        } else {
            invitation = invitation(r, text(data, "id"));
        }
        JsonObject body = new JsonObject();
        body.add("reviewInvitationId", invitation.get("id"));
        return Reply.ok(body);
    }

    /** CoachReviewModelData: the review of the invitation's coach, once per invitation. */
    private Reply coachReview(Request r) {
        JsonObject data = reviewData(r);
        JsonObject invitation = invitation(r, text(data, "id"));
        if (invitation.has("reviewId")) {
            return Reply.error(409, "This coach review was already sent");
        }
        JsonObject review = feedbackItem(r, "review", invitation);
        for (String rating : new String[] {"technical", "communication", "professionalism"}) {
            JsonElement value = data.get(rating);
            if (value == null || value.isJsonNull() || value.getAsDouble() <= 0) {
                return Reply.error(400, "Please rate coach on all coaching skills.");
            }
            review.add(rating, value);
        }
        review.addProperty("compliment", text(data, "compliment") == null ? "" : text(data, "compliment"));
        review.addProperty("comment", text(data, "comment") == null ? "" : text(data, "comment"));
        String coachId = text(invitation, "coachId");
        JsonArray feedbacks = state.listOf("coachFeedbacks", coachId);
        int reviewId = nextId(feedbacks, "reviewId");
        review.addProperty("reviewId", reviewId);
        feedbacks.add(review);
        invitation.addProperty("reviewId", reviewId);
        invitation.addProperty("status", "Reviewed");
        JsonObject message = new JsonObject();
        JsonArray coachMessages = state.listOf("messages", coachId);
        message.addProperty("id", nextId(coachMessages, "id"));
        message.addProperty("type", "Coach Review");
        message.addProperty("status", "New");
        message.addProperty("date", review.get("date_created").getAsString());
        message.addProperty("name", text(invitation, "programName"));
        message.addProperty("notification", "You received a new review from a parent on <b>"
                + text(invitation, "programName") + "</b>.");
        message.addProperty("from", "PPA");
        message.add("coachId", invitation.get("coachId"));
        message.addProperty("newMessagesNum", 0);
        coachMessages.add(message);
        JsonObject body = new JsonObject();
        body.addProperty("coachReviewId", reviewId);
        return Reply.ok(body);
    }

    /** CoachTipModel: a card-paid tip for the invitation's coach, also listed in the caller's payments. */
    private Reply coachGift(Request r) {
        String token = r.bodyString("stripeToken");
        if (token == null || token.trim().isEmpty()) {
            return Reply.error(402, "The card was not charged: no card token");
        }
        JsonElement amount = r.body().get("amount");
        if (amount == null || amount.isJsonNull() || amount.getAsInt() <= 0) {
            return Reply.error(400, "Please choose a tip amount");
        }
        JsonObject invitation = invitation(r, r.bodyString("id"));
        String coachId = text(invitation, "coachId");
        JsonObject tip = feedbackItem(r, "tip", invitation);
        tip.addProperty("tip", amount.getAsString());
        tip.addProperty("compliment", "");
        tip.addProperty("comment", "");
        tip.add("reviewId", r.body().get("reviewId"));
        state.listOf("coachFeedbacks", coachId).add(tip);
        JsonArray payments = state.listOf("payments", r.userId());
        payments.add(paid(payments, "Tip for " + text(invitation, "coachName"), amount.getAsDouble()));
        return Reply.success("Tip sent");
    }

    /**
     * CoachFeedbackBody: the caller's answer to a coach's "Player Feedback" notification, kept for
     * the coach; the notification is marked answered and a thank-you notification follows it.
     */
    private Reply feedbackCoach(Request r) {
        JsonArray messages = state.listOf("messages", r.userId());
        JsonObject notification = State.find(messages, "id", r.bodyString("userNotificationId"));
        if (notification == null || !"Player Feedback".equals(text(notification, "type"))) {
            return Reply.error(404, "No player feedback notification " + r.bodyString("userNotificationId"));
        }
        if (notification.has("answered")) {
            return Reply.error(409, "You already answered this feedback");
        }
        JsonObject body = r.body();
        if (!body.has("coach_rate") || !body.has("recommend_friend")) {
            return Reply.error(400, "Both scores are required");
        }
        JsonObject answer = body.deepCopy();
        answer.add("userId", r.user().get("id"));
        answer.addProperty("parentName", text(r.user(), "name"));
        answer.addProperty("date_created", now());
        state.listOf("coachFeedbackAnswers", text(notification, "coachId")).add(answer);
        notification.addProperty("answered", true);
        notification.addProperty("status", "Seen");
        JsonObject thanks = new JsonObject();
        thanks.addProperty("id", nextId(messages, "id"));
        thanks.addProperty("type", "PPA Notification");
        thanks.addProperty("status", "New");
        thanks.addProperty("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")));
        thanks.addProperty("name", "PPA");
        thanks.addProperty("notification", "Thank you for answering Coach " + text(notification, "coachName")
                + "'s feedback on " + text(notification, "playerName") + ".");
        thanks.addProperty("from", "PPA");
        thanks.addProperty("image", "");
        thanks.addProperty("newMessagesNum", 0);
        messages.add(thanks);
        return Reply.success("Thank you for your feedback!");
    }

    private JsonObject reviewData(Request r) {
        JsonElement data = r.body().get("data");
        if (data == null || !data.isJsonObject()) {
            throw Reply.fail(400, "The review data is missing");
        }
        return data.getAsJsonObject();
    }

    private JsonObject invitation(Request r, String id) {
        JsonObject invitation = State.find(state.shared("reviewInvitations"), "id", String.valueOf(id));
        if (invitation == null || !r.userId().equals(text(invitation, "userId"))) {
            throw Reply.fail(404, "No review invitation " + id);
        }
        return invitation;
    }

    private JsonObject coach(String coachId) {
        JsonObject coach = coachId == null ? null : state.userById(coachId);
        if (coach == null || !"coach".equals(text(coach, "type"))) {
            throw Reply.fail(404, "No coach with id " + coachId);
        }
        return coach;
    }

    /** A ReviewsAndTipsModel item from the caller about the invitation's program. */
    private JsonObject feedbackItem(Request r, String type, JsonObject invitation) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.add("userId", r.user().get("id"));
        item.add("programName", invitation.get("programName"));
        item.addProperty("date_created", now());
        item.addProperty("parentName", text(r.user(), "name"));
        item.addProperty("parentCell", text(r.user(), "cell"));
        item.addProperty("parentEmail", text(r.user(), "email"));
        return item;
    }

    // ---- leagues ----

    private JsonObject league(Request r) {
        JsonObject league = State.find(state.shared("leagues"), "id", r.param("leagueId"));
        if (league == null) {
            throw Reply.fail(404, "No league " + r.param("leagueId"));
        }
        return league;
    }

    /** LeagueDetailsResponse. */
    private Reply leagueInfo(Request r) {
        JsonObject league = league(r);
        JsonObject info = new JsonObject();
        for (String key : new String[] {"name", "sportId", "firstname", "lastname", "email", "leagueRules"}) {
            info.add(key, league.get(key));
        }
        return Reply.ok(info);
    }

    /** LeagueStandingsResponse per team, from the scored games: 3 points a win, 1 a draw. */
    private Reply standings(Request r) {
        JsonObject league = league(r);
        Map<String, int[]> table = new LinkedHashMap<>();
        for (JsonElement team : league.getAsJsonArray("teams")) {
            table.put(text(team.getAsJsonObject(), "id"), new int[6]);
        }
        for (JsonElement element : league.getAsJsonArray("schedule")) {
            JsonObject game = element.getAsJsonObject();
            String score = text(game, "score");
            if (score == null || !score.contains(":")) {
                continue;
            }
            String[] goals = score.split(":");
            record(table.get(text(game, "teamOneId")), Integer.parseInt(goals[0]), Integer.parseInt(goals[1]));
            record(table.get(text(game, "teamTwoId")), Integer.parseInt(goals[1]), Integer.parseInt(goals[0]));
        }
        JsonArray rows = new JsonArray();
        for (JsonElement element : league.getAsJsonArray("teams")) {
            JsonObject team = element.getAsJsonObject();
            int[] t = table.get(text(team, "id"));
            JsonObject row = new JsonObject();
            row.add("teamId", team.get("id"));
            row.add("teamName", team.get("name"));
            row.addProperty("wins", t[0]);
            row.addProperty("losses", t[1]);
            row.addProperty("draws", t[2]);
            row.addProperty("points", 3 * t[0] + t[2]);
            row.addProperty("gamesPlayed", t[0] + t[1] + t[2]);
            row.addProperty("goalsScored", t[3]);
            row.addProperty("goalsAgainst", t[4]);
            rows.add(row);
        }
        for (int i = 1; i < rows.size(); i++) {
            for (int j = i; j > 0 && points(rows, j) > points(rows, j - 1); j--) {
                JsonElement moved = rows.get(j);
                rows.set(j, rows.get(j - 1));
                rows.set(j - 1, moved);
            }
        }
        return Reply.ok(rows);
    }

    private static int points(JsonArray rows, int i) {
        return rows.get(i).getAsJsonObject().get("points").getAsInt();
    }

    private static void record(int[] team, int scored, int against) {
        if (team == null) {
            return;
        }
        team[scored > against ? 0 : scored < against ? 1 : 2]++;
        team[3] += scored;
        team[4] += against;
    }

    /** LikeMediaBody: the caller's heart on a league photo or video, given or taken back. */
    private Reply heartIt(Request r) {
        String mediaId = r.bodyString("mediaId");
        for (JsonElement league : state.shared("leagues")) {
            JsonObject media = State.find(league.getAsJsonObject().getAsJsonArray("media"), "id", mediaId);
            if (media != null) {
                String mine = r.userId() + "_user";
                StringBuilder hearts = new StringBuilder();
                boolean had = false;
                for (String heart : text(media, "heartIt").split(",")) {
                    if (heart.equals(mine)) {
                        had = true;
                    } else if (!heart.isEmpty()) {
                        hearts.append(hearts.length() > 0 ? "," : "").append(heart);
                    }
                }
                if (!had) {
                    hearts.append(hearts.length() > 0 ? "," : "").append(mine);
                }
                media.addProperty("heartIt", hearts.toString());
                return Reply.success(had ? "Heart removed" : "Hearted");
            }
        }
        return Reply.error(404, "No league media " + mediaId);
    }

    /** LeagueArchive of every archived league. */
    private Reply archives(Request r) {
        JsonArray archives = new JsonArray();
        for (JsonElement element : state.shared("leagues")) {
            JsonObject league = element.getAsJsonObject();
            if (league.get("archived").getAsBoolean()) {
                JsonObject archive = new JsonObject();
                archive.add("id", league.get("id"));
                archive.add("name", league.get("name"));
                archive.add("seasonName", league.get("seasonName"));
                archives.add(archive);
            }
        }
        return Reply.ok(archives);
    }

    /** AddScoreModel: the score of the league's first unscored game between the two teams. */
    private Reply addScore(Request r) {
        requireCoach(r);
        JsonObject body = r.body();
        JsonObject league = State.find(state.shared("leagues"), "id", text(body, "league_id"));
        if (league == null) {
            return Reply.error(404, "No league " + text(body, "league_id"));
        }
        for (JsonElement element : league.getAsJsonArray("schedule")) {
            JsonObject game = element.getAsJsonObject();
            if (text(body, "team1_id").equals(text(game, "teamOneId"))
                    && text(body, "team2_id").equals(text(game, "teamTwoId"))
                    && (text(game, "score") == null || text(game, "score").isEmpty())) {
                game.addProperty("scoreId", nextScoreId());
                game.addProperty("score", score(body));
                return Reply.success("Score added");
            }
        }
        return Reply.error(404, "No unscored game between teams " + text(body, "team1_id") + " and " + text(body, "team2_id"));
    }

    /** UpdateScoreModel: a new score for the game that holds the score id. */
    private Reply updateScore(Request r) {
        requireCoach(r);
        for (JsonElement league : state.shared("leagues")) {
            JsonObject game = State.find(league.getAsJsonObject().getAsJsonArray("schedule"), "scoreId", r.param("scoreId"));
            if (game != null) {
                game.addProperty("score", score(r.body()));
                return Reply.success("Score updated");
            }
        }
        return Reply.error(404, "No score " + r.param("scoreId"));
    }

    private static String score(JsonObject body) {
        JsonElement home = body.get("team1_score");
        JsonElement away = body.get("team2_score");
        if (home == null || away == null || home.getAsInt() < 0 || away.getAsInt() < 0) {
            throw Reply.fail(400, "Both scores are required");
        }
        return home.getAsInt() + ":" + away.getAsInt();
    }

    private int nextScoreId() {
        int max = 0;
        for (JsonElement league : state.shared("leagues")) {
            max = Math.max(max, nextId(league.getAsJsonObject().getAsJsonArray("schedule"), "scoreId") - 1);
        }
        return max + 1;
    }

    private static void requireCoach(Request r) {
        if (!"coach".equals(text(r.user(), "type"))) {
            throw Reply.fail(403, "Only coaches can enter league scores");
        }
    }

    // ---- shared ----

    private static int nextId(JsonArray list, String field) {
        int max = 0;
        for (JsonElement element : list) {
            JsonElement id = element.getAsJsonObject().get(field);
            if (id != null && !id.isJsonNull()) {
                max = Math.max(max, id.getAsInt());
            }
        }
        return max + 1;
    }

    private static String amount(double amount) {
        return amount == Math.floor(amount) ? String.valueOf((long) amount) : String.format(Locale.US, "%.2f", amount);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
