// Stand-in for the channel reader (sdk.channel.reader.core): packages built here carry no channel.
package sdk.channel.reader.core;

import android.content.Context;

public class ChannelReader {
    public static String getChannel(Context context) {
        return null;
    }
}
