// Stand-in for a usage tracker's client, which is not part of this project: it records nothing.
package com.a.a;

import android.content.Context;

public class b {
    /** Called when an activity pauses. */
    public static void a(Context context) {
    }

    /** Called when an activity resumes. */
    public static void b(Context context) {
    }
}
