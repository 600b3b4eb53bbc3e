package com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader.office.common;

import android.graphics.Bitmap;

/**
 * Hands the reader a bitmap of the given size to draw into.
 */
public interface BitmapProvider {
    Bitmap getBitmap(int width, int height);
}
