// Stand-in for the ALCT SDK's crash module, written for this project: records the modules
// registered and the context, app id and debug flag it is started with. It sends nothing.
package com.tencent.bugly.mdp;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class b {

    /** Modules registered through a(a_2), in registration order; each instance is kept once. */
    public static final List<a_2> modules = new ArrayList<>();
    /** What the last a(Context, String, boolean) call was given; null/false until then. */
    public static Context context;
    public static String appId;
    public static boolean debug;

    public static synchronized void a(a_2 module) {
        if (module != null && !modules.contains(module)) {
            modules.add(module);
        }
    }

    public static synchronized void a(Context context, String appId, boolean debug) {
        b.context = context;
        b.appId = appId;
        b.debug = debug;
    }
}
