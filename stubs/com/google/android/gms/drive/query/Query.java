// Stand-in for a Drive query (see Drive).
package com.google.android.gms.drive.query;

public class Query {
    private Filters.Filter filter;

    public Filters.Filter getFilter() {
        return filter;
    }

    public static class Builder {
        private final Query query = new Query();

        public Builder addFilter(Filters.Filter filter) {
            // A second addFilter call replaces the first one here, whereas the library combines
            // added filters with AND.
            query.filter = filter;
            return this;
        }

        public Query build() {
            return query;
        }
    }
}
