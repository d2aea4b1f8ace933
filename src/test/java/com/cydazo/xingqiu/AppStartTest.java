/*
 * Starts MainActivity under Robolectric and checks that it reaches RESUMED. It then collects the
 * names of the modules and view managers made by the application's own packages and asserts the
 * four module names and two view names JS relies on.
 */
package com.cydazo.xingqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The app starts, and its packages hand the JS side every module and view. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void mainActivityResumesAndPackagesRegisterModulesAndViews() {
        // setup() drives the activity through create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        System.out.println("started: " + activity.getClass().getName() + " " + activity.getLifecycle().getCurrentState());

        // JsSide builds these from the packages of the same MainApplication and skips React
        // Native's turbo packages.
        JsSide js = new JsSide();
        List<String> modules = new ArrayList<>();
        for (NativeModule module : js.modules()) {
            modules.add(module.getName());
        }
        List<String> views = new ArrayList<>();
        for (ViewManager manager : js.viewManagers()) {
            views.add(manager.getName());
        }
        System.out.println("modules: " + modules);
        System.out.println("views: " + views);
        for (String name : new String[] {"NativeInitialize", "OpenSettings", "PayUtil", "ImagePicker"}) {
            // The name is the failure message, so a missing module shows which one it was.
            assertTrue(name, modules.contains(name));
        }
        assertTrue(views.contains("XQFeedAd"));
        assertTrue(views.contains("XQDetailAd"));
    }
}
