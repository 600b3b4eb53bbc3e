package com.prilaria.documentviewer_documentmanager.models;

import java.io.File;

/**
 * One row of a list screen: the file's name, the file, and the drawable id of its icon.
 */
public class FileInfoModel {
    String name;
    File filepath;
    int fileicon;

    public FileInfoModel(String name, File filepath, int fileicon) {
        this.name = name;
        this.filepath = filepath;
        this.fileicon = fileicon;
    }

    public String getName() {
        return name;
    }

    public File getFilepath() {
        return filepath;
    }

    public int getFileicon() {
        return fileicon;
    }
}
