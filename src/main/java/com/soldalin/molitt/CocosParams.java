/*
 * Assembles a script-call argument string one value at a time. The static of factory sends each
 * argument, by type, to the append methods. These share one buffer and put a separator before
 * every value but the first. For example, of("it's", 3, true) yields 'it\'s' , 3 , true.
 */
package com.soldalin.molitt;

import android.text.TextUtils;
import android.util.Log;

import org.apache.commons.text.StringEscapeUtils;

/**
 * Builds a comma-separated argument list for a Cocos script call. Strings are quoted and passed
 * through StringEscapeUtils.escapeEcmaScript.
 */
public class CocosParams {

    private StringBuilder buffer = new StringBuilder();

    private CocosParams() {

    }

    /**
     * A separator is added only when something is already buffered, so the text never starts or
     * ends with one.
     */
    private void split() {
        if (buffer.length() > 0) {
            buffer.append(" , ");
        }
    }

    public static CocosParams of(Object... args) {
        CocosParams params = new CocosParams();
        for (Object arg : args) {
            if (arg == null) {
                params.appendString(null);
            } else if (arg instanceof String) {
                params.appendString((String) arg);
            } else if (arg instanceof Integer) {
                params.appendInt((Integer) arg);
            } else if (arg instanceof Boolean) {
                params.appendBoolean((Boolean) arg);
            } else {
                // Other types such as Long or Double are logged and dropped without a separator,
                // so the argument count shrinks.
                Log.e("CocosParams", "参数异常 ================= " + arg);
            }
        }
        return params;
    }

    public CocosParams appendInt(int value) {
        this.split();
        buffer.append(value);
        return this;
    }

    public CocosParams appendString(String value) {
        // Null and empty strings both produce '' in the output.
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        this.split();
        buffer.append("'");
        buffer.append(StringEscapeUtils.escapeEcmaScript(value));
        buffer.append("'");
        return this;
    }

    public CocosParams appendBoolean(boolean value) {
        this.split();
        buffer.append(value);
        return this;
    }

    @Override
    public String toString() {
        return buffer.toString();
    }
}
