/*
 * Shows a list of files as RecyclerView rows with their name, size in megabytes and icon, and
 * supports a name search that narrows the shown list. arr2 keeps every file and mFilteredList the
 * rows on screen. Binding maps each row back to its arr2 index, which is the key for checkbox
 * state in selecteditem2. A constructor seeds that state, checkboxes update it, and getFile and
 * getFileName collect the checked entries from it. Outside selection mode a tap passes the file
 * path to PDFViewerActivity, and the share icon sends the row's file through a FileProvider URI.
 */
package com.prilaria.documentviewer_documentmanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.R;
import com.prilaria.documentviewer_documentmanager.fragment.PdfFileFragment;
import com.prilaria.documentviewer_documentmanager.models.FileInfoModel;
import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.Activity.PDFViewerActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Lists FileInfoModel rows with a name filter, a share action and a selection mode with checkboxes
 * shown when status is true. Tapping a row outside selection mode opens PDFViewerActivity.
 */
public class PdfFileAdpater extends RecyclerView.Adapter<PdfFileAdpater.MyViewHolder> implements Filterable {
    /**
     * Keys are row indexes 0 to arr2.size() - 1, filled by every constructor. Checkbox changes
     * overwrite the entry for the bound row's file.
     */
    HashMap<Integer, Boolean> selecteditem2 = new HashMap<>();
    public Context mContext;
    /**
     * Full list; all selection keys and the getFile and getFileName lookups refer to indexes here.
     */
    ArrayList<FileInfoModel> arr2;
    /**
     * Rows on screen; begins as the same list object as arr2 and is replaced by each search
     * result.
     */
    ArrayList<FileInfoModel> mFilteredList;
    boolean selectall;
    /**
     * True shows the checkboxes, and a tap notifies the host instead of opening the viewer.
     */
    boolean status;
    View itemView;
    /**
     * Only the int constructor assigns this; otherwise it stays 0.
     */
    int position;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CheckBox check;
        public TextView count;
        public TextView title;
        public ImageView share;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            // A holder marked not recyclable is not reused for another position, so each bind's
            // listeners stay with their row.
            setIsRecyclable(false);
            this.title = (TextView) view.findViewById(R.id.title);
            this.count = (TextView) view.findViewById(R.id.count);
            this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            this.check = (CheckBox) view.findViewById(R.id.check);
            this.share = (ImageView) view.findViewById(R.id.share);
        }
    }

    /**
     * Every index of arr2 maps to false, so no file starts checked. An empty list gives an empty
     * map and empty results from getFile and getFileName.
     */
    public PdfFileAdpater(Context mContext, ArrayList<FileInfoModel> arr2, boolean status) {
        this.mContext = mContext;
        this.arr2 = arr2;
        this.mFilteredList = arr2;
        this.status = status;
        Random rand = new Random();
        for (int i = 0; i < arr2.size(); i++) {
            this.selecteditem2.put(i, false);
            rand.nextInt(5);
        }
    }

    /**
     * Only the row at position starts checked: 3 files with position 0 give {0=true, 1=false,
     * 2=false}. An out-of-range position leaves none checked.
     */
    public PdfFileAdpater(Context mContext, ArrayList<FileInfoModel> arr2, boolean status, int position) {
        this.mContext = mContext;
        this.arr2 = arr2;
        this.mFilteredList = arr2;
        this.status = status;
        this.position = position;
        Random rand = new Random();
        for (int i = 0; i < arr2.size() ; i++) {
            if (i == position) {
                this.selecteditem2.put(i, true);
            } else {
                this.selecteditem2.put(i, false);
            }
            rand.nextInt(5);
        }
    }

    /**
     * Sets every entry to selectall, so passing true checks all files and passing false checks
     * none.
     */
    public PdfFileAdpater(Context mContext, ArrayList<FileInfoModel> arr2, boolean status, boolean selectall) {
        this.mContext = mContext;
        this.arr2 = arr2;
        this.mFilteredList = arr2;
        this.status = status;
        this.selectall = selectall;
        Random rand = new Random();
        for (int i = 0; i < arr2.size(); i++) {
            this.selecteditem2.put(i, selectall);
            rand.nextInt(5);
        }
    }

    /**
     * Builds a new Filter on each call; the matching step runs on a worker thread and
     * publishResults on the main thread.
     */
    public Filter getFilter() {
        return new Filter() {
            public FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<FileInfoModel> matches;
                // An empty query gives back arr2 itself, undoing any earlier narrowing.
                if (charString.isEmpty()) {
                    matches = PdfFileAdpater.this.arr2;
                } else {
                    ArrayList<FileInfoModel> filteredList = new ArrayList<>();
                    for (FileInfoModel fileInfoModel : PdfFileAdpater.this.arr2) {
                        // Case-insensitive substring match: query "INV" keeps "invoice.pdf" and
                        // "Old_Inv.pdf" but drops "scan.pdf".
                        if (fileInfoModel.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(fileInfoModel);
                        }
                    }
                    matches = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = matches;
                return filterResults;
            }

            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Selection entries stay as they are, because their keys are arr2 indexes and
                // survive any search.
                PdfFileAdpater.this.mFilteredList = (ArrayList<FileInfoModel>) filterResults.values;
                PdfFileAdpater.this.notifyDataSetChanged();
            }
        };
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_adpater, parent, false);
        return new MyViewHolder(this.itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int i) {
        final FileInfoModel arr = this.mFilteredList.get(i);
        // Selection is keyed by the file's index in the full list, which a search leaves as it is.
        final int key = arr2.indexOf(arr);
        if (this.status) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }
        // Bytes over 1048576 give megabytes: a 3145728-byte file shows as "Size :3MB", since the
        // pattern drops zero decimals and keeps at most two.
        double length = arr.getFilepath().length();
        holder.title.setText(arr.getName());
        holder.count.setText("Size :" + new DecimalFormat("##.##").format(length / 1048576.0d) + "MB");
        holder.thumbnail.setImageResource(arr.getFileicon());
        // When arr is not found in arr2 the key is -1, which has no entry, so the checkbox keeps
        // its layout default.
        if (this.selecteditem2.get(key) != null) {
            holder.check = (CheckBox) holder.itemView.findViewById(R.id.check);
            holder.check.setChecked(this.selecteditem2.get(key));
        }
        holder.check = (CheckBox) holder.itemView.findViewById(R.id.check);
        // This bind's listener is attached only after the checked state is restored. It records
        // changes under the arr2 index, so a check made during a search still holds after the
        // search is cleared.
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PdfFileAdpater.this.selecteditem2.put(key, isChecked);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Outside selection mode a tap opens the viewer. In selection mode it only calls
                // refreshList2, and only when mContext is a PdfFileFragment.
                if (!PdfFileAdpater.this.status) {
                    // The File's path string is passed under the "uri" key, taken from the
                    // filtered list at the tapped position.
                    String uri = PdfFileAdpater.this.mFilteredList.get(i).getFilepath().toString();
                    Intent intent = new Intent(PdfFileAdpater.this.mContext, PDFViewerActivity.class);
                    intent.putExtra("uri", uri);
                    PdfFileAdpater.this.mContext.startActivity(intent);
                } else if (PdfFileAdpater.this.mContext instanceof PdfFileFragment) {
                    ((PdfFileFragment) PdfFileAdpater.this.mContext).refreshList2();
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                // A long press hands refreshList the arr2 index, not the position on screen.
                if (PdfFileAdpater.this.mContext instanceof PdfFileFragment) {
                    ((PdfFileFragment) PdfFileAdpater.this.mContext).refreshList(key);
                }
                return true;
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ArrayList<Uri> files = new ArrayList<>();
                // getUriForFile throws IllegalArgumentException for a file outside the provider's
                // configured paths. It runs before the try, so that exception is not swallowed
                // below.
                files.add(FileProvider.getUriForFile(PdfFileAdpater.this.mContext, "com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.provider", new File(PdfFileAdpater.this.mFilteredList.get(i).getFilepath().toString())));
                try {
                    // The single file goes out as a one-element list with ACTION_SEND_MULTIPLE.
                    // FLAG_ACTIVITY_NEW_TASK is needed when mContext is not an Activity.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.setType("*/*");
                    shareIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, files);
                    // The read grant lets the receiving app read the shared URI.
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Any failure to start the share, such as no app to receive it, is caught and
                    // ignored without any message.
                    PdfFileAdpater.this.mContext.startActivity(shareIntent);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Counts shown rows, so the count drops while a search is active.
     */
    public int getItemCount() {
        return this.mFilteredList.size();
    }

    /**
     * Collects checked rows' files by ascending index. The == comparison holds because stored
     * values are autoboxed, and autoboxing returns the cached Boolean.TRUE.
     */
    public ArrayList<File> getFile() {
        ArrayList<File> fileArrayList = new ArrayList<>();
        // Loops over keys 0 to size - 1, the keys every constructor puts in, and reads files from
        // arr2. Checked files come back in arr2 order whatever the search shows.
        for (int i = 0; i < this.selecteditem2.size(); i++) {
            if (this.selecteditem2.get(i) == Boolean.TRUE) {
                FileInfoModel arr = this.arr2.get(i);
                fileArrayList.add(arr.getFilepath());
            }
        }
        return fileArrayList;
    }

    /**
     * Walks the map exactly as getFile does, so names and files line up index by index.
     */
    public ArrayList<String> getFileName() {
        ArrayList<String> dataArrayList = new ArrayList<>();
        for (int i = 0; i < this.selecteditem2.size(); i++) {
            if (this.selecteditem2.get(i) == Boolean.TRUE) {
                FileInfoModel arr = this.arr2.get(i);
                dataArrayList.add(arr.getName());
            }
        }
        return dataArrayList;
    }
}
