// Stand-in for the ALCT SDK's crash module, written for this project: holds the shared crash
// module descriptor the app registers with b.
package com.tencent.bugly.mdp;

public class CrashModule {

    public static a_2 e = new a_2();
}
