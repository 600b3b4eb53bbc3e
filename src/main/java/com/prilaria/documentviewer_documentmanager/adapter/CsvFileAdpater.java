/*
 * Binds a list of files to rows showing each file's name, its size in megabytes and an icon, with
 * a case-insensitive name filter and a checkbox selection that survives searches. The constructors
 * fill a position-to-Boolean map for every file. onBindViewHolder reads and writes that map
 * through each file's index in fileList, and getFile and getFileName turn the true entries back
 * into files or names. When status is false, a row tap opens the file through a content URI and a
 * chooser; when it is true, taps and long presses go to CsvFileFragment callbacks.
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
import com.prilaria.documentviewer_documentmanager.fragment.CsvFileFragment;
import com.prilaria.documentviewer_documentmanager.models.FileInfoModel;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class CsvFileAdpater extends RecyclerView.Adapter<CsvFileAdpater.MyViewHolder> implements Filterable {
    public Context mContext;
    ArrayList<FileInfoModel> fileList;
    ArrayList<FileInfoModel> mFilteredList;
    /**
     * When true, rows are in selection mode: checkboxes are shown and a row tap goes to the
     * fragment instead of opening the file.
     */
    boolean status;
    boolean selectall;
    /**
     * Holds the view inflated most recently by onCreateViewHolder; each holder also keeps its own
     * reference.
     */
    View itemView;
    int position;

    /**
     * Holds all selected items. The item position is the key; the value is true if selected, else false.
     */
    HashMap<Integer, Boolean> selecteditem2 = new HashMap<Integer, Boolean>();


    /**
     * Starts with nothing selected, giving each index from 0 to size minus one a false entry so
     * that every file in the list has a key.
     */
    public CsvFileAdpater(Context context, ArrayList<FileInfoModel> AppList, boolean status) {
        mContext = context;
        fileList = AppList;
        mFilteredList = AppList;
        this.status = status;
        Random rnd;
        rnd = new Random();
        for (int i = 0; i < AppList.size(); i++) {
            selecteditem2.put(i, false);
            rnd.nextInt(5);

        }

    }

    /**
     * Starts with only the file at pos selected. For 4 files and pos 2 the map is {0:false,
     * 1:false, 2:true, 3:false}; a pos outside 0 to size minus one leaves every entry false.
     */
    public CsvFileAdpater(Context context, ArrayList<FileInfoModel> AppList, boolean status, int pos) {
        mContext = context;
        fileList = AppList;
        mFilteredList = AppList;
        this.status = status;
        position = pos;
        Random rnd;
        rnd = new Random();
        for (int i = 0; i < AppList.size(); i++) {
            if (i == pos) {
                selecteditem2.put(i, true);
            } else {
                selecteditem2.put(i, false);
            }
            rnd.nextInt(5);

        }

    }

    /**
     * Gives every file the same starting state, so selectall true marks all of them and false
     * marks none.
     */
    public CsvFileAdpater(Context context, ArrayList<FileInfoModel> AppList, boolean status, boolean selectall) {
        mContext = context;
        fileList = AppList;
        mFilteredList = AppList;
        this.status = status;
        this.selectall = selectall;
        Random rnd;
        rnd = new Random();
        for (int i = 0; i < AppList.size(); i++) {
            selecteditem2.put(i, selectall);
            rnd.nextInt(5);

        }

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                ArrayList<FileInfoModel> matches;

                if (charString.isEmpty()) {

                    matches = fileList;
                } else {

                    ArrayList<FileInfoModel> filteredList = new ArrayList<>();

                    for (FileInfoModel androidVersion : fileList) {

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
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The visible list is replaced as a whole and every row is rebound, because
                // positions in mFilteredList shift after each search.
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
    public void onBindViewHolder(final MyViewHolder holder, final int index) {
        // The bind position indexes mFilteredList. indexOf compares with equals and returns the
        // first match, or -1 when the file is not in fileList.
        final FileInfoModel album = mFilteredList.get(index);
        // Selection is keyed by the file's index in the full list, which a search leaves as it is.
        final int key = fileList.indexOf(album);

        if (!status) {
            holder.check.setVisibility(View.GONE);
        } else {
            holder.check.setVisibility(View.VISIBLE);

        }
        // File.length() gives bytes, and dividing by 1024*1024 gives megabytes. For example,
        // 2,459,648 bytes becomes 2.3457…, which the two-decimal pattern prints as "2.35".
        double lengthbmb = album.getFilepath().length();
        lengthbmb /= (1024 * 1024);
        DecimalFormat newFormat = new DecimalFormat("##.##");
        holder.title.setText(album.getName());
        holder.count.setText("Size :" + newFormat.format(lengthbmb) + "MB");


        holder.thumbnail.setImageResource((album.getFileicon()));
        // There is no entry for key -1, so a file missing from fileList keeps the checkbox's
        // current state. The stored state is applied before this bind's listener is attached
        // below.
        if (selecteditem2.get(key) != null) {
            holder.check = (CheckBox) holder.itemView.findViewById(R.id.check);
            holder.check.setChecked(selecteditem2.get(key));
        }
        holder.check = (CheckBox) holder.itemView.findViewById(R.id.check);


        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                // The key is the file's position in the full list, not the bind position in
                // mFilteredList.
                selecteditem2.put(key, isChecked);

            }
        });
        // In viewing mode, the file is sent with ACTION_VIEW and any MIME type through a chooser.
        // The read-permission flag lets the chosen app open the content URI.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!status) {
                    final FileInfoModel album = mFilteredList.get(index);
                    // getUriForFile throws IllegalArgumentException unless the authority matches a
                    // provider declared in the manifest whose paths cover this file.
                    Uri yourUri = FileProvider.getUriForFile(mContext, "com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.provider", new File(album.getFilepath().toString()));
                    Intent objIntent = new Intent(Intent.ACTION_VIEW);
                    objIntent.setDataAndType(yourUri, "*/*");
                    objIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mContext.startActivity(Intent.createChooser(objIntent, "Choose an Application:"));

                } else {
                    if (mContext instanceof CsvFileFragment) {

                        ((CsvFileFragment) mContext).refreshList2();
                    }

                }
            }
        });

        // Returning true consumes the long press, so the click listener does not also fire. The
        // fragment receives the full-list key rather than the bind position.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mContext instanceof CsvFileFragment) {

                    ((CsvFileFragment) mContext).refreshList(key);
                }
                return true;
            }
        });
        // Shares only this row's file, wrapped in a one-element list because ACTION_SEND_MULTIPLE
        // takes EXTRA_STREAM as a list of URIs. FLAG_ACTIVITY_NEW_TASK lets startActivity run from
        // a context that is not an Activity.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<Uri> imageUris = new ArrayList<Uri>();
                Uri yourUri2 = FileProvider.getUriForFile(mContext, "com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.provider", new File(mFilteredList.get(index).getFilepath().toString()));
                imageUris.add(yourUri2);
                try {

                    Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.setType("*/*");
                    shareIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUris);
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
        return mFilteredList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count;
        public ImageView thumbnail;
        public CheckBox check;
        public ImageView share;

        public MyViewHolder(View view) {
            super(view);
            // Keeps RecyclerView from returning this holder to its pool for reuse at another
            // position.
            setIsRecyclable(false);
            title = (TextView) view.findViewById(R.id.title);
            count = (TextView) view.findViewById(R.id.count);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            check = (CheckBox) view.findViewById(R.id.check);
            share = view.findViewById(R.id.share);

        }
    }

    /**
     * Collects the File of each entry marked true, in fileList order, whatever the current search
     * shows.
     */
    public ArrayList<File> getFile() {
        ArrayList<File> selectfile = new ArrayList<>();
        // Keys run from 0 to the map size minus one, and each key is read as a position in
        // fileList, the full list, whatever a search shows.
        for (int i = 0; i < selecteditem2.size(); i++) {
            // The identity test with Boolean.TRUE holds because put(i, false) and put(key,
            // isChecked) autobox through Boolean.valueOf, which returns the cached Boolean.TRUE
            // and Boolean.FALSE instances.
            if (selecteditem2.get(i) == Boolean.TRUE) {
                selectfile.add(fileList.get(i).getFilepath());
            }

        }
        return selectfile;
    }

    /**
     * Does the same walk as getFile but collects names. As long as the map does not change between
     * the two calls, the two results line up index for index.
     */
    public ArrayList<String> getFileName() {
        ArrayList<String> selectfile = new ArrayList<>();
        for (int i = 0; i < selecteditem2.size(); i++) {
            if (selecteditem2.get(i) == Boolean.TRUE) {
                selectfile.add(fileList.get(i).getName());
            }

        }
        return selectfile;
    }
}
