// Stand-in for a list of Drive metadata (see Drive).
package com.google.android.gms.drive;

import java.util.Iterator;
import java.util.List;

public class MetadataBuffer implements Iterable<Metadata> {
    private final List<Metadata> items;

    MetadataBuffer(List<Metadata> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    @Override
    public Iterator<Metadata> iterator() {
        return items.iterator();
    }

    /** Frees the listed metadata; the buffer is empty afterwards. */
    public void release() {
        items.clear();
    }
}
