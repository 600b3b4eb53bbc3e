/*
 * Shows a list of files as RecyclerView rows, each with its name, its size in megabytes and an
 * icon, plus a name search that swaps in a narrowed list. arr2 holds every file and mFilteredList
 * holds the rows on screen. getFilter replaces mFilteredList, and binding maps each shown row back
 * to its index in arr2. Checkbox state lives in selecteditem2 under that index: a constructor
 * seeds it, checkbox changes write it, and getFile and getFileName read it to collect the checked
 * files. Outside selection mode a tap opens the file through an app chooser, and the share icon
 * sends that one file.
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
import com.prilaria.documentviewer_documentmanager.fragment.HtmlFileFragment;
import com.prilaria.documentviewer_documentmanager.models.FileInfoModel;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Lists FileInfoModel rows with a name filter, open and share actions, and a selection mode with
 * per-row checkboxes shown when status is true. Selection is kept in selecteditem2, keyed by the
 * file's index in arr2.
 */
public class HtmlFileAdpater extends RecyclerView.Adapter<HtmlFileAdpater.MyViewHolder> implements Filterable {
    /**
     * Every constructor fills one entry per index of arr2, so keys run from 0 to arr2.size() - 1.
     * A checkbox change overwrites the entry for its row's file.
     */
    HashMap<Integer, Boolean> selecteditem2 = new HashMap<>();
    public Context mContext;
    /**
     * Full list; the selection map, getFile and getFileName all index into this list, never into
     * the filtered one.
     */
    ArrayList<FileInfoModel> arr2;
    /**
     * Rows on screen; starts as the very same list object as arr2 and is replaced by each filter
     * result.
     */
    ArrayList<FileInfoModel> mFilteredList;
    boolean selectall;
    /**
     * True puts rows in selection mode: checkboxes are visible and a tap goes to the host instead
     * of opening the file.
     */
    boolean status;
    View itemView;
    /**
     * Set only by the int constructor; otherwise stays 0.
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
            // While a holder is marked not recyclable, RecyclerView does not hand it to another
            // position, so the listeners set in a bind stay with that row.
            setIsRecyclable(false);
            this.title = (TextView) view.findViewById(R.id.title);
            this.count = (TextView) view.findViewById(R.id.count);
            this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            this.check = (CheckBox) view.findViewById(R.id.check);
            this.share = (ImageView) view.findViewById(R.id.share);
        }
    }

    /**
     * Starts with nothing checked: each index of arr2 maps to false. An empty arr2 leaves the map
     * empty, so getFile and getFileName return empty lists.
     */
    public HtmlFileAdpater(Context mContext, ArrayList<FileInfoModel> arr2, boolean status) {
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
     * Checks only the row at position: with 4 files and position 2 the map becomes {0=false,
     * 1=false, 2=true, 3=false}. A position outside 0 to size - 1 leaves every row unchecked.
     */
    public HtmlFileAdpater(Context mContext, ArrayList<FileInfoModel> arr2, boolean status, int position) {
        this.mContext = mContext;
        this.arr2 = arr2;
        this.mFilteredList = arr2;
        this.status = status;
        this.position = position;
        Random rand = new Random();
        for (int i = 0; i < arr2.size(); i++) {
            if (i == position) {
                this.selecteditem2.put(i, true);
            } else {
                this.selecteditem2.put(i, false);
            }
            rand.nextInt(5);
        }
    }

    /**
     * Gives every row the same value, so true starts with all files checked and false with none.
     */
    public HtmlFileAdpater(Context mContext, ArrayList<FileInfoModel> arr2, boolean status, boolean selectall) {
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
     * Builds a new Filter on each call; android.widget.Filter runs performFiltering on a worker
     * thread and publishResults on the main thread.
     */
    public Filter getFilter() {
        return new Filter() {
            public FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<FileInfoModel> matches;
                // An empty query returns arr2 itself, so clearing the search restores the full
                // list.
                if (charString.isEmpty()) {
                    matches = HtmlFileAdpater.this.arr2;
                } else {
                    ArrayList<FileInfoModel> filteredList = new ArrayList<>();
                    for (FileInfoModel fileInfoModel : HtmlFileAdpater.this.arr2) {
                        // Both sides are lower-cased, making this a case-insensitive substring
                        // test: query "rep" keeps "Report.html" and "my_REPORT.htm" but drops
                        // "notes.html".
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
                // Selection keys need no change here because they are arr2 indexes, not positions
                // in the filtered list.
                HtmlFileAdpater.this.mFilteredList = (ArrayList<FileInfoModel>) filterResults.values;
                HtmlFileAdpater.this.notifyDataSetChanged();
            }
        };
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_adpater, parent, false);
        return new MyViewHolder(this.itemView);
    }

    public void onBindViewHolder(MyViewHolder holder, final int i) {
        final FileInfoModel arr = this.mFilteredList.get(i);
        // Selection is keyed by the file's index in the full list, which a search leaves as it is.
        final int key = arr2.indexOf(arr);
        if (this.status) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }
        // File.length() gives bytes, or 0 for a missing file; dividing by 1048576 gives megabytes,
        // so 1572864 bytes becomes 1.5 and is shown as "Size :1.5MB", with at most two decimals
        // kept.
        double length = arr.getFilepath().length();
        holder.title.setText(arr.getName());
        holder.count.setText("Size :" + new DecimalFormat("##.##").format(length / 1048576.0d) + "MB");
        holder.thumbnail.setImageResource(arr.getFileicon());
        // A key of -1, for a file not found in arr2, has no map entry, so the checkbox keeps its
        // layout default.
        if (this.selecteditem2.get(key) != null) {
            holder.check = (CheckBox) holder.itemView.findViewById(R.id.check);
            holder.check.setChecked(this.selecteditem2.get(key));
        }
        holder.check = (CheckBox) holder.itemView.findViewById(R.id.check);
        // The checked state is restored above, before this bind's listener is attached. The
        // listener then writes under the arr2 index, so a check made during a search still holds
        // after the search is cleared.
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                HtmlFileAdpater.this.selecteditem2.put(key, isChecked);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Outside selection mode a tap opens the file; inside it, the tap only notifies
                // the host through refreshList2, and only when mContext is an HtmlFileFragment.
                if (!HtmlFileAdpater.this.status) {
                    // Reads the tapped row from the filtered list by its shown position, so it
                    // matches what the user sees.
                    FileInfoModel arr = HtmlFileAdpater.this.mFilteredList.get(i);
                    // getUriForFile throws IllegalArgumentException when the file lies outside the
                    // paths configured for this authority. The read grant lets the chosen app read
                    // the content URI.
                    Uri myUri = FileProvider.getUriForFile(HtmlFileAdpater.this.mContext, "com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.provider", new File(arr.getFilepath().toString()));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(myUri, "*/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The chooser shows the app picker on every tap instead of using a remembered
                    // default app.
                    Intent chooser = Intent.createChooser(intent, "Choose an Application:");
                    HtmlFileAdpater.this.mContext.startActivity(chooser);
                } else if (HtmlFileAdpater.this.mContext instanceof HtmlFileFragment) {
                    ((HtmlFileFragment) HtmlFileAdpater.this.mContext).refreshList2();
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                // A long press passes the arr2 index, not the shown position, to refreshList.
                if (HtmlFileAdpater.this.mContext instanceof HtmlFileFragment) {
                    ((HtmlFileFragment) HtmlFileAdpater.this.mContext).refreshList(key);
                }
                return true;
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Even though only one file is shared, it is wrapped in a list and sent with
                // ACTION_SEND_MULTIPLE.
                ArrayList<Uri> files = new ArrayList<>();
                files.add(FileProvider.getUriForFile(HtmlFileAdpater.this.mContext, "com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.provider", new File(HtmlFileAdpater.this.mFilteredList.get(i).getFilepath().toString())));
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.setType("*/*");
                    shareIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, files);
                    // FLAG_ACTIVITY_NEW_TASK is needed by startActivity when mContext is not an
                    // Activity.
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Any exception from building or starting the share intent, such as no app to
                    // receive it, is swallowed and nothing is shown. getUriForFile runs before the
                    // try, so its exceptions are not caught here.
                    HtmlFileAdpater.this.mContext.startActivity(shareIntent);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Counts shown rows, so the count shrinks while a search is active.
     */
    public int getItemCount() {
        return this.mFilteredList.size();
    }

    /**
     * Returns the files of checked rows in ascending index order. The == test matches because
     * every value stored here is autoboxed, and autoboxing returns the cached Boolean.TRUE.
     */
    public ArrayList<File> getFile() {
        ArrayList<File> fileArrayList = new ArrayList<>();
        // Walks keys 0 to size - 1, the same keys every constructor puts in, and reads files from
        // arr2. The result follows arr2's order and ignores the current search.
        for (int i = 0; i < this.selecteditem2.size(); i++) {
            if (this.selecteditem2.get(i) == Boolean.TRUE) {
                FileInfoModel arr = this.arr2.get(i);
                fileArrayList.add(arr.getFilepath());
            }
        }
        return fileArrayList;
    }

    /**
     * Same walk as getFile, so each name lines up with the file at the same index in getFile's
     * result.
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
