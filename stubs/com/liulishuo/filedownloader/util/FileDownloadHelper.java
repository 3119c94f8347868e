// Stand-in for the crash reporting that the app reaches through FileDownloadHelper, written for
// this project: it logs each throwable it is handed.
package com.liulishuo.filedownloader.util;

import android.util.Log;

public class FileDownloadHelper {
    public static void postCatchedException(Throwable throwable) {
        Log.e("FileDownloadHelper", "caught", throwable);
    }

    public static void postCatchedException1(Throwable throwable) {
        Log.e("FileDownloadHelper", "caught", throwable);
    }
}
