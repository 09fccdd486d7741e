package unnamed;

import android.view.View;

import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.core.act.DJXReportActivity;
import com.ixmelio.digitalselection.make.ShortDramaPlayerActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * kind decides how target is cast and called. A kind that does not match the target type throws
 * ClassCastException on click.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher(Object callback, int id) {
        this.kind = id;
        this.target = callback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((CallbackDispatcher) obj).invoke("switch_help");
                return;
            case 1:
                // Passes the clicked view through to the activity's handler.
                DJXReportActivity.r((DJXReportActivity) obj, view);
                return;
            case 2:
                ((AdCardView) obj).callback.invoke();
                return;
            case 3:
                Function0 function0 = (Function0) obj;
                int index = ShortDramaPlayerActivity.DEFAULT_INDEX;
                function0.invoke();
                return;
            case 4:
                IDJXWidget iDJXWidget = ((ShortDramaPlayerActivity) obj).widget;
                // Does nothing when the widget has not been set.
                if (iDJXWidget != null) {
                    iDJXWidget.openDramaGallery();
                    return;
                }
                return;
            // Any kind other than 0 to 4 treats target as a Function1 and passes it the clicked
            // view.
            default:
                Function1 function1 = (Function1) obj;
                int defaultIndex = ShortDramaPlayerActivity.DEFAULT_INDEX;
                function1.invoke(view);
                return;
        }
    }
}
