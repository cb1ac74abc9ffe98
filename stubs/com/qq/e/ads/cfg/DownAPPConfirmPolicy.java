// Stand-in for the GDT ad SDK: download confirmation policy.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default
}
