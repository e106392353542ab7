/*
 * Sends data reports and log collections through service proxies taken from an RPC transport, and
 * is shared as a process-wide singleton. report runs each request on a background ReportTask
 * thread under a static lock. It then polls the static lastResult field until a result appears or
 * about five minutes pass. logCollect calls the bug-track service directly and reads a success
 * flag from its JSON reply.
 */
package app.datareport;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.ab;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.x;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

import timeText.StringUtils;

public class ReportClientImpl implements ReportClient {

    public static ReportClientImpl instance;
    public static volatile DataReportResult lastResult;
    private static final Object REPORT_LOCK = new Object();
    private static Thread pendingTask;
    public x transport = null;
    public BugTrackMessageService bugTrackService = null;
    public DataReportService reportService = null;

    /**
     * Both service proxies come from one transport built from the Context, using the same ab
     * instance given paramString.
     */
    public ReportClientImpl(Context paramContext, String paramString) {
        ab localab = new ab();
        localab.a(paramString);
        this.transport = new h(paramContext);
        this.bugTrackService = this.transport.a(BugTrackMessageService.class, localab);
        this.reportService = this.transport.a(DataReportService.class, localab);
    }

    /**
     * Only the first call's arguments take effect; later calls return the existing instance
     * whatever context or string they pass.
     */
    public static synchronized ReportClientImpl getInstance(Context paramContext, String paramString) {
        if (instance == null) {
            instance = new ReportClientImpl(paramContext, paramString);
        }
        return instance;
    }

    public static DataReportResult setLastResult(DataReportResult paramDataReportResult) {
        lastResult = paramDataReportResult;
        return paramDataReportResult;
    }

    public static DataReportService getReportService(ReportClientImpl reportClient) {
        return reportClient.reportService;
    }


    public static DataReportResult getLastResult() {
        return lastResult;
    }

    @Override
    public DataReportResult report(DataReportRequest paramDataReportRequest)
            throws InterruptedException {
        // Timeout budget in milliseconds, used both for joining a previous task and for polling.
        int i = 300000;
        if (paramDataReportRequest == null) {
            return null;
        }
        if (this.reportService != null) {
            synchronized (REPORT_LOCK) {
                // A task started by an earlier call must finish before the shared result is reused.
                if (pendingTask != null) {
                    // If the earlier task is still alive after the wait, this call gives up with
                    // null rather than clobbering its result.
                    pendingTask.join(i);
                    if (pendingTask.isAlive()) {
                        return null;
                    }
                }
                // Cleared before starting so that a result from an earlier request is never
                // returned for this one.
                lastResult = null;
                Thread thread = new Thread(new ReportTask(this, paramDataReportRequest));
                pendingTask = thread;
                thread.start();
                // poll until the background task stores a result or the timeout runs out
                while ((lastResult == null) && (i >= 0)) {
                    Thread.sleep(50L);
                    i -= 50;
                }
                // This is null on timeout: i drops by 50 per 50 ms sleep from 300000 while i is at
                // least 0, allowing about 6001 sleeps, roughly 300 seconds.
                return lastResult;
            }
        }
        // With no report service nothing is sent, and the result of an earlier call, possibly
        // null, is returned.
        return lastResult;
    }

    @Override
    public boolean logCollect(String paramString)
            throws JSONException {
        boolean bool = false;
        // Blank input, a missing service, a thrown service call or a blank reply all yield false.
        if (StringUtils.isBlank(paramString)) {
            bool = false;
        } else {
            if (this.bugTrackService != null) {
                String localObject = null;
                try {
                    paramString = this.bugTrackService.logCollect(StringUtils.toPayload(paramString));
                } catch (Throwable localThrowable) {
                    paramString = localObject;
                }
                if (!StringUtils.isBlank(paramString)) {
                    // A non-blank reply must be a JSON object with a Boolean success key; non-JSON
                    // text or a missing key raises JSONException to the caller.
                    bool = ((Boolean) new JSONObject(paramString).get("success")).booleanValue();
                }
            }
        }
        return bool;
    }
}
