/*
 * Stores each native ad the loader delivers in the start screen's nativeAd field, replacing any ad
 * kept from an earlier load. NativeAdEventListener sets that same field to null when a load fails.
 */
package com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.ads;

import com.google.android.gms.ads.nativead.NativeAd;

import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.Activity.StartActivity;

/**
 * Keeps the native ad that the start screen's ad loader delivers.
 */
public class NativeAdCallback implements NativeAd.OnNativeAdLoadedListener {
    private final StartActivity activity;

    public NativeAdCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        activity.nativeAd = nativeAd;
    }
}
