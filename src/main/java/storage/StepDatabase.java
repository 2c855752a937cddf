/*
 * Wraps a private SQLiteOpenHelper for steps.db. open must run before any read or write, since
 * they all use the database it keeps. insertData adds a row for today, and updateData rewrites
 * rows that match a date. Reads fetch a single column for one day or build the whole history in
 * insertion order.
 */
package storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import cynovik.pedometer.activity.HomeActivity;

/**
 * One row a day: its date as HomeActivity.getTodayDate() writes it, and the steps, distance and
 * calories as text.
 */
public class StepDatabase {
    private final SQLiteOpenHelper helper;
    /**
     * Null until open; set again by each call to open.
     */
    private SQLiteDatabase database;

    public StepDatabase(Context context) {
        helper = new SQLiteOpenHelper(context, "steps.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE steps (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, steps TEXT, distance TEXT, calories TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    public void close() {
        // Closing the helper closes the database it opened; open is needed again before any
        // further use.
        helper.close();
    }

    /** All rows, in the order they were made. */
    public Cursor getAllData() {
        return database.query("steps", null, null, null, null, null, "_id ASC");
    }

    /** Makes today's row. */
    public void insertData(String steps, String distance, String calories) {
        ContentValues values = new ContentValues();
        // Every row takes this date form, so updateData and getSteps or getCalories must be passed
        // the same form to find it.
        values.put("date", HomeActivity.getTodayDate());
        values.put("steps", steps);
        values.put("distance", distance);
        values.put("calories", calories);
        database.insert("steps", null, values);
    }

    public void updateData(String date, String steps, String distance, String calories) {
        ContentValues values = new ContentValues();
        values.put("steps", steps);
        values.put("distance", distance);
        values.put("calories", calories);
        // Changes every row with that date; when there is none, nothing changes and no row is
        // added.
        database.update("steps", values, "date = ?", new String[] {date});
    }

    /** That day's steps, or null when it has no row. */
    public String getSteps(String date) {
        return getValue("steps", date);
    }

    /** That day's calories, or null when it has no row. */
    public String getCalories(String date) {
        return getValue("calories", date);
    }

    private String getValue(String column, String date) {
        // Sorting by "_id DESC" and taking the first row picks the newest row when one date has
        // several.
        Cursor cursor = database.query("steps", new String[] {column}, "date = ?", new String[] {date}, null, null, "_id DESC");
        // Returns null when there is no row; the cursor is closed before the return either way.
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }

    public ArrayList<HistoryItem> getHistory() {
        ArrayList<HistoryItem> history = new ArrayList<>();
        Cursor cursor = getAllData();
        // The cursor starts before the first row, so moveToNext visits each row once; an empty
        // table gives an empty list.
        while (cursor.moveToNext()) {
            // Columns are looked up by name, so the result does not depend on the column order of
            // the query.
            history.add(new HistoryItem(cursor.getString(cursor.getColumnIndex("date")), cursor.getString(cursor.getColumnIndex("steps")),
                    cursor.getString(cursor.getColumnIndex("distance")), cursor.getString(cursor.getColumnIndex("calories"))));
        }
        cursor.close();
        return history;
    }
}
