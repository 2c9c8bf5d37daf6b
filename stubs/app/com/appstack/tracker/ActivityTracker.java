// Stand-in for a usage tracker's client, which is not part of this project: it tracks no
// activities, so there is nothing to clear.
package com.appstack.tracker;

import android.content.Context;

public class ActivityTracker {
    public static void clearAll(Context context) {
    }
}
