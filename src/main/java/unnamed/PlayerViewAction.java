/*
 * Handles clicks on short-drama player controls, choosing by the action code fixed at
 * construction: 0 toggles full screen, 1 opens a playback-speed popup anchored to the clicked
 * view, and any other value toggles whether the description is expanded. Each branch flips or sets
 * state on the shared activity and then asks the activity to refresh that part of the screen. The
 * speed popup is kept in activity.popupWindow, so a second tap can tell that a menu is already
 * open.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixmelio.digitalselection.make.ShortDramaPlayerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PlayerViewAction implements Function1<View, Unit> {
    public final int action;
    public final ShortDramaPlayerActivity activity;

    public PlayerViewAction(ShortDramaPlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Unit invoke(View view) {
        ShortDramaPlayerActivity activity = this.activity;
        switch (this.action) {
            case 0:
                activity.fullScreen = !activity.fullScreen;
                activity.updateFullScreenLayout();
                return Unit.INSTANCE;
            case 1:
                // The speed menu is built only when activity.widget is set; otherwise the click
                // does nothing.
                if (activity.widget != null) {
                    PopupWindow popupWindow = activity.popupWindow;
                    // Returns early while a speed menu is still showing, so repeated taps don't
                    // stack popups.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        return Unit.INSTANCE;
                    }
                    LinearLayout linearLayout = new LinearLayout(activity);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    GradientDrawable cardBg = new GradientDrawable();
                    cardBg.setCornerRadius(activity.dpToPxInt(12));
                    cardBg.setColor(-14606044);
                    linearLayout.setBackground(cardBg);
                    linearLayout.setPadding(activity.dpToPxInt(4), activity.dpToPxInt(4), activity.dpToPxInt(4), activity.dpToPxInt(4));
                    // Width is 116dp and height wraps content. Passing true makes the popup
                    // focusable.
                    PopupWindow speedMenu = new PopupWindow(linearLayout, activity.dpToPxInt(116), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    // Touches outside the popup dismiss it.
                    speedMenu.setOutsideTouchable(true);
                    speedMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    speedMenu.setOnDismissListener(new SpeedPopupDismissListener(activity));
                    for (Object option : activity.speedOptions) {
                        float speed = ((Number) option).floatValue();
                        // Speeds 1.0 and 2.0 are shown as whole numbers, e.g. "1" rather than
                        // "1.0", while others such as 1.5 keep the String.valueOf form "1.5".
                        String label = speed == 1.0f || speed == 2.0f ? String.valueOf((int) speed) : String.valueOf(speed);
                        // The click action for each row is handed the speed, the anchor view, the
                        // label and this popup, so it can apply the choice and close the menu.
                        TextView item = activity.createActionButton(label + "×", label + "倍速", 15.0f, new SpeedOptionAction(activity, speed, view, label, speedMenu));
                        // The row whose speed exactly equals the current playbackSpeed (float
                        // equality) is marked selected and gets a highlight text colour.
                        item.setSelected(speed == activity.playbackSpeed);
                        if (item.isSelected()) {
                            item.setTextColor(-26012);
                        }
                        linearLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.dpToPxInt(44)));
                    }
                    // Stored before showing so that the isShowing check above sees this popup on
                    // the next tap.
                    activity.popupWindow = speedMenu;
                    // Gravity.END aligns the menu to the anchor's end edge.
                    speedMenu.showAsDropDown(view, 0, 0, Gravity.END);
                }
                return Unit.INSTANCE;
            default:
                activity.descriptionExpanded = !activity.descriptionExpanded;
                activity.updateDescriptionState();
                return Unit.INSTANCE;
        }
    }
}
