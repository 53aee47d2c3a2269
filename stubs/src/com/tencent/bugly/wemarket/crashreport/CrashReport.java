// Stand-in for WeBank's repackaged Bugly (wemarket) CrashReport: the served Bugly CrashReport under the
// package name the code imports; its statics and nested UserStrategy/CrashHandleCallback are inherited.
package com.tencent.bugly.wemarket.crashreport;

public class CrashReport extends com.tencent.bugly.crashreport.CrashReport {
}
