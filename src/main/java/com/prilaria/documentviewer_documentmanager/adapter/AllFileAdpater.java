/*
 * Shows a list of FileInfoModel documents in a RecyclerView, lets the user tick rows when status
 * is true, and otherwise opens or shares a file from its row. The three constructors differ only
 * in how they seed selecteditem2: all false, only the given position true, or every entry set to
 * selectall. getFilter narrows mFilteredList by name, and onBindViewHolder draws rows from that
 * narrowed list while reading and writing ticks through each file's index in arr2. getFile and
 * getFileName then walk those indexes in order to hand the ticked files and names back to the
 * owner.
 */
package com.prilaria.documentviewer_documentmanager.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.R;
import com.prilaria.documentviewer_documentmanager.fragment.AllFileFragment;
import com.prilaria.documentviewer_documentmanager.models.FileInfoModel;
import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.Activity.PDFViewerActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Lists document files with an optional checkbox per row and a name filter. Selection lives in
 * selecteditem2, keyed by the file's position 0..n-1 in the full list arr2 rather than by file, so
 * a search leaves it as it is, but it has to be rebuilt whenever arr2's order or count changes.
 */
public class AllFileAdpater extends RecyclerView.Adapter<AllFileAdpater.MyViewHolder> implements Filterable {
    /**
     * Used to build FileProvider URIs, start viewer and share activities, and show toasts; the
     * click and long-click handlers also test it against AllFileFragment.
     */
    public Context mContext;
    /**
     * The full, unfiltered list; its indexes are the selection keys, and every filter run searches
     * this list rather than the previous result.
     */
    ArrayList<FileInfoModel> arr2;
    /**
     * The rows actually shown; it starts as the same list object as arr2 and is replaced by each
     * filter result.
     */
    ArrayList<FileInfoModel> mFilteredList;
    /**
     * True puts the adapter in selection mode: checkboxes show, and a row click no longer opens
     * the file.
     */
    boolean status;
    int position;
    boolean selectall;

    View itemView;
    HashMap<Integer, Boolean> selecteditem2 = new HashMap<>();

    /**
     * Starts with nothing ticked: one false entry per file, under keys 0..arr2.size()-1. An empty
     * list leaves the map empty, so getFile then returns an empty list.
     */
    public AllFileAdpater(Context mContext, ArrayList<FileInfoModel> arr2, boolean status) {
        this.mContext = mContext;
        this.arr2 = arr2;
        this.mFilteredList = arr2;
        this.status = status;

        Random rnd = new Random();
        for (int i = 0; i < arr2.size(); i++) {
            selecteditem2.put(i, false);
            rnd.nextInt(5);
        }
    }

    /**
     * Ticks only the row at position; for example, position 2 over 5 files gives {0:false,
     * 1:false, 2:true, 3:false, 4:false}. A position outside 0..size-1 ticks nothing.
     */
    public AllFileAdpater(Context mContext, ArrayList<FileInfoModel> arr2, boolean status, int position) {
        this.mContext = mContext;
        this.arr2 = arr2;
        this.mFilteredList = arr2;
        this.status = status;
        this.position = position;

        Random rnd = new Random();
        for (int i = 0; i < arr2.size(); i++) {
            if (i == position) {
                selecteditem2.put(i, true);
            } else {
                selecteditem2.put(i, false);
            }
            rnd.nextInt(5);
        }
    }

    /**
     * Sets every entry to selectall, so true ticks the whole list and false clears it.
     */
    public AllFileAdpater(Context mContext, ArrayList<FileInfoModel> arr2, boolean status, boolean selectall) {
        this.mContext = mContext;
        this.arr2 = arr2;
        this.mFilteredList = arr2;
        this.status = status;
        this.selectall = selectall;

        Random rnd = new Random();
        for (int i = 0; i < arr2.size(); i++) {
            selecteditem2.put(i, selectall);
            rnd.nextInt(5);
        }
    }

    /**
     * Returns a new Filter on each call; Android runs performFiltering off the UI thread and
     * publishResults on it.
     */
    public Filter getFilter() {
        return new Filter() {
            public Filter.FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<FileInfoModel> matches;
                // An empty query restores the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    matches = AllFileAdpater.this.arr2;
                } else {
                    ArrayList<FileInfoModel> arrayList = new ArrayList<>();
                    for (FileInfoModel next : AllFileAdpater.this.arr2) {
                        // Matches a case-insensitive substring of the name, so "rep" matches both
                        // "Report.pdf" and "my_report.docx".
                        if (next.getName().toLowerCase().contains(charString.toLowerCase())) {
                            arrayList.add(next);
                        }
                    }
                    matches = arrayList;
                }
                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = matches;
                return filterResults;
            }

            public void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                // Only the visible list changes; arr2 and the tick map stay as they are, so ticks
                // survive a search.
                AllFileAdpater.this.mFilteredList = (ArrayList<FileInfoModel>) filterResults.values;
                AllFileAdpater.this.notifyDataSetChanged();
            }
        };
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same app_adpater layout.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_adpater, parent, false);
        return new MyViewHolder(itemView);
    }

    public void onBindViewHolder(MyViewHolder holder, final int i) {
        FileInfoModel showdata = mFilteredList.get(i);
        // Selection is keyed by the file's index in the full list, which a search leaves as it is.
        final int key = arr2.indexOf(showdata);
        // Outside selection mode the checkbox is removed from the layout, not just made invisible.
        if (!status) {
            holder.check.setVisibility(View.GONE);
        } else {
            holder.check.setVisibility(View.VISIBLE);
        }

        // getFilepath gives a File here, so length() is its size in bytes, or 0 if the file does
        // not exist.
        double size = showdata.getFilepath().length();
        // Dividing bytes by 1048576 (2^20) gives megabytes with at most two decimals: 1572864
        // bytes shows as "Size :1.5MB", and 0 bytes as "Size :0MB".
        String file_size = "Size :" + new DecimalFormat("##.##").format(size / 1048576.0d) + "MB";
        holder.title.setText(showdata.getName());
        holder.count.setText(file_size);
        holder.thumbnail.setImageResource(showdata.getFileicon());

        // A null entry, as when indexOf finds no match and key is -1, leaves the checkbox in its
        // current state.
        if (selecteditem2.get(key) != null) {
            holder.check = holder.itemView.findViewById(R.id.check);
            holder.check.setChecked(selecteditem2.get(key));
        }

        holder.check = holder.itemView.findViewById(R.id.check);
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Records the tick under the file's position in arr2, not under the row's.
                selecteditem2.put(key, isChecked);
            }
        });

        // The click opens the file only outside selection mode. The name's ending, matched
        // case-sensitively, picks the viewer, so "A.PDF" falls through to the last branch.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!status) {


                    // Looks the file up again by the bind-time row position i in whatever list is
                    // visible when the click happens.
                    FileInfoModel showdata = mFilteredList.get(i);

                    Log.e("url tester", showdata.getFilepath().toString());

                    if (showdata.getName().endsWith(".doc") || showdata.getName().endsWith(".docx")) {
                        // The file is wrapped as a content URI from the app's FileProvider, and
                        // the read-permission flag lets the chosen viewer open it.
                        Uri path = FileProvider.getUriForFile(mContext, "com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.provider", new File(showdata.getFilepath().toString()));
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(path, "application/msword");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            // When no app handles the type, the ActivityNotFoundException is
                            // caught and a toast is shown instead.
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException unused) {
                            Toast.makeText(mContext, "No Application Available to View Doc", Toast.LENGTH_SHORT).show();
                        }
                    } else if (showdata.getName().endsWith(".pdf")) {
                        String path = showdata.getFilepath().toString();
                        Intent intent = new Intent(mContext, PDFViewerActivity.class);
                        // PDFs stay in the app: the raw file path, not a content URI, goes to
                        // PDFViewerActivity as the "uri" extra.
                        intent.putExtra("uri", path);
                        mContext.startActivity(intent);
                    } else if (showdata.getName().endsWith(".ppt") || showdata.getName().endsWith(".pptx")) {
                        Uri path = FileProvider.getUriForFile(mContext, "com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.provider", new File(showdata.getFilepath().toString()));
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(path, "application/vnd.ms-powerpoint");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException unused) {
                            Toast.makeText(mContext, "No Application Available to View Doc", Toast.LENGTH_SHORT).show();
                        }
                    } else if (showdata.getName().endsWith(".xls") || showdata.getName().endsWith(".xlsx")) {
                        Uri path = FileProvider.getUriForFile(mContext, "com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.provider", new File(showdata.getFilepath().toString()));
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(path, "application/vnd.ms-excel");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException unused) {
                            Toast.makeText(mContext, "No Application Available to View Excel", Toast.LENGTH_SHORT).show();
                        }
                    } else if (showdata.getName().endsWith(".txt")) {
                        Uri path = FileProvider.getUriForFile(mContext, "com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.provider", new File(showdata.getFilepath().toString()));

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String extension = MimeTypeMap.getFileExtensionFromUrl(path.toString());
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                        if (extension.equalsIgnoreCase("") || mimeType == null) {
                            intent.setDataAndType(path, "text/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            intent.setDataAndType(path, mimeType);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }

                        // The chooser makes the user pick the app on each open.
                        mContext.startActivity(Intent.createChooser(intent, "Choose an Application:"));

                    } else if (showdata.getName().endsWith(".html")) {

                        Uri path = FileProvider.getUriForFile(mContext, "com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.provider", new File(showdata.getFilepath().toString()));

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(path, "*/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        mContext.startActivity(Intent.createChooser(intent, "Choose an Application:"));
                    } else {
                        Uri path = FileProvider.getUriForFile(mContext, "com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.provider", new File(showdata.getFilepath().toString()));
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(path, "*/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        mContext.startActivity(Intent.createChooser(intent, "Choose an Application:"));
                    }

                } else if (mContext instanceof AllFileFragment) {
                    ((AllFileFragment) mContext).refreshList2();
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            // A long press hands the file's arr2 index, not the visible row, to the host.
            // Returning true consumes the event, so no click follows it.
            public boolean onLongClick(View view) {
                if (mContext instanceof AllFileFragment) {
                    ((AllFileFragment) mContext).refreshList(key);
                }
                return true;
            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ArrayList<Uri> files = new ArrayList<>();

                // Shares just this row's file, wrapped in a one-element list because
                // ACTION_SEND_MULTIPLE takes a list of stream URIs.
                Uri contentUriFile = FileProvider.getUriForFile(mContext, "com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.provider", new File(mFilteredList.get(i).getFilepath().toString()));
                files.add(contentUriFile);
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    intent.putExtra(Intent.EXTRA_STREAM, files);
                    // NEW_TASK lets the share start from a non-Activity context; any exception
                    // from starting it is ignored.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mContext.startActivity(intent);
                } catch (Exception unused) {
                }

            }
        });
    }

    /**
     * Counts the filtered rows, so positions in binding refer to mFilteredList; getFile's to arr2.
     */
    public int getItemCount() {
        return this.mFilteredList.size();
    }

    public ArrayList<File> getFile() {
        ArrayList<File> arr = new ArrayList<>();
        // Walks keys 0..size-1 in order, so files come back in arr2 order. The == Boolean.TRUE
        // test holds for an autoboxed true, and a missing key (null) is skipped.
        for (int i = 0; i < selecteditem2.size(); i++) {
            if (selecteditem2.get(i) == Boolean.TRUE)
                arr.add(arr2.get(i).getFilepath());
        }
        return arr;
    }

    public ArrayList<String> getFileName() {
        ArrayList<String> arr = new ArrayList<>();
        // Does the same walk as getFile, so the names line up one-to-one with its files.
        for (int i = 0; i < selecteditem2.size(); i++) {
            if (selecteditem2.get(i) == Boolean.TRUE)
                arr.add(arr2.get(i).getName());
        }
        return arr;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView count;
        public CheckBox check;
        public TextView title;
        public ImageView thumbnail, share;

        public MyViewHolder(View view) {
            super(view);
            // Keeps each holder bound to its own row instead of reusing it for other rows.
            setIsRecyclable(false);
            title = view.findViewById(R.id.title);
            count = view.findViewById(R.id.count);
            thumbnail = view.findViewById(R.id.thumbnail);
            check = view.findViewById(R.id.check);
            share = view.findViewById(R.id.share);
        }
    }
}
