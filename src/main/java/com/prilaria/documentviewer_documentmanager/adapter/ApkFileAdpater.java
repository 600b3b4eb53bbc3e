/*
 * Lists files from three parallel lists: names in arr1, files in arr2 and icon resources in icon,
 * all read at the same row index. status switches between selection mode, with checkboxes, and
 * open/share mode. selecteditem2 keeps ticks by row index and is seeded by the constructor chosen.
 * getFile and getFileName return the ticked entries from arr2 and arr1 in row order. There is no
 * filter, so row positions and selection keys are always the same.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.R;
import com.prilaria.documentviewer_documentmanager.fragment.ApkFileFragment;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class ApkFileAdpater extends RecyclerView.Adapter<ApkFileAdpater.MyViewHolder> {
    public Context mContext;
    /**
     * Display names. Rows are counted by arr2 but names are read at the same index, so this list
     * needs at least as many entries as arr2.
     */
    ArrayList<String> arr1;
    ArrayList<File> arr2;
    /**
     * Holds one drawable resource id per row, indexed like arr1 and arr2.
     */
    ArrayList<Integer> icon;
    boolean status;
    int position;
    boolean selectall;

    View itemView;
    /**
     * Maps a row index to its ticked state; the constructors create keys 0..arr1.size()-1.
     */
    HashMap<Integer, Boolean> selecteditem2 = new HashMap<>();


    /**
     * Starts with nothing ticked.
     */
    public ApkFileAdpater(Context mContext, ArrayList<String> arr1, ArrayList<File> arr2, ArrayList<Integer> icon, boolean status) {
        this.mContext = mContext;
        this.arr1 = arr1;
        this.arr2 = arr2;
        this.icon = icon;
        this.status = status;

        Random rnd = new Random();
        for (int i = 0; i < arr1.size(); i++) {
            selecteditem2.put(i, false);
            rnd.nextInt(5);
        }

    }

    /**
     * Only the given position starts ticked; a value outside the list ticks nothing.
     */
    public ApkFileAdpater(Context mContext, ArrayList<String> arr1, ArrayList<File> arr2, ArrayList<Integer> icon, boolean status, int position) {
        this.mContext = mContext;
        this.arr1 = arr1;
        this.arr2 = arr2;
        this.icon = icon;
        this.status = status;
        this.position = position;

        Random rnd = new Random();
        for (int i = 0; i < arr1.size(); i++) {
            if (i == position) {
                selecteditem2.put(i, true);
            } else {
                selecteditem2.put(i, false);
            }
            rnd.nextInt(5);

        }

    }

    /**
     * Every row starts with the value of selectall.
     */
    public ApkFileAdpater(Context mContext, ArrayList<String> arr1, ArrayList<File> arr2, ArrayList<Integer> icon, boolean status, boolean selectall) {
        this.mContext = mContext;
        this.arr1 = arr1;
        this.arr2 = arr2;
        this.icon = icon;
        this.status = status;
        this.selectall = selectall;


        Random rnd = new Random();
        for (int i = 0; i < arr1.size(); i++) {
            selecteditem2.put(i, selectall);
            rnd.nextInt(5);
        }

    }


    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_adpater, parent, false);
        return new MyViewHolder(itemView);
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
        File file = arr2.get(i);
        if (!status) {
            myViewHolder.check.setVisibility(View.GONE);
        } else {
            myViewHolder.check.setVisibility(View.VISIBLE);

        }

        // Converts bytes to MB with at most two decimals, so 524288 bytes reads "Size :0.5MB".
        double size = file.length();
        String file_size = "Size :" + new DecimalFormat("##.##").format(size / 1048576.0d) + "MB";
        myViewHolder.title.setText(arr1.get(i));
        myViewHolder.count.setText(file_size);
        myViewHolder.thumbnail.setImageResource(icon.get(i));

        // Restores the stored tick for this row; with no entry, the box keeps its current state.
        if (selecteditem2.get(i) != null) {
            myViewHolder.check = myViewHolder.itemView.findViewById(R.id.check);
            myViewHolder.check.setChecked(selecteditem2.get(i));
        }

        myViewHolder.check = myViewHolder.itemView.findViewById(R.id.check);
        myViewHolder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the tick under the row index i, which here is also the index into arr1
                // and arr2.
                selecteditem2.put(i, isChecked);
            }
        });

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!status) {
                    File file1 = arr2.get(i);
                    Uri path = FileProvider.getUriForFile
                            (mContext, "com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.provider",
                                    new File(file1.toString()));

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(path, "*/*");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    mContext.startActivity(intent);
                } else if (mContext instanceof ApkFileFragment) {
                    ((ApkFileFragment) mContext).refreshList2();
                }
            }
        });

        myViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                // A long press passes the row index to the host and returns true, so the click
                // does not fire as well.
                if (mContext instanceof ApkFileFragment) {
                    ((ApkFileFragment) mContext).refreshList(i);
                }
                return true;
            }
        });

        myViewHolder.share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ArrayList<Uri> files = new ArrayList<>();

                // Shares the row's file as a one-item ACTION_SEND_MULTIPLE list; any exception
                // from starting it is ignored.
                Uri contentUriFile = FileProvider.getUriForFile(mContext, "com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.provider", new File(arr2.get(i).toString()));
                files.add(contentUriFile);
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    intent.putExtra(Intent.EXTRA_STREAM, files);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mContext.startActivity(intent);
                } catch (Exception unused) {
                }
            }
        });
    }

    /**
     * Takes the row count from arr2, the list of files.
     */
    public int getItemCount() {
        return this.arr2.size();
    }

    public ArrayList<File> getFile() {
        ArrayList<File> arr = new ArrayList<>();
        // Walks the keys in order to give the ticked files in row order; only a stored
        // Boolean.TRUE counts.
        for (int i = 0; i < selecteditem2.size(); i++) {
            if (selecteditem2.get(i) == Boolean.TRUE)
                arr.add(arr2.get(i));
        }
        return arr;
    }

    public ArrayList<String> getFileName() {
        ArrayList<String> arr = new ArrayList<>();
        for (int i = 0; i < selecteditem2.size(); i++) {
            // Does the same walk over arr1, so the names match getFile's files by position.
            if (selecteditem2.get(i) == Boolean.TRUE)
                arr.add(arr1.get(i));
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
            // Holders are never reused for other rows.
            setIsRecyclable(false);
            title = view.findViewById(R.id.title);
            count = view.findViewById(R.id.count);
            thumbnail = view.findViewById(R.id.thumbnail);
            check = view.findViewById(R.id.check);
            share = view.findViewById(R.id.share);
        }
    }
}
