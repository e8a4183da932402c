// Stand-in for a Drive file's metadata (see Drive).
package com.google.android.gms.drive;

public class Metadata {
    private final String title;

    Metadata(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
