// Stand-in for a Meizu push callback type (not served here).
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
}
