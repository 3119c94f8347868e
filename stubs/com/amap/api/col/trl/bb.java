// Stand-in for the AMap (Gaode) track SDK, written for this project: holds the SDK-internal
// flag the project sets before creating a client; nothing else reads it.
package com.amap.api.col.trl;

public class bb {
    public static boolean q;
}
