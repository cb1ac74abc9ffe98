/*
 * Maps three fixed Cocos keys to string resource ids; any other key, null included, yields -1,
 * which callers must check before resolving.
 */
package com.soldalin.molitt;

import androidx.annotation.StringRes;

/**
 * Cocos 字符串解析器
 */
public class CocosStringResolver {

    @StringRes
    public static int getStringResId(String key) {
        if ("ANIM_PLAY_SAVE".equals(key)) {
            return R.string.cocos_anim_play_save;
        } else if ("ANIM_PLAY_SHARE".equals(key)) {
            return R.string.cocos_anim_play_share;
        } else if ("NETWORK_ERR".equals(key)) {
            return R.string.cocos_network_error;
        }
        return -1;
    }
}
