package com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import b.b.k.h;

import c.d.b.a.a.c0.a.a4;
import c.d.b.a.a.c0.a.i3;
import c.d.b.a.a.c0.a.i4;
import c.d.b.a.a.c0.a.j3;
import c.d.b.a.a.c0.a.m0;
import c.d.b.a.a.c0.a.n;
import c.d.b.a.a.c0.a.q2;
import c.d.b.a.a.c0.a.r2;
import c.d.b.a.a.c0.a.t;
import c.d.b.a.a.c0.a.v;
import c.d.b.a.a.c0.a.x;
import c.d.b.a.a.e_2;
import c.d.b.a.a.l0;
import c.d.b.a.h.a.bh0;
import c.d.b.a.h.a.hv;
import c.d.b.a.h.a.mh0;
import c.d.b.a.h.a.sw;
import c.d.b.a.h.a.t60;
import c.d.b.a.h.a.x90;
import c.d.b.a.h.a.zu;

import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.AppLinks;
import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.MainActivity;
import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.R;
import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.ads.NativeAdCallback;
import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.ads.NativeAdEventListener;
import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.office.core.internal.util.Checks;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends h {
    public ImageView openImage;
    public ImageView moreImage;
    public ImageView privacyImage;
    public ImageView rateImage;
    public ImageView shareImage;
    public c.d.b.a.a.f0.b_2 nativeAd;

    public String[] permissions = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icam_activity_start);

        checkPermissions();

        String adUnitId = getResources().getString(R.string.ADMOB_NATIVE2);
        Checks.requireNonNull(this, "context cannot be null");
        t clientApi = v.f.b;
        t60 adapterCreator = new t60();
        m0 adLoaderBuilder = (m0) new n(clientApi, this, adUnitId, adapterCreator).d(this, false);
        NativeAdCallback nativeAdCallback = new NativeAdCallback(this);
        try {
            if (false) {
                throw (RemoteException) null;
            }
            adLoaderBuilder.J4(new x90(nativeAdCallback));
        } catch (RemoteException e) {
            mh0.h("Failed to add google native ad listener", e);
        }
        NativeAdEventListener adEventListener = new NativeAdEventListener(this);
        try {
            if (false) {
                throw (RemoteException) null;
            }
            adLoaderBuilder.v3(new a4(adEventListener));
        } catch (RemoteException e) {
            mh0.h("Failed to set AdListener.", e);
        }
        e_2 adLoader;
        try {
            if (false) {
                throw (RemoteException) null;
            }
            adLoader = new e_2(this, adLoaderBuilder.b(), i4.a);
        } catch (RemoteException e) {
            mh0.e("Failed to build AdLoader.", e);
            j3 fallbackBuilder = new j3();
            adLoader = new e_2(this, new i3(fallbackBuilder), i4.a);
        }
        q2 requestBuilder = new q2();
        requestBuilder.d.add("YOUR_TEST_DEVICE_ID");
        r2 request = new r2(requestBuilder);
        hv.c(adLoader.b);
        load: {
            // Loads on a background executor when both flags are set
            if ((Boolean) sw.c_4.e()) {
                zu backgroundFlag = hv.B8;
                if ((Boolean) x.d.c.a(backgroundFlag)) {
                    bh0.b.execute(new l0(adLoader, request));
                    break load;
                }
            }
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                adLoader.c_4.e4(adLoader.a.a(adLoader.b, request));
            } catch (RemoteException e) {
                mh0.e("Failed to load ad.", e);
            }
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        this.openImage = findViewById(R.id.im_open);
        this.moreImage = findViewById(R.id.im_more);
        this.openImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                b.i.d.a_2.m(StartActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", Manifest.permission.WRITE_EXTERNAL_STORAGE}, 14);
            }
        });
        this.moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    StartActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppLinks.moreAppsUrl)));
                } catch (android.content.ActivityNotFoundException e) {
                    Toast.makeText(StartActivity.this, "You don't have Google Play installed", 1).show();
                }
            }
        });
        this.rateImage = findViewById(R.id.rate);
        this.rateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    StartActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + StartActivity.this.getPackageName())));
                } catch (android.content.ActivityNotFoundException e) {
                    Toast.makeText(StartActivity.this, "You don't have Google Play installed", 0).show();
                }
            }
        });
        this.shareImage = findViewById(R.id.share);
        this.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");

                intent.putExtra(Intent.EXTRA_TEXT, "-" + getApplicationContext().getResources().getString(R.string.app_name) +"\n(https://play.google.com/store/apps/details?id=" + StartActivity.this.getPackageName()+ "\n)");
                StartActivity.this.startActivity(Intent.createChooser(intent, getApplicationContext().getResources().getString(R.string.app_name)));
            }
        });
        this.privacyImage = findViewById(R.id.privacy);
        this.privacyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    StartActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppLinks.privacyPolicyUrl)));
                } catch (android.content.ActivityNotFoundException e) {
                }
            }
        });
    }

    public final boolean checkPermissions() {
        int permissionResult;
        List<String> listPermissionsNeeded = new ArrayList();
        for (String p : permissions) {
            permissionResult = b.i.e.a_2.a(this, p);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            b.i.d.a_2.m(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 100);
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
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
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    startActivity(new Intent(this, MainActivity.class));

                } else if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    startActivity(new Intent(this, MainActivity.class));
                } else {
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
