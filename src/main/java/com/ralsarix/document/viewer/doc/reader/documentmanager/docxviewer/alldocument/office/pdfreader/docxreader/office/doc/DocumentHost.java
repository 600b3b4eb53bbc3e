package com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.office.doc;

import android.content.Context;

/**
 * The screen that shows a document: the engine asks it for a context, a colour and texts of its
 * own, and tells it when the document's view is ready.
 */
public interface DocumentHost {
    Context getApplicationContext();

    /** Called on the main thread once the controller's view holds the loaded document. */
    void addDocView();

    /** The colour, as an Integer, behind the document's page. */
    Object getDefaultColor();

    /** The text stored under key in the reader's texts. */
    String lookup(String key);
}
