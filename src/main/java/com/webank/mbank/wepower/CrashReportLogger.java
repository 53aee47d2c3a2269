/*
 * Keeps one process-wide reporter in a static field; each setICrashReport call replaces the
 * previous one.
 */
package com.webank.mbank.wepower;

/**
 * 崩溃上报的日志：保存{@link WeBaseSdk#setCrashReport(WeBaseSdk.ICrashReport)}设置的崩溃上报。
 */
public class CrashReportLogger {

    private static WeBaseSdk.ICrashReport sICrashReport;

    public static void setICrashReport(WeBaseSdk.ICrashReport iCrashReport) {
        sICrashReport = iCrashReport;
    }
}
