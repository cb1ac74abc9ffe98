// Stand-in for the log service client's log entry (com.aliyun.sls.android.sdk.model.Log).
package com.aliyun.sls.android.sdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    private final Map<String, String> content = new LinkedHashMap<>();

    /** The fields put so far. */
    public Map<String, String> GetContent() {
        return content;
    }

    /** Puts a field. */
    public void PutContent(String key, String value) {
        content.put(key, value);
    }
}
