// Stand-in for the searchable Drive fields (see Drive): only the title is searched here.
package com.google.android.gms.drive.query;

public final class SearchableField {
    public static final String TITLE = "title";

    private SearchableField() {
    }
}
