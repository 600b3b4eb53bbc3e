/*
 * Drives the app's launcher under Robolectric, moving the paused main looper's clock by hand to
 * pin the splash delay. The first test checks that nothing opens after three seconds, then that
 * StartActivity opens by four seconds and the splash finishes. The second test checks that back
 * followed by destroy leaves nothing to open.
 */
package com.prilaria.documentviewer_documentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;


import com.prilaria.documentviewer_documentmanager.ui.icam_SplashActivity;
import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.Activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The app's start: README's start command runs this class alone. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashOpensStartScreenAfterFourSecondsAndFinishes() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the package's launch intent, not a fixed name, so the test follows
        // whichever activity the manifest marks as launcher.
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher.asSubclass(Activity.class), launch).setup().get();
        // idleFor runs only the tasks due within that time. 3000 ms here and 1000 ms below bring
        // the clock to four seconds, so the start must be delayed more than three and at most four
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent opened = shadowOf(splash).getNextStartedActivity();
        System.out.println("Launched " + launcher.getName() + "; the screen that opened: " + opened.getComponent().getClassName());
        assertEquals(StartActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheSplashOpensNothingLater() {
        ActivityController<icam_SplashActivity> splash = Robolectric.buildActivity(icam_SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Idling four seconds after destroy gives any start posted during setup its time to run,
        // so a null next activity shows that none survives back and destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
