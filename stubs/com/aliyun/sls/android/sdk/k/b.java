// Stand-in for the log service client's log group (com.aliyun.sls.android.sdk.k, short name b).
package com.aliyun.sls.android.sdk.k;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class b {
    private final List<a_2> logs = new ArrayList<>();

    /** Adds a log entry. */
    public void b(a_2 log) {
        logs.add(log);
    }

    public String toJson() {
        JSONArray array = new JSONArray();
        for (a_2 log : logs) {
            array.put(new JSONObject(log.a()));
        }
        return "{\"__logs__\":" + array + "}";
    }
}
