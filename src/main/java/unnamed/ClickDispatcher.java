/*
 * A single click-listener class serves several kinds of target. The kind given at construction
 * picks how the target is cast and what a click does, from sending a fixed "switch_help" event to
 * opening a drama gallery. Any kind outside 0 to 4 treats the target as a one-argument function
 * that receives the clicked view.
 */
package unnamed;

import android.view.View;

import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.core.act.DJXReportActivity;
import com.ixmelio.digitalselection.make.ShortDramaPlayerActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The target must match the cast for its kind, or the click throws ClassCastException.
        switch (this.kind) {
            case 0:
                ((CallbackDispatcher) target).invoke("switch_help");
                return;
            case 1:
                DJXReportActivity.r((DJXReportActivity) target, view);
                return;
            case 2:
                ((AdCardView) target).callback.invoke();
                return;
            case 3:
                Function0 action = (Function0) target;
                action.invoke();
                return;
            case 4:
                IDJXWidget widget = ((ShortDramaPlayerActivity) target).widget;
                // When no widget is set, the click does nothing.
                if (widget != null) {
                    widget.openDramaGallery();
                    return;
                }
                return;
            default:
                Function1 onClick = (Function1) target;
                onClick.invoke(view);
                return;
        }
    }
}
