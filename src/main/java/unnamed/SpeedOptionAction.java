/*
 * Handles a tap on one speed choice. It stores the speed on the activity and passes it to the
 * player widget when one exists, then relabels the anchor button and closes the popup. As a
 * Function1 of View returning Unit, it can serve as a Kotlin click lambda.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.sdk.djx.IDJXWidget;
import com.ixmelio.digitalselection.make.ShortDramaPlayerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One entry of the speed popup: sets the player speed, relabels the speed button and closes the popup.
 */
public final class SpeedOptionAction implements Function1<View, Unit> {
    public final ShortDramaPlayerActivity activity;
    public final float speed;
    public final View anchor;
    public final String label;
    public final PopupWindow popup;

    public SpeedOptionAction(ShortDramaPlayerActivity activity, float speed, View anchor, String label, PopupWindow popup) {
        this.activity = activity;
        this.speed = speed;
        this.anchor = anchor;
        this.label = label;
        this.popup = popup;
    }

    @Override
    public Unit invoke(View view) {
        // The speed is recorded before the null check, so the activity keeps it even while no
        // widget exists.
        activity.playbackSpeed = speed;
        IDJXWidget widget = activity.widget;
        if (widget != null) {
            widget.setSpeedPlay(speed);
        }
        ((TextView) anchor).setText(label + "×");
        anchor.setContentDescription("倍速，当前" + label + "倍");
        popup.dismiss();
        return Unit.INSTANCE;
    }
}
