/*
 * Builds a React context that runs with no JS engine. The constructor wires a mocked
 * CatalystInstance so that each of its three queues runs work at once on the calling thread.
 * module and viewManager look up objects made from MainApplication's package list. await lets
 * tests wait for work that finishes on the main looper or on other threads. Tests make one JsSide
 * per setup and call resume when the code needs a current activity.
 */
package com.cydazo.xingqiu;

import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the JS side: a React context on a mock CatalystInstance whose RCTEventEmitter records the
 * events, and the modules and view managers as MainApplication's packages make them.
 */
public class JsSide {
    /**
     * Robolectric creates the manifest's application, so this cast and the ad fields tests read
     * refer to the same MainApplication the app code reaches through its application context.
     */
    public final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    public final ReactApplicationContext context = new ReactApplicationContext(app);
    /**
     * Mocked so that tests can verify each receiveEvent call the views make.
     */
    public final RCTEventEmitter emitter = mock(RCTEventEmitter.class);

    public JsSide() {
        CatalystInstance catalyst = mock(CatalystInstance.class);
        ReactQueueConfiguration queues = mock(ReactQueueConfiguration.class);
        MessageQueueThread thread = mock(MessageQueueThread.class);
        // Reporting on-thread makes code that checks its queue run directly instead of posting.
        when(thread.isOnThread()).thenReturn(true);
        // runOnQueue runs the task at once and reports success, so queued work finishes before the
        // call returns.
        doAnswer(call -> {
            ((Runnable) call.getArgument(0)).run();
            return true;
        }).when(thread).runOnQueue(any());
        // The UI, native modules and JS queues are all this one thread.
        when(queues.getUIQueueThread()).thenReturn(thread);
        when(queues.getNativeModulesQueueThread()).thenReturn(thread);
        when(queues.getJSQueueThread()).thenReturn(thread);
        when(catalyst.getReactQueueConfiguration()).thenReturn(queues);
        when(catalyst.getJSModule(RCTEventEmitter.class)).thenReturn(emitter);
        // Attaching the catalyst lets the context hand out the JS modules and queue threads set up
        // above.
        context.initializeWithInstance(catalyst);
    }

    public JsSide resume(Activity activity) {
        // Sets the context's current activity; without this call modules see none, which
        // OpenSettingsTest and PayTest rely on to test that case.
        context.onHostResume(activity);
        return this;
    }

    /** Idles the main looper until the condition holds, for up to five seconds of real time. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Fails once i reaches 500, after 500 sleeps of 10 ms, which gives the five seconds.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            Thread.sleep(10);
            // Lets work posted to the main looper run between checks.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T module(String name) {
        for (NativeModule module : modules()) {
            if (module.getName().equals(name)) {
                return (T) module;
            }
        }
        throw new AssertionError("no module " + name);
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewManager> T viewManager(String name) {
        for (ViewManager manager : viewManagers()) {
            if (manager.getName().equals(name)) {
                return (T) manager;
            }
        }
        throw new AssertionError("no view manager " + name);
    }

    public List<NativeModule> modules() {
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : appPackages()) {
            modules.addAll(reactPackage.createNativeModules(context));
        }
        return modules;
    }

    public List<ViewManager> viewManagers() {
        List<ViewManager> managers = new ArrayList<>();
        for (ReactPackage reactPackage : appPackages()) {
            managers.addAll(reactPackage.createViewManagers(context));
        }
        return managers;
    }

    /**
     * MainApplication's packages but React Native's own turbo packages (MainReactPackage and the core
     * ones), whose modules are made lazily and whose views need Fresco, which this project doesn't use.
     */
    private List<ReactPackage> appPackages() {
        // getReactInstanceManager builds the manager from the host's getPackages on first use;
        // copying keeps removeIf away from the manager's own list.
        List<ReactPackage> packages = new ArrayList<>(
                ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getPackages());
        packages.removeIf(reactPackage -> reactPackage instanceof TurboReactPackage);
        return packages;
    }
}
