/*
 * Lazily created singleton that holds one QQGroupData set through setQqGroupData and exposes its
 * qqData, qq and tipMsg fields. Each getter returns null until data is set, or after null is set.
 * Nothing is persisted, so the data lives only as long as the process.
 */
package com.soldalin.molitt.v2;

import com.soldalin.molitt.model.QQGroupData;

/**
 * instruction: qq群相关信息
 */
public class QQGroupManager {

    private static volatile QQGroupManager instance;

    private QQGroupData qqGroupData;

    private QQGroupManager() {
    }

    public static QQGroupManager getInstance() {
        if (instance == null) {
            synchronized (QQGroupManager.class) {
                if (instance == null) {
                    instance = new QQGroupManager();
                }
            }
        }
        return instance;
    }

    public String getQqData() {
        return qqGroupData == null ? null : qqGroupData.qqData;
    }

    public String getQq() {
        return qqGroupData == null ? null : qqGroupData.qq;
    }

    public String getTipMsg() {
        return qqGroupData == null ? null : qqGroupData.tipMsg;
    }

    public void setQqGroupData(QQGroupData qqGroupData) {
        this.qqGroupData = qqGroupData;
    }
}
