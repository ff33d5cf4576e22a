/*
 * Static helpers shared across the app for three jobs: reading claims from the stored login token,
 * converting between server date strings, epoch-millisecond strings and display strings, and
 * making or reporting Retrofit calls. Each token getter decodes the token from UserPreferences
 * afresh through decodeToken and returns null when the claim is absent. The date helpers all use
 * the public static SimpleDateFormat fields, which work in the device's default time zone unless a
 * copy is given its own zone. The network helpers enqueue calls on the service from PPAApp.app()
 * and only log or toast the outcome.
 */
package com.telnovex.ppa.utils;

import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.SuccessResponse;
import com.telnovex.ppa.data.model.programs.teams.UnreadTeamMessages;
import com.telnovex.ppa.data.model.user.FirebaseTokenModel;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class APIUtils {

    private static final String TAG = "APIUtils";

    /**
     * Shared, mutable formatter instances. The quoted 'Z' is matched as literal text, so
     * timestamps in this pattern are read in the device's default zone, not as UTC.
     */
    public static SimpleDateFormat apiDateTimestump = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    public static SimpleDateFormat apiDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public static SimpleDateFormat showDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    public static SimpleDateFormat monthAndYear = new SimpleDateFormat("MMMM, yyyy", Locale.US);
    public static SimpleDateFormat showDateTime = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.US);
    public static SimpleDateFormat showTime = new SimpleDateFormat("hh:mm aa", Locale.US);
    public static SimpleDateFormat setApiDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static SimpleDateFormat showDayName = new SimpleDateFormat("EEEE", Locale.US);
    /**
     * Same pattern as showDateTime. getTimeStampFromDateString parses with it, so its input must
     * use 12-hour time with an AM/PM marker.
     */
    public static SimpleDateFormat dateForTimestamp = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.US);
    public static SimpleDateFormat hourTime = new SimpleDateFormat("HH", Locale.US);
    public static SimpleDateFormat minuteTime = new SimpleDateFormat("mm", Locale.US);

    /**
     * Splits the token on dots and Base64-URL-decodes its first two segments; only the second, the
     * claims, is parsed into the returned object. Encoding and JSON errors leave the empty object,
     * so every getString on it throws JSONException and callers fall back to null, or to the
     * expired result.
     */
    private static JSONObject decodeToken(String token) {

        JSONObject json = new JSONObject();

        try {
            String[] parts = token.split("\\.") ; // splitting the parts

            String headerPart = parts[0];
            String bodyPart = parts[1];

            byte[] headerBytes = Base64.decode(headerPart, Base64.URL_SAFE);
            byte[] bodyBytes = Base64.decode(bodyPart, Base64.URL_SAFE);

            String header = new String(headerBytes, "UTF-8");
            String body = new String(bodyBytes, "UTF-8");

            Log.i(TAG, "Decoded token body: " + body);

            json = new JSONObject(body);

        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Unsupported Encoding: ", e );
        } catch (JSONException e) {
            Log.e(TAG, "JSON Exception: ", e);
        }
        return json;
    }

    public static boolean hasTokenExpired(){
        try {
            JSONObject body = decodeToken(UserPreferences.getUserToken());
            // getString turns a numeric exp into text. The claim is in seconds, so it is scaled to
            // milliseconds before comparing with the clock: an exp of "1000" becomes 1,000,000 ms,
            // which lies in the past, so expiry is reported. A missing claim or a token that
            // cannot be decoded also ends in the expired result.
            String expiry = body.getString("exp");
            long now = (new Date()).getTime();
            long expiryMilis = (long) Long.parseLong(expiry);
            expiryMilis *= 1000;

            Log.i(TAG, "Token expiry: " + expiryMilis + "; today: " + now);

            if(expiryMilis > now) {
                Log.i(TAG, "Token still valid!");
                return false;
            }

        } catch (JSONException e) {
            Log.e(TAG, "JSON Exception: ", e);

        }

        Log.i(TAG, "Token expired!");
        return true;
    }

    public static String getUserTypeFromToken(){
        try {
            // Reads the permissions claim; getTypeFromToken returns the same claim.
            return decodeToken(UserPreferences.getUserToken()).getString("permissions");
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getUserNameFromToken(){
        try {
            return decodeToken(UserPreferences.getUserToken()).getString("name");
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getUserIdFromToken(){
        try {
            return decodeToken(UserPreferences.getUserToken()).getString("userId");
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getEmailFromToken(){
        try {
            return decodeToken(UserPreferences.getUserToken()).getString("email");
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getCellFromToken(){
        try {
            return decodeToken(UserPreferences.getUserToken()).getString("cell");
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getFormattedDateString(Date date) {
        return setApiDate.format(date);
    }

    public static String getTypeFromToken(){
        try{
            return decodeToken(UserPreferences.getUserToken()).getString("permissions");
        }catch (JSONException e) {
            return null;
        }
    }

    /**
     * Reads the error body once, since an OkHttp body cannot be read twice, and toasts its
     * "message" field. A non-JSON body, a missing field or a read failure shows the exception text
     * instead.
     */
    public static void getErrorMessage(ResponseBody responseBody) {
        try {
            String jsonString = responseBody.string();
            JSONObject jsonObject = new JSONObject(jsonString);
            Toast.makeText(PPAApp.app(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(PPAApp.app(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Tries the three server patterns from most to least detailed and shows the first that parses
     * as MM/dd/yyyy. A null input gives "", and a string that no pattern accepts is returned
     * unchanged.
     */
    public static String getFormatedDate(String timestamp) {
        try {
            if (timestamp != null) {
                Date date = apiDateTimestump.parse(timestamp);
                return showDate.format(date);
            }
            return "";
        }catch (ParseException e){
            try{
                Date date=  apiDate.parse(timestamp);
                return showDate.format(date);
            }catch(ParseException e1){
                try {
                    Date date=  setApiDate.parse(timestamp);
                    return showDate.format(date);
                }
                catch(ParseException e3){
                    return timestamp;
                }
            }
        }
    }

    /**
     * Parses only the day part and returns null on failure, so callers must check the result.
     */
    public static Date getDateFromString(String timestamp) {

        Date date = null;
        try {
           date =  setApiDate.parse(timestamp);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        return date;
    }


    /**
     * Returns null when the text does not match apiDate's pattern.
     */
    public static Date getDateTimeFromString(String timestamp) {

        Date date = null;
        try {
            // This reads the time as EST on a copy of apiDate, so the shared apiDate keeps its
            // own zone for other methods.
            SimpleDateFormat estDate = (SimpleDateFormat) apiDate.clone();
            estDate.setTimeZone(TimeZone.getTimeZone("EST"));

            date =  estDate.parse(timestamp);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        return date;
    }

    /**
     * Same fallback order as getFormatedDate, without the day-only pattern; input that cannot be
     * parsed is returned as given.
     */
    public static String getFormatedDateTime(String timestamp) {
        try {
            Date date = apiDateTimestump.parse(timestamp);
            return showDateTime.format(date);
        }catch (ParseException e){
            try{
                Date date=  apiDate.parse(timestamp);
                return showDateTime.format(date);
            }catch(ParseException e1){
                return timestamp;
            }

        }
    }

    public static String getFormatedTime(String timestamp) {
        try {
            Date date = apiDateTimestump.parse(timestamp);
            return showTime.format(date);
        }catch (ParseException e){
            try{
                Date date=  apiDate.parse(timestamp);
                return showTime.format(date);
            }catch(ParseException e1){
                return timestamp;
            }

        }
    }

    /**
     * Retrofit reports network problems as IOException, so those get the connection hint; every
     * other throwable gets the generic message.
     */
    public static void onFailureHandling(Throwable t) {
        Log.e(TAG, "onFailure: ", t);
        if (t instanceof IOException) {
            Toast.makeText(PPAApp.app(), "Please check your Internet connection.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(PPAApp.app(), "An Unexpected Error Occurred. Please Try Later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Expects epoch milliseconds as decimal text; non-numeric input throws NumberFormatException,
     * which neither this method nor the helpers built on it catch.
     */
    public static Date getDateFromTimeStamp(String timestamp){
        Date date = new Date(Long.parseLong(timestamp));
        return date;
    }

    public static String getDateTimeFromTimeStamp(String timestamp){
        Date date = getDateFromTimeStamp(timestamp);
        String dateString = showDateTime.format(date);
        return dateString;
    }

    public static String getDayNameFromTimeStamp(String timestamp){
        Date date = new Date();
        date.setTime(Long.parseLong(timestamp));
        String dayName = showDayName.format(date);
        return dayName;
    }

    public static String getDateStringFromTimeStamp(String timestamp){
        Date date = getDateFromTimeStamp(timestamp);
        String dateString = showDate.format(date);
        return dateString;
    }

    public static String getTimeFromTimeStamp(String timestamp){
        Date date = getDateFromTimeStamp(timestamp);
        String timeString = showTime.format(date);
        return  timeString;
    }

    public static String getTimeFromTimeStampWithoutTimezone(String timestamp){
        Date date = getDateFromTimeStamp(timestamp);
        String timeString = showTime.format(date);
        return  timeString;
    }

    /**
     * hourTime uses 24-hour HH, so 7 PM local time formats as "19" and returns 19.
     */
    public static int getHourFromTimeStamp(String timestamp){
        Date date = getDateFromTimeStamp(timestamp);
        int hour = Integer.parseInt(hourTime.format(date));
        return  hour;
    }

    public static int getMinuteFromTimeStamp(String timestamp){
        Date date = getDateFromTimeStamp(timestamp);
        int minute = Integer.parseInt(minuteTime.format(date));
        return  minute;
    }

    public static String getDate(String timestamp){
        Date date = getDateFromTimeStamp(timestamp);
        String dateString = showDate.format(date);
        return dateString;
    }

    public static String getCurrentDate(){
        Date date = new Date();
        String dateString = showDate.format(date);
        return dateString;
    }

    public static String getCurrentMonthAndYear(){
        Date date = new Date();
        return monthAndYear.format(date);
    }

    /**
     * Expects MM/dd/yyyy input; if parsing fails, the current date is kept and its month and year
     * are returned.
     */
    public static String getMonthAndYear(String date){
        Date d = new Date();
        try {
            d = showDate.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return monthAndYear.format(d);
    }

    /**
     * The Timestamp wrapper keeps the Date's millisecond value, so the result is date.getTime() as
     * decimal text.
     */
    public static String getTimeStampFromDate(Date date){
        Timestamp timestamp = new Timestamp(date.getTime());
        long val = timestamp.getTime();
        return String.valueOf(val);
    }

    /**
     * Asynchronous: the stored unread counts are replaced only on a successful response; error
     * responses are ignored and failures are only logged.
     */
    public static void getUnreadTeamMessages(){
        PPAApp.app().service().unreadMessages(UserPreferences.getUserToken()).enqueue(new Callback<UnreadTeamMessages>() {
            @Override
            public void onResponse(Call<UnreadTeamMessages> call, Response<UnreadTeamMessages> response) {
                if(response.isSuccessful()){
                    UnreadTeamMessages newUnreadMessages = response.body();
                    UserPreferences.saveNewTeamMessages(newUnreadMessages);
                    Log.i(TAG, "onResponse(team messages succesfull!): ");
                }
            }

            @Override
            public void onFailure(Call<UnreadTeamMessages> call, Throwable t) {
                Log.e(TAG, "onFailure (team messages!): ", t);
            }
        });
    }
    public static void saveFirebaseToken(String token) {
        FirebaseTokenModel firebaseTokenModel = new FirebaseTokenModel(token);

        // Sends the FCM token together with the stored user token; the outcome is only logged and
        // nothing is retried here.
        PPAApp.app().service().saveRegistrationToken(UserPreferences.getUserToken(),firebaseTokenModel).enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                if(response.isSuccessful()) {
                    Log.i(TAG, "onResponse: Firebase Token " + "saved successfully!!");
                } else {
                    Log.i(TAG, "onResponse: Firebase token to server failed: " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: Firebase token save to server failure!!!" , t);
            }
        });
    }

    public static String getTimeStampFromDateString(String date, String time){

        // The single space matches dateForTimestamp's pattern, so date must be MM/dd/yyyy and time
        // hh:mm with AM/PM; a failed parse gives an empty string, not null.
        String dateTime = date + " " + time;
        try {
            return getTimeStampFromDate(dateForTimestamp.parse(dateTime));
        } catch (ParseException e) {
            return "";
        }
    }

    public static String getCheckBoxTextWithLink(){
        // The URL sits inside a single-quoted href, so the returned text is HTML meant for a view
        // that renders links.
        return "By checking this box, you agree to the " + "<a href='" + Constants.TERMS_URL +"'>Club Terms</a>" +
                " of Service Agreement";
    }

}
