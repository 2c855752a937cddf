/*
 * Stores daily water totals in SQLite table "dateTable" and single drinks in "TimeTable", mapping
 * cursor rows to DateLogItem and DrinkRecord. open() must run before any query or update because
 * database is only assigned there. Methods without a date treat the row with the highest _id as
 * the current day, while date-based methods match rows with LIKE on a date substring. Dates this
 * class parses or generates use the pattern "yyyy-MM-dd HH:mm:ss", and fillMissingDays uses
 * getDatesBetween to add rows for days between the last stored date and now.
 */
package app.waterlog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import model.DateLogItem;
import model.DrinkRecord;
import cynovik.pedometer.MainWindow.DateFormatter;

public class WaterLogDao {

    /**
     * Null until open() is called.
     */
    private SQLiteDatabase database;
    private WaterDbHelper dbHelper;

    /**
     * Column order must match the indices 0 to 3 read in readDayRecord.
     */
    private String[] dayColumns = {
            "_id" ,"WaterNeed","drunkWater","date"
    };
    /**
     * Column order must match the indices 0 to 4 read in readTimeRecord.
     */
    private String[] timeColumns= {
            "_id" ,"drunkWaterOnce","containerTyp","date","time"
    };

   public WaterLogDao(Context context)
    {
        dbHelper = new WaterDbHelper(context);
    }

    /**
     * Reads by position, so the cursor must come from a query on dayColumns and already sit on a
     * row.
     */
    private DateLogItem readDayRecord (Cursor cursor) {
        DateLogItem row = new DateLogItem();
        row.setId(cursor.getLong( 0 ));
        row.setWaterNeed(cursor.getInt( 1 ));
        row.setDrunkWater(cursor.getInt( 2 ));
        row.setDate(cursor.getString( 3 ));
        return row;
    }
    private DrinkRecord readTimeRecord (Cursor cursor) {
        DrinkRecord row = new DrinkRecord();
        row.setId(cursor.getLong( 0 ));
        row.setDrunkWaterOnce(cursor.getInt( 1 ));
        row.setContainerType(cursor.getString( 2 ));
        row.setDate(cursor.getString( 3 ));
        row.setTime(cursor.getString( 4 ));
        return row;
    }
    // Returns one entry per day from startDate (inclusive) up to endDate (exclusive).
    public static List<String> getDatesBetween(
            String startDate, String endDate
    ) {
        // Example: a start at 08:00 on one day and an end at 07:00 three days later give three
        // entries, each at 08:00, the first equal to the start. If either string fails to parse,
        // the stack trace is printed and the list is returned empty.
        List<String> datesInRange = new ArrayList<>();
        Calendar calendar = new GregorianCalendar();

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date s = null;
        Date e = null;
        try {
            s = df.parse(startDate);
            e = df.parse(endDate);

            calendar.setTime(s);

            // before() excludes the end instant, and adding whole days keeps the start's time of
            // day.
            while (calendar.getTime().before(e)) {
                Date result = calendar.getTime();

                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                datesInRange.add(formatter.format(result));
                calendar.add(Calendar.DATE, 1);
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        return datesInRange;
    }

    private boolean hasDayRecord(String datum)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date datumDateFormat = null;
        try {
            datumDateFormat = dateFormat.parse(datum);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only the day part is compared, so any stored row whose date contains that day matches,
        // whatever its time.
        SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String datumDB = dbDateFormat.format(datumDateFormat);
        String WHERE =  "date like '%" + datumDB+ "%' ";
        Cursor cursor = database.query("dateTable", new String[] {"date"}, WHERE, null, null, null, null, null);

        boolean found = cursor.getCount()>0;
        cursor.close();
        return found;
    }

    public DateLogItem insertDay(int drankWater, int wasserNeed, String aktuellesDatum)
    {
        // Returns null when a row for that day already exists; otherwise inserts and reads the row
        // back by its new _id, so the result carries the generated id.
        if (!hasDayRecord(aktuellesDatum)) {
            ContentValues values = new ContentValues();
            values.put("drunkWater", drankWater);
            values.put("WaterNeed", wasserNeed);
            values.put("date", aktuellesDatum);
            long insertID = database.insert("dateTable", null, values);
            Cursor cursor = database.query("dateTable", dayColumns, "_id = " + insertID, null, null, null, null);
            cursor.moveToFirst();
            DateLogItem newData = readDayRecord(cursor);
            cursor.close();
            return newData;
        }
        else
            return null;
    }
    // Inserts a day row for every day after the last stored date up to the current date.
    public void fillMissingDays(int drankWater, int wasserNeed){
        DateLogItem newData;
        List<DateLogItem> arr = new ArrayList<DateLogItem>();
        String aktuellesDatum = null;
        Cursor cursor = null;
        ContentValues values = new ContentValues();
        // An empty table has no last date, so there is no missed day to add.
        String lastDate = getLastDate();
        if (lastDate == null)
            return;
        // The current-date string must parse with the same pattern. The first entry is lastDate's
        // own day, which is already stored, hence the loop starts at 1; e.g. a last date two days
        // back yields two new rows, each with the given amounts and lastDate's time of day.
        List<String> dates= getDatesBetween(lastDate,DateFormatter.getCurrentDate());
            for (int i = 1; i < dates.size(); i ++){
                aktuellesDatum = dates.get(i);
                // The same ContentValues is reused; each put replaces the previous day's value.
                values.put("drunkWater", drankWater);
                values.put("WaterNeed", wasserNeed);
                values.put("date", aktuellesDatum);
                long insertID = database.insert("dateTable", null, values);
                // Closes the previous iteration's cursor so only the one from the last insert
                // stays open.
                if (cursor != null)
                    cursor.close();
                cursor = database.query("dateTable", dayColumns, "_id = " + insertID, null, null, null, null);

            }

        // aktuellesDatum and cursor are both still null when the loop added no day.
        if (aktuellesDatum!=null&&!hasDayRecord(aktuellesDatum)){
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                newData = readDayRecord(cursor);
                arr.add(newData);
            }
            cursor.close();
        } else if (cursor != null)
            cursor.close();
    }
    /**
     * Inserts one drink and returns it read back by its new _id; dateTable totals are not changed
     * here.
     */
    public DrinkRecord insertTime(int drinksOnce, String container, String aktuellesDatum, String time)
    {
        ContentValues values = new ContentValues();
        values.put("drunkWaterOnce", drinksOnce);
        values.put("containerTyp", container);
        values.put("date", aktuellesDatum);
        values.put("time", time);

        long insertID = database.insert("TimeTable", null, values);
        Cursor cursor = database.query("TimeTable", timeColumns, "_id = "+insertID, null, null, null, null);
        cursor.moveToFirst();
        DrinkRecord newData = readTimeRecord(cursor);
        cursor.close();

        return newData;
    }

    public void deleteTime(DrinkRecord timeLogItem)
    {
        // Removes only the TimeTable row; the day's drunkWater total is left as it was.
        Long id =timeLogItem.getId();
        this.database.delete("TimeTable", "_id=" + id, null);
    }

    public int getTodayDrunk() {
        // The row with the largest _id is taken as today; the limit keeps just that one. Returns 0
        // on an empty table.
        Cursor c = this.database.query("dateTable", new String[] {"_id","drunkWater","WaterNeed"}, null, null, null, null, "_id DESC", " 1");

        int drunk=0;
        if (c.getCount()>0) {
            c.moveToFirst();
            drunk = c.getInt(c.getColumnIndex("drunkWater"));
        }
        c.close();
        return drunk;
    }

    public List<DateLogItem> getDateLogs() {

        DateLogItem newData;
        List<DateLogItem> arr = new ArrayList<DateLogItem>();

        // Newest first by _id. On an empty table moveToFirst fails, isAfterLast is true and an
        // empty list is returned.
        Cursor cursor = this.database.query("dateTable", dayColumns, null, null, null, null, "_id DESC");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            newData = readDayRecord(cursor);
            arr.add(newData);
            cursor.moveToNext();
        }
        cursor.close();
        return arr;
    }

    /**
     * order is an ORDER BY clause such as those from the orderBy helpers below; datum is bound as
     * a parameter and matched anywhere in the stored date, so a day-only string returns every
     * drink of that day.
     */
    public List<DrinkRecord> getTimesForDate(String order,String datum) {
        List<DrinkRecord> arr = new ArrayList<DrinkRecord>();
        Cursor cursor = database.query("TimeTable", timeColumns, "date like ?", new String[] {"%" + datum + "%"}, null, null, order,null);
        DrinkRecord newData;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            newData = readTimeRecord(cursor);
            arr.add(newData);
            cursor.moveToNext();
        }
        cursor.close();
        return arr;
    }

    public int getDrunkOnDate(String datum)
    {
        // Reads only the first matching row, in no set order, and returns 0 when none match.
        Cursor c = this.database.query("dateTable", new String[] {"_id","drunkWater","WaterNeed"}, "date like ?", new String[] {"%" + datum + "%"}, null, null, null);

        int drunk=0;
        if (c.getCount()>0) {
            c.moveToFirst();
            drunk = c.getInt(c.getColumnIndex("drunkWater"));
        }
        c.close();
        return drunk;
    }

    public int getProgressPercent() {
        int getraenk=0;
        int wasserNeed=0;
        Cursor c = this.database.query("dateTable", new String[] {"_id","WaterNeed"}, null, null, null, null, "_id DESC", " 1");
        if (c.getCount()>0) {
            c.moveToFirst();
            wasserNeed = c.getInt(c.getColumnIndex("WaterNeed"));
        }
        c.close();
        // A zero or missing need returns 0 before the division below.
        if (wasserNeed==0)
            return 0;
        getraenk = this.getTodayDrunk();
        // Integer maths: 500 drunk of 2000 gives 25, 333 of 1000 gives 33 (truncated), and 2500 of
        // 2000 gives 125, which is capped at 100.
        getraenk = getraenk * 100 / wasserNeed;
        if (getraenk > 100) {
            getraenk = 100;
        }
        return  getraenk;
    }
    public String getLastDate(){
        String lastDate=null;
        // Sorts the date strings as text, which follows time order because the fixed-width pattern
        // puts the year first. Null when the table is empty.
        Cursor c = this.database.query("dateTable", new String[] {"date"}, null, null, null, null, "date DESC", " 1");
        if (c.getCount()>0) {
            c.moveToFirst();
            lastDate = c.getString(c.getColumnIndex("date"));
        }
        c.close();
        return lastDate;
    }

    public void open()
    {
        this.database = this.dbHelper.getWritableDatabase();
    }
    public void close()
    {
        this.dbHelper.close();
    }
    /**
     * These helpers return ORDER BY clauses for getTimesForDate.
     */
    public String orderByOnceAsc(){
        return "drunkWaterOnce ASC";
    }
    public String orderByOnceDesc(){
        return "drunkWaterOnce DESC ";
    }
    public String orderByTimeAsc()
    {
        return "time ASC ";
    }
    public String orderByTimeDesc(){
        return "time DESC ";
    }
    public boolean addToLatestDay(int getraenk) {
        boolean success = false;
        // Adds to the newest row's current total; the result is not clamped at zero here.
        getraenk = this.getTodayDrunk() + getraenk;

        ContentValues cv = new ContentValues();
        cv.put("drunkWater", getraenk);
        // False when no row was updated, such as on an empty table.
        success = this.database.update("dateTable", cv, "_id= (SELECT  MAX(_id ) from dateTable )", null) > 0;
        return success;
    }
    public int addToDate(int getraenk, String date) {
       int success = 0;
        // Starts from the first row matching the date and clamps at zero, e.g. 300 stored plus
        // -500 writes 0.
        getraenk = this.getDrunkOnDate(date) + getraenk;
        if (getraenk< 0){
            getraenk = 0;
        }
        ContentValues cv = new ContentValues();
        cv.put("drunkWater", getraenk);
        // Writes the new total to every row whose date contains the string and returns how many
        // rows changed.
        success = this.database.update("dateTable", cv, "date like ?", new String[] {"%" + date + "%"}) ;
        return success;
    }
    public boolean updateTime(int id, int drinksOnce, String container)
    {
        boolean success = false;

        ContentValues cv = new ContentValues();
        cv.put("drunkWaterOnce", drinksOnce);
        cv.put("containerTyp", container);
        // True only if a row with that id existed.
        success = this.database.update("TimeTable", cv, "_id=" + id, null) > 0;
        return success;
    }
    public boolean setLatestNeed(int need) {
        boolean success = false;

        ContentValues cv = new ContentValues();
        cv.put("WaterNeed", need);
        // Sets the need on the newest day row only; false when the table is empty.
        success = (database.update("dateTable", cv, "_id= (SELECT  MAX(_id ) from dateTable )", null) > 0);
        return success;
    }

}
