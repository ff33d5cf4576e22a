/*
 * Shared string constants that are compared against server data, sent in intents or shown in the
 * UI. In the shown code, the message-type codes and ADMIN_MESSAGE are matched against the FCM
 * payload's "type". The program type values become the notification intent's program_type, and
 * TERMS_URL is embedded by APIUtils in the terms checkbox text.
 */
package com.telnovex.ppa.utils;

public class Constants {

    public static final String TEAMS = "Teams";
    public static final String LEADERSHIPS = "Leaderships";
    public static final String CLINICS = "Clinics";
    public static final String CAMPS = "Camps";
    public static final String EVENTS = "Events";
    public static final String ACADEMY = "Academy";
    public static final String VIRTUAL_TYPE = "Virtual Academy";
    /**
     * Holds the same text as ACADEMY, so a comparison against either constant matches the same
     * string.
     */
    public static final String VIRTUAL_COACH_TYPE = "Academy";
    public static final String TOTS = "Tots";

    public static final String TEAM_COUPON = "teams";
    public static final String ACADEMY_COUPON = "academy";
    public static final String CLINIC_COUPON = "clinics";
    public static final String CAMP_COUPON = "camps";
    public static final String EVENT_COUPON = "events";
    public static final String TRYOUT_COUPON = "tryouts";
    public static final String PRIVATE_COUPON = "private-training";

    /**
     * APIUtils.getCheckBoxTextWithLink places this inside a single-quoted href, so it must not
     * contain a single quote.
     */
    public static final String TERMS_URL = "https://club.example/images/terms_and_conditions.pdf";
    public static final String PRIVACY_URL = "https://club.example/images/privacy_policy.pdf";

    public static final String PERSONAL = "Personal Training";
    public static final String PARTIES = "Birthday Parties";
    public static final String TRYOUTS = "Tryouts";
    public static final String ADD_EVENT = "Add Event";

    /**
     * Compared by exact, case-sensitive equality in the messaging service's switch, so they must
     * match what the server sends; any other value falls to the default case.
     */
    public static final String TEAM_MESSAGE_TYPE = "TEAM_MESSAGE";
    public static final String CAMP_MESSAGE_TYPE = "CAMP_MESSAGE";
    public static final String CLINIC_MESSAGE_TYPE = "CLINIC_MESSAGE";
    public static final String EVENT_MESSAGE_TYPE = "EVENT_MESSAGE";
    public static final String ADMIN_MESSAGE = "ADMIN_MESSAGE";

    /**
     * Readable labels, separate from the upper-case codes above.
     */
    public static final String TEAM_MESSAGE = "Team Message";
    public static final String CAMP_MESSAGE = "Camp Message";
    public static final String CLINIC_MESSAGE = "Clinic Message";
    public static final String EVENT_MESSAGE = "Event Message";
    public static final String FEEDBACK_MESSAGE = "Player Feedback";
    public static final String COACH_REVIEW = "Coach Review";
    public static final String REVIEW_INVITATION_MESSAGE = "Coach Review Invitation";

    /**
     * Sent as program_type on notification intents; admin messages also use TEAM_TYPE.
     */
    public static final String TEAM_TYPE = "Team";
    public static final String CAMP_TYPE = "Camp";
    public static final String CLINIC_TYPE = "Clinic";
    public static final String TOTS_STATUS = "Tots";
    public static final String EVENT_TYPE = "Event";
    public static final String TEAMPOOL_TYPE = "TeamPool";

    /**
     * These two hold the same text as CLINIC_TYPE and CAMP_TYPE, so either constant matches the
     * same value.
     */
    public static final String CLINIC_STATUS = "Clinic";
    public static final String CAMP_STATUS = "Camp";
    public static final String FREE_AGENT_STATUS = "freeagent";
    public static final String FREE_CLINIC_STATUS = "freeclinics";

    public static final String EDIT_PLAYER = "edit";
    public static final String CREATE_PLAYER = "create";

    public static final String VIDEO_LINK = "https://video.wixstatic.com/video/9af0de_9c45fce3d2664d67b9ca000e014916e2/720p/mp4/file.mp4";

    /**
     * Contains an embedded newline, so it shows on two lines where the view keeps line breaks.
     */
    public static final String REDIM_CODE = "To redim this credit, copy the code into the coupon code input above and click apply. \n" +
            "Click here for more details on your credit.";

    public static final String PARENT_USER = "user";
    public static final String COACH_USER = "coach";

    public static final String ADD_GAME = "Add Game";
    public static final String ADD_PRACTICE = "Add Practice";
    public static final String EDIT_SCHEDULE = "ppa";

    public static final String ADMIN_MAIL = "info@club.example";

    public static final String BACKGROUND_CHECK_URL = "http://signup.club.example/site/";

    public static final String COACH_MESSAGE_USER = "Team Coach";
    public static final String PREK = "preK";

    public static final String API_URL = "https://api.club.example/";

}
