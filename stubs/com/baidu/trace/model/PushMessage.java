// Stand-in for the Baidu trace (Yingyan) SDK, written for this project: a server push message;
// the stand-in client never sends any.
package com.baidu.trace.model;

public class PushMessage {
}
