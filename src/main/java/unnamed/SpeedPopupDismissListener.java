package unnamed;

import android.widget.PopupWindow;

import com.ixmelio.digitalselection.make.ShortDramaPlayerActivity;

/**
 * Forgets the speed popup once it is dismissed, so the next tap opens a new one.
 */
public final class SpeedPopupDismissListener implements PopupWindow.OnDismissListener {
    public final ShortDramaPlayerActivity activity;

    public SpeedPopupDismissListener(ShortDramaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.popupWindow = null;
    }
}
