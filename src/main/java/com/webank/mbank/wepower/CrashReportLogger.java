package com.webank.mbank.wepower;

/**
 * 把日志写入{@link WeBaseSdk#setCrashReport(WeBaseSdk.ICrashReport)}设置的崩溃上报中。
 */
public class CrashReportLogger extends WeBankLogger.ILog2 {

    private static WeBaseSdk.ICrashReport sICrashReport;

    public static void setICrashReport(WeBaseSdk.ICrashReport iCrashReport) {
        sICrashReport = iCrashReport;
    }

    /**
     * Dropped while no crash report is set.
     */
    @Override
    public void log(int level, String tag, Throwable e, String msg, Object... args) {
        if (sICrashReport != null) {
            sICrashReport.log(level, tag, e, msg, args);
        }
    }
}
