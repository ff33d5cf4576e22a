// A stand-in, written for this project, for the device's calendar (the provider behind
// CalendarContract), which can't be had here: its calendars and events tables, in memory, with the
// columns the app reads and writes. The start command and the tests register it for
// CalendarContract.AUTHORITY, as the device provides its calendar.
package com.telnovex.ppa.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * content://com.android.calendar/calendars and /events (and /events/ID). The device holds the
 * owner's Google calendar, a subscribed holiday calendar and one personal event. A selection may
 * join "column = ?" and "column LIKE ?" terms with AND, as SQLite reads them.
 */
public class DeviceCalendarProvider extends ContentProvider {
    private static final Pattern TERM = Pattern.compile("\\s*(\\w+)\\s*(=|LIKE)\\s*\\?\\s*", Pattern.CASE_INSENSITIVE);
    private static final String[] CALENDAR_COLUMNS = {
        Calendars._ID, Calendars.ACCOUNT_NAME, Calendars.CALENDAR_DISPLAY_NAME, Calendars.OWNER_ACCOUNT, Calendars.ACCOUNT_TYPE
    };
    private static final String[] EVENT_COLUMNS = {
        Events._ID, Events.CALENDAR_ID, Events.TITLE, Events.DESCRIPTION, Events.EVENT_LOCATION,
        Events.DTSTART, Events.DTEND, Events.EVENT_TIMEZONE
    };

    private final Map<String, List<ContentValues>> tables = new LinkedHashMap<>();
    private final Map<String, Long> lastIds = new LinkedHashMap<>();

    @Override
    public boolean onCreate() {
        tables.put("calendars", new ArrayList<>());
        tables.put("events", new ArrayList<>());
        add("calendars", Calendars.ACCOUNT_NAME, "parent@example.com", Calendars.CALENDAR_DISPLAY_NAME, "parent@example.com",
                Calendars.OWNER_ACCOUNT, "parent@example.com", Calendars.ACCOUNT_TYPE, "com.google");
        add("calendars", Calendars.ACCOUNT_NAME, "parent@example.com", Calendars.CALENDAR_DISPLAY_NAME, "Holidays in United States",
                Calendars.OWNER_ACCOUNT, "en.usa#holiday@group.v.calendar.google.com", Calendars.ACCOUNT_TYPE, "com.google");
        ContentValues dentist = add("events", Events.TITLE, "Dentist", Events.DESCRIPTION, "", Events.EVENT_LOCATION, "Main Street 4",
                Events.EVENT_TIMEZONE, "America/New_York");
        dentist.put(Events.CALENDAR_ID, 1L);
        dentist.put(Events.DTSTART, System.currentTimeMillis() + 86400000L);
        dentist.put(Events.DTEND, System.currentTimeMillis() + 90000000L);
        return true;
    }

    private ContentValues add(String table, String... columnsAndValues) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        insert(table, row);
        return row;
    }

    private long insert(String table, ContentValues row) {
        long id = lastIds.containsKey(table) ? lastIds.get(table) + 1 : 1;
        lastIds.put(table, id);
        row.put("_id", id);
        tables.get(table).add(row);
        return id;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null projection gives only these few columns here, while the device's calendar
        // provider returns every column of the table.
        String[] columns = projection != null ? projection
                : "calendars".equals(table(uri)) ? CALENDAR_COLUMNS : EVENT_COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : rows(uri, selection, selectionArgs)) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        // No column is checked here, whereas the device's calendar provider rejects an event
        // insert that lacks a calendar ID, a start time or a time zone with
        // IllegalArgumentException.
        return ContentUris.withAppendedId(uri, insert(table, new ContentValues(values)));
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> gone = rows(uri, selection, selectionArgs);
        tables.get(table(uri)).removeAll(gone);
        return gone.size();
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<ContentValues> rows = rows(uri, selection, selectionArgs);
        for (ContentValues row : rows) {
            row.putAll(values);
        }
        return rows.size();
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, unlike the device's calendar provider, which returns a MIME
        // type for its calendars and events URIs.
        return null;
    }

    private String table(Uri uri) {
        String table = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
        if (!tables.containsKey(table)) {
            throw new IllegalArgumentException("Unknown calendar URI " + uri);
        }
        return table;
    }

    /** The rows of the URI's table (or its one row, for table/ID) that the selection keeps. */
    private List<ContentValues> rows(Uri uri, String selection, String[] args) {
        List<ContentValues> rows = new ArrayList<>(tables.get(table(uri)));
        if (uri.getPathSegments().size() > 1) {
            String id = uri.getLastPathSegment();
            rows.removeIf(row -> !id.equals(row.getAsString("_id")));
        }
        if (selection == null || selection.trim().isEmpty()) {
            return rows;
        }
        // Only terms of the form column = ? or column LIKE ? joined by AND are read here, and
        // anything else throws; the device's calendar provider hands the whole selection to
        // SQLite, so OR, other operators and literal values work there.
        String[] terms = selection.split("(?i)\\s+AND\\s+");
        for (int i = 0; i < terms.length; i++) {
            Matcher term = TERM.matcher(terms[i]);
            if (!term.matches()) {
                throw new IllegalArgumentException("Unsupported selection " + selection);
            }
            String column = term.group(1);
            String arg = args[i];
            boolean like = term.group(2).equalsIgnoreCase("LIKE");
            for (Iterator<ContentValues> it = rows.iterator(); it.hasNext(); ) {
                String value = it.next().getAsString(column);
                if (value == null || !(like ? likeMatches(value, arg) : value.equals(arg))) {
                    it.remove();
                }
            }
        }
        return rows;
    }

    /** SQLite's LIKE: % any run, _ one character, ASCII case ignored. */
    private static boolean likeMatches(String value, String pattern) {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(value).matches();
    }
}
