package com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.ads;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.Activity.StartActivity;

/**
 * The start screen's native ad events: a failed load leaves the screen without an ad.
 */
public class NativeAdEventListener extends AdListener {
    private final StartActivity activity;

    public NativeAdEventListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.w("StartActivity", "native ad failed to load: " + errorCode);
        activity.nativeAd = null;
    }
}
