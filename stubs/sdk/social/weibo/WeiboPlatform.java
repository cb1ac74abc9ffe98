// Stand-in for the Weibo share and sign-in service (sdk.social.weibo): no Weibo app here; the share is logged
// and reported as done once the main thread runs again, as when the user comes back from Weibo.
package sdk.social.weibo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.norrovex.socialcore.SocialCore;
import com.norrovex.socialcore.config.PlatformConfig;
import com.norrovex.socialcore.model.ShareContent;
import com.norrovex.socialcore.model.ShareResult;
import com.norrovex.socialcore.platform.SocialPlatform;

public class WeiboPlatform implements SocialPlatform {
    @Override
    public void share(Activity activity, PlatformConfig config, String shareId, ShareContent content,
                      SocialCore.ShareListener listener) {
        Log.i("WeiboPlatform", "share appId=" + config.getAppId() + " redirectUrl=" + config.getRedirectUrl() + " shareId=" + shareId + " " + content);
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(new ShareResult(ShareResult.STATUS_SUCCESS)));
    }
}
