/*
 * Collects static helpers that each build a message from their arguments and throw one exception
 * type, so a caller can fail with a single call; none of them returns normally. The instance side
 * is one small object implementing four callback interfaces. The int given to the constructor only
 * changes getInterpolation, while the settings, insets and view-visitor callbacks ignore it and
 * forward to other code or query the view.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.bytedance.sdk.djx.setting.ILoadSettingCallback;
import com.bytedance.sdk.djx.setting.SettingsHelper;

import io.flutter.plugins.webviewflutter.ViewProxyApi;
import io.flutter.util.ViewUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class ThrowingCallbacks implements ILoadSettingCallback, Interpolator, OnApplyWindowInsetsListener, ViewUtils.ViewVisitor {
    public final int easingType;

    public ThrowingCallbacks(int easingType) {
        this.easingType = easingType;
    }

    public static void throwIllegalArgument() {
        throw new IllegalArgumentException();
    }

    /**
     * The int is printed as a character, e.g. ch 65 and index 3 give "Failed writing A at index
     * 3".
     */
    public static void throwWriteFailed(int ch, int index) {
        String message = "Failed writing " + (char) ch + " at index " + index;
        throw new ArrayIndexOutOfBoundsException(message);
    }

    /**
     * Appends the value to the caller's builder, so the builder is changed even though the call
     * throws; the message is the builder's full text.
     */
    public static void throwIllegalArgumentAppending(int value, StringBuilder builder) {
        builder.append(value);
        String message = builder.toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwCastFailed(Object context, Object wrapperContext, Object log) {
        // The message ends with the string forms of all three arguments, and null prints as
        // "null".
        throw new RuntimeException("\u5f3a\u8f6c\u5931\u8d25 context:" + context + " wrapperContext:" + wrapperContext + " log:" + log);
    }

    /**
     * The value comes first in the arguments but last in the message, e.g. prefix "bad: " and 7
     * give "bad: 7"; the later value-then-prefix helpers follow the same order.
     */
    public static void throwRuntime(Object value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new RuntimeException(message);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    /**
     * The float uses Java's float formatting, e.g. prefix "w=", 1.5f and "px" give "w=1.5px".
     */
    public static void throwIllegalArgumentWithFloat(String prefix, float value, Object suffix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(value).append(suffix).toString());
    }

    /**
     * Throws the checked push exception; calling toString on a null value raises
     * NullPointerException first, and the two helpers below behave the same way.
     */
    public static void throwPushError(String prefix, com.xiaomi.push.fy value) throws com.xiaomi.push.jw {
        throw new com.xiaomi.push.jw(new StringBuilder(prefix).append(value.toString()).toString());
    }

    public static void throwPushErrorWithDetail(String prefix, com.xiaomi.push.hv value) throws com.xiaomi.push.jw {
        throw new com.xiaomi.push.jw(new StringBuilder(prefix).append(value.toString()).toString());
    }

    public static void throwPushErrorWithInfo(String prefix, com.xiaomi.push.hw value) throws com.xiaomi.push.jw {
        throw new com.xiaomi.push.jw(new StringBuilder(prefix).append(value.toString()).toString());
    }

    /**
     * The three parts are appended with no separator between them.
     */
    public static void throwIllegalArgumentJoined(String prefix, Object first, Object second, Object third) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).append(third).toString());
    }

    /**
     * Keeps the given throwable as the cause of the new exception.
     */
    public static void throwRuntimeWithCause(String prefix, Object value, Throwable cause) {
        throw new RuntimeException(new StringBuilder(prefix).append(value).toString(), cause);
    }

    public static void throwClassCast() {
        throw new ClassCastException();
    }

    /**
     * Declared to throw the checked FileNotFoundException, so callers must handle or declare it;
     * throwMissingFile below builds the same message.
     */
    public static void throwFileNotFound(Object value, String prefix) throws FileNotFoundException {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new FileNotFoundException(message);
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void throwIndexOutOfBounds() {
        throw new IndexOutOfBoundsException();
    }

    public static void throwMissingFile(Object value, String prefix) throws FileNotFoundException {
        throw new FileNotFoundException(new StringBuilder(prefix).append(value).toString());
    }

    public static void throwIllegalArgumentWithValue(Object value, String prefix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(value).toString());
    }

    public static void throwIllegalStateWithValue(Object value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalStateException(message);
    }

    public static void throwIO(Object value, String prefix) throws IOException {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IOException(message);
    }

    @Override // androidx.constraintlayout.core.state.Interpolator
    public float getInterpolation(float v) {
        // Types 5 to 10 select specific curves. Any other value, including 0, uses the accelerate curve.
        switch (this.easingType) {
            case 5:
                return (float) Easing.getInterpolator("standard").get(v);
            case 6:
                // A custom spline curve built from the listed values rather than a named curve.
                return (float) Easing.getInterpolator("spline(0.0, 0.2, 0.4, 0.6, 0.8 ,1.0, 0.8, 1.0, 0.9, 1.0)").get(v);
            case 7:
                return (float) Easing.getInterpolator("anticipate").get(v);
            case 8:
                return (float) Easing.getInterpolator("linear").get(v);
            case 9:
                return (float) Easing.getInterpolator("decelerate").get(v);
            case 10:
                return (float) Easing.getInterpolator("overshoot").get(v);
            default:
                return (float) Easing.getInterpolator("accelerate").get(v);
        }
    }

    @Override // com.bytedance.sdk.djx.setting.ILoadSettingCallback
    public void loadSettingCfg() {
        // Ignores the easing type and forwards the settings load to SettingsHelper.
        SettingsHelper.a();
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Insets handling is delegated to ViewProxyApi, and its result is returned unchanged.
        return ViewProxyApi.c(view, windowInsetsCompat);
    }

    @Override // io.flutter.util.ViewUtils.ViewVisitor
    public boolean run(View view) {
        // As a view visitor, returns true only for a view that currently has focus.
        return view.hasFocus();
    }
}
