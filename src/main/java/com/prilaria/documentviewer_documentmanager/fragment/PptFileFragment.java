/*
 * Lists every file whose name ends in .ppt or .pptx under external storage in a RecyclerView, with
 * share, delete, select-all and search actions. onCreate loads a banner ad, asks for
 * READ_EXTERNAL_STORAGE, scans from the storage root and wires the toolbar buttons and the
 * SearchView. Every rescan walks the tree through the recursive setCall into the shared fileList
 * and then installs a new PptFileAdpater over it. Share and delete read the chosen files back from
 * whichever adapter was installed last, through getFile.
 */
package com.prilaria.documentviewer_documentmanager.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.R;
import com.prilaria.documentviewer_documentmanager.adapter.PptFileAdpater;
import com.prilaria.documentviewer_documentmanager.models.FileInfoModel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class PptFileFragment extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    RecyclerView file_recycler_view;
    PptFileAdpater allFileAdpater;
    LinearLayout buttonlayout;
    /**
     * Shared buffer for scan results; setCall only appends, so each rescan entry point clears it
     * first, or every refresh would list each file again.
     */
    ArrayList<FileInfoModel> fileList = new ArrayList<>();
    /**
     * Root of every scan, set once in onCreate to the external storage directory and reused by the
     * refresh, select and delete methods.
     */
    File dir;
    ImageView delete;
    ImageView share;
    ImageView sort;
    ImageView selectall;
    SearchView search;
    /**
     * Remembers the last flag sent to SelectAll, so the select-all button alternates between the
     * two states.
     */
    boolean select_all = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragmentallfile);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The answer arrives later in onRequestPermissionsResult with code 1; the scan below still
        // runs at once, so before a grant it may list nothing.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

        file_recycler_view = (RecyclerView) findViewById(R.id.file_recycler_view);
        buttonlayout = (LinearLayout) findViewById(R.id.buttonlayout);
        file_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        file_recycler_view.setItemAnimator(new DefaultItemAnimator());

        try {
            dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            setCall(dir);

        } catch (Exception error) {

        }

        delete = (ImageView) findViewById(R.id.delete);
        share = (ImageView) findViewById(R.id.share);
        sort = (ImageView) findViewById(R.id.sort);
        selectall = (ImageView) findViewById(R.id.selectall);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DeleteFile();
                } catch (Exception e) {

                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // getFile is read from the adapter installed most recently, so only files
                    // chosen there are shared; an empty choice still sends the intent with an
                    // empty URI list.
                    ArrayList<File> files = allFileAdpater.getFile();
                    ArrayList<Uri> uris = new ArrayList<Uri>();
                    for (int i = 0; i < files.size(); i++) {


                        File file = new File(files.get(i).toString());
                        // The authority must match a FileProvider declared for the app; a file
                        // outside that provider's configured paths makes getUriForFile throw, and
                        // the catch below then drops the whole share without a message.
                        Uri uri = FileProvider.getUriForFile(PptFileFragment.this, "com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.provider", file);
                        uris.add(uri);
                    }
                    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    intent.putExtra(Intent.EXTRA_STREAM, uris);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });


        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sorting only shows a toast; fileList keeps the order the directory listings
                // returned.
                Toast.makeText(PptFileFragment.this, "Sort  File", Toast.LENGTH_LONG).show();

            }
        });

        selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // The first press passes true and later presses alternate, e.g. true, false,
                    // true; each press rebuilds the list and the adapter instead of changing rows
                    // in place.
                    if (!select_all) {

                        SelectAll(true);
                        select_all = true;
                    } else {

                        SelectAll(false);
                        select_all = false;
                    }

                }
                catch (Exception e){

                }

            }
        });

        final SearchView searchView = (SearchView) findViewById(R.id.search);
        // The query field inside SearchView is found by its support-library id so its text and
        // hint can be drawn in white.
        EditText searchET = (EditText) searchView.findViewById(R.id.search_src_text);
        searchET.setTextColor(getResources().getColor(R.color.white));
        searchET.setHintTextColor(getResources().getColor(R.color.white));

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

            public boolean onQueryTextChange(String newText) {
                // allFileAdpater is read when the text changes, so filtering always goes to the
                // adapter installed by the latest scan.
                allFileAdpater.getFilter().filter(newText);

                return true;
            }

            public boolean onQueryTextSubmit(String query) {
                allFileAdpater.getFilter().filter(query);
                // Returning false leaves SearchView to run its default submit handling after the
                // same filter is applied.
                return false;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);
        this.search = searchView;
    }


    /**
     * Walks dir depth first and appends a FileInfoModel with the ppt icon for each matching name,
     * in the order listFiles returns entries. The match is case-sensitive, so Deck.PPTX is
     * skipped. Example: a root holding a.ppt and a folder Talks with b.pptx adds both entries. A
     * null listing (unreadable path, or not a directory) or an empty folder adds nothing but still
     * installs an adapter.
     */
    public void setCall(File dir) {
        try {

            File[] allfiles = dir.listFiles();
            if (allfiles != null && allfiles.length > 0) {
                for (int i = 0; i < allfiles.length; i++) {
                    File singleFile = allfiles[i];
                    // A directory whose own name ends in .ppt or .pptx is listed as an entry too,
                    // and is then scanned like any other folder.
                    if (singleFile.isDirectory()) {
                        FileInfoModel fileinfomodel = null;
                        if (allfiles[i].getName().endsWith(".pptx") || allfiles[i].getName().endsWith(".ppt")) {
                            fileinfomodel = null;
                            if (singleFile.getName().endsWith(".pptx") || singleFile.getName().endsWith(".ppt")) {
                                fileinfomodel = new FileInfoModel(singleFile.getName(), singleFile, R.drawable.ppticon);

                            }
                            fileList.add(fileinfomodel);
                        }
                        setCall(singleFile);
                    } else {
                        if (allfiles[i].getName().endsWith(".pptx") || allfiles[i].getName().endsWith(".ppt")) {
                            FileInfoModel fileinfomodel = null;
                            if (singleFile.getName().endsWith(".pptx") || singleFile.getName().endsWith(".ppt")) {
                                fileinfomodel = new FileInfoModel(singleFile.getName(), singleFile, R.drawable.ppticon);


                            }
                            fileList.add(fileinfomodel);
                        }

                    }
                }
            }
            // Recursive calls reach this line as well, so one adapter is built per visited folder;
            // the one left on the RecyclerView comes from the outermost call, after all subfolders
            // finish.
            allFileAdpater = new PptFileAdpater(PptFileFragment.this, fileList,false);

            //Set Adapter on RecyclerView
            file_recycler_view.setAdapter(allFileAdpater);
        } catch (Exception e) {
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 1) {
            // An empty result array, which Android delivers when the request is interrupted, leads
            // to no rescan.
            if (grantResults.length > 0) {
                int result = grantResults[0];
                // Storage could not be listed before the grant, so it is scanned again now.
                if (result == PackageManager.PERMISSION_GRANTED) {
                    refreshList2();
                }
            }


        }

    }

    /**
     * Same walk as refreshList2, but it shows buttonlayout and finishes with an adapter built with
     * true and the caller's files value; that last assignment replaces the adapters the nested
     * setCall calls installed during the walk.
     */
    public void refreshList(int files) {

        try {
            buttonlayout.setVisibility(View.VISIBLE);
            fileList.clear();
            File[] allfiles = dir.listFiles();
            if (allfiles != null && allfiles.length > 0) {
                for (int i = 0; i < allfiles.length; i++) {
                    File singleFile = allfiles[i];
                    if (singleFile.isDirectory()) {
                        FileInfoModel fileinfomodel = null;
                        if (allfiles[i].getName().endsWith(".pptx") || allfiles[i].getName().endsWith(".ppt")) {
                            fileinfomodel = null;
                            if (singleFile.getName().endsWith(".pptx") || singleFile.getName().endsWith(".ppt")) {
                                fileinfomodel = new FileInfoModel(singleFile.getName(), singleFile, R.drawable.ppticon);

                            }
                            fileList.add(fileinfomodel);
                        }
                        setCall(singleFile);
                    } else {
                        if (allfiles[i].getName().endsWith(".pptx") || allfiles[i].getName().endsWith(".ppt")) {
                            FileInfoModel fileinfomodel = null;
                            if (singleFile.getName().endsWith(".pptx") || singleFile.getName().endsWith(".ppt")) {
                                fileinfomodel = new FileInfoModel(singleFile.getName(), singleFile, R.drawable.ppticon);
                            }
                            fileList.add(fileinfomodel);
                        }

                    }
                }
            }
            allFileAdpater = new PptFileAdpater(PptFileFragment.this, fileList, true, files);
            //Set Adapter on RecyclerView
            file_recycler_view.setAdapter(allFileAdpater);


        } catch (Exception e) {
        }
    }

    /**
     * Rescan run after the permission grant: hides buttonlayout, clears fileList, walks dir, and
     * ends with the same three-argument false adapter that setCall builds.
     */
    public void refreshList2() {
        try {
            buttonlayout.setVisibility(View.GONE);
            fileList.clear();
            File[] allfiles = dir.listFiles();
            if (allfiles != null && allfiles.length > 0) {
                for (int i = 0; i < allfiles.length; i++) {
                    File singleFile = allfiles[i];
                    if (singleFile.isDirectory()) {
                        FileInfoModel fileinfomodel = null;
                        if (allfiles[i].getName().endsWith(".pptx") || allfiles[i].getName().endsWith(".ppt")) {
                            fileinfomodel = null;
                            if (singleFile.getName().endsWith(".pptx") || singleFile.getName().endsWith(".ppt")) {
                                fileinfomodel = new FileInfoModel(singleFile.getName(), singleFile, R.drawable.ppticon);

                            }
                            fileList.add(fileinfomodel);

                        }
                        setCall(singleFile);
                    } else {
                        if (allfiles[i].getName().endsWith(".pptx") || allfiles[i].getName().endsWith(".ppt")) {
                            FileInfoModel fileinfomodel = null;
                            if (singleFile.getName().endsWith(".pptx") || singleFile.getName().endsWith(".ppt")) {
                                fileinfomodel = new FileInfoModel(singleFile.getName(), singleFile, R.drawable.ppticon);
                            }
                            fileList.add(fileinfomodel);
                        }

                    }
                }
            }
            allFileAdpater = new PptFileAdpater(PptFileFragment.this, fileList, false);
            //Set Adapter on RecyclerView
            file_recycler_view.setAdapter(allFileAdpater);

        } catch (Exception e) {
        }

    }

    /**
     * Rebuilds fileList from dir and installs an adapter built with true and this flag; the
     * parameter shadows the select_all field, and buttonlayout visibility is left as it is.
     */
    public void SelectAll(boolean select_all ) {
        try {
            fileList.clear();
            File[] allfiles = dir.listFiles();
            if (allfiles != null && allfiles.length > 0) {
                for (int i = 0; i < allfiles.length; i++) {
                    File singleFile = allfiles[i];
                    if (singleFile.isDirectory()) {
                        FileInfoModel fileinfomodel = null;
                        if (allfiles[i].getName().endsWith(".pptx") || allfiles[i].getName().endsWith(".ppt")) {
                            fileinfomodel = null;
                            if (singleFile.getName().endsWith(".pptx") || singleFile.getName().endsWith(".ppt")) {
                                fileinfomodel = new FileInfoModel(singleFile.getName(), singleFile, R.drawable.ppticon);

                            }
                            fileList.add(fileinfomodel);
                        }
                        setCall(singleFile);
                    } else {
                        if (allfiles[i].getName().endsWith(".pptx") || allfiles[i].getName().endsWith(".ppt")) {
                            FileInfoModel fileinfomodel = null;
                            if (singleFile.getName().endsWith(".pptx") || singleFile.getName().endsWith(".ppt")) {
                                fileinfomodel = new FileInfoModel(singleFile.getName(), singleFile, R.drawable.ppticon);
                            }
                            fileList.add(fileinfomodel);
                        }

                    }
                }
            }
            allFileAdpater = new PptFileAdpater(PptFileFragment.this, fileList, true , select_all);
            //Set Adapter on RecyclerView
            file_recycler_view.setAdapter(allFileAdpater);

        } catch (Exception e) {
        }

    }

    /**
     * Deletes every file the current adapter returns from getFile, then rebuilds the listing only
     * if at least one deletion worked.
     */
    public void DeleteFile() {
        try {
            ArrayList<File> files = allFileAdpater.getFile();
            boolean status = false;

            for (int i = 0; i < files.size(); i++) {
                // With three files where only the second deletes, status goes false, true, true,
                // so the list is rebuilt and the two remaining files stay listed.
                status |= files.get(i).delete();
            }
            if (status) {
                fileList.clear();
                // setCall ends with the three-argument false adapter, not the true form that
                // refreshList and SelectAll install.
                setCall(dir);

            } else {
                // Reached when nothing was chosen or every delete failed; fileList and the adapter
                // stay as they were.
                Toast.makeText(this, "Delete  File Failed", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Ignores the result of File.delete and always rebuilds the listing from dir, so a failed
     * delete leaves the file listed with no message.
     */
    public void DeleteSingleFile(File file) {
        try {
            file.delete();
            fileList.clear();
            setCall(dir);

        }
        catch (Exception e){}
    }
}
