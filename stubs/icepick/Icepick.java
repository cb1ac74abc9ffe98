// Stand-in for Icepick's runtime (icepick): finds the generated <Class>$$Icepick injector of the target's
// class or nearest superclass and lets it save or restore the @State fields.
package icepick;

import android.os.Bundle;

public class Icepick {
    public static <T> void saveInstanceState(T target, Bundle state) {
        Injector.Object<T> injector = injectorFor(target);
        if (injector != null) {
            injector.save(target, state);
        }
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        Injector.Object<T> injector = injectorFor(target);
        if (injector != null) {
            injector.restore(target, state);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Injector.Object<T> injectorFor(T target) {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                return (Injector.Object<T>) Class.forName(cls.getName() + "$$Icepick", true, cls.getClassLoader())
                        .getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException ignored) {
                // the next superclass may have one
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }
}
