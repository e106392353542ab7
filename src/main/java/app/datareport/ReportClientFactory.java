/*
 * Static entry points that hand out clients and return null when no Context is given; getClient
 * yields the shared ReportClientImpl singleton, getRemoteClient delegates to LogUploaderFactory,
 * and getDefaultTag always returns null.
 */
package app.datareport;

import android.content.Context;

import logupload.LogUploader;
import logupload.LogUploaderFactory;

public abstract class ReportClientFactory {

    public static String getDefaultTag() {
        return null;
    }

    public static ReportClient getClient(Context paramContext, String paramString) {
        if (paramContext == null) {
            return null;
        }
        return ReportClientImpl.getInstance(paramContext, paramString);
    }

    public static LogUploader getRemoteClient(Context paramContext, String paramString) {
        if (paramContext == null) {
            return null;
        }
        return LogUploaderFactory.create(paramContext, paramString);
    }
}
