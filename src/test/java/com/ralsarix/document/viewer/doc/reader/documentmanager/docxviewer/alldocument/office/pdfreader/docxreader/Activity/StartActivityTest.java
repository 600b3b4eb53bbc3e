/*
 * Drives StartActivity under Robolectric: the permission request made at start-up, the Open
 * button's storage request, the more-apps, rate, share and privacy intents, the toast shown when
 * nothing can open the store, back, and the PDF viewer's path hand-off. answer() plays the
 * system's reply by building the permission result intent and passing it to Activity's
 * dispatchRequestPermissionsResult, so the activity's own result callback runs. open() chains
 * start-up, refusal of the start-up request, the Open click, a check of that request, and the
 * chosen reply.
 */
package com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.ImageView;

import com.prilaria.documentviewer_documentmanager.ui.MainActivity;
import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.AppLinks;
import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Compared as a list against the requested permissions, so both the order and the count must
     * match what the Open click asks for.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /** Answers the last permission request as the system does, granting or refusing all of it. */
    private static void answer(StartActivity activity, int result) {
        // Reads the most recent request, so the activity must already have asked for permissions
        // before this is called.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        // Granting in the shadow application makes later permission checks return granted; after a
        // refusal nothing is granted, so those checks keep failing.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // The names and results extras are parallel arrays of equal length, the form that
        // dispatchRequestPermissionsResult reads back.
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Called through reflection because the method is not public API; it passes the request
        // code and both arrays on to the activity's result callback.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, request.requestCode), ClassParameter.from(Intent.class, data));
    }

    /** Refuses the start-up request, clicks Open and answers its storage request (code 14). */
    private StartActivity open(int answer) {
        StartActivity activity = start();
        // The start-up request is refused, so storage is still ungranted when Open is clicked and
        // the click has to request it.
        answer(activity, PackageManager.PERMISSION_DENIED);
        activity.findViewById(R.id.im_open).performClick();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(14, request.requestCode);
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.requestedPermissions));
        answer(activity, answer);
        return activity;
    }

    @Test
    public void openWithStorageGrantedOpensMainScreen() {
        StartActivity activity = open(PackageManager.PERMISSION_GRANTED);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openWithStorageRefusedAsksAgain() {
        StartActivity activity = open(PackageManager.PERMISSION_DENIED);
        // After a second refusal the activity asks again: the next started intent is the system's
        // permission request, made with request code 100.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    private Intent click(StartActivity activity, int id) {
        ((ImageView) activity.findViewById(id)).performClick();
        // Each call takes the intent from the front of the started-activity queue, so intents are
        // read in click order.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void moreRateShareAndPrivacyStartTheirIntents() {
        StartActivity activity = start();
        String pkg = activity.getPackageName();
        assertEquals(Uri.parse(AppLinks.moreAppsUrl), click(activity, R.id.im_more).getData());
        Intent rate = click(activity, R.id.rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens the market: scheme link for this app's own package name.
        assertEquals(Uri.parse("market://details?id=" + pkg), rate.getData());
        // Sharing is wrapped in a chooser, and the ACTION_SEND intent sits inside it under
        // EXTRA_INTENT.
        Intent chooser = click(activity, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must carry both the app name and the Play Store web link for the
        // package; the failure message shows the whole text.
        assertTrue(text, text.contains(activity.getString(R.string.app_name)) && text.contains("https://play.google.com/store/apps/details?id=" + pkg));
        assertEquals(Uri.parse(AppLinks.privacyPolicyUrl), click(activity, R.id.privacy).getData());
    }

    @Test
    public void moreWithoutStoreShowsToast() {
        StartActivity activity = start();
        // With activity checking on, starting an intent that no activity resolves throws, so the
        // more-apps click falls through to its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(activity, R.id.im_more);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheApp() {
        StartActivity activity = start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pdfViewerShowsTheFileTheListHandsItAndGoesBack() {
        // The viewer receives a plain file path under the extra named "uri", and the test expects
        // it kept unchanged in filePath.
        String path = new File("/sdcard/report.pdf").getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFViewerActivity.class).putExtra("uri", path);
        PDFViewerActivity viewer = Robolectric.buildActivity(PDFViewerActivity.class, intent).setup().get();
        assertEquals(path, viewer.filePath);
        // The back handler is called with a null view, and the test expects the viewer to finish
        // anyway.
        viewer.imgBack(null);
        assertTrue(viewer.isFinishing());
    }
}
