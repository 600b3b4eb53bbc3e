/*
 * Shows a full-screen splash, initializes the Mobile Ads SDK, and after SPLASH_TIME_OUT
 * milliseconds opens StartActivity and closes itself; the delayed step is posted on handler so
 * that onDestroy can cancel it.
 */
package com.prilaria.documentviewer_documentmanager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.R;
import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.Activity.StartActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class icam_SplashActivity extends AppCompatActivity {


   /**
    * Delay in milliseconds, so the splash stays up for four seconds unless the activity is
    * destroyed first.
    */
   private static int SPLASH_TIME_OUT = 4000;

    /**
     * Created on the main thread along with the activity, so the posted Runnable runs on the UI
     * thread, where startActivity and finish are called.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.icam_activity_splash2);

        // Initialization results are ignored; opening StartActivity waits only for the timer, not
        // for either initialize call.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(icam_SplashActivity.this, StartActivity.class);
                startActivity(intent);
                // finish removes the splash from the back stack, so Back from StartActivity does
                // not return here.
                finish();
            }
        }, SPLASH_TIME_OUT);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left by Back or recreated on rotation: this splash opens nothing any more.
        handler.removeCallbacksAndMessages(null);
    }

}
