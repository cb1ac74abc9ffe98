// Stand-in for the Cocos engine's helper (org.cocos2dx.lib): no sensors are driven here.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static boolean canInitCocos2dxAccelerometer() {
        return true;
    }

    public static void initCocos2dxAccelerometer() {
    }
}
