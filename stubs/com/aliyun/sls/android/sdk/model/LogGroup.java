// Stand-in for the log service client's log group (com.aliyun.sls.android.sdk.model.LogGroup).
package com.aliyun.sls.android.sdk.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LogGroup {
    private final List<Log> logs = new ArrayList<>();

    /** Adds a log entry. */
    public void PutLog(Log log) {
        logs.add(log);
    }

    public String toJson() {
        JSONArray array = new JSONArray();
        for (Log log : logs) {
            array.put(new JSONObject(log.GetContent()));
        }
        return "{\"__logs__\":" + array + "}";
    }
}
