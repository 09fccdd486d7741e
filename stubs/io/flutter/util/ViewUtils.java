// Stand-in for the Flutter embedding's view helpers (io.flutter.util.ViewUtils): the visitor type
// and the type test used while walking a view hierarchy.
package io.flutter.util;

import android.view.View;

public final class ViewUtils {
    private ViewUtils() {
    }

    public interface ViewVisitor {
        boolean run(View view);
    }

    /** Whether the view is an instance of one of the given types. */
    public static boolean a(Class<?>[] types, View view) {
        for (Class<?> type : types) {
            if (type.isInstance(view)) {
                return true;
            }
        }
        return false;
    }
}
