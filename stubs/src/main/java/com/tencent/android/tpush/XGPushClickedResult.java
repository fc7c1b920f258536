// Stand-in for the Tencent XG push SDK: what a tapped push notification carried. No push ever arrives here.
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
