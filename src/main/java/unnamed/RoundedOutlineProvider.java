/*
 * Gives a view an outline that is a rectangle of the view's own size with rounded corners, the
 * radius converted to pixels by the activity's dpToPx.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.ixmelio.digitalselection.make.ShortDramaPlayerActivity;

/**
 * Rounds the video container's corners by 12dp.
 */
public final class RoundedOutlineProvider extends ViewOutlineProvider {
    public final ShortDramaPlayerActivity activity;

    public RoundedOutlineProvider(ShortDramaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Width and height are read at each call, so the outline matches the view's current size.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), activity.dpToPx(12));
    }
}
