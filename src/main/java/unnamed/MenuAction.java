/*
 * Opens the player's "more" popup under the title view, with two items: the episode gallery and
 * full screen. Each item dismisses the popup before it acts. The popup is stored on the activity,
 * so tapping again while it shows does nothing.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixmelio.digitalselection.make.ShortDramaPlayerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 1, the "更多" button: a menu with the episode gallery and full screen.
 */
public final class MenuAction implements Function0<Unit> {
    public final ShortDramaPlayerActivity activity;
    public final int kind;

    public MenuAction(ShortDramaPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        PopupWindow current = activity.popupWindow;
        // Nothing happens without a widget or while the earlier popup still shows; a popup that
        // has been dismissed is replaced by a new one.
        if (activity.widget == null || current != null && current.isShowing()) {
            return Unit.INSTANCE;
        }
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(activity.dpToPxInt(12));
        background.setColor(0xFF212124);
        menu.setBackground(background);
        // The popup is a fixed 116 dp wide and as tall as its two 44 dp items, and it is
        // focusable.
        PopupWindow popup = new PopupWindow(menu, activity.dpToPxInt(116), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        // With a non-null background set, touches outside the popup dismiss it.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOnDismissListener(new SpeedPopupDismissListener(activity));
        // The gallery item dismisses the popup first, then runs the same handler as
        // ClickDispatcher kind 4.
        menu.addView(activity.createActionButton("选集", "选集", 15f, view -> {
            popup.dismiss();
            new ClickDispatcher(activity, 4).onClick(view);
            return Unit.INSTANCE;
        }), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, activity.dpToPxInt(44)));
        menu.addView(activity.createActionButton("全屏", "全屏", 15f, view -> {
            popup.dismiss();
            return new PlayerViewAction(activity, 0).invoke(view);
        }), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, activity.dpToPxInt(44)));
        // Stored so the guard above sees the open popup on the next tap.
        activity.popupWindow = popup;
        popup.showAsDropDown(activity.titleView, 0, 0, android.view.Gravity.END);
        return Unit.INSTANCE;
    }
}
