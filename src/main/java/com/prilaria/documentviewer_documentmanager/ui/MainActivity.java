/*
 * Home screen that shows a banner ad and an interstitial ad, asks for storage read and write
 * permission, and wires eight image buttons that each set a status code and open a per-format
 * screen through displayInterstitial. Five of those buttons also show an interstitial ad and then
 * load a new one. At the same time it walks external storage from its root with one FIleListThread
 * per directory. Each task adds every name with a listed extension to fileList and mAttachmentList
 * and raises the shared per-format counters. mainUI zeroes the counters before the first task
 * starts, and each finished task then reads the running totals on the UI thread.
 */
package com.prilaria.documentviewer_documentmanager.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.R;
import com.prilaria.documentviewer_documentmanager.fragment.AllFileFragment;
import com.prilaria.documentviewer_documentmanager.fragment.ApkFileFragment;
import com.prilaria.documentviewer_documentmanager.fragment.CsvFileFragment;
import com.prilaria.documentviewer_documentmanager.fragment.DocFileFragment;
import com.prilaria.documentviewer_documentmanager.fragment.HtmlFileFragment;
import com.prilaria.documentviewer_documentmanager.fragment.PdfFileFragment;
import com.prilaria.documentviewer_documentmanager.fragment.PptFileFragment;
import com.prilaria.documentviewer_documentmanager.fragment.TxtFileFragment;
import com.prilaria.documentviewer_documentmanager.fragment.XlsFileFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Totals shared by every FIleListThread task: each match adds one to alldoccount and to
     * exactly one of the eight per-format counters, so alldoccount always equals their sum.
     */
    int alldoccount = 0;
    int apkcount = 0;
    ImageView back;
    int csvcount = 0;
    int doccount = 0;
    /**
     * Holds each matched File in the order tasks found it, while mAttachmentList holds that file's
     * name at the same index.
     */
    ArrayList<File> fileList = new ArrayList<>();
    int htmlcount = 0;
    ImageView image1;
    ImageView image2;
    ImageView image3;
    ImageView image4;
    ImageView image5;
    ImageView image6;
    ImageView image7;
    ImageView image8;
    /**
     * The field is assigned in onCreate before anything uses it, and it is replaced by a fresh
     * instance that starts loading after each close, after each show attempt with nothing loaded,
     * and after five of the image clicks.
     */
    private InterstitialAd mInterstitialAd;
    ArrayList<String> mAttachmentList = new ArrayList<>();
    private InterstitialAd mInterstitialAd1;
    private InterstitialAd mInterstitialAd2;
    private InterstitialAd mInterstitialAd3;
    AlertDialog progressDialog;
    int pdfcount = 0;
    int pptcount = 0;
    static int count = 0;
    /**
     * The a1 to a8 code from the last image click, which displayInterstitial reads to pick a
     * screen; it stays null until the first click.
     */
    String status;
    int txtcount = 0;
    int xlscount = 0;

    /**
     * Scan tasks still queued find the activity destroyed and stop without scanning.
     */
    public void onDestroy() {
        super.onDestroy();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        // The instance must exist first, because loadInterstitial calls loadAd on the field
        // directly.
        this.mInterstitialAd = newInterstitialAd();
        loadInterstitial();
        // Read and write are requested separately with codes 1 and 2, which
        // onRequestPermissionsResult uses to tell the answers apart; mainUI starts the storage
        // scan right away without waiting for either answer.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        mainUI();
        this.back = (ImageView) findViewById(R.id.back);
    }

    /**
     * Despite its name it shows no ad: it compares status against a1 to a9 in turn and starts the
     * matching screen, so a1 opens AllFileFragment and a4 opens TxtFileFragment, while any other
     * non-null value starts nothing.
     */
    public void displayInterstitial() {
        if (this.status.equals("a1")) {
            startActivity(new Intent(this, AllFileFragment.class));
        } else if (this.status.equals("a2")) {
            startActivity(new Intent(this, PdfFileFragment.class));
        } else if (this.status.equals("a3")) {
            startActivity(new Intent(this, DocFileFragment.class));
        } else if (this.status.equals("a4")) {
            startActivity(new Intent(this, TxtFileFragment.class));
        } else if (this.status.equals("a5")) {
            startActivity(new Intent(this, XlsFileFragment.class));
        } else if (this.status.equals("a6")) {
            startActivity(new Intent(this, PptFileFragment.class));
        } else if (this.status.equals("a7")) {
            startActivity(new Intent(this, CsvFileFragment.class));
        } else if (this.status.equals("a8")) {
            startActivity(new Intent(this, HtmlFileFragment.class));
        } else if (this.status.equals("a9")) {
            startActivity(new Intent(this, ApkFileFragment.class));
        }
    }

    /**
     * Builds an interstitial for the interstitial_full_screen2 unit without loading it. The
     * listener ignores load results, but once the ad is closed it swaps in a new instance and
     * starts loading it, so a later show has an ad to use.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen2));
        interstitialAd.setAdListener(new AdListener() {
            public void onAdFailedToLoad(int errorCode) {
            }

            public void onAdLoaded() {
            }

            public void onAdClosed() {
                MainActivity.this.mInterstitialAd = MainActivity.this.newInterstitialAd();
                MainActivity.this.loadInterstitial();
            }
        });
        return interstitialAd;
    }

    private void showInterstitial() {
        // With nothing loaded yet, the click shows no ad and only starts a fresh load, so the
        // screen opened by displayInterstitial appears without an ad.
        if (this.mInterstitialAd == null || !this.mInterstitialAd.isLoaded()) {
            this.mInterstitialAd = newInterstitialAd();
            loadInterstitial();
            return;
        }
        this.mInterstitialAd.show();
    }

    private void loadInterstitial() {
        // Loads whatever instance the field holds at call time; callers assign the field first, so
        // the newly built instance is the one loaded.
        this.mInterstitialAd.loadAd(new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build());
    }

    /**
     * Request code 1 is the read request and 2 the write request from onCreate; an empty
     * grantResults array, which Android delivers when the request is interrupted, is skipped
     * before index 0 is read.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1) {
            if (requestCode == 2 && grantResults.length > 0) {
                int writeResult = grantResults[0];
            }
        } else if (grantResults.length > 0) {
            int readResult = grantResults[0];
        }
    }

    /**
     * Zeroes the counters, binds each image to its status code, then starts the scan, so the
     * totals start from zero when the first task runs; fileList and mAttachmentList are not
     * cleared here.
     */
    public void mainUI() {
        this.image1 = (ImageView) findViewById(R.id.image1);
        this.alldoccount = 0;
        this.pdfcount = 0;
        this.doccount = 0;
        this.htmlcount = 0;
        this.txtcount = 0;
        this.xlscount = 0;
        this.pptcount = 0;
        this.csvcount = 0;
        this.apkcount = 0;
        this.image1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Order matters: status is set before displayInterstitial reads it, the target
                // screen is started first, an ad is shown over it if one is loaded, and finally a
                // new instance replaces the field and begins loading.
                MainActivity.this.status = "a1";
                MainActivity.this.displayInterstitial();
                MainActivity.this.showInterstitial();
                MainActivity.this.mInterstitialAd = MainActivity.this.newInterstitialAd();
                MainActivity.this.loadInterstitial();
            }
        });
        this.image2 = (ImageView) findViewById(R.id.image2);
        this.image2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.status = "a2";
                MainActivity.this.displayInterstitial();
                MainActivity.this.showInterstitial();
                MainActivity.this.mInterstitialAd = MainActivity.this.newInterstitialAd();
                MainActivity.this.loadInterstitial();
            }
        });
        this.image3 = (ImageView) findViewById(R.id.image3);
        this.image3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Images three, five and six only open their screen, with no ad shown and no new
                // ad loaded.
                MainActivity.this.status = "a3";
                MainActivity.this.displayInterstitial();
            }
        });
        this.image4 = (ImageView) findViewById(R.id.image4);
        this.image4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.status = "a4";
                MainActivity.this.displayInterstitial();
                MainActivity.this.showInterstitial();
                MainActivity.this.mInterstitialAd = MainActivity.this.newInterstitialAd();
                MainActivity.this.loadInterstitial();
            }
        });
        this.image5 = (ImageView) findViewById(R.id.image5);
        this.image5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.status = "a5";
                MainActivity.this.displayInterstitial();
            }
        });
        this.image6 = (ImageView) findViewById(R.id.image6);
        this.image6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.status = "a6";
                MainActivity.this.displayInterstitial();
            }
        });
        this.image7 = (ImageView) findViewById(R.id.image7);
        this.image7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.status = "a7";
                MainActivity.this.displayInterstitial();
                MainActivity.this.showInterstitial();
                MainActivity.this.mInterstitialAd = MainActivity.this.newInterstitialAd();
                MainActivity.this.loadInterstitial();
            }
        });
        this.image8 = (ImageView) findViewById(R.id.image8);
        this.image8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.status = "a8";
                MainActivity.this.displayInterstitial();
                MainActivity.this.showInterstitial();
                MainActivity.this.mInterstitialAd = MainActivity.this.newInterstitialAd();
                MainActivity.this.loadInterstitial();
            }
        });
        try {
            // Scanning starts at the root of external storage; if starting the task throws, the
            // exception is ignored and the counters stay zero.
            new FIleListThread(this).execute(new File(Environment.getExternalStorageDirectory().getAbsolutePath()));
        } catch (Exception unused) {
        }
    }

    /**
     * Scans one directory per instance: files with a listed extension are recorded in the
     * activity's shared lists and counters, and each subdirectory is handed to a new instance, so
     * one task runs per directory reached.
     */
    public class FIleListThread extends AsyncTask<File, Context, Void> {
        Context mContext;

        public FIleListThread(Context context) {
            this.mContext = context;
        }

        public void onPreExecute() {
            super.onPreExecute();
            MainActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                }
            });
        }

        /**
         * Only dirs[0] is scanned; listFiles returns null for an unreadable path, and both null
         * and an empty array end the task with nothing recorded.
         */
        public Void doInBackground(File... dirs) {
            if (MainActivity.this.isDestroyed()) {
                return null;
            }
            try {
                File[] listFiles = dirs[0].listFiles();
                if (listFiles != null && listFiles.length > 0) {
                    for (int i = 0; i < listFiles.length; i++) {
                        // Directories go through the same extension test as files, so a folder
                        // named backup.pdf is counted and listed as a PDF before it is scanned;
                        // the inner try keeps the loop going if anything fails for a directory
                        // entry.
                        if (listFiles[i].isDirectory()) {
                            try {
                                // Matching is case-sensitive on the end of the name: report.PDF is
                                // not listed, while notes.txt is.
                                if (listFiles[i].getName().endsWith(".pdf") || listFiles[i].getName().endsWith(".doc") || listFiles[i].getName().endsWith(".docx") || listFiles[i].getName().endsWith(".htm") || listFiles[i].getName().endsWith(".html") || listFiles[i].getName().endsWith(".txt") || listFiles[i].getName().endsWith(".xls") || listFiles[i].getName().endsWith(".xlsx") || listFiles[i].getName().endsWith(".pptx") || listFiles[i].getName().endsWith(".ppt") || listFiles[i].getName().endsWith(".csv") || listFiles[i].getName().endsWith(".apk")) {
                                    MainActivity.this.alldoccount++;
                                    MainActivity.this.fileList.add(listFiles[i]);
                                    MainActivity.this.mAttachmentList.add(listFiles[i].getName());
                                    // The chain mirrors the filter above. For report.xlsx the
                                    // tests for .pdf through .xls fail and .xlsx matches, so
                                    // xlscount rises by one, just as alldoccount did.
                                    if (listFiles[i].getName().endsWith(".pdf")) {
                                        MainActivity.this.pdfcount++;
                                    } else if (listFiles[i].getName().endsWith(".doc")) {
                                        MainActivity.this.doccount++;
                                    } else if (listFiles[i].getName().endsWith(".docx")) {
                                        MainActivity.this.doccount++;
                                    } else if (listFiles[i].getName().endsWith(".htm")) {
                                        MainActivity.this.htmlcount++;
                                    } else if (listFiles[i].getName().endsWith(".html")) {
                                        MainActivity.this.htmlcount++;
                                    } else if (listFiles[i].getName().endsWith(".txt")) {
                                        MainActivity.this.txtcount++;
                                    } else if (listFiles[i].getName().endsWith(".xls")) {
                                        MainActivity.this.xlscount++;
                                    } else if (listFiles[i].getName().endsWith(".xlsx")) {
                                        MainActivity.this.xlscount++;
                                    } else if (listFiles[i].getName().endsWith(".pptx")) {
                                        MainActivity.this.pptcount++;
                                    } else if (listFiles[i].getName().endsWith(".ppt")) {
                                        MainActivity.this.pptcount++;
                                    } else if (listFiles[i].getName().endsWith(".csv")) {
                                        MainActivity.this.csvcount++;
                                    } else if (listFiles[i].getName().endsWith(".apk")) {
                                        MainActivity.this.apkcount++;
                                    }
                                }
                                // Scan the subdirectory in a new task
                                try {
                                    // The new task is queued while this one is still running, so
                                    // its matches reach the counters only when it runs; if
                                    // starting it throws, the exception is ignored and that
                                    // subtree is skipped.
                                    new FIleListThread(MainActivity.this).execute(listFiles[i]);
                                } catch (Exception unused) {
                                }
                            } catch (Exception unused) {
                            }
                        } else if (listFiles[i].getName().endsWith(".pdf") || listFiles[i].getName().endsWith(".doc") || listFiles[i].getName().endsWith(".docx") || listFiles[i].getName().endsWith(".htm") || listFiles[i].getName().endsWith(".html") || listFiles[i].getName().endsWith(".txt") || listFiles[i].getName().endsWith(".xls") || listFiles[i].getName().endsWith(".xlsx") || listFiles[i].getName().endsWith(".pptx") || listFiles[i].getName().endsWith(".ppt") || listFiles[i].getName().endsWith(".csv") || listFiles[i].getName().endsWith(".apk")) {
                            // A failure here is caught only by the outer try, which ends the loop
                            // and skips the remaining entries of this directory.
                            MainActivity.this.alldoccount++;
                            MainActivity.this.fileList.add(listFiles[i]);
                            MainActivity.this.mAttachmentList.add(listFiles[i].getName());
                            if (listFiles[i].getName().endsWith(".pdf")) {
                                MainActivity.this.pdfcount++;
                            } else if (listFiles[i].getName().endsWith(".doc")) {
                                MainActivity.this.doccount++;
                            } else if (listFiles[i].getName().endsWith(".docx")) {
                                MainActivity.this.doccount++;
                            } else if (listFiles[i].getName().endsWith(".htm")) {
                                MainActivity.this.htmlcount++;
                            } else if (listFiles[i].getName().endsWith(".html")) {
                                MainActivity.this.htmlcount++;
                            } else if (listFiles[i].getName().endsWith(".txt")) {
                                MainActivity.this.txtcount++;
                            } else if (listFiles[i].getName().endsWith(".xls")) {
                                MainActivity.this.xlscount++;
                            } else if (listFiles[i].getName().endsWith(".xlsx")) {
                                MainActivity.this.xlscount++;
                            } else if (listFiles[i].getName().endsWith(".pptx")) {
                                MainActivity.this.pptcount++;
                            } else if (listFiles[i].getName().endsWith(".ppt")) {
                                MainActivity.this.pptcount++;
                            } else if (listFiles[i].getName().endsWith(".csv")) {
                                MainActivity.this.csvcount++;
                            } else if (listFiles[i].getName().endsWith(".apk")) {
                                MainActivity.this.apkcount++;
                            }
                        }
                    }
                }
            } catch (Exception unused) {
            }
            return null;
        }

        /**
         * Runs once per task, so it sees running totals that include only the tasks finished so
         * far, not a final count for the whole storage.
         */
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            MainActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    // The label covers every format except APK, in the order All Doc, PDF, DOC,
                    // TXT, XLS, PPT, CSV, HTML, each with its current count in parentheses, as in
                    // PDF (3).
                    StringBuilder sb = new StringBuilder();
                    sb.append("All Doc (");
                    sb.append(MainActivity.this.alldoccount);
                    sb.append(")");
                    sb.append("PDF (");
                    sb.append(MainActivity.this.pdfcount);
                    sb.append(")");
                    sb.append("DOC (");
                    sb.append(MainActivity.this.doccount);
                    sb.append(")");
                    sb.append("TXT (");
                    sb.append(MainActivity.this.txtcount);
                    sb.append(")");
                    sb.append("XLS (");
                    sb.append(MainActivity.this.xlscount);
                    sb.append(")");
                    sb.append("PPT (");
                    sb.append(MainActivity.this.pptcount);
                    sb.append(")");
                    sb.append("CSV (");
                    sb.append(MainActivity.this.csvcount);
                    sb.append(")");
                    sb.append("HTML (");
                    sb.append(MainActivity.this.htmlcount);
                    sb.append(")");
                }
            });
        }
    }
}
