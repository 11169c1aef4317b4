/*
 * Full-screen help screen that opens a video link, opens the system downloads list and queues a
 * firmware download through DownloadManager. A receiver registered in onCreate and unregistered in
 * onDestroy waits for download-complete broadcasts and then opens the downloads list, so the user
 * lands on the finished file. The three public methods take a View, the signature Android uses for
 * onClick handlers declared in layout XML.
 */
package com.lorvovik.virtuino;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ActivityHelp extends Activity {
    private long enqueue;
    private DownloadManager dm;
    private BroadcastReceiver receiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        // Window features must be requested before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_help);
        registerReceiver(receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    // The View argument of showDownload is unused, so null is passed from the
                    // broadcast path.
                    showDownload(null);
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onCreate; leaving it out leaks the receiver past the
        // activity's life.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    public void watchVideo(View v){
        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.youtube.com/watch?v=CYR_jigRkgk&feature=youtu.be")));
    }

    public void showDownload(View v){
        Intent intent = new Intent();
        intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        startActivity(intent);
    }

    public void downloadfirmware(View v) {
        dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The download address is read from ActivityMain.firmwareURL at click time.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(ActivityMain.firmwareURL));
        request.setDescription(getString(R.string.app_name));
        request.setMimeType("application/zip");
        enqueue = dm.enqueue(request);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the app's chosen language, since a configuration change can bring back the
        // system locale.
        ClassLocale.initLanguage(this);
    }

}
