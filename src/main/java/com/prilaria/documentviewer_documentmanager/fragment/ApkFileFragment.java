/*
 * An Activity that walks external storage for entries whose names end in ".apk" and lists them
 * through ApkFileAdpater, with buttons for bulk delete, share and select-all. Every scan appends
 * to three parallel lists of files, names and icons, kept in step index by index, then builds a
 * new adapter over them. refreshList, refreshList2 and SelectAll clear the lists first and each
 * picks the adapter's mode. Selection state lives in the adapter, so delete and share read it back
 * through getFile. The first scan runs in onCreate while the storage permission request is still
 * open, and a grant triggers another scan.
 */
package com.prilaria.documentviewer_documentmanager.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.R;
import com.prilaria.documentviewer_documentmanager.adapter.ApkFileAdpater;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

/**
 * It extends AppCompatActivity, so it is started as an Activity and serves as its own Context for
 * the adapter and for FileProvider.
 */
public class ApkFileFragment extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    RecyclerView file_recycler_view;
    /**
     * fileList, mAttachmentList and fileicon are parallel: entry i of each describes the same
     * match, and each scan step adds to all three together.
     */
    ArrayList<File> fileList = new ArrayList<>();
    ApkFileAdpater allFileAdpater;
    ArrayList<Integer> fileicon = new ArrayList<>();
    LinearLayout buttonlayout;
    ImageView delete, share, sort, selectall;
    ArrayList<String> mAttachmentList = new ArrayList<>();
    /**
     * Root of every scan; onCreate sets it once to the external storage directory.
     */
    File dir;
    /**
     * Decides which way the next select-all tap goes. Only the selectall click changes it, so a
     * rescan elsewhere does not reset it.
     */
    boolean select_all = false;
    LinearLayout adContainer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragmentallfile);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The request is asynchronous: the scan below runs at once, and onRequestPermissionsResult
        // rescans after a grant with request code 1.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

        file_recycler_view = findViewById(R.id.file_recycler_view);
        buttonlayout = findViewById(R.id.buttonlayout);
        file_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        file_recycler_view.setItemAnimator(new DefaultItemAnimator());
        try {
            dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());

            // listFiles gives null when the directory cannot be read, so without permission this
            // first scan ends with an empty adapter.
            setCall(dir);

        } catch (Exception e) {
        }

        delete = findViewById(R.id.delete);
        share = findViewById(R.id.share);
        sort = findViewById(R.id.sort);
        selectall = findViewById(R.id.selectall);


        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DeleteFile();
                } catch (Exception e) {
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Takes the files checked in the current adapter; with none checked, an empty
                    // share is still started.
                    ArrayList<File> files = allFileAdpater.getFile();

                    ArrayList<Uri> mArrayUri = new ArrayList<Uri>();
                    for (int i = 0; i < files.size(); i++) {
                        // Each path becomes a content URI under the app's FileProvider authority.
                        // A file outside the provider's configured paths makes getUriForFile
                        // throw, which ends the whole share at the catch.
                        Uri uri = FileProvider.getUriForFile(ApkFileFragment.this, "com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.provider", new File(files.get(i).toString()));
                        mArrayUri.add(uri);
                    }
                    Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.setType("*/*");
                    shareIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, mArrayUri);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(shareIntent);
                } catch (Exception e) {
                }
            }
        });
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Alternates: the first tap checks all, the next clears all.
                    if (!select_all) {
                        SelectAll(true);
                        select_all = true;
                    } else {
                        SelectAll(false);
                        select_all = false;
                    }
                } catch (Exception e) {

                }


            }

        });
    }

    /**
     * Depth-first scan that appends matches from dir and every subdirectory to the shared lists,
     * then sets a fresh adapter without selection. Each nested call also sets an adapter, so the
     * one left in place is the outermost call's, built after all levels have added their entries.
     * It never clears the lists, so callers must clear them first.
     */
    public void setCall(File dir) {
        try {
            File[] files = dir.listFiles();

            // null covers an unreadable or non-directory path; either way the scan skips straight
            // to building the adapter.
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        // A directory whose name ends in ".apk" is listed as an entry and is also
                        // searched. The match is case-sensitive, so "game.APK" is not listed.
                        if (files[i].getName().endsWith(".apk")) {
                            fileList.add(files[i]);
                            mAttachmentList.add(files[i].getName());
                            // Always true here, so fileicon grows with the other two lists and all
                            // three stay the same length.
                            if (files[i].getName().endsWith(".apk")) {
                                fileicon.add(R.drawable.apkicon);
                            }
                        }

                        // The recursion adds the subtree's matches right after this directory's
                        // own entry, so the list follows depth-first order in the order listFiles
                        // returns.
                        setCall(files[i]);
                    } else {
                        if (files[i].getName().endsWith(".apk")) {
                            fileList.add(files[i]);
                            mAttachmentList.add(files[i].getName());
                            if (files[i].getName().endsWith(".apk")) {
                                fileicon.add(R.drawable.apkicon);
                            }
                        }
                    }
                }
            }

            allFileAdpater = new ApkFileAdpater(this, mAttachmentList, fileList, fileicon, false);
            file_recycler_view.setAdapter(allFileAdpater);
        } catch (Exception e) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty grantResults array, as when the request is cancelled, counts as not
                // granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Storage could not be listed before the grant, so it is scanned again now.
                    refreshList2();
                }
                break;
            }
        }
    }

    /**
     * Rescans into selection mode with the item at position checked and the action buttons shown.
     */
    public void refreshList(int position) {
        try {
            buttonlayout.setVisibility(View.VISIBLE);

            // Clearing first is needed because setCall only appends; without it, every rescan
            // would list each entry again.
            fileList.clear();
            mAttachmentList.clear();
            fileicon.clear();
            File[] files = dir.listFiles();

            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        if (files[i].getName().endsWith(".apk")) {
                            fileList.add(files[i]);
                            mAttachmentList.add(files[i].getName());
                            if (files[i].getName().endsWith(".apk")) {
                                fileicon.add(R.drawable.apkicon);
                            }
                        }

                        // Each nested call sets its own adapter without selection; the selection
                        // adapter set after the loop replaces them.
                        setCall(files[i]);
                    } else {
                        if (files[i].getName().endsWith(".apk")) {

                            fileList.add(files[i]);
                            mAttachmentList.add(files[i].getName());
                            if (files[i].getName().endsWith(".apk")) {
                                fileicon.add(R.drawable.apkicon);
                            }
                        }


                    }
                }
            }


            // position indexes the freshly rebuilt lists, so it names the same file only while the
            // scan finds the same entries in the same order.
            allFileAdpater = new ApkFileAdpater(this, mAttachmentList, fileList, fileicon, true, position);
            file_recycler_view.setAdapter(allFileAdpater);
        } catch (Exception e) {

        }

    }


    /**
     * Leaves selection mode: hides the buttons, rescans and lists rows without checkboxes.
     */
    public void refreshList2() {
        try {
            buttonlayout.setVisibility(View.GONE);
            fileList.clear();
            mAttachmentList.clear();
            fileicon.clear();
            File[] files = dir.listFiles();

            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        if (files[i].getName().endsWith(".apk")) {
                            fileList.add(files[i]);
                            mAttachmentList.add(files[i].getName());
                            if (files[i].getName().endsWith(".apk")) {
                                fileicon.add(R.drawable.apkicon);
                            }
                        }

                        setCall(files[i]);
                    } else {
                        if (files[i].getName().endsWith(".apk")) {

                            fileList.add(files[i]);
                            mAttachmentList.add(files[i].getName());
                            if (files[i].getName().endsWith(".apk")) {
                                fileicon.add(R.drawable.apkicon);
                            }
                        }


                    }
                }
            }


            allFileAdpater = new ApkFileAdpater(this, mAttachmentList, fileList, fileicon, false);
            file_recycler_view.setAdapter(allFileAdpater);
        } catch (Exception e) {

        }

    }

    /**
     * Rescans and shows every row in selection mode, with all checked when flag is true and none
     * when it is false. buttonlayout's visibility is not changed here.
     */
    public void SelectAll(boolean flag) {
        try {
            fileList.clear();
            mAttachmentList.clear();
            fileicon.clear();
            File[] files = dir.listFiles();

            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        if (files[i].getName().endsWith(".apk")) {

                            fileList.add(files[i]);
                            mAttachmentList.add(files[i].getName());
                            if (files[i].getName().endsWith(".apk")) {
                                fileicon.add(R.drawable.apkicon);
                            }
                        }

                        setCall(files[i]);
                    } else {
                        if (files[i].getName().endsWith(".apk")) {

                            fileList.add(files[i]);
                            mAttachmentList.add(files[i].getName());
                            if (files[i].getName().endsWith(".apk")) {
                                fileicon.add(R.drawable.apkicon);
                            }
                        }


                    }
                }
            }


            allFileAdpater = new ApkFileAdpater(this, mAttachmentList, fileList, fileicon, true, flag);
            file_recycler_view.setAdapter(allFileAdpater);
        } catch (Exception e) {

        }
    }

    /**
     * Deletes the checked files and rescans when any of them went; when none did, as with nothing
     * checked, the failure toast shows.
     */
    public void DeleteFile() {
        try {
            // The checked files are read from the current adapter before the lists are cleared for
            // the rescan.
            ArrayList<File> files = allFileAdpater.getFile();
            boolean deleted = false;
            for (int i = 0; i < files.size(); i++) {
                // |= still calls delete on every file. For example, with three checked and only
                // the second failing, deleted ends true and the file left behind reappears after
                // the rescan.
                deleted |= files.get(i).delete();
            }
            if (deleted) {
                fileList.clear();
                mAttachmentList.clear();
                fileicon.clear();
                // The rescan sets an adapter without selection, while buttonlayout keeps its
                // current visibility.
                setCall(dir);
            } else
                Toast.makeText(this, "Delete  File Failed", Toast.LENGTH_LONG).show();
        } catch (Exception e) {

        }
    }

    /**
     * Unlike DeleteFile, the rescan runs whatever delete returns, and no toast shows.
     */
    public void DeleteSingleFile(File f) {
        try {
            f.delete();

            fileList.clear();
            mAttachmentList.clear();
            fileicon.clear();
            setCall(dir);
        } catch (Exception e) {

        }

    }
}
