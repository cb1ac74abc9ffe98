// Stand-in for the GDT ad SDK: requested express size (-1 full width, -2 auto height).
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
