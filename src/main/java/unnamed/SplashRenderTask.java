/*
 * Runs one step of a splash ad request, with mode choosing the step. Mode 0 builds a full-screen
 * overlay around the ad's view and attaches it to the activity; any other mode only records a
 * freshly loaded ad. Both steps compare requestId with the owner's current request, so a callback
 * from an outdated request destroys its ad instead of touching owner state. Rendering reads and
 * writes shared owner fields (posterShown, splashDeadlineMs, splashAd, splashContainer, the saved
 * bar appearance) and ends by rescheduling the owner's timeout task.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.ixmelio.digitalselection.make.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SplashRenderTask implements Function0 {
    /**
     * 0 selects rendering; every other value, such as 1, takes the default branch that only
     * records the loaded ad.
     */
    public final int mode;
    public final CSJSplashAd splashAd;
    public final int requestId;
    public final GroMoreHandler owner;

    public SplashRenderTask(GroMoreHandler owner, int requestId, CSJSplashAd splashAd, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.requestId = requestId;
        this.splashAd = splashAd;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                GroMoreHandler owner = this.owner;
                CSJSplashAd ad = this.splashAd;
                int requestId = this.requestId;
                Log.i("BuymuxGroMore", "splash_rendered active=" + owner.isCurrentSplashRequest(requestId) + " resumed=" + owner.resumed);
                // A stale request, a paused owner or a null ad ends rendering; finishSplash runs
                // only while the request is still current, so an outdated callback cannot end a
                // newer splash.
                if (!owner.isCurrentSplashRequest(requestId) || !owner.resumed || ad == null) {
                    GroMoreHandler.destroySplashAd(ad);
                    if (owner.isCurrentSplashRequest(requestId)) {
                        owner.finishSplash("cancelled");
                    }
                    return Unit.INSTANCE;
                }
                Runnable timeoutTask = owner.splashTimeoutTask;
                Handler handler = owner.mainHandler;
                MainActivity activity = owner.activity;
                // If an overlay is already up, this call returns without destroying its ad, so a
                // second overlay is never stacked.
                if (owner.posterShown) {
                    return Unit.INSTANCE;
                }
                // The deadline is on the uptime clock; for example, with a deadline of 5000 and a
                // current uptime of 5200, the ad is dropped as poster_timeout.
                if (SystemClock.uptimeMillis() >= owner.splashDeadlineMs) {
                    GroMoreHandler.destroySplashAd(ad);
                    owner.finishSplash("poster_timeout");
                    return Unit.INSTANCE;
                }
                try {
                    // The ad is stored on the owner before the view is fetched, so the owner holds
                    // it even when the view is missing or building the overlay throws.
                    owner.splashAd = ad;
                    View view = ad.getSplashView();
                    if (view == null) {
                        owner.finishSplash("empty_view");
                        return Unit.INSTANCE;
                    }
                    // Backdrop that consumes touches, a full-size ad host, then top and bottom
                    // scrims. The scrims start at zero height.
                    FrameLayout backdrop = new FrameLayout(activity);
                    backdrop.setBackgroundColor(Color.rgb(255, 245, 233));
                    backdrop.setClickable(true);
                    FrameLayout adHost = new FrameLayout(activity);
                    backdrop.addView(adHost, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    View topScrim = new View(activity);

                    // Dark gradients fading in from the top and bottom edges
                    final int[] topScrimColors = new int[]{0x66000000, 0};
                    topScrim.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, topScrimColors));

                    // Screen readers skip the decorative scrims.
                    topScrim.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    View bottomScrim = new View(activity);

                    final int[] bottomScrimColors = new int[]{0x66000000, 0};
                    bottomScrim.setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, bottomScrimColors));

                    bottomScrim.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    backdrop.addView(topScrim, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
                    backdrop.addView(bottomScrim, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));

                    // The listener receives the backdrop and both scrims; insets are requested
                    // explicitly once the overlay is attached.
                    ViewCompat.setOnApplyWindowInsetsListener(
                            backdrop,
                            new ShortDramaPlayerBinder(backdrop, topScrim, bottomScrim, 1)
                    );

                    // The callback is bound to requestId, so later ad events can be checked
                    // against the owner's current request.
                    ad.setSplashAdListener(new SplashAdCallback(owner, requestId));

                    // A View may have only one parent, and addView throws IllegalStateException
                    // otherwise, so the ad view is detached from any earlier parent first.
                    ViewParent parent = view.getParent();
                    ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                    if (viewGroup != null) {
                        viewGroup.removeView(view);
                    }
                    adHost.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    owner.splashContainer = backdrop;
                    owner.posterShown = true;
                    View decorView = activity.getWindow().getDecorView();
                    WindowInsetsControllerCompat windowInsetsControllerCompat = WindowCompat.getInsetsController(activity.getWindow(), decorView);
                    // The current light-bar settings are recorded on the owner, then turned off so
                    // bar icons draw light over the dark gradients.
                    owner.savedLightStatusBars = windowInsetsControllerCompat.isAppearanceLightStatusBars();
                    owner.savedLightNavBars = windowInsetsControllerCompat.isAppearanceLightNavigationBars();
                    windowInsetsControllerCompat.setAppearanceLightStatusBars(false);
                    windowInsetsControllerCompat.setAppearanceLightNavigationBars(false);
                    // addContentView layers the overlay above the activity's existing content
                    // rather than replacing it.
                    activity.addContentView(backdrop, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    Log.i("BuymuxGroMore", "splash_attached");
                    owner.channel.invokeMethod("splashShown", null);
                    // Requesting insets after attachment makes the listener run with the window's
                    // real insets.
                    ViewCompat.requestApplyInsets(backdrop);
                    // Any pending timeout is removed before a new one is posted, so the 15000 ms
                    // window counts from when the overlay appears.
                    handler.removeCallbacks(timeoutTask);
                    handler.postDelayed(timeoutTask, 15000L);
                    return Unit.INSTANCE;
                }
                catch (Throwable throwable) {
                    // Any throwable while building or attaching the overlay is logged and ends the
                    // splash as render_failed.
                    Log.w("BuymuxGroMore", "Splash view unavailable", throwable);
                    owner.finishSplash("render_failed");
                    return Unit.INSTANCE;
                }
            }
            default: {
                GroMoreHandler owner = this.owner;
                CSJSplashAd ad = this.splashAd;
                int requestId = this.requestId;
                Log.i("BuymuxGroMore", "splash_loaded active=" + owner.isCurrentSplashRequest(requestId));
                // A current request keeps the ad for a later render call; a stale one destroys it
                // at once.
                if (owner.isCurrentSplashRequest(requestId)) {
                    owner.splashAd = ad;
                } else {
                    GroMoreHandler.destroySplashAd(ad);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
