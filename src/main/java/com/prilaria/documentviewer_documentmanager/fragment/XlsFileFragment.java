/*
 * Finds spreadsheet files on shared storage and lists them, with filtering, selection, sharing and
 * deletion. onCreate stores the storage root in dir and walks it recursively, appending matches to
 * fileList. The walk rebinds an XlsFileAdpater to the RecyclerView as it goes, and the toolbar and
 * search listeners are attached afterwards. Every rescan path clears fileList, walks from dir
 * again and may bind a new adapter with other selection flags. The search and share handlers read
 * the allFileAdpater field when they fire, so they work on the last adapter bound.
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
import com.prilaria.documentviewer_documentmanager.adapter.XlsFileAdpater;
import com.prilaria.documentviewer_documentmanager.models.FileInfoModel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists every .xls and .xlsx files found under the external storage root, with search, select-all, share and
 * delete actions.
 */
public class XlsFileFragment extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    RecyclerView file_recycler_view;
    XlsFileAdpater allFileAdpater;
    LinearLayout buttonlayout;
    /**
     * Only appended to by setCall, so each rescan clears it first; otherwise rows would repeat.
     */
    ArrayList<FileInfoModel> fileList = new ArrayList<>();
    /**
     * Root of every walk, set once in onCreate.
     */
    File dir;
    ImageView delete;
    ImageView share;
    ImageView sort;
    ImageView selectall;
    SearchView search;
    /**
     * Select-all toggle, false at start, so the first click checks everything.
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

        // This request returns asynchronously through onRequestPermissionsResult with code 1, so
        // the first scan below does not wait for the answer.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

        file_recycler_view = (RecyclerView) findViewById(R.id.file_recycler_view);
        buttonlayout = (LinearLayout) findViewById(R.id.buttonlayout);
        file_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        file_recycler_view.setItemAnimator(new DefaultItemAnimator());

        // Exceptions thrown inside setCall are caught there, so this catch only covers resolving
        // the storage root.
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
                    // Each entry in the adapter's getFile list is rebuilt from its path and
                    // converted to a FileProvider content URI.
                    ArrayList<File> files = allFileAdpater.getFile();
                    ArrayList<Uri> uris = new ArrayList<Uri>();
                    for (int i = 0; i < files.size(); i++) {


                        File file = new File(files.get(i).toString());
                        // getUriForFile throws IllegalArgumentException if a file is outside the
                        // provider's configured paths. The catch then abandons the whole share.
                        Uri uri = FileProvider.getUriForFile(XlsFileFragment.this, "com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.provider", file);
                        uris.add(uri);
                    }
                    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    intent.putExtra(Intent.EXTRA_STREAM, uris);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Grants the receiving app read access to the content URIs in EXTRA_STREAM.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });


        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows a toast only. Rows stay in the order the walk found them.
                Toast.makeText(XlsFileFragment.this, "Sort  File", Toast.LENGTH_LONG).show();

            }
        });

        selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // SelectAll gets the state being switched to, because the field flips after
                    // the call: false gives SelectAll(true), and the next click gives
                    // SelectAll(false).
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
        // The AppCompat SearchView's inner text field, recolored so the typed text and hint are
        // white.
        EditText searchET = (EditText) searchView.findViewById(R.id.search_src_text);
        searchET.setTextColor(getResources().getColor(R.color.white));
        searchET.setHintTextColor(getResources().getColor(R.color.white));

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

            // Filters as each character is typed; returning true marks the change as handled.
            public boolean onQueryTextChange(String newText) {
                allFileAdpater.getFilter().filter(newText);

                return true;
            }

            public boolean onQueryTextSubmit(String query) {
                allFileAdpater.getFilter().filter(query);
                // Returning false lets the SearchView run its default submit handling after
                // filtering.
                return false;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);
        this.search = searchView;
    }


    /**
     * Recursively scans dir and appends every entry whose name ends in ".xls", ".xlsx" to fileList. The
     * suffix test is case-sensitive. When listFiles returns null, nothing is added for that directory.
     */
    public void setCall(File dir) {
        try {
            File[] allfiles = dir.listFiles();
            if (allfiles != null && allfiles.length > 0) {
                for (int i = 0; i < allfiles.length; i++) {
                    File singleFile = allfiles[i];
                    // A directory named with one of these suffixes is both listed and descended into.
                    if (singleFile.getName().endsWith(".xls") || singleFile.getName().endsWith(".xlsx")) {
                        fileList.add(new FileInfoModel(singleFile.getName(), singleFile, R.drawable.xlsicon));
                    }
                    if (singleFile.isDirectory()) {
                        setCall(singleFile);
                    }
                }
            }
            // Every recursive call ends here, even for an empty or unreadable directory, so one
            // adapter is built per directory visited. The outermost call returns last, so the
            // adapter left bound holds the complete list. A throw in a nested call is caught at
            // that level, and the parent carries on with its next entry.
            allFileAdpater = new XlsFileAdpater(XlsFileFragment.this, fileList, false);
            file_recycler_view.setAdapter(allFileAdpater);
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result matters, since one permission was requested.
        if (requestCode == 1) {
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
     * Full rescan from dir with the button bar visible and the row at files checked.
     */
    public void refreshList(int files) {
        try {
            // The only place the button bar is shown; refreshList2 is the only place it is hidden.
            buttonlayout.setVisibility(View.VISIBLE);
            fileList.clear();
            setCall(dir);
            // Replaces the adapter that setCall set with the false flag.
            allFileAdpater = new XlsFileAdpater(XlsFileFragment.this, fileList, true, files);
            file_recycler_view.setAdapter(allFileAdpater);
        } catch (Exception e) {
        }
    }

    /**
     * Rescan with the button bar hidden, keeping the false-flag adapter bound by setCall.
     */
    public void refreshList2() {
        try {
            buttonlayout.setVisibility(View.GONE);
            fileList.clear();
            setCall(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Full rescan from dir with every row checked or unchecked. The parameter hides the field of
     * the same name. Only the click handler changes the field.
     */
    public void SelectAll(boolean select_all) {
        try {
            fileList.clear();
            setCall(dir);
            // The boolean overload: the same true flag as refreshList, plus a single checked state
            // for every row.
            allFileAdpater = new XlsFileAdpater(XlsFileFragment.this, fileList, true, select_all);
            file_recycler_view.setAdapter(allFileAdpater);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes the adapter's getFile list and rescans when at least one delete succeeds. status ORs
     * the results: with four files where only one deletes, status is true and the list is rebuilt
     * without a toast. With no successes, or an empty list, the failure toast shows.
     */
    public void DeleteFile() {
        try {
            ArrayList<File> files = allFileAdpater.getFile();
            boolean status = false;

            for (int i = 0; i < files.size(); i++) {
                status |= files.get(i).delete();
            }
            if (status) {
                fileList.clear();
                // The rescan binds the false-flag adapter through setCall. select_all and the
                // button bar stay as they were.
                setCall(dir);
            } else {
                Toast.makeText(this, "Delete  File Failed", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }
}
