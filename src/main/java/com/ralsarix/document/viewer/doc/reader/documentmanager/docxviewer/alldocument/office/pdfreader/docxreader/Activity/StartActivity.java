/*
 * Runs the launch screen. On creation it asks for any missing permissions from its list, starts
 * loading a native ad and wires five image buttons. The open button requests the two storage
 * permissions with code 14, and onRequestPermissionsResult starts MainActivity once both are
 * granted or asks again through checkPermissions otherwise. The more, rate and privacy buttons
 * hand a URL to whatever app handles ACTION_VIEW, share sends a text message through a chooser,
 * and back closes every activity in the task.
 */
package com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.AppLinks;
import com.prilaria.documentviewer_documentmanager.ui.MainActivity;
import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.R;
import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.ads.NativeAdCallback;
import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.ads.NativeAdEventListener;
import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.office.core.internal.util.Checks;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends AppCompatActivity {
    public ImageView openImage;
    public ImageView moreImage;
    public ImageView privacyImage;
    public ImageView rateImage;
    public ImageView shareImage;
    public NativeAd nativeAd;

    /**
     * checkPermissions walks this array in order and requests only the entries not yet granted.
     */
    public String[] permissions = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icam_activity_start);

        // This runs before the views are wired, so the permission dialog can appear as soon as the
        // screen opens. Its result arrives with code 100, which has no case in
        // onRequestPermissionsResult.
        checkPermissions();

        String adUnitId = getResources().getString(R.string.ADMOB_NATIVE2);
        Checks.requireNonNull(this, "context cannot be null");
        // The built loader passes a loaded ad to NativeAdCallback and load events to
        // NativeAdEventListener, and both are given this activity.
        AdLoader adLoader = new AdLoader.Builder(this, adUnitId)
                .forNativeAd(new NativeAdCallback(this))
                .withAdListener(new NativeAdEventListener(this))
                .build();
        adLoader.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        this.openImage = findViewById(R.id.im_open);
        this.moreImage = findViewById(R.id.im_more);
        this.openImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 14 routes the user's answer to the case in onRequestPermissionsResult that
                // opens MainActivity.
                ActivityCompat.requestPermissions(StartActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 14);
            }
        });
        this.moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    StartActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.moreAppsUrl)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(StartActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        this.rateImage = findViewById(R.id.rate);
        this.rateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The market scheme targets the store app directly with this app's package
                    // name, so a device without a handler reaches the toast below.
                    StartActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + StartActivity.this.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(StartActivity.this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.shareImage = findViewById(R.id.share);
        this.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");

                // The text is a dash and the app name, followed on a new line by a bracketed store
                // link built from the package name. The chooser title is also the app name.
                intent.putExtra(Intent.EXTRA_TEXT, "-" + getApplicationContext().getResources().getString(R.string.app_name) +"\n(https://play.google.com/store/apps/details?id=" + StartActivity.this.getPackageName()+ "\n)");
                StartActivity.this.startActivity(Intent.createChooser(intent, getApplicationContext().getResources().getString(R.string.app_name)));
            }
        });
        this.privacyImage = findViewById(R.id.privacy);
        this.privacyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no app can open the URL, nothing happens and no message is shown.
                try {
                    StartActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.privacyPolicyUrl)));
                } catch (ActivityNotFoundException e) {
                }
            }
        });
    }

    /**
     * Collects every permission from the array that is not yet granted. If any remain, it requests
     * only those under code 100 and returns false, and it returns true when all are already
     * granted.
     */
    public final boolean checkPermissions() {
        int permissionResult;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            permissionResult = ContextCompat.checkSelfPermission(this, p);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 100);
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and all activities below it in the same task, so
        // back leaves the app instead of returning to an earlier screen.
        finishAffinity();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10:
                boolean isPermissionGranted = false;
                if (grantResults.length > 0) {
                    isPermissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                }
                break;
            case 14:
                // Before API 23, permissions are granted at install time and
                // Activity.checkSelfPermission does not exist, so MainActivity starts directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    startActivity(new Intent(this, MainActivity.class));

                } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    // If either storage permission is still missing, this asks again under code
                    // 100. A grant given in that dialog therefore does not open MainActivity by
                    // itself.
                    checkPermissions();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
