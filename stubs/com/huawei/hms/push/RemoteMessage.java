// Stand-in for HMS push's message (com.huawei.hms.push, not served here).
package com.huawei.hms.push;

public class RemoteMessage {
}
