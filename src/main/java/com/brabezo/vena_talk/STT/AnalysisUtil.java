/*
 * Stamps wall-clock times at the stages of a speech request and turns their differences into
 * elapsed times in milliseconds. The setters store System.currentTimeMillis() into fields.
 * setEndFinishTime and setResponseTime subtract earlier stamps from the current time and append a
 * sample to mProcessTimeList, which getAVG averages and init empties. The start stamps must be set
 * before the matching end call, because an unset field is still 0 and the difference then equals
 * the raw current time. mDisable silences only the button, send, end-point and finish setters.
 */
package com.brabezo.vena_talk.STT;

import java.util.ArrayList;

import app.fileutil.AppLog;

public class AnalysisUtil {
    public boolean mDisable = false;
    private long mEndEPDTime;
    private long mEndFinishTime;
    private long mRequestTime;
    private long mResponseTime;
    private long mSendBufferSize;
    private long mStartButton;
    private long mStartSend;
    private String TAG = getClass().getSimpleName();
    private ArrayList<Long> mProcessTimeList = new ArrayList<>();

    /**
     * Sums the samples in an int and divides with integer division, so samples 120 and 135 give
     * 255 / 2 = 127. An empty list returns 0.
     */
    public int getAVG() {
        int unit_time_nAvg = 0;
        if(mProcessTimeList.size() > 0) {
            for (int i = 0; i < mProcessTimeList.size(); i++) {
                unit_time_nAvg += mProcessTimeList.get(i);
            }

            unit_time_nAvg /= mProcessTimeList.size();

            AppLog.logInfoWithTag(TAG, "[Selvy][AnalysisUtil] call onResponse unit_time_nAvg , "  + unit_time_nAvg);
        }else{
            AppLog.logInfoWithTag(TAG, "[Selvy][AnalysisUtil] call onResponse unit_time_nAvg mProcessTimeListis null");
        }

        return unit_time_nAvg;
    }


    /**
     * Drops all collected samples by replacing the list; the timestamp fields keep their values.
     */
    public void init() {
        mProcessTimeList = new ArrayList<>();
    }



    /**
     * Calls setResponseTime first, so each call also appends one sample to the list that getAVG
     * averages.
     */
    public synchronized long getProcessTime() {
        setResponseTime();
        return  mResponseTime - mRequestTime;
    }

    public synchronized void setEndEPDTime() {
        if (this.mDisable) {
            return;
        }
        this.mEndEPDTime = System.currentTimeMillis();

        AppLog.logInfoWithTag(TAG, "[Selvy][AnalysisUtil] setEndEPDTime mEndEPDTime : " + mEndEPDTime);
    }

    /**
     * Example: a button stamp of 1000, a send stamp of 1200, an end-point stamp of 3000 and a
     * current time of 3500 give processTime 2300, resultTime 500 and userTime 2500. Only
     * processTime is added to the samples. Returns "" when disabled.
     */
    public synchronized String setEndFinishTime(int sendBufferSize) {
        if (this.mDisable) {
            return "";
        }
        long currentTimeMillis = System.currentTimeMillis();
        this.mEndFinishTime = currentTimeMillis;
        this.mSendBufferSize = sendBufferSize;
        long processTime = currentTimeMillis - this.mStartSend;
        long resultTime = currentTimeMillis - this.mEndEPDTime;
        long userTime = currentTimeMillis - this.mStartButton;


        mProcessTimeList.add(processTime);
        String timeResult = "processTime : " + processTime + ", resultTime : " + resultTime + ", userTime : " + userTime;
        AppLog.logInfoWithTag(TAG, "[Selvy][AnalysisUtil] setEndFinishTime " + timeResult + ", totalSendBuffer : " + sendBufferSize + ", userTime : " + userTime);
        return timeResult;
    }

    public void saveLog() {
    }

    public synchronized void setRequestTime() {
        mRequestTime = System.currentTimeMillis();;

        AppLog.logInfoWithTag(TAG, "[Selvy][AnalysisUtil] call_setRequestTime mRequestTime : " + mRequestTime);
    }

    public synchronized void setResponseTime() {
        mResponseTime = System.currentTimeMillis();
        long processTime = mResponseTime - mRequestTime;
        mProcessTimeList.add(processTime);

        AppLog.logInfoWithTag(TAG, "[Selvy][AnalysisUtil] call_setResponseTime processTime : " + processTime);

    }


    public synchronized void setStartButtonTime() {
        if (this.mDisable) {
            return;
        }
        this.mStartButton = System.currentTimeMillis();

        AppLog.logInfoWithTag(TAG, "[Selvy][AnalysisUtil] setStartButtonTime mStartSend : " + mStartButton);
    }

    public synchronized void setStartSendTime() {
        if (this.mDisable) {
            return;
        }
        this.mStartSend = System.currentTimeMillis();

        AppLog.logInfoWithTag(TAG, "[Selvy][AnalysisUtil] setStartSendTime mStartSend : " + mStartSend);
    }

}
