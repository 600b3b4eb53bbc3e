/*
 * Shows PowerPoint file entries as RecyclerView rows, each with name, size in megabytes and icon,
 * plus a checkbox visible only in selection mode. Rows are bound from mFilteredList, which the
 * search filter swaps for the matching entries, while check states live in selecteditem2 keyed by
 * each entry's index in the full list arr2. getFile and getFileName read those states back and
 * return the checked entries in full-list order. A row tap outside selection mode opens the file
 * in another app through a FileProvider URI, and the share icon sends it in either mode.
 */
package com.prilaria.documentviewer_documentmanager.adapter;

import android.content.ActivityNotFoundException;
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
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.R;
import com.prilaria.documentviewer_documentmanager.fragment.PptFileFragment;
import com.prilaria.documentviewer_documentmanager.models.FileInfoModel;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class PptFileAdpater extends RecyclerView.Adapter<PptFileAdpater.MyViewHolder> implements Filterable {
    public Context mContext;
    /**
     * Entries currently shown; starts as the same list object as arr2 and is replaced by each
     * filter result.
     */
    ArrayList<FileInfoModel> mFilteredList;
    View itemView;
    /**
     * Full, unfiltered entry list; selection keys and the indexes used by getFile and getFileName
     * are positions in this list.
     */
    ArrayList<FileInfoModel> arr2;
    /**
     * True means selection mode: checkboxes are shown and a row tap no longer opens the file.
     */
    boolean status;
    int position;
    /**
     * Check state per full-list index, with one key per index put by each constructor; a missing
     * key reads as null, which bind skips and getFile treats as unchecked.
     */
    HashMap<Integer, Boolean> selecteditem2 = new HashMap<>();
    boolean selectall;

    public PptFileAdpater(Context mContext, ArrayList<FileInfoModel> arr2, boolean b) {
        this.mContext = mContext;
        this.arr2 = arr2;
        mFilteredList=arr2;
        this.status = b;

        Random random = new Random();
        for (int i = 0; i < arr2.size(); i++) {
            selecteditem2.put(i, false);

            random.nextInt(5);
        }
    }

    /**
     * Only the entry at position starts checked: position 2 in a five-entry list gives {0:false,
     * 1:false, 2:true, 3:false, 4:false}, and a position outside 0..size-1 leaves all unchecked.
     */
    public PptFileAdpater(Context mContext, ArrayList<FileInfoModel> arr2, boolean b, int position) {
        this.mContext = mContext;
        this.arr2 = arr2;
        mFilteredList=arr2;
        this.status = b;
        this.position = position;

        Random random = new Random();
        for (int i = 0; i < arr2.size(); i++) {
            if (i == position) {
                selecteditem2.put(i, true);
            } else {
                selecteditem2.put(i, false);
            }

            random.nextInt(5);
        }
    }

    /**
     * Every entry starts with the selectall value, so true starts with all entries checked.
     */
    public PptFileAdpater(Context mContext, ArrayList<FileInfoModel> arr2, boolean b, boolean selectall) {
        this.mContext = mContext;
        this.arr2 = arr2;
        mFilteredList=arr2;
        this.status = b;
        this.selectall = selectall;
        Random random = new Random();
        for (int i = 0; i < arr2.size(); i++) {
            selecteditem2.put(i, this.selectall);

            random.nextInt(5);
        }
    }
    /**
     * performFiltering runs on a worker thread and publishResults on the main thread, so the list
     * swap and refresh happen on the UI side.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public Filter.FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                ArrayList<FileInfoModel> matches;

                if (charString.isEmpty()) {

                    // An empty query restores the full list object itself, not a copy.
                    matches = arr2;
                } else {

                    ArrayList<FileInfoModel> filteredList = new ArrayList<>();

                    for (FileInfoModel client : arr2) {

                        // Both sides are lowercased with the default locale, so the query "Rep"
                        // matches "Q1 report.ppt".
                        if (client.getName().toLowerCase().contains(charString.toLowerCase())) {

                            filteredList.add(client);
                        }
                    }

                    matches = filteredList;
                }

                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = matches;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                mFilteredList = (ArrayList<FileInfoModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    public class MyViewHolder extends  RecyclerView.ViewHolder  {

        public TextView title, count;
        public ImageView thumbnail, share;
        public CheckBox check;


        public MyViewHolder(View view) {
            super(view);
            // Holders are never recycled, so each row keeps its own views and listeners.
            setIsRecyclable(false);
            title = (TextView) view.findViewById(R.id.title);
            count = (TextView) view.findViewById(R.id.count);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            check = (CheckBox) view.findViewById(R.id.check);
            share = (ImageView) view.findViewById(R.id.share);

        }


    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_adpater, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // position counts within mFilteredList; if an entry equals an earlier one, indexOf below
        // returns the earlier index and both rows share one check state.
        final FileInfoModel filemodel2 = mFilteredList.get(position);
        // Selection is keyed by the file's index in the full list, which a search leaves as it is.
        final int key = arr2.indexOf(filemodel2);

        if (status) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }

        // getFilepath returns a File, so length() is the size in bytes, or 0 if the file does not
        // exist.
        double size=filemodel2.getFilepath().length();
        // 3,145,728 bytes / 1,048,576 = 3.0, shown as "Size :3MB"; 2,500,000 bytes gives 2.384...,
        // shown as "2.38".
        final double filesize = size/(1024*1024);

        holder.title.setText(filemodel2.getName());
        holder.count.setText("Size :" + new DecimalFormat("##.##").format(filesize) + "MB");
        holder.thumbnail.setImageResource(filemodel2.getFileicon());

        // The state is restored before this bind's listener is attached, so setChecked here does
        // not write back through it.
        if (selecteditem2.get(key) != null) {

            holder.check = (CheckBox) holder.itemView.findViewById(R.id.check);

            holder.check.setChecked(selecteditem2.get(key));
        }

        holder.check = (CheckBox) holder.itemView.findViewById(R.id.check);

        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Stored under the full-list key, so the state survives filtering and getFile sees
                // it.
                selecteditem2.put(key, isChecked);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!status) {

                    FileInfoModel file2 = mFilteredList.get(position);
                    // The authority must match the provider the app declares, or getUriForFile
                    // throws.
                    Uri uri = FileProvider.getUriForFile(mContext, "com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.provider", new File(file2.getFilepath().toString()));

                    Intent intent = new Intent(Intent.ACTION_VIEW);

                        intent.setDataAndType(uri, "application/vnd.ms-powerpoint");

                        // Without this grant the receiving app cannot read the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // Reached when no installed app handles the PowerPoint MIME type.
                        Toast.makeText(mContext, "No Application Available to View Doc", Toast.LENGTH_SHORT).show();


                    }

                } else {
                    // In selection mode a tap is handed to the fragment only when the context is a
                    // PptFileFragment.
                    if(mContext instanceof PptFileFragment){
                        ((PptFileFragment)mContext).refreshList2();
                    }
                }

            }
        });

        // Returning true consumes the long press, so the click listener does not also fire; the
        // fragment gets the full-list key, not the filtered position.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if(mContext instanceof PptFileFragment){

                    ((PptFileFragment)mContext).refreshList(key);

                }

                return true;
            }
        });

        // Shares the one file as a single-element URI list with a wildcard type; any exception
        // while starting the share is caught and dropped.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FileInfoModel file2 = mFilteredList.get(position);

                ArrayList<Uri> uris = new ArrayList<>();


                Uri uriontent = FileProvider.getUriForFile(mContext, "com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.provider", new File(file2.getFilepath().toString()));


                uris.add(uriontent);


                try {
                    Intent shareintent1 = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    shareintent1.setType("*/*");
                    shareintent1.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    shareintent1.putExtra(Intent.EXTRA_STREAM, uris);
                    // NEW_TASK lets the share start from a context that is not an Activity.
                    shareintent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareintent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mContext.startActivity(shareintent1);
                } catch (Exception e) {
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    /**
     * Walks keys 0..size-1 in order: states {0:true, 1:false, 2:true} return the files of entries
     * 0 and 2.
     */
    public ArrayList<File> getFile() {

        ArrayList<File> arrayList = new ArrayList<>();

        for (int i = 0; i < selecteditem2.size(); i++) {
            // The identity comparison works because autoboxed booleans are the cached Boolean.TRUE
            // and Boolean.FALSE constants.
            if (selecteditem2.get(i) == Boolean.TRUE) {

                File file = arr2.get(i).getFilepath();


                arrayList.add(file);
            }
        }

        return arrayList;


    }

    /**
     * Same walk as getFile, returning the names of the checked entries in full-list order.
     */
    public ArrayList<String> getFileName() {

        ArrayList<String> arrayList = new ArrayList<>();

        for (int i = 0; i < selecteditem2.size(); i++) {
            if (selecteditem2.get(i) == Boolean.TRUE) {

                String file = arr2.get(i).getName();


                arrayList.add(file);
            }
        }

        return arrayList;


    }

}
