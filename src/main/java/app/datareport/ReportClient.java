/*
 * Defines a reporting client: report sends a data report request and may block interruptibly, and
 * logCollect submits a log string.
 */
package app.datareport;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

public interface ReportClient {

    public DataReportResult report(DataReportRequest paramDataReportRequest)
            throws InterruptedException;

    public boolean logCollect(String paramString)
            throws JSONException;
    
}
