package com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.office.text.charset.detector.impl;

import org.mozilla.universalchardet.UniversalDetector;

import java.io.File;
import java.io.IOException;

public final class EncodingDetector {
    private EncodingDetector() {
    }

    /**
     * The charset name of the text file at path, or null when it can't be told.
     */
    public static String detectEncoding(String path) throws IOException {
        return UniversalDetector.detectCharset(new File(path));
    }
}
