package com.ralsarix.document.viewer.doc.reader.documentmanager.docxviewer.alldocument.office.pdfreader.docxreader;

/**
 * Web pages that the start screen opens.
 */
public class AppLinks {
    /** The publisher's page in the store, opened by More apps. */
    public static final String moreAppsUrl = "https://play.google.com/store/apps/developer?id=Ralsarix";
    /** The privacy page, opened by Privacy. */
    public static final String privacyPolicyUrl = "https://sites.google.com/view/ralsarix-privacy-policy";
}
