// Stand-in for Icepick's runtime (icepick): the base of the generated $$Icepick classes and their key helper.
package icepick;

import android.os.Bundle;

import java.util.Map;

public class Injector {
    public static class Object<T> {
        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    public static class Helper {
        private final String prefix;
        private final Map<String, Bundler<?>> bundlers;

        public Helper(String prefix, Map<String, Bundler<?>> bundlers) {
            this.prefix = prefix;
            this.bundlers = bundlers;
        }

        public boolean getBoolean(Bundle state, String key) {
            return state.getBoolean(prefix + key);
        }

        public void putBoolean(Bundle state, String key, boolean value) {
            state.putBoolean(prefix + key, value);
        }

        public String getString(Bundle state, String key) {
            return state.getString(prefix + key);
        }

        public void putString(Bundle state, String key, String value) {
            state.putString(prefix + key, value);
        }

        public java.lang.Object getWithBundler(Bundle state, String key) {
            return bundlers.get(key).get(prefix + key, state);
        }

        @SuppressWarnings("unchecked")
        public <V> void putWithBundler(Bundle state, String key, V value) {
            ((Bundler<V>) bundlers.get(key)).put(prefix + key, value, state);
        }
    }
}
