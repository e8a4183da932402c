// Stand-in for Drive query filters (see Drive): equality on a field, and "or".
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public final class Filters {

    public interface Filter {
        boolean matches(Metadata metadata);
    }

    private Filters() {
    }

    /** field is SearchableField.TITLE, the only field searched here. */
    public static Filter eq(String field, String value) {
        return metadata -> value.equals(metadata.getTitle());
    }

    public static Filter or(Filter... filters) {
        return metadata -> {
            for (Filter filter : filters) {
                if (filter.matches(metadata)) {
                    return true;
                }
            }
            return false;
        };
    }
}
