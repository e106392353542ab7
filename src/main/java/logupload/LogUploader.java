package logupload;

// 日志上传接口：即 app.datareport.ReportClient（logCollect）
public interface LogUploader extends app.datareport.ReportClient {
}
