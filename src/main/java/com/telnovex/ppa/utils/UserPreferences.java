/*
 * Static accessors over one private SharedPreferences file, each opened through the context from
 * PPAApp.app(). Plain values are stored directly. The unread-message object is stored as Gson JSON
 * and the clinic plan as a JSON string the caller supplies, and both are turned back into objects
 * on read. Writes use apply(), which updates memory at once and writes to disk in the background,
 * and getters return null or false for a key never written.
 */
package com.telnovex.ppa.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.programs.teams.UnreadTeamMessages;
import com.telnovex.ppa.data.model.registration.ClinicsPlanResponse;

import java.lang.reflect.Type;
import java.util.List;

public class UserPreferences {

    private static final String USER_DATA = "user_data";
    private static final String USER_TOKEN = "user_token";
    private static final String USER_LOGIN = "user_loggedin";

    private static final String TEAM_NOTIFICATIONS = "team_messages";
    private static final String USER_PROFILE = "user";

    private static final String COACH_REGISTRATION = "coach_register";
    private static final String CLINIC_PLAN = "clinics_plan";
    private static final String TEAM_MESSAGESS = "new_team_messages";
    private static final String FIREBASE_TOKEN = "firebase_token";

    /**
     * Every accessor reopens the same file by name; the framework caches the instance per name, so
     * repeated calls do not reread the disk.
     */
    private static SharedPreferences getUserPreferences(Context context) {
        return context.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getUserPreferencesEditor(Context context) {
        return getUserPreferences(context).edit();
    }

    public static void saveUserToken(String userToken){
        getUserPreferencesEditor(PPAApp.app()).putString(USER_TOKEN, userToken).apply();
    }

    public static String getUserToken(){
        return getUserPreferences(PPAApp.app()).getString(USER_TOKEN, null);
    }

    public static void userLoggedIn(boolean User_login){
        getUserPreferencesEditor(PPAApp.app()).putBoolean(USER_LOGIN, User_login).apply();
    }

    public static Boolean getUserLoggedIn(){
        return getUserPreferences(PPAApp.app()).getBoolean(USER_LOGIN, false);
    }

    public static void saveCoachRegistration(String registration) {
        getUserPreferencesEditor(PPAApp.app()).putString(COACH_REGISTRATION, registration).apply();
    }

    public static String getCoachData() {
        return getUserPreferences(PPAApp.app()).getString(COACH_REGISTRATION, null);
    }

    public static void saveClinicDiscountPlan(String plan) {
        getUserPreferencesEditor(PPAApp.app()).putString(CLINIC_PLAN, plan).apply();
    }

    /**
     * The stored string must be a JSON array of ClinicsPlanResponse objects; with nothing saved,
     * Gson receives null and returns null.
     */
    public static List<ClinicsPlanResponse> getClinicsDiscounPlan() {
        String json = getUserPreferences(PPAApp.app()).getString(CLINIC_PLAN, null);
        Type type = new TypeToken<List<ClinicsPlanResponse>>(){}.getType();

        return new Gson().fromJson(json,type);
    }


    /**
     * Replaces the previous snapshot completely; a null messages object is stored as the text
     * null.
     */
    public static void saveNewTeamMessages(UnreadTeamMessages messages){
        Gson gson = new Gson();
        String json = gson.toJson(messages);
        getUserPreferencesEditor(PPAApp.app()).putString(TEAM_MESSAGESS, json).apply();
    }

    /**
     * Returns null if nothing has been saved yet.
     */
    public static UnreadTeamMessages getNewUnreadTeamMessages(){
        String json = getUserPreferences(PPAApp.app()).getString(TEAM_MESSAGESS, null);
        Gson gson = new Gson();
        return gson.fromJson(json,UnreadTeamMessages.class);
    }

    /**
     * The messaging service writes this each time FCM issues a new token, just before uploading
     * the token to the server.
     */
    public static void saveFirebaseToken(String token){
        getUserPreferencesEditor(PPAApp.app()).putString(FIREBASE_TOKEN, token).apply();
    }

    public static String getFirebaseToken(){
        return getUserPreferences(PPAApp.app()).getString(FIREBASE_TOKEN, null);
    }
}
