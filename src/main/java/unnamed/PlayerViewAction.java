package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixmelio.digitalselection.make.ShortDramaPlayerActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Action 0 toggles full screen, and 1 opens the playback speed menu. Any other value toggles the
 * expanded description.
 */
public final class PlayerViewAction implements Function1<View, Unit> {
    public final int action;
    public final ShortDramaPlayerActivity activity;

    public PlayerViewAction(ShortDramaPlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Unit invoke(View obj) {
        ShortDramaPlayerActivity activity = this.activity;
        switch (this.action) {
            case 0:
                View view = (View) obj;
                activity.fullScreen = !activity.fullScreen;
                activity.updateFullScreenLayout();
                return Unit.INSTANCE;
            case 1:
                View anchor = (View) obj;
                // Without a widget nothing opens. If the menu is already showing, a second copy is
                // not stacked on it.
                if (activity.widget != null) {
                    PopupWindow popupWindow = activity.popupWindow;
                    if (popupWindow != null && popupWindow.isShowing()) {
                        return Unit.INSTANCE;
                    }
                    LinearLayout linearLayout = new LinearLayout(activity);
                    // 1 is LinearLayout.VERTICAL.
                    linearLayout.setOrientation(1);
                    GradientDrawable cardBg = new GradientDrawable();
                    cardBg.setCornerRadius(activity.dpToPxInt(12));
                    cardBg.setColor(-14606044);
                    linearLayout.setBackground(cardBg);
                    linearLayout.setPadding(activity.dpToPxInt(4), activity.dpToPxInt(4), activity.dpToPxInt(4), activity.dpToPxInt(4));
                    // Width is 116dp and height wraps content (-2). Passing true makes the popup
                    // focusable.
                    PopupWindow popupWindow2 = new PopupWindow((View) linearLayout, activity.dpToPxInt(116), -2, true);
                    popupWindow2.setOutsideTouchable(true);
                    popupWindow2.setBackgroundDrawable(new ColorDrawable(0));
                    popupWindow2.setOnDismissListener(new SpeedPopupDismissListener(activity));
                    for (Object t : (List<?>) activity.speedOptions) {
                        float speed = ((Number) t).floatValue();
                        // Only 1.0 and 2.0 drop the decimal: 1.0 shows "1×", 1.5 shows "1.5×", and
                        // 3.0 shows "3.0×".
                        String label = speed == 1.0f || speed == 2.0f ? String.valueOf((int) speed) : String.valueOf(speed);
                        String sb = label + "×";
                        String sb2 = label + "倍速";
                        TextView item = activity.createActionButton(sb, sb2, 15.0f, new SpeedOptionAction(activity, speed, anchor, label, popupWindow2));
                        // Exact float comparison with the current speed. Only a matching entry is
                        // highlighted.
                        item.setSelected(speed == activity.playbackSpeed);
                        if (item.isSelected()) {
                            item.setTextColor(-26012);
                        }
                        linearLayout.addView(item, new LinearLayout.LayoutParams(-1, activity.dpToPxInt(44)));
                    }
                    // Stored before showing so the isShowing check above catches a repeat tap.
                    activity.popupWindow = popupWindow2;
                    // 8388613 is Gravity.END, which aligns the menu to the anchor's end edge.
                    popupWindow2.showAsDropDown(anchor, 0, 0, 8388613);
                }
                return Unit.INSTANCE;
            default:
                View toggle = (View) obj;
                activity.descriptionExpanded = !activity.descriptionExpanded;
                activity.updateDescriptionState();
                return Unit.INSTANCE;
        }
    }
}
