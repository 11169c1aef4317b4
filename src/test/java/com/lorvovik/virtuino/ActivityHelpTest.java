/*
 * Drives the help screen in Robolectric through four checks. The video button must start a view
 * intent to a YouTube host, and the firmware button must queue a DownloadManager request for
 * ActivityMain.firmwareURL. A completed download and the downloads button must each open the
 * downloads list. A configuration change must apply a saved language without recreating the
 * activity, and once the activity is destroyed the completion broadcast must start nothing.
 */
package com.lorvovik.virtuino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ActivityHelpTest {
    @Test
    public void helpScreenOpensVideoDownloadsFirmwareAndKeepsLanguage() {
        // setup() runs create, start and resume, so the buttons are wired before they are clicked.
        ActivityController<ActivityHelp> controller = Robolectric.buildActivity(ActivityHelp.class).setup();
        ActivityHelp activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.BT_video).performClick();
        // getNextStartedActivity hands back started intents in order and consumes each one, so
        // every later check sees only newer starts.
        Intent video = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("www.youtube.com", video.getData().getHost());

        activity.findViewById(R.id.BT_firmware).performClick();
        // Index 0 is the first request queued on the shadow DownloadManager, the one this click
        // made.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(activity.getSystemService(DownloadManager.class)).getRequest(0));
        assertEquals(ActivityMain.firmwareURL, request.getUri().toString());
        assertEquals(activity.getString(R.string.app_name), request.getDescription().toString());

        // Broadcasts are delivered on the main looper, so it must be idled before the started
        // activity can be read.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadow.getNextStartedActivity().getAction());
        activity.findViewById(R.id.BT_downloads).performClick();
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadow.getNextStartedActivity().getAction());

        Locale before = Locale.getDefault();
        try {
            // commit() writes synchronously, so the language is already stored when the
            // configuration change runs.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("language", "el").commit();
            Configuration landscape = new Configuration(activity.getResources().getConfiguration());
            landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
            // Getting the same instance back shows that the activity handled the change in place
            // instead of being recreated.
            controller.configurationChange(landscape);
            assertEquals(activity, controller.get());
            assertEquals("el", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
            assertEquals("el", Locale.getDefault().getLanguage());
        } finally {
            // The default locale is JVM-wide, so it is put back even when an assertion fails,
            // keeping later tests unaffected.
            Locale.setDefault(before);
        }

        // After destroy the completion receiver must no longer react, so no activity is expected
        // to start.
        controller.pause().stop().destroy();
        activity.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadow.getNextStartedActivity());
    }
}
