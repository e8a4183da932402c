// Stand-in for Cloud Firestore (a cloud database, not reachable here): a small in-memory store of
// documents, each a map of fields, kept under "collection/document".
package com.google.firebase.firestore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();
    final Map<String, Map<String, Object>> documents = new ConcurrentHashMap<>();

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** Forgets every document. */
    public void clearPersistence() {
        documents.clear();
    }
}
