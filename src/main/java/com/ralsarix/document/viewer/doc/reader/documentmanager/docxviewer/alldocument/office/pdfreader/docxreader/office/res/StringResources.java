/*
 * Holds the reader's texts in one shared instance with a mutable map. The constructor seeds it
 * with DIALOG_LOAD_ERROR, the key ErrorReporter looks up when an error has no message.
 */
package com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.office.res;

import java.util.HashMap;
import java.util.Map;

/**
 * The document reader's own texts, by key.
 */
public class StringResources {
    public static final StringResources instance = new StringResources();

    public final Map<String, String> strings = new HashMap<>();

    private StringResources() {
        strings.put("DIALOG_LOAD_ERROR", "This document can't be opened");
    }
}
