/*
 * Builds the start screen around one database helper, which it hands to both pin selectors. It
 * wires the account label to an account chooser and shows the alarms held in the static
 * alarmsList. alarmsList and its ListView are static so that the static clearAlarm can reach them;
 * clearAlarm relies on onCreate having already set LV_alarms.
 */
package com.lorvovik.virtuino;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The start screen: a pin selector, an RGB pin selector, an account label, the pending alarms and
 * a way to the help screen.
 */
public class ActivityMain extends Activity {
    /**
     * ActivityHelpTest checks that the help screen's firmware download request uses exactly this
     * address.
     */
    public static String firmwareURL = "http://localhost/firmware.zip";
    /**
     * Day/month/year and 24-hour patterns; the alarm rows checked in ActivityMainTest come out as
     * these two joined by two spaces.
     */
    public static DateFormat TheDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    public static DateFormat TheTimeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Static, so queued alarms outlive any one activity; onCreate shows whatever is already in it.
     */
    public static ArrayList<ClassAlarm> alarmsList = new ArrayList<>();
    private static ListView LV_alarms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A single helper serves both selectors below, so both read the same servers table.
        ClassDatabase controller = new ClassDatabase(this);

        ClassPinSelector pinSelector = new ClassPinSelector(this, findViewById(R.id.TV_server), findViewById(R.id.TV_pin), controller);
        // With clearState set, the pin dialog offers a clear icon that empties the pin label, as
        // ActivityMainTest checks.
        pinSelector.clearState = true;
        // Server ID 0 matches no seeded row in the tests, so both labels start empty.
        pinSelector.setServerPin(0, 1, -1, 0, 0);

        // The last three numbers are the stored R, G and B pins; a test passing 0, 7 and 2 for a
        // ThingSpeak channel sees fields 1, 8 and 3.
        new ClassPinRgbSelector(this, findViewById(R.id.TV_rgbServer), findViewById(R.id.TV_rgbMode),
                findViewById(R.id.TV_rgbR), findViewById(R.id.TV_rgbG), findViewById(R.id.TV_rgbB),
                0, -1, 0, 0, 0, controller);

        final TextView TV_account = findViewById(R.id.TV_account);
        TV_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the accounts permission, ActivityMainTest sees a permission request and
                // a toast here instead of a dialog.
                new ClassSelectorAccount(ActivityMain.this, new ClassSelectorAccount.CallbackInterface() {
                    @Override
                    public void onSelect(String accountName) {
                        TV_account.setText(accountName);
                    }
                });
            }
        });

        LV_alarms = findViewById(R.id.LV_alarms);
        LV_alarms.setAdapter(new ListAdapter_alarm(this, alarmsList));
        // An empty list hides the view entirely, so no blank list area is left on screen.
        LV_alarms.setVisibility(alarmsList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    public void showHelp(View v) {
        startActivity(new Intent(this, ActivityHelp.class));
    }

    /** Ends the alarm state: hides the alarms list and, when clearList is true, empties it. */
    public static void clearAlarm(boolean clearList) {
        // With clearList false the entries are kept, so the next onCreate shows them again.
        if (clearList) alarmsList.clear();
        LV_alarms.setVisibility(View.GONE);
    }
}
