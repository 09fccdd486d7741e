package unnamed;

import android.window.SplashScreen;
import android.window.SplashScreenView;

/**
 * The system splash screen leaves at once; the app's own poster takes over.
 */
public final class SplashExitAnimation implements SplashScreen.OnExitAnimationListener {
    @Override
    public final void onSplashScreenExit(SplashScreenView view) {
        view.remove();
    }
}
