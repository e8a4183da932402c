// Stand-in for the Drive resource client (see Drive): answers at once from the in-memory root.
package com.google.android.gms.drive;

import com.google.android.gms.drive.query.Query;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class DriveResourceClient {

    DriveResourceClient() {
    }

    public Task<DriveFolder> getRootFolder() {
        return Tasks.forResult(Drive.root);
    }

    public Task<MetadataBuffer> listChildren(DriveFolder folder) {
        return Tasks.forResult(new MetadataBuffer(new ArrayList<>(folder.children)));
    }

    public Task<MetadataBuffer> query(Query query) {
        List<Metadata> found = new ArrayList<>();
        // Only the root folder's own files are searched here, while the Drive API query looks
        // across the whole drive.
        for (Metadata metadata : Drive.root.children) {
            if (query.getFilter().matches(metadata)) {
                found.add(metadata);
            }
        }
        return Tasks.forResult(new MetadataBuffer(found));
    }
}
