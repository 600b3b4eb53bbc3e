package com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.office.core.internal.util;

public final class Checks {
    private Checks() {
    }

    /**
     * Throws NullPointerException with the message when object is null.
     */
    public static void requireNonNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }
}
