/*
 * Static wrappers around Android platform APIs: they build a WindowInsetsAnimation and its Bounds,
 * set user-authentication parameters on a key-generation builder, and make a window's decor fit
 * the system windows. Each call only forwards its arguments, so callers must run on platform
 * versions that provide these APIs.
 */
package unnamed;

import android.graphics.Insets;
import android.security.keystore.KeyGenParameterSpec;
import android.view.Window;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class WindowApiHelper {
	public static void doNothing() {}
	
	public static WindowInsetsAnimation createInsetsAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
		return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
	}
	
	public static WindowInsetsAnimation.Bounds createInsetsBounds(Insets lowerBound, Insets upperBound) {
		return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
	}
	
	// Timeout 0: authentication is required for every use of the key
	public static void setUserAuthValidity(KeyGenParameterSpec.Builder builder, int authType) {
		builder.setUserAuthenticationParameters(0, authType);
	}
	
	public static void fitDecorToSystemWindows(Window window) {
		window.setDecorFitsSystemWindows(true);
	}
}
