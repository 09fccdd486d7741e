// Stand-in for webview_flutter's ResultCompat: wraps a kotlin.Result for a Java-side callback.
package io.flutter.plugins.webviewflutter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ResultCompat {
    public static final Companion Companion = new Companion();

    /**
     * The raw answer is kept as given, unlike webview_flutter's ResultCompat, which splits a
     * Result into value and exception with isSuccess and isFailure.
     */
    public final Object result;

    public ResultCompat(Object result) {
        this.result = result;
    }

    public static class Companion {
        public Unit a(Function1<Object, Unit> callback, Object result) {
            callback.invoke(new ResultCompat(result));
            return Unit.INSTANCE;
        }
    }
}
