// Stand-in for a Meizu push callback type (not served here).
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
}
