// Stand-in for WeBank's repackaged Bugly (wemarket) BuglyLog: the served Bugly BuglyLog under the package
// name the code imports.
package com.tencent.bugly.wemarket.crashreport;

public class BuglyLog extends com.tencent.bugly.crashreport.BuglyLog {
}
