// Stand-in for the log service client's log entry (com.aliyun.sls.android.sdk.k, short name a_2).
package com.aliyun.sls.android.sdk.k;

import java.util.LinkedHashMap;
import java.util.Map;

public class a_2 {
    private final Map<String, String> content = new LinkedHashMap<>();

    /** The fields put so far. */
    public Map<String, String> a() {
        return content;
    }

    /** Puts a field. */
    public void b(String key, String value) {
        content.put(key, value);
    }
}
