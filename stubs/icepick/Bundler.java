// Stand-in for Icepick's runtime (icepick): puts a value of a type Bundle cannot hold directly.
package icepick;

import android.os.Bundle;

public interface Bundler<T> {
    void put(String key, T value, Bundle bundle);

    T get(String key, Bundle bundle);
}
