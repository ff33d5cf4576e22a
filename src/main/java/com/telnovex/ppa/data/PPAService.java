/*
 * Declares the app's whole HTTP API as a Retrofit interface. Each abstract method maps one verb
 * and relative path to a Call, whose body becomes a model, a Gson tree or a raw ResponseBody.
 * Retrofit builds the implementation at runtime, so nothing here runs by itself: a caller gets an
 * instance, calls a method to get a Call, then executes or enqueues it. Almost every method sends
 * the session token in the x-access-token header. Login, registration, the username and email
 * checks, password reset and the two school lookups leave it out, so they work before a token
 * exists.
 */
package com.telnovex.ppa.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telnovex.ppa.data.model.SuccessResponse;
import com.telnovex.ppa.data.model.academy.AcademiesResponseModel;
import com.telnovex.ppa.data.model.academy.HomeWorkoutResponseModel;
import com.telnovex.ppa.data.model.academy.RecordAcademyClick;
import com.telnovex.ppa.data.model.academy.RecordAcademyClickResponseModel;
import com.telnovex.ppa.data.model.clinics.FreeClinicModel;
import com.telnovex.ppa.data.model.clinics.GetClinicResponse;
import com.telnovex.ppa.data.model.clinics.RegisterClinicResponse;
import com.telnovex.ppa.data.model.coach.AllCoachesResponse;
import com.telnovex.ppa.data.model.coach.CampLeaderboard;
import com.telnovex.ppa.data.model.coach.CampRecord;
import com.telnovex.ppa.data.model.coach.CoachBonusModel;
import com.telnovex.ppa.data.model.coach.CoachCompensationModel;
import com.telnovex.ppa.data.model.coach.CoachCompensationModelByMonth;
import com.telnovex.ppa.data.model.coach.CoachCoverageAmountModel;
import com.telnovex.ppa.data.model.coach.CoachCoverageModel;
import com.telnovex.ppa.data.model.coach.CoachCoveragePoints;
import com.telnovex.ppa.data.model.coach.CoachOverallFeedbackModel;
import com.telnovex.ppa.data.model.coach.CoachPlayersResponse;
import com.telnovex.ppa.data.model.coach.CoachProgramResponse;
import com.telnovex.ppa.data.model.coach.CoachReviewExperienceModel;
import com.telnovex.ppa.data.model.coach.CoachReviewInvitationId;
import com.telnovex.ppa.data.model.coach.CoachReviewModelData;
import com.telnovex.ppa.data.model.coach.CoachReviewResponseModel;
import com.telnovex.ppa.data.model.coach.CoachScoreDefinitionBySeason;
import com.telnovex.ppa.data.model.coach.CoachTipModel;
import com.telnovex.ppa.data.model.coach.CoverageLeaderboard;
import com.telnovex.ppa.data.model.coach.CoverageModel;
import com.telnovex.ppa.data.model.coach.CoverageRecordResponse;
import com.telnovex.ppa.data.model.coach.FeedbackInfoResponse;
import com.telnovex.ppa.data.model.coach.OpenRequestsModel;
import com.telnovex.ppa.data.model.coach.ProgramPlayer;
import com.telnovex.ppa.data.model.coach.RetentionLeaderboard;
import com.telnovex.ppa.data.model.coach.ReviewInvitationModel;
import com.telnovex.ppa.data.model.coach.ReviewsAndTipsModel;
import com.telnovex.ppa.data.model.coach.ScoreModel;
import com.telnovex.ppa.data.model.coach.feedback.CoachFeedbackBody;
import com.telnovex.ppa.data.model.coach.feedback.CoachQuestionsResponse;
import com.telnovex.ppa.data.model.coach.feedback.PlayerFeedbackAttachFileBody;
import com.telnovex.ppa.data.model.coach.feedback.PlayerFeedbackBody;
import com.telnovex.ppa.data.model.coach.feedback.PostFeedbackBody;
import com.telnovex.ppa.data.model.emoji.AddEmojiReactionModel;
import com.telnovex.ppa.data.model.emoji.EmojiModel;
import com.telnovex.ppa.data.model.home.PPAMoreResponse;
import com.telnovex.ppa.data.model.home.PpaLifeResponse;
import com.telnovex.ppa.data.model.home.RetentionRecord;
import com.telnovex.ppa.data.model.league.AddScoreModel;
import com.telnovex.ppa.data.model.league.LeagueArchive;
import com.telnovex.ppa.data.model.league.LeagueAwardsResponse;
import com.telnovex.ppa.data.model.league.LeagueDetailsResponse;
import com.telnovex.ppa.data.model.league.LeagueMedia;
import com.telnovex.ppa.data.model.league.LeagueScheduleResponse;
import com.telnovex.ppa.data.model.league.LeagueStandingsResponse;
import com.telnovex.ppa.data.model.league.LikeMediaBody;
import com.telnovex.ppa.data.model.league.UpdateScoreModel;
import com.telnovex.ppa.data.model.payment.CancelSubscriptionModel;
import com.telnovex.ppa.data.model.payment.PayAfterCardUpdateModel;
import com.telnovex.ppa.data.model.payment.PaymentDetailsModel;
import com.telnovex.ppa.data.model.payment.PaymentResponseModel;
import com.telnovex.ppa.data.model.payment.UpdateCardModel;
import com.telnovex.ppa.data.model.players.ParentExperience;
import com.telnovex.ppa.data.model.players.ParentFeedbackBody;
import com.telnovex.ppa.data.model.players.ParentFeedbackResponse;
import com.telnovex.ppa.data.model.players.PlayerAverageFeedback;
import com.telnovex.ppa.data.model.players.PlayerAward;
import com.telnovex.ppa.data.model.players.PlayerFeedbackModel;
import com.telnovex.ppa.data.model.players.PlayerFeedbackResponse;
import com.telnovex.ppa.data.model.players.PlayerHealthFormAnswers;
import com.telnovex.ppa.data.model.players.PlayerHealthFormBody;
import com.telnovex.ppa.data.model.players.PlayerHealthFormResponse;
import com.telnovex.ppa.data.model.players.PlayersModel;
import com.telnovex.ppa.data.model.programs.AllProgramsResponse;
import com.telnovex.ppa.data.model.programs.CampClinicInfoResponse;
import com.telnovex.ppa.data.model.programs.EventInfoResponse;
import com.telnovex.ppa.data.model.programs.RegisteredProgramResponse;
import com.telnovex.ppa.data.model.programs.UnreadMessage;
import com.telnovex.ppa.data.model.programs.teams.NewMessageModel;
import com.telnovex.ppa.data.model.programs.teams.TeamInfoResponse;
import com.telnovex.ppa.data.model.programs.teams.TeamMessageModel;
import com.telnovex.ppa.data.model.programs.teams.TeamPoolModel;
import com.telnovex.ppa.data.model.programs.teams.TeamRosterPlayer;
import com.telnovex.ppa.data.model.programs.teams.UnreadTeamMessages;
import com.telnovex.ppa.data.model.registration.AcademyPayModel;
import com.telnovex.ppa.data.model.registration.BirthdayPayModel;
import com.telnovex.ppa.data.model.registration.CampPayModel;
import com.telnovex.ppa.data.model.registration.CampsPlanResponse;
import com.telnovex.ppa.data.model.registration.ClinicPayModel;
import com.telnovex.ppa.data.model.registration.ClinicsPlanResponse;
import com.telnovex.ppa.data.model.registration.EventResponse;
import com.telnovex.ppa.data.model.registration.FreeAgentPayModel;
import com.telnovex.ppa.data.model.registration.FreeAgentPlanResponse;
import com.telnovex.ppa.data.model.registration.IdNameModelResponse;
import com.telnovex.ppa.data.model.registration.InfoRateModel;
import com.telnovex.ppa.data.model.registration.ParenRequestModel;
import com.telnovex.ppa.data.model.registration.RegisterTeamModel;
import com.telnovex.ppa.data.model.registration.SchoolsResponse;
import com.telnovex.ppa.data.model.registration.TeamSuccessfullResponse;
import com.telnovex.ppa.data.model.registration.TrainingPlan;
import com.telnovex.ppa.data.model.registration.TrainingSportsResponse;
import com.telnovex.ppa.data.model.registration.TryoutRegisterModel;
import com.telnovex.ppa.data.model.registration.ValidateCodeResponse;
import com.telnovex.ppa.data.model.registration.code.CreditsResponseModel;
import com.telnovex.ppa.data.model.registration.code.ValidCouponResponse;
import com.telnovex.ppa.data.model.registration.programs.BirthdayPartyPlan;
import com.telnovex.ppa.data.model.registration.programs.EventPayModel;
import com.telnovex.ppa.data.model.registration.programs.FreeAgentQuestionsResponse;
import com.telnovex.ppa.data.model.registration.programs.QuestionResponse;
import com.telnovex.ppa.data.model.registration.programs.RegistrationStatusModel;
import com.telnovex.ppa.data.model.registration.programs.TeamPayModel;
import com.telnovex.ppa.data.model.registration.programs.TeamRatePlansModel;
import com.telnovex.ppa.data.model.registration.programs.TotsOptionsResponse;
import com.telnovex.ppa.data.model.registration.programs.TrainingPayModel;
import com.telnovex.ppa.data.model.registration.programs.TryoutsResponse;
import com.telnovex.ppa.data.model.schedule.ActiveSeasonModel;
import com.telnovex.ppa.data.model.schedule.AllRSVPAnswers;
import com.telnovex.ppa.data.model.schedule.AssignScheduleModel;
import com.telnovex.ppa.data.model.schedule.CreateScheduleModel;
import com.telnovex.ppa.data.model.schedule.CreateScheduleResponse;
import com.telnovex.ppa.data.model.schedule.CurrentSeasonModel;
import com.telnovex.ppa.data.model.schedule.DeleteScheduleModel;
import com.telnovex.ppa.data.model.schedule.EditGameScheduleModel;
import com.telnovex.ppa.data.model.schedule.EditScheduleModel;
import com.telnovex.ppa.data.model.schedule.PremierScoreModel;
import com.telnovex.ppa.data.model.schedule.RSVPAnswerModel;
import com.telnovex.ppa.data.model.schedule.ScheduleResponse;
import com.telnovex.ppa.data.model.schedule.SpecificRSVPAnswer;
import com.telnovex.ppa.data.model.user.ChangePassModel;
import com.telnovex.ppa.data.model.user.CheckMailModel;
import com.telnovex.ppa.data.model.user.CheckUserModel;
import com.telnovex.ppa.data.model.user.ContactUserInfoModel;
import com.telnovex.ppa.data.model.user.FirebaseTokenModel;
import com.telnovex.ppa.data.model.user.GetUserResponse;
import com.telnovex.ppa.data.model.user.LoginModel;
import com.telnovex.ppa.data.model.user.MessageResponse;
import com.telnovex.ppa.data.model.user.RegistrationModel;
import com.telnovex.ppa.data.model.user.ResetPassModel;
import com.telnovex.ppa.data.model.user.SetNotificationModel;
import com.telnovex.ppa.data.model.user.UserLoginResponse;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * A Call from any method here can run only once, so clone it to retry. A non-2xx status still
 * arrives as a Response, with a null body() and an errorBody(). Network or conversion errors take
 * the failure path instead, so callers must check isSuccessful(). Retrofit checks a method's
 * annotations when the method is first used and throws if they are inconsistent. Path placeholders
 * are filled by annotation name, not by argument position.
 */
public interface PPAService {
    /**
     * Sends no id, so only the token in the header decides whose payments come back.
     */
    @GET("payments")
    Call<List<PaymentResponseModel>> getAllPayments(@Header("x-access-token") String authToken);

    /**
     * Sends credentials without a token header. The UserLoginResponse shape is shared with
     * registerUser and resetPassword, so all three decode into one model.
     */
    @POST("users/login")
    Call<UserLoginResponse> loginUser(@Body LoginModel params);
    @POST("users/register")
    Call<UserLoginResponse> registerUser(@Body RegistrationModel params);
    /**
     * Like checkRegistrationEmail, this check carries no token and returns the shared
     * SuccessResponse, so it can run before any account exists.
     */
    @POST("users/checkUsername")
    Call<SuccessResponse> checkUsername(@Body CheckUserModel model);
    @POST("users/checkEmail")
    Call<SuccessResponse> checkRegistrationEmail(@Body CheckMailModel model);
    @POST("users/resetPassword")
    Call<UserLoginResponse> resetPassword(@Body ResetPassModel params);
    /**
     * Posts a FirebaseTokenModel together with the session token, so it can only be issued once a
     * token is available.
     */
    @POST("users/saveRegistrationToken")
    Call<SuccessResponse> saveRegistrationToken(@Header("x-access-token") String authToken,@Body FirebaseTokenModel params);
    @GET("messages/newGeneralMessages")
    Call<List<MessageResponse>> getMessages(@Header("x-access-token") String authToken);
    /**
     * Reads the account for the given token. setUser sends the same GetUserResponse type back.
     */
    @GET("users")
    Call<GetUserResponse> getUser(@Header("x-access-token") String authToken);
    /**
     * Writes the user with PUT, using the type that getUser reads, so a fetched object can be
     * edited and returned as is. The reply stays an untyped JsonObject.
     */
    @PUT("users")
    Call<JsonObject> setUser(@Header("x-access-token") String authToken, @Body GetUserResponse user);
    @POST("users/changePassword")
    Call<SuccessResponse> changePassword(@Header("x-access-token") String authToken, @Body ChangePassModel model);
    @GET("players")
    Call<List<PlayersModel>>  getPlayers(@Header("x-access-token") String authToken);
    /**
     * Sends a single PlayersModel, whatever the parameter is named. The reply is a raw JsonObject,
     * so callers read its fields by key.
     */
    @POST("players")
    Call<JsonObject>  createPlayer(@Header("x-access-token") String authToken , @Body PlayersModel modelList);

    @Multipart
    @POST("uploads")
    Call<JsonObject> uploadImage(@Header("x-access-token") String authToken , @Part MultipartBody.Part image, @Part("playerId") RequestBody id);
    /**
     * The body comes before the path argument here. Retrofit binds by annotation, so the order is
     * free. A null playerId makes Retrofit throw instead of building a URL.
     */
    @PUT("players/{player_id}")
    Call<JsonObject> updatePlayer(@Header("x-access-token") String authToken ,@Body PlayersModel modelList, @Path(value = "player_id") String playerId);
    /**
     * Seasons, sports and programs all decode into the same IdNameModelResponse element type, so
     * one model change affects all three lookups.
     */
    @GET("registration/activeSeasons")
    Call<List<IdNameModelResponse>> getActiveSeasons(@Header("x-access-token") String authToken);
    @GET("registration/activeSports")
    Call<List<IdNameModelResponse>> getActiveSports(@Header("x-access-token") String authToken);
    @GET("registration/activePrograms")
    Call<List<IdNameModelResponse>> getActivePrograms(@Header("x-access-token") String authToken);
    @GET("ppalife")
    Call<List<PpaLifeResponse>> getPPALife(@Header("x-access-token") String authToken);
    @GET("ppalife/more")
    Call<List<PPAMoreResponse>> getPPAMore(@Header("x-access-token") String authToken);
    /**
     * Reuses PpaLifeResponse for the coachbanners list. That feed and ppalife must keep JSON
     * shapes that one model can decode.
     */
    @GET("coachbanners")
    Call<List<PpaLifeResponse>> getCoachWhatsNewSection(@Header("x-access-token") String authToken);
    @GET("schedule")
    Call<List<ScheduleResponse>> getSchedule(@Header("x-access-token") String authToken);
    /**
     * First of two getCoachSchedule overloads. Without an id, only the token identifies the
     * request.
     */
    @GET("schedule/coach")
    Call<List<ScheduleResponse>> getCoachSchedule(@Header("x-access-token") String authToken);
    /**
     * Appends coachId as an extra segment. For example, 42 gives GET schedule/coach/42. A null
     * Integer makes Retrofit throw, because path values cannot be null.
     */
    @GET("schedule/coach/{coach_id}")
    Call<List<ScheduleResponse>> getCoachSchedule(@Header("x-access-token") String authToken, @Path(value = "coach_id") Integer coachId);
    /**
     * Uses the path schedule/coachy exactly as written, separate from schedule/coach, and decodes
     * into the same ScheduleResponse list.
     */
    @GET("schedule/coachy")
    Call<List<ScheduleResponse>> getCoachGames(@Header("x-access-token") String authToken);
    @GET("coaches")
    Call<List<AllCoachesResponse>> getAllCoaches (@Header("x-access-token") String authToken);
    @GET("programs")
    Call<List<RegisteredProgramResponse>> getRegisteredPrograms (@Header("x-access-token") String authToken);

    /**
     * The current and past variants differ only in the current or all segment. Both take the
     * player id as a String and return AllProgramsResponse lists.
     */
    @GET("programs/current/{player_id}")
    Call<List<AllProgramsResponse>> getCurrentPrograms (@Header("x-access-token") String authToken,@Path(value = "player_id") String player_id);
    @GET("programs/all/{player_id}")
    Call<List<AllProgramsResponse>> getPastPrograms (@Header("x-access-token") String authToken,@Path(value = "player_id") String player_id);
    /**
     * The segment unreadMessages1 is used literally. It returns a list, while the teams
     * unreadMessages call returns one UnreadTeamMessages object.
     */
    @GET("programs/unreadMessages1")
    Call<List<UnreadMessage>> getUnreadProgramMessages (@Header("x-access-token") String authToken);
    /**
     * Needs a non-null Integer team id. The roster, messages and emails calls below key on the
     * same id.
     */
    @GET("teams/teamInfo/{team_id}")
    Call<TeamInfoResponse> getTeamInfo (@Header("x-access-token") String authToken, @Path(value = "team_id") Integer teamId);
    /**
     * Teams, camps, clinics and events each repeat four calls under their own prefix: roster,
     * message list, new message and emails. They share TeamRosterPlayer, TeamMessageModel and
     * NewMessageModel, so changing one of those models affects all four program kinds.
     */
    @GET("teams/teamRoster/{team_id}")
    Call<List<TeamRosterPlayer>> getTeamRoster (@Header("x-access-token") String authToken, @Path(value = "team_id") Integer teamId);
    @GET("teams/teamMessages/{team_id}")
    Call<List<TeamMessageModel>> getTeamMessages (@Header("x-access-token") String authToken, @Path(value = "team_id") Integer teamId);
    /**
     * The path is fixed and names no team, so whatever picks the target must travel inside
     * NewMessageModel.
     */
    @POST("teams/teamMessages")
    Call<JsonObject> newTeamMessage (@Header("x-access-token") String authToken, @Body NewMessageModel newMessageModel);
    @GET("teams/unreadMessages")
    Call<UnreadTeamMessages> unreadMessages (@Header("x-access-token") String authToken);
    /**
     * Decodes a bare String array. A top-level JSON object instead of an array would fail
     * conversion and go to the failure path.
     */
    @GET("teams/teamEmails/{team_id}")
    Call<String[]> getAllTeamEmails (@Header("x-access-token") String authToken, @Path(value = "team_id") Integer team_id);
    /**
     * The Java parameter is named teamId but fills camp_id. Only the annotation value shapes the
     * URL, and the clinic and event rosters do the same.
     */
    @GET("camps/campRoster/{camp_id}")
    Call<List<TeamRosterPlayer>> getCampRoster (@Header("x-access-token") String authToken, @Path(value = "camp_id") Integer teamId);
    @GET("camps/campMessages/{camp_id}")
    Call<List<TeamMessageModel>> getCampMessages (@Header("x-access-token") String authToken, @Path(value = "camp_id") Integer teamId);
    /**
     * Same fixed-path pattern as newTeamMessage. The camp has to be identified inside
     * NewMessageModel.
     */
    @POST("camps/campMessages")
    Call<JsonObject> newCampMessage (@Header("x-access-token") String authToken, @Body NewMessageModel newMessageModel);
    @GET("camps/campEmails/{camp_id}")
    Call<String[]> getAllCampEmails (@Header("x-access-token") String authToken, @Path(value = "camp_id") Integer team_id);
    @GET("clinics/clinicRoster/{clinic_id}")
    Call<List<TeamRosterPlayer>> getClinicRoster (@Header("x-access-token") String authToken, @Path(value = "clinic_id") Integer teamId);
    @GET("clinics/clinicMessages/{clinic_id}")
    Call<List<TeamMessageModel>> getClinicMessages (@Header("x-access-token") String authToken, @Path(value = "clinic_id") Integer teamId);
    /**
     * Clinic version of the message post, with the same body type and the same raw JsonObject
     * reply.
     */
    @POST("clinics/clinicMessages")
    Call<JsonObject> newClinicMessage (@Header("x-access-token") String authToken, @Body NewMessageModel newMessageModel);
    @GET("clinics/clinicEmails/{clinic_id}")
    Call<String[]> getAllClinicEmails (@Header("x-access-token") String authToken, @Path(value = "clinic_id") Integer team_id);
    @GET("events/eventRoster/{event_id}")
    Call<List<TeamRosterPlayer>> getEventRoster (@Header("x-access-token") String authToken, @Path(value = "event_id") Integer teamId);
    @GET("events/eventMessages/{event_id}")
    Call<List<TeamMessageModel>> getEventMessages (@Header("x-access-token") String authToken, @Path(value = "event_id") Integer teamId);
    /**
     * Event version of the message post. The method name newEvenMessage stands as written, and
     * callers must use it exactly.
     */
    @POST("events/eventMessages")
    Call<JsonObject> newEvenMessage (@Header("x-access-token") String authToken, @Body NewMessageModel newMessageModel);
    @GET("events/eventEmails/{event_id}")
    Call<String[]> getAllEventEmails (@Header("x-access-token") String authToken, @Path(value = "event_id") Integer team_id);
    /**
     * Removes a notification with an HTTP DELETE. The seen flag is set by a separate PUT path.
     */
    @DELETE("notifications/{notification_id}")
    Call<JsonObject> deleteNotification (@Header("x-access-token") String authToken ,@Path(value = "notification_id") Integer notificationId);
    @PUT("notifications/markAsSeen/{notification_id}")
    Call<JsonObject> setSeenNotification (@Header("x-access-token") String authToken ,@Path(value = "notification_id") Integer notificationId);
    /**
     * Sends a ParenRequestModel, with the type name spelled as written, and reads back an untyped
     * JsonObject.
     */
    @POST("parentrequest/create")
    Call<JsonObject> sendParentRequest(@Header("x-access-token") String authToken , @Body ParenRequestModel parenRequestModel);
    @GET("feedback/coachFeedbackQuestions")
    Call<CoachQuestionsResponse> coachFeedbackQuestions(@Header("x-access-token") String authToken);
    /**
     * The URL order is player, program id, program type. getspecificRSVP puts type before id, so
     * match each path when adding calls. For example, player 7, program 15 and type "camp" give
     * feedback/coachFeedbackInfo/7/15/camp.
     */
    @GET("feedback/coachFeedbackInfo/{player_id}/{program_id}/{program_type}")
    Call<FeedbackInfoResponse> coachFeedbackInfo(@Header("x-access-token") String authToken, @Path(value = "player_id") Integer player_id, @Path(value = "program_id") Integer program_id, @Path(value = "program_type") String program_type);
    /**
     * season_id is a String, so a numeric id is converted by the caller. Retrofit percent-encodes
     * the value, so a slash stays inside one segment.
     */
    @GET("programs/coachBySeason/{season_id}")
    Call<CoachPlayersResponse> coachTeams(@Header("x-access-token") String authToken, @Path(value = "season_id") String season_id);
    /**
     * Coach feedback goes out through two calls with separate paths and body types: feedbackCoach
     * here with CoachFeedbackBody, and feedback/coach with PostFeedbackBody.
     */
    @POST("feedback/feedbackCoach")
    Call<JsonObject> addCoachFeedback(@Header("x-access-token") String authToken, @Body CoachFeedbackBody feedbackBody);
    @POST("feedback/coach")
    Call<JsonObject> postCoachFeedback(@Header("x-access-token") String authToken, @Body PostFeedbackBody feedbackBody);
    @GET("feedback/player/{player_id}")
    Call<List<PlayerFeedbackResponse>> getPlayerFeedback(@Header("x-access-token") String authToken, @Path(value = "player_id") String player_id);
    @GET("feedback/parentFeedbackQuestions")
    Call<ParentFeedbackResponse> parentFeedbackQuestions(@Header("x-access-token") String authToken);
    /**
     * Two overloads post to the same path and differ only in body type. The compiler picks one by
     * the body's static type, and each model serializes its own fields. A bare null argument would
     * be ambiguous and not compile.
     */
    @POST("feedback/playerFeedback")
    Call<JsonObject> addPlayerFeedback(@Header("x-access-token") String authToken, @Body PlayerFeedbackAttachFileBody feedbackBody);
    @POST("feedback/playerFeedback")
    Call<JsonObject> addPlayerFeedback(@Header("x-access-token") String authToken, @Body PlayerFeedbackBody feedbackBody);
    /**
     * Adds coverage with CoverageModel. deleteCoverage removes an entry by its coverageId through
     * scores/deleteCoaching.
     */
    @POST("scores/addCoaching")
    Call<JsonObject> addCoverage(@Header("x-access-token") String authToken, @Body CoverageModel feedbackBody);
    @GET("teampools/teampool/{teampoolId}")
    Call<TeamPoolModel> getTeamPool(@Header("x-access-token") String authToken, @Path(value = "teampoolId") String teampoolId);
    @GET("feedback/getPlayerFeedbacks/{player_id}")
    Call<List<PlayerFeedbackModel>> getPlayerFeedbacks(@Header("x-access-token") String authToken, @Path(value = "player_id") String player_id);
    /**
     * Retention, coverage and camp stats each come as a record plus a leaderboard list. Only the
     * coverage record is itself a list. The retention and camp records are single objects.
     */
    @GET("scores/retentionRecord")
    Call<RetentionRecord> getRetentionRecord(@Header("x-access-token") String authToken);
    @GET("scores/retentionLeaderboard")
    Call<List<RetentionLeaderboard>> getRetentionLeaderBoard(@Header("x-access-token") String authToken);
    @GET("scores/coverageRecord")
    Call<List<CoverageRecordResponse>> getCoverageRecord(@Header("x-access-token") String authToken);
    @GET("scores/coverageLeaderboard")
    Call<List<CoverageLeaderboard>> getCoverageLeaderboard(@Header("x-access-token") String authToken);
    @GET("scores/campRecord")
    Call<CampRecord> getCampsRecord(@Header("x-access-token") String authToken);
    @GET("scores/campLeaderboard")
    Call<List<CampLeaderboard>> getCampLeaderboard(@Header("x-access-token") String authToken);
    /**
     * These three coverage calls send an untyped HashMap as the JSON body. Keys and value types
     * are not checked at compile time, and a misspelled key is sent exactly as written. Every
     * value must be a type the configured converter can serialize.
     */
    @POST("coveragerequest/claimRequest")
    Call<JsonObject> claimCoverageRequest(@Header("x-access-token") String authToken, @Body() HashMap<String, Object> message);
    @POST("coveragerequest/claimAdminRequest")
    Call<JsonObject> claimAdminRequest(@Header("x-access-token") String authToken, @Body() HashMap<String, Object> message);
    @POST("coveragerequest/create")
    Call<JsonObject> sendCoverageRequest(@Header("x-access-token") String authToken, @Body() HashMap<String, Object> message);
    @GET("feedback/getCoachFeedbacks/{coachId}")
    Call<List<ReviewsAndTipsModel>> getCoachReviewsAndTips(@Header("x-access-token") String authToken, @Path(value = "coachId") String coachId);
    @GET("coachbonus/coachBonus/{coachId}")
    Call<List<CoachBonusModel>> getCoachBonus(@Header("x-access-token") String authToken, @Path(value = "coachId") String coachId);
    /**
     * The trailing -1 segment is fixed in the path, so callers can change only the coach id.
     */
    @GET("coveragerequest/coverageList/{coachId}/-1")
    Call<CoachCoverageModel> getCoachCoverageHistory(@Header("x-access-token") String authToken,@Path(value = "coachId") String coachId);
    /**
     * Returns one CoachCompensationModelByMonth. getCurrentCoachPayments returns a list of the
     * same type from the by-months path.
     */
    @GET("compensation/currentCoachCompensationBreakdown/{coachId}")
    Call<CoachCompensationModelByMonth> getCurrentCoachPaymentBreakdown(@Header("x-access-token") String authToken, @Path(value = "coachId") String coachId);
    @GET("coveragerequest/coveragePayout/{coachId}")
    Call<CoachCoverageAmountModel> getCoachCoverageAmount(@Header("x-access-token") String authToken,@Path(value = "coachId") String coachId );
    @GET("compensation/coachCompensationBreakDownByMonths/{coachId}")
    Call<List<CoachCompensationModelByMonth>> getCurrentCoachPayments(@Header("x-access-token") String authToken,@Path(value = "coachId") String coachId);
    /**
     * The compensation list uses its own CoachCompensationModel, not the by-month type.
     */
    @GET("compensation/coachCompensationList/{coachId}")
    Call<List<CoachCompensationModel>> getCoachPayments(@Header("x-access-token") String authToken,@Path(value = "coachId") String coachId);
    @GET("coaches/coachStats/reviewExperience/{coachId}")
    Call<CoachReviewExperienceModel> getCoachReviewExperience(@Header("x-access-token") String authToken,@Path(value = "coachId") String coachId);
    @GET("feedback/coachOverallFeeedbackScore/{coachId}")
    Call<CoachOverallFeedbackModel> getCoachOverallFeedbackScore(@Header("x-access-token") String authToken,@Path(value = "coachId") String coachId);
    /**
     * The season segment is fixed at -1, so nothing but the header varies between calls.
     */
    @GET("coaches/scoreDefinitionBySeason/-1")
    Call<CoachScoreDefinitionBySeason> getScoreDefinitions(@Header("x-access-token") String authToken);
    /**
     * Reads the bare scores path, so the token alone scopes the result.
     */
    @GET("scores")
    Call<List<ScoreModel>> getCoachScores(@Header("x-access-token") String authToken);
    @GET("coveragerequest/coachMonthlyCoverageBreakdown/{coachId}")
    Call<CoachCoveragePoints> getCoachCoveragePoints(@Header("x-access-token") String authToken,@Path(value = "coachId") String coachId);
    /**
     * The list these open requests come from is what claimCoverageRequest acts on, through the
     * same coveragerequest prefix.
     */
    @GET("coveragerequest/availableRequests")
    Call<List<OpenRequestsModel>> getOpenRequests(@Header("x-access-token") String authToken);
    /**
     * sendCoachReview and getCoachReviewId post the same CoachReviewModelData to different paths
     * and decode different responses.
     */
    @POST("feedback/coachReview")
    Call<CoachReviewResponseModel> sendCoachReview(@Header("x-access-token") String authToken, @Body CoachReviewModelData coachReviewModelData);
    /**
     * Despite its get prefix, this is a POST. It sends the full review data and returns a
     * CoachReviewInvitationId.
     */
    @POST("feedback/coachReviewInvitation")
    Call<CoachReviewInvitationId> getCoachReviewId(@Header("x-access-token") String authToken, @Body CoachReviewModelData coachReviewModelData);
    /**
     * The payment changes are three separate POSTs, each with its own model: stopRecurring,
     * updateCard and payAfterCardUpdate. Each one returns a raw JsonObject.
     */
    @POST("payments/stopRecurring")
    Call<JsonObject> cancelSubscription(@Header("x-access-token") String authToken, @Body CancelSubscriptionModel model);
    @POST("payments/updateCard")
    Call<JsonObject> updateCard(@Header("x-access-token") String authToken, @Body UpdateCardModel model);
    @POST("payments/payAfterCardUpdate")
    Call<JsonObject> payAfterCardUpdate(@Header("x-access-token") String authToken, @Body PayAfterCardUpdateModel model);
    @GET("feedback/coachInvitationDetails/{reviewId}")
    Call<ReviewInvitationModel> getReviewInvitationDetails(@Header("x-access-token") String authToken, @Path(value = "reviewId") String reviewId);
    /**
     * Posts CoachTipModel to registration/coachGift. The path and method name differ, so search by
     * path when tracing requests.
     */
    @POST("registration/coachGift")
    Call<JsonObject> sendCoachTip(@Header("x-access-token") String authToken, @Body CoachTipModel model);
    /**
     * Despite the put prefix, this is a POST with an RSVPAnswerModel body.
     */
    @POST("schedule/rsvp")
    Call<JsonObject> putRSVPAnswer(@Header("x-access-token") String authToken, @Body RSVPAnswerModel answerModel);
    /**
     * All four path values are Strings, so start_time goes out as formatted text. Retrofit
     * percent-encodes spaces and slashes in it. For example, player 7, type camp, program 15 and
     * time T give schedule/rsvp/7/camp/15/T.
     */
    @GET("schedule/rsvp/{player_id}/{program_type}/{program_id}/{start_time}")
    Call<SpecificRSVPAnswer> getspecificRSVP(@Header("x-access-token") String authToken, @Path(value = "player_id") String player_id , @Path(value = "program_type") String program_type, @Path(value = "program_id") String program_id, @Path(value = "start_time") String start_time);
    /**
     * Uses the same key as getspecificRSVP without the player, and returns every answer for one
     * session in a single AllRSVPAnswers.
     */
    @GET("schedule/rsvpList/{program_type}/{program_id}/{start_time}")
    Call<AllRSVPAnswers> getAllRSVPAnswers(@Header("x-access-token") String authToken, @Path(value = "program_type") String program_type, @Path(value = "program_id") String program_id, @Path(value = "start_time") String start_time);
    /**
     * Fills the segment after clinics/ from preK. getClinics reads the bare clinics path with the
     * same element type.
     */
    @GET("clinics/{preK}")
    Call<List<GetClinicResponse>> getClinic(@Header("x-access-token") String authToken, @Path("preK") String preK);
    @GET("camps")
    Call<List<CampsPlanResponse>> getCamps(@Header("x-access-token") String authToken);
    /**
     * Camp and clinic info share CampClinicInfoResponse, so both endpoints must return a shape
     * that model can decode.
     */
    @GET("camps/campInfo/{camp_id}")
    Call<CampClinicInfoResponse> getCampInfo(@Header("x-access-token") String authToken, @Path(value = "camp_id") Integer camp_id);
    @GET("clinics/clinicInfo/{clinic_id}")
    Call<CampClinicInfoResponse> getClinicInfo(@Header("x-access-token") String authToken, @Path(value = "clinic_id") Integer clinic_id);
    @GET("teampools")
    Call<List<FreeAgentPlanResponse>> getFreeAgents(@Header("x-access-token") String authToken);
    @GET("events")
    Call<List<EventResponse>> getEvents(@Header("x-access-token") String authToken);
    @GET("events/eventInfo/{event_id}")
    Call<EventInfoResponse> getEventInfo(@Header("x-access-token") String authToken, @Path(value = "event_id") Integer event_id);
    @GET("registration/clinicsAgeGroups")
    Call<List<IdNameModelResponse>> getClinicsAgeGroups(@Header("x-access-token") String authToken);
    /**
     * Clinic, free-agent and camp plans all decode into ClinicsPlanResponse, so changing that
     * model touches three lookups.
     */
    @GET("registration/clinicsPlans")
    Call<List<ClinicsPlanResponse>> getClinicsPlan(@Header("x-access-token") String authToken);
    @GET("registration/freeagentsPlans")
    Call<List<ClinicsPlanResponse>> getFreeAgentPlans(@Header("x-access-token") String authToken);
    @GET("registration/personalTrainingSports")
    Call<List<TrainingSportsResponse>> getTrainingSports(@Header("x-access-token") String authToken);
    @GET("registration/personalTrainingPlans")
    Call<List<TrainingPlan>> getTrainingPlans(@Header("x-access-token") String authToken);
    @GET("registration/freeAgentQuestions")
    Call<FreeAgentQuestionsResponse> getFreeAgentQuestions(@Header("x-access-token") String authToken);
    /**
     * A fixed preK path under registration/schoolPrograms, with a token. The unauthenticated
     * getSchoolPrograms uses the same prefix with a variable school id.
     */
    @GET("registration/schoolPrograms/preK")
    Call<List<TotsOptionsResponse>> getTotsOptions(@Header("x-access-token") String authToken);
    @GET("registration/birthdayPartyPlans")
    Call<List<BirthdayPartyPlan>> getBirthdayPlans(@Header("x-access-token") String authToken);
    /**
     * Code, amount and event all go into the path as Strings, so the amount is formatted before
     * the call. For example, SAVE10, 120 and camp give GET
     * registration/couponCreditValidation/SAVE10/120/camp. A slash in a code is percent-encoded
     * and does not split the path.
     */
    @GET("registration/couponCreditValidation/{code}/{amount}/{event}")
    Call<ValidCouponResponse> validateCouponCode(@Header("x-access-token") String authToken, @Path(value = "code") String code, @Path(value = "amount") String amount,@Path(value = "event") String event);
    /**
     * Adds the first coupon's code and discount as two more segments. The caller passes the
     * earlier code and discount alongside the new code.
     */
    @GET("registration/couponCreditValidation/{code}/{amount}/{event}/{firstCouponCode}/{firstDiscount}")
    Call<ValidCouponResponse> validateSecondCouponCode(@Header("x-access-token") String authToken, @Path(value = "code") String code, @Path(value = "amount") String amount,@Path(value = "event") String event, @Path(value = "firstCouponCode") String firstCouponCode, @Path(value = "firstDiscount")  String firstDiscount);
    @GET("registration/validateTeamCode/{team_code}")
    Call<ValidateCodeResponse> validateTeamCode(@Header("x-access-token") String authToken, @Path(value = "team_code") String team_code);
    /**
     * Each program registration posts its own pay model and gets a raw JsonObject back. The
     * exceptions are freeClinicRegistration and the TeamPayModel overload of teamRegistration,
     * which decode typed responses.
     */
    @POST("registration/clinics")
    Call<JsonObject> clinicRegistration(@Header("x-access-token") String authToken, @Body ClinicPayModel params);
    @POST("registration/events")
    Call<JsonObject> eventRegistration(@Header("x-access-token") String authToken, @Body EventPayModel params);
    /**
     * Sends no token header, so it works before login.
     */
    @GET("registration/schools")
    Call<List<SchoolsResponse>> getSchools();
    /**
     * Also unauthenticated. The elements stay raw JsonObjects, so callers read fields by key.
     */
    @GET("registration/schoolPrograms/{school_id}")
    Call<List<JsonObject>> getSchoolPrograms(@Path(value = "school_id") String school_id);
    @GET("registration/campTypes")
    Call<List<IdNameModelResponse>> getCampTypes(@Header("x-access-token") String authToken);
    @GET("registration/campsPlans")
    Call<List<ClinicsPlanResponse>> getCampsPlan(@Header("x-access-token") String authToken);
    @GET("registration/birthdayPartyQuestions")
    Call<List<QuestionResponse>> getBirthdayQuestions(@Header("x-access-token") String authToken);
    @GET("registration/personalTrainingQuestions")
    Call<List<QuestionResponse>> getTrainingQuestions(@Header("x-access-token") String authToken);
    @POST("registration/camps")
    Call<JsonObject> campsRegistration(@Header("x-access-token") String authToken, @Body CampPayModel params);
    @POST("registration/academy")
    Call<JsonObject> academyRegistration(@Header("x-access-token") String authToken, @Body AcademyPayModel params);
    @POST("registration/birthdayParty")
    Call<JsonObject> birthdayPartyRegistration(@Header("x-access-token") String authToken, @Body BirthdayPayModel params);
    @POST("registration/personalTraining")
    Call<JsonObject> persoTrainingRegistration(@Header("x-access-token") String authToken, @Body TrainingPayModel params);
    /**
     * Posts a FreeAgentPayModel to registration/team, the same path the TeamPayModel overload of
     * teamRegistration uses. freeAgentRegistration sends the same model type to
     * registration/teamPools.
     */
    @POST("registration/team")
    Call<JsonObject> registerTeam(@Header("x-access-token") String authToken, @Body FreeAgentPayModel params);
    @POST("registration/teamPools")
    Call<JsonObject> freeAgentRegistration(@Header("x-access-token") String authToken, @Body FreeAgentPayModel params);
    /**
     * This overload posts RegisterTeamModel to registration/teampoolTeam. The other posts
     * TeamPayModel to registration/team and returns TeamSuccessfullResponse. The argument's static
     * type picks the endpoint.
     */
    @POST("registration/teampoolTeam")
    Call<JsonObject> teamRegistration(@Header("x-access-token") String authToken, @Body RegisterTeamModel params);
    @POST("registration/freeclinics")
    Call<RegisterClinicResponse> freeClinicRegistration(@Header("x-access-token") String authToken, @Body FreeClinicModel params);
    @GET("credits/userCredits")
    Call<List<CreditsResponseModel>> getUserCredits(@Header("x-access-token") String authToken);
    @GET("clinics")
    Call<List<GetClinicResponse>> getClinics(@Header("x-access-token") String authToken);
    /**
     * The reply is an untyped JsonObject, so callers read the version fields by key.
     */
    @GET("config/getCurrentAppVersion")
    Call<JsonObject> getCurrentAppVersion(@Header("x-access-token") String authToken);
    @GET("virtualacademy/allVirtualAcademies/active")
    Call<List<AcademiesResponseModel>> getAcademies(@Header("x-access-token") String authToken);
    /**
     * Posts a RecordAcademyClick and decodes a typed response. Compare recordMobileActivity, which
     * sends no body at all.
     */
    @POST("virtualacademy/recordAcademyClick")
    Call<RecordAcademyClickResponseModel> recordAcademyClick(@Header("x-access-token") String authToken, @Body RecordAcademyClick click);
    @GET("virtualacademy/getHomeWorkouts/{academyId}")
    Call<List<HomeWorkoutResponseModel>> getHomeWorkouts(@Header("x-access-token") String authToken, @Path(value = "academyId") String academyId);
    @POST("emojis/emojiReaction")
    Call<JsonObject> postEmojiReaction(@Header("x-access-token") String authToken, @Body AddEmojiReactionModel model);
    /**
     * messageId and messageType are both String segments, and the pair picks which message's
     * reactions come back.
     */
    @GET("emojis/emojisAndUsers/{messageId}/{messageType}")
    Call<List<EmojiModel>> getEmojiReactions(@Header("x-access-token") String authToken, @Path(value = "messageId") String messageId, @Path(value = "messageType") String messageType);
    /**
     * Reads with GET and updates with PUT on the same campwaiver/formAnswers/{playerId} path. The
     * PUT carries only PlayerHealthFormAnswers.
     */
    @GET("campwaiver/formAnswers/{playerId}")
    Call<PlayerHealthFormResponse> getHealthForm(@Header("x-access-token") String authToken, @Path(value = "playerId") String playerId);
    @PUT("campwaiver/formAnswers/{playerId}")
    Call<JsonObject> updateHealthForm(@Header("x-access-token") String authToken, @Path(value = "playerId") String playerId, @Body PlayerHealthFormAnswers answers);
    /**
     * Saves through a different path, campwaiver/saveQuestions, and takes the full
     * PlayerHealthFormBody rather than the answers type.
     */
    @POST("campwaiver/saveQuestions")
    Call<JsonObject> addHealthForm(@Header("x-access-token") String authToken, @Body PlayerHealthFormBody answers);
    @GET("registration/getTeamRatePlans/{teamId}")
    Call<List<TeamRatePlansModel>> getTeamRatePlans(@Header("x-access-token") String authToken, @Path(value = "teamId") String teamId);
    @GET("tryouts")
    Call<List<TryoutsResponse>> getTryouts(@Header("x-access-token") String authToken);
    @POST("registration/tryouts")
    Call<JsonObject> registerTryouts(@Header("x-access-token") String authToken, @Body TryoutRegisterModel registerModel);
    /**
     * Second teamRegistration overload. It shares registration/team with registerTeam but sends
     * TeamPayModel and decodes TeamSuccessfullResponse.
     */
    @POST("registration/team")
    Call<TeamSuccessfullResponse> teamRegistration(@Header("x-access-token") String authToken, @Body TeamPayModel registerModel);
    @GET("teams/infoForRatePlans/{plan_id}")
    Call<InfoRateModel> getInfoRatePlans(@Header("x-access-token") String authToken, @Path(value = "plan_id") String planId);
    @GET("programs/coach")
    Call<List<CoachProgramResponse>> getCoachPrograms(@Header("x-access-token") String authToken);
    /**
     * The path order is id then type. program_id is an Integer and must be non-null.
     */
    @GET("programs/programRoster/{program_id}/{program_type}")
    Call<List<ProgramPlayer>> programsRoster(@Header("x-access-token") String authToken, @Path(value = "program_id") Integer program_id, @Path(value = "program_type") String program_type);
    @GET("admin/allSeasons/current")
    Call<CurrentSeasonModel> getCurrentSeason(@Header("x-access-token") String authToken);
    @GET("coaches/active-seasons")
    Call<List<ActiveSeasonModel>> getCoachActiveSeasons(@Header("x-access-token") String authToken);
    /**
     * Schedules and games are created by POST to different paths with the same
     * CreateScheduleModel. Editing uses PUT for schedules but POST for games, each with its own
     * model and the id in the path.
     */
    @POST("schedule/createSchedule")
    Call<CreateScheduleResponse> createSchedule(@Header("x-access-token") String authToken, @Body CreateScheduleModel model);
    @PUT("schedule/createSchedule/{scheduleId}")
    Call<CreateScheduleResponse> editSchedule(@Header("x-access-token") String authToken, @Body EditScheduleModel model, @Path(value = "scheduleId") String scheduleId);
    @POST("schedule/create-game")
    Call<CreateScheduleResponse> createGame(@Header("x-access-token") String authToken, @Body CreateScheduleModel model);
    @POST("schedule/update-game/{scheduleId}")
    Call<CreateScheduleResponse> editGameSchedule(@Header("x-access-token") String authToken, @Body EditGameScheduleModel model, @Path(value = "scheduleId") String scheduleId);
    /**
     * Removal is a PUT to schedule/setStatus with a DeleteScheduleModel body, not an HTTP DELETE.
     */
    @PUT("schedule/setStatus/{scheduleId}")
    Call<JsonObject> deleteSchedule(@Header("x-access-token") String authToken, @Body DeleteScheduleModel model, @Path(value = "scheduleId") String scheduleId);
    @POST("schedule/assignSchedule")
    Call<JsonObject> assignSchedule(@Header("x-access-token") String authToken, @Body AssignScheduleModel model);
    /**
     * Adds a score with AddScoreModel. updateScore changes an existing one by its numeric id.
     */
    @POST("leagues/addScore")
    Call<JsonObject> addScore(@Header("x-access-token") String authToken, @Body AddScoreModel model);
    /**
     * The leading slash makes Retrofit resolve this from the root of the base URL's host and drop
     * any path the base URL carries. scoreId is a primitive int, so it can never be null.
     */
    @PUT("/leagues/updateScore/{scoreId}")
    Call<JsonObject> updateScore(@Header("x-access-token") String authToken,@Body UpdateScoreModel model, @Path(value = "scoreId") int scoreId);
    /**
     * Keyed by the schedule id rather than a score id, and sent as a POST.
     */
    @POST("premierleagues/update-score-data/{scheduleId}")
    Call<JsonObject> addPremierScore(@Header("x-access-token") String authToken,@Body PremierScoreModel model, @Path(value = "scheduleId") int scheduleId);
    @GET("registration/programs")
    Call<JsonObject> getRegistrationPrograms(@Header("x-access-token") String authToken);
    /**
     * Coverage requests are deleted by Integer id, while deleteCoverage takes a String coverageId.
     */
    @DELETE("coveragerequest/deleteCoverageRequest/{requestId}")
    Call<JsonObject> deleteCoverageRequest(@Header("x-access-token") String authToken,@Path(value = "requestId") Integer requestId);
    @DELETE("scores/deleteCoaching/{coverageId}")
    Call<JsonObject> deleteCoverage(@Header("x-access-token") String authToken, @Path(value = "coverageId") String coverageId);
    @POST("users/setNotifications")
    Call<JsonObject> setNotifications(@Header("x-access-token") String authToken, @Body SetNotificationModel model);
    /**
     * Also starts with a slash, so it resolves from the host root. The program segment is a
     * free-form String.
     */
    @GET("/registration/checkRegistrationStatus/{program}")
    Call<RegistrationStatusModel> getRegistrationStatus(@Header("x-access-token") String authToken, @Path(value = "program") String program);
    /**
     * recordType is a String and recordId an Integer. For example, camp and 15 give
     * payments/cardDetails/camp/15.
     */
    @GET("payments/cardDetails/{recordType}/{recordId}")
    Call<PaymentDetailsModel> getPaymentDetails(@Header("x-access-token") String authToken, @Path(value = "recordType") String recordType, @Path(value = "recordId") Integer recordId);
    /**
     * Each league read takes the league id as a String segment and returns its own model.
     */
    @GET("leagues/leagueInfo/{leagueId}")
    Call<LeagueDetailsResponse> getLeagueDetails(@Header("x-access-token") String authToken, @Path(value = "leagueId") String leagueId);
    @GET("leagues/playerLeagueAwards/{playerId}")
    Call<List<PlayerAward>> getPlayerAwards(@Header("x-access-token") String authToken, @Path(value = "playerId") String playerId);
    /**
     * A GET with only the award id in the path, and a raw JsonObject reply.
     */
    @GET("leagues/scratchLeagueAward/{leagueAwardId}")
    Call<JsonObject> scratchLeagueAward(@Header("x-access-token") String authToken, @Path(value = "leagueAwardId") String leagueAwardId);
    @GET("leagues/leagueAwards/{leagueId}")
    Call<List<LeagueAwardsResponse>> getLeagueAwards(@Header("x-access-token") String authToken, @Path(value = "leagueId") String leagueId);
    @GET("leagues/leagueMedia/{leagueId}")
    Call<List<LeagueMedia>> getLeagueMedia(@Header("x-access-token") String authToken, @Path(value = "leagueId") String leagueId);
    @GET("leagues/schedule/{leagueId}")
    Call<List<LeagueScheduleResponse>> getLeagueSchedule(@Header("x-access-token") String authToken, @Path(value = "leagueId") String leagueId);
    @GET("leagues/standings/{leagueId}")
    Call<List<LeagueStandingsResponse>> getLeagueStandings(@Header("x-access-token") String authToken, @Path(value = "leagueId") String leagueId);
    /**
     * Returns ResponseBody, so Retrofit skips conversion and hands over the raw stream. The caller
     * must close it to release the connection.
     */
    @POST("leagues/heartit")
    Call<ResponseBody> likeMedia(@Header("x-access-token") String authToken,@Body LikeMediaBody likeMediaBody);
    @GET("feedback/playerAverageFeedback/{playerId}")
    Call<PlayerAverageFeedback> getPlayerAverageFeedback(@Header("x-access-token") String authToken,@Path(value = "playerId") String playerId);
    /**
     * Posts ParentFeedbackBody. The questions it answers come from parentFeedbackQuestions.
     */
    @POST("feedback/parent ")
    Call<JsonObject> postParentFeedback(@Header("x-access-token") String authToken,@Body ParentFeedbackBody parentFeedbackBody);
    @GET("leagues/archiveLeague")
    Call<List<LeagueArchive>> getLeagueArchives(@Header("x-access-token") String authToken);
    @POST("analytics/recordMobileActivity")
    Call<JsonObject> recordMobileActivity(@Header("x-access-token") String authToken);
    /**
     * DELETE, GET and the PUT in updatePlayer all target players/{player_id}, and only the verb
     * chooses the action.
     */
    @DELETE("players/{player_id}")
    Call<JsonObject> deletePlayer(@Header("x-access-token") String authToken,@Path(value = "player_id") String playerId);
    @GET("players/{player_id}")
    Call<PlayersModel> getSelectedPlayer(@Header("x-access-token") String authToken,@Path(value = "player_id") String player_id);
    @GET("analytics/userExperience/{parentId}")
    Call<ParentExperience> getParentExperience(@Header("x-access-token") String authToken,@Path(value = "parentId") String parentId);
    /**
     * Decoded as an untyped JsonArray, unlike getParentExperience, which returns a
     * ParentExperience model.
     */
    @GET("analytics/playerExperience/{playerId}")
    Call<JsonArray> getPlayerExperience(@Header("x-access-token") String authToken,@Path(value = "playerId") String player_id);
    /**
     * The shorter getUserInfo overload. The other adds program id and type segments to the same
     * prefix.
     */
    @GET("messages/userInfoById/{userId}")
    Call<ContactUserInfoModel> getUserInfo(@Header("x-access-token") String authToken, @Path(value = "userId") Integer userId);
    @GET("messages/userInfoById/{userId}/{programId}/{programType}")
    Call<ContactUserInfoModel> getUserInfo(@Header("x-access-token") String authToken, @Path(value = "userId") Integer userId, @Path(value = "programId") Integer programId, @Path(value = "programType") String programType);
    /**
     * Retrofit sends a prebuilt RequestBody as is, without the converter, so the caller sets its
     * content type. The reply is a raw ResponseBody that must be closed.
     */
    @POST("programs/sendFilesViaSendgrid")
    Call<ResponseBody> uploadPictures(@Header("x-access-token") String authToken, @Body RequestBody list);

}
