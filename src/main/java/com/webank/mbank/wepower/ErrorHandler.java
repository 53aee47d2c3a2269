/*
 * Keeps a process-wide list of error handlers and broadcasts each exception or message to every
 * registered handler in the order they were added.
 */
package com.webank.mbank.wepower;

import java.util.ArrayList;
import java.util.List;

public class ErrorHandler {

    private static List<IErrorHandler> handlers = new ArrayList<>();

    public static void addHandler(IErrorHandler handler) {
        // contains uses equals, so an equal handler is added only once, and handlers cannot be
        // removed.
        if (!handlers.contains(handler))
            handlers.add(handler);
    }

    /**
     * Nothing is thrown here. The exception is only handed to each handler.
     */
    public static void throwException(IllegalStateException e) {
        for (IErrorHandler handler : handlers) {
            // A null entry in the list is skipped during dispatch.
            if (handler != null)
                handler.post(e);
        }
    }

    public static void postMsg(int level, String tag, String msg) {
        for (IErrorHandler handler : handlers) {
            if (handler != null)
                handler.post(level, tag, msg);
        }
    }

    public interface IErrorHandler {

        void post(Throwable throwable);

        void post(int level, String tag, String msg);
    }
}
