// Stand-in for the ALCT SDK's crash module, written for this project: a crash-report module
// descriptor; callers set its id before registering it with b.a(module).
package com.tencent.bugly.mdp;

public class a_2 {

    public int id;
}
