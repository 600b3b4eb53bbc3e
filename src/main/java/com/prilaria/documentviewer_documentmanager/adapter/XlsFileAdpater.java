/*
 * Binds a list of spreadsheet entries to RecyclerView rows that show the name, the size in MB and
 * an icon, with a search filter and a checkbox selection mode. Each constructor stores the full
 * list reference in both arr2 and mFilteredList and seeds selecteditem2 with one flag per index.
 * getFilter later swaps mFilteredList for a matching subset while arr2 stays fixed. Each bind maps
 * its row back to its arr2 index, so checkbox changes, long presses and getFile/getFileName all
 * work on full-list indices. A row click either opens the file in another app or, in selection
 * mode, hands control back to a hosting XlsFileFragment.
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
import com.prilaria.documentviewer_documentmanager.fragment.XlsFileFragment;
import com.prilaria.documentviewer_documentmanager.models.FileInfoModel;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Row adapter for spreadsheet files with optional checkbox selection. Selection state lives in
 * selecteditem2, keyed by the file's position in the full list arr2, not by file.
 */
public class XlsFileAdpater extends RecyclerView.Adapter<XlsFileAdpater.MyViewHolder> implements Filterable {
    public Context mContext;
    /**
     * Rows currently shown; it starts as the same list object as arr2 and is replaced by each
     * filter result.
     */
    ArrayList<FileInfoModel> mFilteredList;
    ArrayList<FileInfoModel> arr2;
    /**
     * Set only by the select-all constructor; its seeding loop reads the parameter, not this
     * field.
     */
    boolean selectall;
    /**
     * Maps an index in arr2 to its checked flag. Every constructor puts keys 0..arr2.size()-1, and
     * getFile relies on that to walk the map by index.
     */
    HashMap<Integer, Boolean> selecteditem2 = new HashMap<>();
    /**
     * Preselected index from the second constructor; onBindViewHolder's parameter of the same name
     * shadows it there.
     */
    int position;
    /**
     * Holds only the most recently inflated row; each holder keeps its own view.
     */
    View itemView;
    /**
     * True for selection mode: checkboxes are visible and a row click calls back to the host
     * instead of opening the file.
     */
    boolean status;

    public XlsFileAdpater(Context mContext, ArrayList<FileInfoModel> arr2, boolean status) {
        this.mContext = mContext;
        this.arr2 = arr2;
        this.mFilteredList = arr2;
        this.status = status;
        Random randomno = new Random();
        // Starts with nothing checked: every index of arr2 maps to false.
        for (int i = 0; i < arr2.size(); i++) {
            selecteditem2.put(i, false);
            randomno.nextInt(5);
        }
    }

    public XlsFileAdpater(Context mContext, ArrayList<FileInfoModel> arr2, boolean status, int position) {
        this.mContext = mContext;
        this.arr2 = arr2;
        this.mFilteredList = arr2;
        this.status = status;
        this.position = position;
        Random randomno = new Random();
        for (int i = 0; i < arr2.size(); i++) {
            // Only the index given as position starts checked; for example, position 2 with four
            // files gives {0:false, 1:false, 2:true, 3:false}. A position outside 0..size-1 leaves
            // all unchecked.
            if (i == position) {
                selecteditem2.put(i, true);
            } else {
                selecteditem2.put(i, false);
            }
            randomno.nextInt(5);
        }
    }

    public XlsFileAdpater(Context mContext, ArrayList<FileInfoModel> arr2, boolean status, boolean selectall) {
        this.mContext = mContext;
        this.arr2 = arr2;
        this.mFilteredList = arr2;
        this.status = status;
        this.selectall = selectall;
        Random randomno = new Random();
        for (int i = 0; i < arr2.size(); i++) {
            // Every index gets the same flag, so true checks all files and false clears all of
            // them.
            selecteditem2.put(i, selectall);
            randomno.nextInt(5);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query hands back arr2 itself, restoring the full list.
                String charString = charSequence.toString();
                ArrayList<FileInfoModel> matches;
                if (charString.isEmpty()) {
                    matches = arr2;
                } else {
                    ArrayList<FileInfoModel> filteredList = new ArrayList<>();
                    for (FileInfoModel androidVersion : arr2) {
                        // Case-insensitive substring match: the query "Rep" lowercases to "rep"
                        // and matches "Q1 Report.xls" through "q1 report.xls".
                        if (androidVersion.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(androidVersion);
                        }
                    }
                    matches = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = matches;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The new list drives getItemCount and binding, while selecteditem2 keys stay arr2
                // indices, so a search loses no selection.
                mFilteredList = (ArrayList<FileInfoModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_adpater, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // position indexes the filtered list, not arr2.
        final FileInfoModel album = mFilteredList.get(position);
        // Selection is keyed by the file's index in the full list, which a search leaves as it is.
        final int key = arr2.indexOf(album);
        if (!status) {
            holder.check.setVisibility(View.GONE);
        } else {
            holder.check.setVisibility(View.VISIBLE);
        }
        // getFilepath is a File, so length() is its size in bytes, or 0 if it does not exist.
        // Example: 1,572,864 bytes gives 1536 KB and then 1.5 MB.
        long size = album.getFilepath().length();
        double kb = (double) size / (1024);
        double mb = kb / (1024);


        holder.title.setText(album.getName());
        // The pattern keeps at most two decimal places, so 1.23456 MB prints as "1.23".
        DecimalFormat df = new DecimalFormat("##.##");
        holder.count.setText("Size :" + df.format(mb) + "MB");
        holder.thumbnail.setImageResource(album.getFileicon());

        // A key with no entry, such as -1 when indexOf finds nothing, leaves the checkbox as it
        // is. The state is restored before this bind's listener is attached, so the restore is not
        // written back through it.
        if (selecteditem2.get(key) != null) {
            holder.check = (CheckBox) holder.itemView.findViewById(R.id.check);
            CheckBox check = holder.check;
            check.setChecked(selecteditem2.get(key));
        }

        holder.check = (CheckBox) holder.itemView.findViewById(R.id.check);

        // Checkbox changes are stored by the file's position in arr2, so the choice survives a
        // rebind of the row and a search.
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selecteditem2.put(key, isChecked);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside selection mode the file is opened through a FileProvider content URI
                // with a read grant, so the receiving app can read it without storage access of
                // its own.
                if (!status) {
                    // position is the bind-time index, read from the filtered list as it stands
                    // when the click happens.
                    final FileInfoModel album = mFilteredList.get(position);
                    String filePath = album.getFilepath().toString();

                    Uri apkURI = FileProvider.getUriForFile(mContext, "com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.provider", new File(filePath));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(apkURI, "application/vnd.ms-excel");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(mContext, "No Application Available to View Excel", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any other kind of context leaves the click without effect.
                    if (mContext instanceof XlsFileFragment)
                        ((XlsFileFragment) mContext).refreshList2();
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // switch the screen into selection mode with this item checked
                if (mContext instanceof XlsFileFragment)
                    ((XlsFileFragment) mContext).refreshList(key);
                // Returning true marks the long press as consumed, so the click listener does not
                // also run.
                return true;
            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Uri> mArrayUri = new ArrayList<Uri>();
                // Only this row's file is shared, wrapped in a one-element list to fit
                // ACTION_SEND_MULTIPLE.
                Uri uri = FileProvider.getUriForFile(mContext, "com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.provider", new File(mFilteredList.get(position).getFilepath().toString()));
                mArrayUri.add(uri);
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.setType("*/*");
                    shareIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, mArrayUri);
                    // NEW_TASK allows the start from a context that is not an Activity.
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mContext.startActivity(shareIntent);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the filtered rows, so a search shrinks the list without touching arr2.
        return mFilteredList.size();
    }

    /**
     * Walks selection keys 0..size-1 and reads the matching row of the full list arr2. The
     * result order follows row order.
     */
    public ArrayList<File> getFile() {
        ArrayList<File> files = new ArrayList<>();
        for (int i = 0; i < selecteditem2.size(); i++)
            if (selecteditem2.get(i) == Boolean.TRUE) {
                files.add(arr2.get(i).getFilepath());
            }
        return files;
    }

    /**
     * Same walk as getFile but returns names, so for one selection the two lists line up index by
     * index.
     */
    public ArrayList<String> getFileName() {
        ArrayList<String> files = new ArrayList<>();
        for (int i = 0; i < selecteditem2.size(); i++)
            if (selecteditem2.get(i) == Boolean.TRUE) {
                files.add(arr2.get(i).getName());
            }
        return files;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count;
        public ImageView thumbnail, share;
        public CheckBox check;

        public MyViewHolder(View view) {
            super(view);
            // The holder is never reused for another position, so a checkbox listener stays tied
            // to the row it was bound for.
            setIsRecyclable(false);
            title = (TextView) view.findViewById(R.id.title);
            count = (TextView) view.findViewById(R.id.count);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            check = (CheckBox) view.findViewById(R.id.check);
            share = (ImageView) view.findViewById(R.id.share);
        }
    }

}
