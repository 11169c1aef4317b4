package com.lorvovik.virtuino;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowView;

/** Starts the app in Robolectric, its host here, and prints what the main screen shows. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenExample {
    @Test
    public void start() {
        Activity activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        System.out.println(activity.getTitle());
        System.out.println(ShadowView.innerText(activity.findViewById(android.R.id.content)));
    }
}
