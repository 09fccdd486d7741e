package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.ixmelio.digitalselection.make.ShortDramaPlayerActivity;

/**
 * Routes the system back press to the player's own back handling.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final ShortDramaPlayerActivity activity;

    public BackPressCallback(ShortDramaPlayerActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        activity.handleBackPress();
    }
}
