// Stand-in for the Baidu auto-update SDK: a newer version on offer. There is never one here.
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
}
