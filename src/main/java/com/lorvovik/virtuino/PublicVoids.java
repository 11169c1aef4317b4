/*
 * Static helpers for short toasts, for checking and requesting the GET_ACCOUNTS permission, and
 * for a touch listener that dims a view while it is pressed.
 */
package com.lorvovik.virtuino;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

/** Small helpers shared by the screens and selectors. */
public class PublicVoids {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static boolean doesUserHasGetAccountsPermission(Context context) {
        // True only when the permission is currently granted; a denied or not-yet-asked permission
        // gives false.
        return context.checkSelfPermission(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException; 1 is the request
     * code the permission result will carry.
     */
    public static void makePermitionRequest_getAccount(Context context) {
        ((Activity) context).requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, 1);
    }

    /** Dims the touched view while it is pressed; returns false so the click still goes through. */
    public static View.OnTouchListener imageViewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_CANCEL also restores full opacity, so a press that is dragged away does not
            // leave the view dimmed.
            if (event.getAction() == MotionEvent.ACTION_DOWN) v.setAlpha(0.5f);
            else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) v.setAlpha(1f);
            return false;
        }
    };

    /**
     * The very same instance; it keeps no per-view state, so one object can serve every view.
     */
    public static View.OnTouchListener textViewTouchListener = imageViewTouchListener;
}
