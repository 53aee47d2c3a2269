/*
 * Asks the optional X5 web core library to set up its environment early by calling
 * QbSdk.initX5Environment through reflection, so this code compiles and runs even when that
 * library is absent. It tries the two-parameter form first and turns to the three-parameter form
 * only when the first is missing; the enum argument of the second form is resolved by name through
 * getEnum. Failures on these paths are logged or printed rather than rethrown.
 */
package com.webank.mbank.wepower;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Preloads the X5 web core through reflection on QbSdk.
 */

public class X5SdkConfig extends BaseSdk.IThirdSdkConfig {
    @Override
    public void call(BaseSdk sdk) {

        WeBankLogger.d("BaseSdk", "start pre loading x5");
        Class PreInitCallback = null;
        Class cls = null;
        try {
            // A missing class means the X5 library is not on the classpath, so preloading is
            // skipped.
            cls = Class.forName("com.tencent.smtt.sdk.QbSdk");
        } catch (ClassNotFoundException e) {
            WeBankLogger.w("BaseSdk", "QbSdk is not exist,return;");
            return;
        }
        if (null == cls) {
            WeBankLogger.w("BaseSdk", "QbSdk is null,return;");
            return;
        }
        try {
            // This is assigned before the first getMethod so the fallback branch can reuse it. If
            // this nested class is missing, the ClassNotFoundException goes to the outer catch and
            // no fallback is tried.
            PreInitCallback = Class.forName("com.tencent.smtt.sdk.QbSdk$PreInitCallback");
            /** Try the two parameter initX5Environment first, fall back to the three parameter one if it is missing. */
            Method methodOld = cls.getMethod("initX5Environment", Context.class, PreInitCallback);
            if(null != methodOld){
                // The method is static, so the receiver is null; the callback is also null, so no
                // completion notice comes back.
                methodOld.invoke(null, sdk.getContext(), null);
                WeBankLogger.i("BaseSdk", "initX5Environment use two parameter method version.");
            }

        }catch(NoSuchMethodException e){
            try {
                /** 处理X5初始化的WebviewInitType属性预加载的状态*/
                Class WebviewInitType = Class.forName("com.tencent.smtt.sdk.QbSdk$WebviewInitType");
                // Reached only when the two-parameter form threw NoSuchMethodException.
                Method methodNew = cls.getMethod("initX5Environment", Context.class,WebviewInitType, PreInitCallback);
                if(null != methodNew){
                    // If no constant named FIRSTUSE_AND_PRELOAD exists, getEnum returns null and
                    // null is passed as the init type.
                    methodNew.invoke(null, sdk.getContext(), getEnum(WebviewInitType,"FIRSTUSE_AND_PRELOAD"),null);
                    WeBankLogger.i("BaseSdk", "initX5Environment use three parameter method version.");
                }
            }catch(NoSuchMethodException e1){
                WeBankLogger.e("BaseSdk", "There is no initX5Environment method:" + e1.getMessage());
                e1.printStackTrace();
            }catch (Exception e1) {
                WeBankLogger.e("BaseSdk", "There is no initX5Environment method:" + e1.getMessage());
                e1.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            WeBankLogger.e("BaseSdk", "There is no initX5Environment method:" + e.getMessage());
        }

    }

    /**
     * Loads the enum class by name and delegates to the Class overload; a load failure is printed
     * and null is returned.
     */
    private static Enum getEnum(final String name1, final String name2) {

        Enum e = null;

        try {
            final Class<?> cl = Class.forName(name1);

            e = getEnum(cl, name2);

        } catch (final Exception e1) {

            e1.printStackTrace();

        }

        return e;

    }
    private static Enum getEnum(final Class<?> cl, final String name) {

        try {

            // getEnumConstants returns null for a non-enum class, so the loop then throws a
            // NullPointerException, which is caught below and leads to null. Otherwise the first
            // constant whose name() matches exactly (case-sensitive) is returned.
            final Object[] ptr = cl.getEnumConstants();
            for (final Object object : ptr) {

                Enum<?> at = (Enum<?>) object;

                if (at.name().equals(name)) {

                    return (Enum<?>) object;

                }

            }

        } catch (final Exception e) {

            e.printStackTrace();

        }

        return null;

    }
}
