/*
 * Pairs a progress-report response payload with one user level entry, both stored by reference as
 * passed in.
 */
package com.brabezo.vena_talk.model;

import com.brabezo.vena_talk.gateway.response.ResponseProgressReport;

public class ItemProgressReport {

    public ResponseProgressReport.ResponseProgressReportData mReport;
    public ItemUserLevelData mLevel;

    public ItemProgressReport(ResponseProgressReport.ResponseProgressReportData report, ItemUserLevelData level) {
        mReport = report;
        mLevel = level;
    }

}
