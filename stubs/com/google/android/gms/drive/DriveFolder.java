// Stand-in for a Drive folder (see Drive).
package com.google.android.gms.drive;

import java.util.ArrayList;
import java.util.List;

public class DriveFolder {
    final List<Metadata> children = new ArrayList<>();
}
