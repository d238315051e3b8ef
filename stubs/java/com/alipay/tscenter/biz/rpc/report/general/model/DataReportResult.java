// Stands in for a library internal: the answer to a report upload of the Alipay security SDK.
package com.alipay.tscenter.biz.rpc.report.general.model;

public class DataReportResult {
    public boolean success;
    public String resultCode;
}
