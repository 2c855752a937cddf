/*
 * Keeps one WaterLogDao open from onCreate to onDestroy and loads the day named by the intent
 * extra into a list, oldest drink first. A long press changes two tables in turn, the drink's own
 * row and then the day's total found by its date. It then reloads the list from the database and
 * broadcasts the update action.
 */
package cynovik.pedometer.WaterDrankHistory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cynovik.pedometer.R;
import cynovik.pedometer.Settings.PrefsHelper;
import app.waterlog.WaterLogDao;
import model.DrinkRecord;

/**
 * One day's drinks, each with its amount and time. A long press deletes a drink and takes its
 * amount off that day's total.
 */
public class TimeLogActivity extends AppCompatActivity {
    /**
     * Opened in onCreate and closed in onDestroy; every read and change on this screen goes
     * through it.
     */
    private WaterLogDao logDatabase;
    private ArrayAdapter<DrinkRecord> timeAdapter;
    private ListView timeList;
    private String logDate;
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dwtime_log_activity);

        // The day as "yyyy-MM-dd", the text getTimesForDate and addToDate match.
        logDate = getIntent().getStringExtra(PrefsHelper.dateLogKey);
        logDatabase = new WaterLogDao(this);
        logDatabase.open();

        backButton = findViewById(R.id.backbtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        timeList = findViewById(R.id.time_list);
        timeAdapter = new TimeLogAdapter();
        timeList.setAdapter(timeAdapter);
        timeList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Read before anything changes, because refreshLog clears the adapter afterwards.
                DrinkRecord drink = timeAdapter.getItem(position);
                logDatabase.deleteTime(drink);
                // A negative amount lowers the day's total, for example from 300 to 200 for a 100
                // ml drink; WaterTest shows addToDate never takes it below zero.
                logDatabase.addToDate(-drink.getDrunkWaterOnce(), logDate);
                refreshLog();
                // MainActivity listens for this and shows the new total.
                sendBroadcast(new Intent("com.update.view.action"));
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });
        refreshLog();
    }

    @Override
    protected void onDestroy() {
        logDatabase.close();
        super.onDestroy();
    }

    /**
     * Reloads every row instead of removing one item, so the list always matches what is stored,
     * in ascending time order.
     */
    private void refreshLog() {
        timeAdapter.clear();
        timeAdapter.addAll(logDatabase.getTimesForDate(logDatabase.orderByTimeAsc(), logDate));
    }

    /**
     * Starts empty; refreshLog fills it through clear and addAll.
     */
    private class TimeLogAdapter extends ArrayAdapter<DrinkRecord> {
        public TimeLogAdapter() {
            super(TimeLogActivity.this, R.layout.dwtime_log_raw);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses a recycled row when the list passes one and inflates only when it passes
            // none.
            if (view == null)
                view = getLayoutInflater().inflate(R.layout.dwtime_log_raw, parent, false);
            // The row shows the amount with " ml" after it, for example "100 ml", and the time
            // exactly as stored.
            DrinkRecord drink = getItem(position);
            ((TextView) view.findViewById(R.id.amount)).setText(drink.getDrunkWaterOnce() + " ml");
            ((TextView) view.findViewById(R.id.time)).setText(drink.getTime());
            return view;
        }
    }
}
