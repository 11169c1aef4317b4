/*
 * Exercises the main screen and its selectors in Robolectric against a seeded servers table
 * holding an Uno, a Mega and a ThingSpeak channel. The helpers open a dialog by tapping a label,
 * then idle the main looper so that posted work has run before ShadowDialog.getLatestDialog is
 * read. Rows are read or tapped by position, so the expected positions follow the servers' ID
 * order and the pin lists built by ClassArduinoBoardSettings.
 */
package com.lorvovik.virtuino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.GregorianCalendar;

/** The jobs of the main screen, through the classes it joins. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
    private ActivityMain activity;

    @Before
    public void addServers() {
        // alarmsList is static and survives from one test to the next, so it is emptied first.
        ActivityMain.alarmsList.clear();
        ClassDatabase db = new ClassDatabase(RuntimeEnvironment.getApplication());
        // Servers are listed ORDER BY ID, so dialog row 0 is the Uno, row 1 the Mega and row 2 the
        // channel (type 4); boardID2 1 marks the Mega model.
        addServer(db, 1, "Uno", 0, 0);
        addServer(db, 2, "Mega", 0, 1);
        addServer(db, 3, "Channel", 4, 0);
    }

    private static void addServer(ClassDatabase db, int ID, String name, int type, int boardID2) {
        // boardID is always 0 here, the Arduino family; the other values are bound in the order of
        // the column list.
        db.getWritableDatabase().execSQL("INSERT INTO servers (ID, name, type, boardID, boardID2) VALUES (?, ?, ?, 0, ?)",
                new Object[]{ID, name, type, boardID2});
    }

    private void start() {
        // setup() drives the activity to resumed, so everything onCreate wires exists before the
        // checks.
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the list of the dialog it opened. */
    private static ListView tapForList(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Every selector dialog is expected to hold its rows in LV_list.
        return ShadowDialog.getLatestDialog().findViewById(R.id.LV_list);
    }

    private static String row(ListView list, int position) {
        // Builds the row view straight from the adapter, so no layout pass is needed to read its
        // text.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    private static void tapRow(ListView list, int position) {
        // performItemClick passes a null view, so the listener has to work from the position
        // alone.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pinSelectorPicksServerModeAndPin() {
        start();
        // Empty because onCreate stores server 0, which has no row.
        assertEquals("", text(R.id.TV_pin));
        ListView servers = tapForList(activity.findViewById(R.id.TV_server));
        assertEquals(3, servers.getCount());
        tapRow(servers, 0);
        assertEquals("Uno", text(R.id.TV_server));

        ListView pins = tapForList(activity.findViewById(R.id.TV_pin));
        Spinner modes = ShadowDialog.getLatestDialog().findViewById(R.id.SP_pinMode);
        // A board server offers four pin modes; mode 1 is PWM.
        assertEquals(4, modes.getCount());
        modes.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The Uno's PWM pins are 3, 5, 6, 9, 10 and 11, so row 2 is D6.
        assertEquals("D6", row(pins, 2));
        tapRow(pins, 2);
        assertEquals("PWM = D6", text(R.id.TV_pin));
        // Picking the server again redraws the label from the kept pin and pinMode.
        tapRow(tapForList(activity.findViewById(R.id.TV_server)), 0);
        // Same label after re-picking the server, so the stored pin and mode survive that re-pick.
        assertEquals("PWM = D6", text(R.id.TV_pin));

        tapRow(tapForList(activity.findViewById(R.id.TV_server)), 2);
        pins = tapForList(activity.findViewById(R.id.TV_pin));
        // A channel offers its 8 fields; row 0 is field 0, shown as 1 because pinInfo is field +
        // 1.
        assertEquals(8, pins.getCount());
        tapRow(pins, 0);
        assertEquals("Field = 1", text(R.id.TV_pin));

        tapForList(activity.findViewById(R.id.TV_pin));
        View clear = ShadowDialog.getLatestDialog().findViewById(R.id.IV_clear_sms);
        // Visible because ActivityMain sets clearState to true.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", text(R.id.TV_pin));
    }

    @Test
    public void storedPinIsShownOrFallsBackToFirstAndPinDialogKeepsItUntilAPinIsTapped() {
        start();
        TextView server = new TextView(activity), pin = new TextView(activity);
        ClassPinSelector selector = new ClassPinSelector(activity, server, pin, new ClassDatabase(activity));
        // Server 2 is the Mega, whose digital pins run D0 to D53, so the stored pin 53 is found.
        selector.setServerPin(2, 1, 0, 53, 0);
        assertEquals("Mega", server.getText().toString());
        assertEquals("Pin = D53", pin.getText().toString());
        // The Uno's digital pins stop at D13, so pin 53 is missing and the selector falls back to
        // the first pin and stores 0.
        selector.setServerPin(1, 1, 0, 53, 0);
        assertEquals("Pin = D0", pin.getText().toString());
        assertEquals(0, selector.pin);


        // Switching the mode without tapping a pin keeps the stored selection.
        tapForList(pin);
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.SP_pinMode)).setSelection(1);
        // Changing the spinner alone must leave pinMode unchanged, which the assertion after the
        // dismiss checks.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(0, selector.pinMode);
        // A mode past the end of a shorter type's list opens on the first mode.
        selector.setServerPin(1, 1, 3, 0, 0);
        selector.setType(1);
        // 14 rows are the Uno's D0 to D13, the first mode's list, even though mode 3 was stored.
        assertEquals(14, tapForList(pin).getCount());

        TextView goneServer = new TextView(activity), gonePin = new TextView(activity);
        new ClassPinSelector(activity, goneServer, gonePin, new ClassDatabase(activity)).setServerPin(9, 1, 0, 5, 0);
        // No server with ID 9 exists, so both labels stay empty.
        assertEquals("", goneServer.getText().toString());
        assertEquals("", gonePin.getText().toString());
    }

    @Test
    public void serversListIsFilteredByTypeExceptForTypeOne() {
        ClassDatabase db = new ClassDatabase(RuntimeEnvironment.getApplication());
        // Type 1 lists all three servers, type 4 only the channel, and an unknown ID gives null.
        assertEquals(3, db.getAllServers(1).size());
        ArrayList<ClassServer> channels = db.getAllServers(4);
        assertEquals(1, channels.size());
        assertEquals("Channel", channels.get(0).name);
        assertNull(db.getOneServer(9));
    }

    @Test
    public void rgbSelectorPicksServerModeAndPins() {
        start();
        ListView servers = tapForList(activity.findViewById(R.id.TV_rgbServer));
        assertEquals(3, servers.getCount());
        tapRow(servers, 0);
        ListView modes = tapForList(activity.findViewById(R.id.TV_rgbMode));
        // In the RGB mode dialog, row 2 of a board server is PWM.
        assertEquals("PWM", row(modes, 2));
        tapRow(modes, 2);
        assertEquals("PWM", text(R.id.TV_rgbMode));
        // After PWM is chosen, each colour starts on the first PWM pin, the Uno's D3.
        assertEquals("PWM = D3", text(R.id.TV_rgbR));
        assertEquals("PWM = D3", text(R.id.TV_rgbB));
        // Row 1 is D5; only R changes and G keeps D3.
        tapRow(tapForList(activity.findViewById(R.id.TV_rgbR)), 1);
        assertEquals("PWM = D5", text(R.id.TV_rgbR));
        assertEquals("PWM = D3", text(R.id.TV_rgbG));

        // Switching to the channel keeps the pin numbers and shows them as fields: R's pin 5
        // becomes Field 6 and G's pin 3 becomes Field 4.
        tapRow(tapForList(activity.findViewById(R.id.TV_rgbServer)), 2);
        assertEquals("Field", text(R.id.TV_rgbMode));
        assertEquals("Field = 6", text(R.id.TV_rgbR));
        assertEquals("Field = 4", text(R.id.TV_rgbG));
        assertEquals(8, tapForList(activity.findViewById(R.id.TV_rgbB)).getCount());

        // On the Mega the mode becomes Virtual, R's pin 5 shows as V5, and the virtual list has 32
        // pins, V0 to V31.
        tapRow(tapForList(activity.findViewById(R.id.TV_rgbServer)), 1);
        assertEquals("Virtual", text(R.id.TV_rgbMode));
        assertEquals("Virtual = V5", text(R.id.TV_rgbR));
        assertEquals(32, tapForList(activity.findViewById(R.id.TV_rgbB)).getCount());
    }

    @Test
    public void rgbSelectorStartsOnStoredChannelWithItsFields() {
        start();
        TextView[] labels = new TextView[5];
        for (int i = 0; i < 5; i++) labels[i] = new TextView(activity);
        // The labels go in the order server, mode, R, G, B; server 3 is the channel, and the
        // stored pins 0, 7 and 2 show as fields 1, 8 and 3.
        new ClassPinRgbSelector(activity, labels[0], labels[1], labels[2], labels[3], labels[4], 3, 0, 0, 7, 2, new ClassDatabase(activity));
        assertEquals("Field", labels[1].getText().toString());
        assertEquals("Field = 1", labels[2].getText().toString());
        assertEquals("Field = 8", labels[3].getText().toString());
        assertEquals("Field = 3", labels[4].getText().toString());
    }

    @Test
    public void alarmRowsClearOneByOneThenTheListHides() {
        for (String description : new String[]{"Tank full", "Door open"}) {
            ClassAlarm alarm = new ClassAlarm();
            alarm.description = description;
            // GregorianCalendar counts months from zero, so month 11 appears as 12 in the row.
            alarm.alarmTime = new GregorianCalendar(2026, 11, 18, 10, 30).getTimeInMillis();
            ActivityMain.alarmsList.add(alarm);
        }
        start();
        ListView alarms = activity.findViewById(R.id.LV_alarms);
        assertEquals(View.VISIBLE, alarms.getVisibility());
        View first = alarms.getAdapter().getView(0, null, alarms);
        assertEquals("Tank full", ((TextView) first.findViewById(R.id.TV_alarmDescription)).getText().toString());
        // The row joins the dd/MM/yyyy date and the HH:mm time with two spaces.
        assertEquals("18/12/2026  10:30", ((TextView) first.findViewById(R.id.TV_alarmInfo)).getText().toString());

        // Clearing one row removes it from the shared alarmsList, while the list stays visible and
        // shows no toast.
        first.findViewById(R.id.IV_clear).performClick();
        assertEquals(1, alarms.getAdapter().getCount());
        assertEquals("Door open", ActivityMain.alarmsList.get(0).description);
        assertEquals(View.VISIBLE, alarms.getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Clearing the last row hides the list and shows the alarm_cleared toast.
        alarms.getAdapter().getView(0, null, alarms).findViewById(R.id.IV_clear).performClick();
        assertEquals(View.GONE, alarms.getVisibility());
        assertEquals(activity.getString(R.string.alarm_cleared), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountLabelAsksPermissionThenListsEmailAccounts() {
        start();
        TextView account = activity.findViewById(R.id.TV_account);
        account.performClick();
        // Without the permission, a click only requests it and shows a toast; no dialog opens.
        assertEquals(Manifest.permission.GET_ACCOUNTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(activity.getString(R.string.user_account_no_permission), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Once the permission is granted, three accounts exist, but only the two whose names look
        // like email addresses are expected in the list.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        for (String name : new String[]{"ann@example.com", "bob@example.org", "not-an-email"}) {
            shadowOf(AccountManager.get(activity)).addAccount(new Account(name, "example"));
        }
        ListView list = tapForList(account);
        assertEquals(2, list.getCount());
        assertEquals("ann@example.com", row(list, 0));
        // Tapping a row closes the dialog and writes that account's name into the label.
        tapRow(list, 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("bob@example.org", account.getText().toString());

        tapForList(account);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The back icon closes the dialog without changing the label.
        dialog.findViewById(R.id.IV_back).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("bob@example.org", account.getText().toString());
    }
}
