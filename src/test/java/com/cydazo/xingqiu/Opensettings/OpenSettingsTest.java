/*
 * Calls openAppSettings with and without a current activity and checks the started intent and the
 * callback's argument: true after starting, false with no activity, and a string when the start
 * throws.
 */
package com.cydazo.xingqiu.Opensettings;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.cydazo.xingqiu.JsSide;
import com.facebook.react.bridge.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** openAppSettings opens this app's settings page, or says why it couldn't. */
@RunWith(RobolectricTestRunner.class)
public class OpenSettingsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Callback cb = mock(Callback.class);

    @Test
    public void opensThisAppsSettingsPage() {
        new JsSide().resume(activity).<OpenSettingsModule>module("OpenSettings").openAppSettings(cb);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // The data URI is package: followed by this app's id.
        assertEquals("package:com.cydazo.xingqiu", started.getDataString());
        verify(cb).invoke(true);
    }

    @Test
    public void answersFalseWithoutAnActivityAndTheMessageWhenStartingFails() {
        // Not resumed, so the context has no current activity.
        new JsSide().<OpenSettingsModule>module("OpenSettings").openAppSettings(cb);
        verify(cb).invoke(false);

        // Makes Robolectric throw when no activity resolves an intent, as with the settings page
        // here, so the start fails.
        shadowOf(activity.getApplication()).checkActivities(true);
        Callback failed = mock(Callback.class);
        new JsSide().resume(activity).<OpenSettingsModule>module("OpenSettings").openAppSettings(failed);
        verify(failed).invoke(any(String.class));
    }
}
