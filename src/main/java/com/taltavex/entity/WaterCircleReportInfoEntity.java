/*
 * Holds one reason offered when reporting a post: the reason's id and text as strings, plus a
 * selection flag that never comes from the server.
 */
package com.taltavex.entity;

/**
 * 水圈举报理由
 * isCheck is only a local selection flag for the report popup.
 */
public class WaterCircleReportInfoEntity {

    private String reportReasonsId;
    private String reportReasons;// 举报理由
    /**
     * Starts false for every freshly built reason. The setter is named setIsCheck while the getter
     * is isCheck, so callers must use these exact names.
     */
    private boolean isCheck;

    public String getReportReasonsId() {
        return reportReasonsId;
    }

    public void setReportReasonsId(String reportReasonsId) {
        this.reportReasonsId = reportReasonsId;
    }

    public String getReportReasons() {
        return reportReasons;
    }

    public void setReportReasons(String reportReasons) {
        this.reportReasons = reportReasons;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
