// Stands in for a library internal: a report upload request of the Alipay security SDK.
package com.alipay.tscenter.biz.rpc.report.general.model;

public class DataReportRequest {
}
