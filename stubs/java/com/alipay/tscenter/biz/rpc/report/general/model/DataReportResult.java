// Stands in for the Alipay security SDK's report result model (not served); only app.datareport names it.
package com.alipay.tscenter.biz.rpc.report.general.model;

public class DataReportResult {
}
