/*
 * Shows one list row per day of water logging, each with the date, "drunk/goal ml" text and a
 * circular progress capped at 100. The DAO is opened in onCreate and closed in onDestroy. onResume
 * reloads rows through refreshLog, so changes made in TimeLogActivity show on return. Tapping a
 * row opens TimeLogActivity with that day's date in log format.
 */
package cynovik.pedometer.WaterDrankHistory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.lzyzsd.circleprogress.CircleProgress;

import java.util.List;

import cynovik.pedometer.MainWindow.DateFormatter;
import cynovik.pedometer.R;
import cynovik.pedometer.Settings.PrefsHelper;
import cynovik.pedometer.moreccan.AdsHelper;
import app.waterlog.WaterLogDao;
import model.DateLogItem;

public class DateLogActivity extends AppCompatActivity {
    private CircleProgress progressView;
    private TextView dateText;
    private TextView waterDrunkText;
    private LinearLayout adContainer;

    /**
     * These are static so the static refreshLog can reach them. They hold the last created
     * instance's views and data, and refreshLog throws a NullPointerException before onCreate has
     * run.
     */
    static ArrayAdapter<DateLogItem> logAdapter = null;
    static List<DateLogItem> logItems = null;
    static ListView logList;

    private DateLogItem currentItem;
    ImageView backButton;
    private static WaterLogDao logDatabase = null;

    /**
     * The adapter was built over logItems, so clear and addAll change logItems itself. This keeps
     * getView's logItems.get(position) in step with the adapter.
     */
    public static void refreshLog() {
        logAdapter.clear();
        logAdapter.addAll(logDatabase.getDateLogs());
        // Setting the adapter again rebinds the list view to the refilled data.
        logList.setAdapter(logAdapter);
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dwdate_log_activity);

        // setup banner
        adContainer = findViewById(R.id.ll_ad_container);
        AdsHelper.loadBanner(this, adContainer);

        // The DAO stays open for the activity's lifetime and is closed in onDestroy.
        logDatabase = new WaterLogDao(this);
        logDatabase.open();

        currentItem = new DateLogItem();

        // Must be loaded before the adapter is built, since DateLogAdapter hands logItems to
        // ArrayAdapter as its backing list.
        logItems = logDatabase.getDateLogs();

        backButton = findViewById(R.id.backbtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        logList = findViewById(R.id.log_list);
        logAdapter = new DateLogAdapter();
        logList.setAdapter(logAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshLog();
    }

    @Override
    protected void onDestroy() {
        logDatabase.close();
        super.onDestroy();
    }

    private class DateLogAdapter extends ArrayAdapter<DateLogItem> {
        public DateLogAdapter() {
            super(DateLogActivity.this, R.layout.dwdate_log_raw, logItems);
        }

        /**
         * Reuses a recycled row when one is given, but always rebinds its click listener, so each
         * row opens the day for its current position.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            if(view == null)
                view = getLayoutInflater().inflate(R.layout.dwdate_log_raw, parent, false);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), TimeLogActivity.class);
                    Bundle bundle = new Bundle();
                    // TimeLogActivity receives the date as a log-format string under
                    // PrefsHelper.dateLogKey.
                    bundle.putString(PrefsHelper.dateLogKey, DateFormatter.toLogDate(logItems.get(position).getDate()));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);
                }
            });

            int recommendedTotal = logItems.get(position).getWaterGoal();
            int waterDrunk = logItems.get(position).getWaterDrunk();
            progressView = view.findViewById(R.id.circle_progress);
            dateText = view.findViewById(R.id.date);
            dateText.setText(DateFormatter.toDisplayDate(logItems.get(position).getDate()));
            waterDrunkText = view.findViewById(R.id.water_drunk);
            waterDrunkText.setText(waterDrunk + "/" + recommendedTotal + " ml");
            // Integer math rounds down, so 1999 of 2000 ml gives 99. Values over 100, such as 2500
            // of 2000 ml giving 125, are capped at 100 below. A goal of 0 gives 0, as in
            // WaterLogDao.getProgressPercent.
            int percentage = recommendedTotal == 0 ? 0 : waterDrunk * 100 / recommendedTotal;
            if (percentage >= 100)
                progressView.setProgress(100);
            else
                progressView.setProgress(percentage);


            return view;
        }
    }

}
