/* Stand-in for the PDF-rendering view library com.pdfview, which is not served here: a plain View with
 * only the members the app calls. It keeps the file it was given and renders nothing. */
package com.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class PDFView extends View {
    private File file;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDFView fromFile(File file) {
        this.file = file;
        return this;
    }

    public void show() {
    }
}
