/*
 * Builds the coroutine main dispatcher once, in a static initializer, from a single
 * AndroidDispatcherFactory and the main Looper. It reads the fast service loader property without
 * using its value, turns a failure to create the factory into ServiceConfigurationError and keeps
 * the first factory listed. If there is no factory or no main Looper, it calls Assertions.fail.
 * mainDispatcher stays null unless the HandlerContext was built.
 */
package unnamed;

import android.os.Looper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.HandlerContext;
import kotlinx.coroutines.android.HandlerDispatcherKt;

public abstract class MainDispatcherLoader {
    public static final HandlerContext mainDispatcher;

    static {
        HandlerContext dispatcher = null;
        Object first = null;
        String property = null;
        try {
            property = System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException ignored) {
        }
        if (property != null) {
            Boolean.parseBoolean(property);
        }
        Iterator it;
        try {
            it = Arrays.asList(new AndroidDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
        Iterator factories = SequencesKt.toList(SequencesKt.asSequence(it)).iterator();
        if (factories.hasNext()) {
            first = factories.next();
            if (factories.hasNext()) {
                // the first factory is kept, the remaining ones are skipped
                do {
                    factories.next();
                } while (factories.hasNext());
            }
        }
        AndroidDispatcherFactory mainDispatcherFactory = (AndroidDispatcherFactory) first;
        if (mainDispatcherFactory != null) {
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper != null) {
                // asHandler with true gives an asynchronous Handler on the main Looper, and the
                // HandlerContext dispatches through it.
                dispatcher = new HandlerContext(HandlerDispatcherKt.asHandler(mainLooper, true), null);
            } else {
                Assertions.fail("The main looper is not available");
            }
        } else {
            Assertions.fail("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }
        mainDispatcher = dispatcher;
    }
}
