package app.waterlog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the two tables WaterLogDao reads: one row a day in dateTable, one row a drink in
 * TimeTable.
 */
public class WaterDbHelper extends SQLiteOpenHelper {

    public WaterDbHelper(Context context) {
        super(context, "water_log.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE dateTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, WaterNeed INTEGER, drunkWater INTEGER, date TEXT)");
        db.execSQL("CREATE TABLE TimeTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, drunkWaterOnce INTEGER, containerTyp TEXT, date TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
