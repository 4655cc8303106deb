/*
 * Carries a report code, an optional part code and an action number, and maps them to an IotReport
 * value. Three report codes are split by actionCode into specific IotReport constants. Any other
 * code is handed to IotReport.covert2Enum unchanged.
 */
package com.milavan.wenger_entities.model.common;

import com.milavan.wenger_entities.IoT.IotReport;

/**
 * 健康度传递事件
 */
public class ReportEvent {

    // 健康度编码
    public String reportCode;
    // 维修部件编码
    public String partCode;
    // 故障编号，用于在一个健康度下还区分多种事件
    public int actionCode;

    /**
     * partCode stays null and actionCode stays 0 here. Such an event built with one of the three
     * split codes therefore maps to null.
     */
    public ReportEvent(String reportCode) {
        this.reportCode = reportCode;
    }

    /**
     * actionCode keeps its default of 0, so the split codes below give null for events made here.
     */
    public ReportEvent(String reportCode, String partCode) {
        this.reportCode = reportCode;
        this.partCode = partCode;
    }

    public ReportEvent(String reportCode, String partCode, int actionCode) {
        this.reportCode = reportCode;
        this.partCode = partCode;
        this.actionCode = actionCode;
    }

    /**
     * 转换为通用事件编码，如果reportCode是通用事件编码，则直接使用，否则根据不同的业务转成通用事件
     */
    public static IotReport reportEvent2IotReport(ReportEvent event) {
        IotReport report;
        // A switch on a String throws NullPointerException when reportCode is null, so every event
        // converted here needs a code.
        switch (event.reportCode) {
            case "software_exception":
                // Only actionCode 1 to 4 pick a constant. For example, software_exception with 3
                // gives CABINET_ABNORMAL_RESTART, while 0 or 5 give null.
                switch (event.actionCode) {
                    case 1:
                        report = IotReport.SOFTWARE_EXCEPTION_OOM;
                        break;
                    case 2:
                        report = IotReport.SOFTWARE_EXCEPTION_NO_RESPONSE;
                        break;
                    case 3:
                        report = IotReport.CABINET_ABNORMAL_RESTART;
                        break;
                    case 4:
                        report = IotReport.SOFTWARE_EXCEPTION_CRASH;
                        break;
                    default:
                        report = null;
                        break;
                }
                break;
            case "grid_exception_when_take":
                // The grid codes accept actionCode 1 to 3 only; 4 or any other number yields null.
                switch (event.actionCode) {
                    case 1:
                        report = IotReport.GRID_EXCEPTION_WHEN_TAKE_QUERY;
                        break;
                    case 2:
                        report = IotReport.GRID_EXCEPTION_WHEN_TAKE_OPEN;
                        break;
                    case 3:
                        report = IotReport.GRID_EXCEPTION_WHEN_TAKE_STATUS_ERROR;
                        break;
                    default:
                        report = null;
                        break;
                }
                break;
            case "grid_exception_when_post":
                switch (event.actionCode) {
                    case 1:
                        report = IotReport.GRID_EXCEPTION_WHEN_POST_QUERY;
                        break;
                    case 2:
                        report = IotReport.GRID_EXCEPTION_WHEN_POST_OPEN;
                        break;
                    case 3:
                        report = IotReport.GRID_EXCEPTION_WHEN_POST_STATUS_ERROR;
                        break;
                    default:
                        report = null;
                        break;
                }
                break;
            default:
                // Codes not listed above go to covert2Enum as they are, so its handling of unknown
                // codes decides the result.
                report = IotReport.covert2Enum(event.reportCode);
                break;
        }
        return report;
    }

    @Override
    public String toString() {
        return "ReportEvent{" +
            "reportCode='" + reportCode + '\'' +
            ", partCode='" + partCode + '\'' +
            ", actionCode=" + actionCode +
            '}';
    }
}
