package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import com.ixmelio.digitalselection.make.ShortDramaPlayerActivity;

/**
 * Holds the drama description. Expanded, it grows with the text up to 120dp and scrolls beyond.
 */
public final class DescriptionScrollView extends ScrollView {
    public final ShortDramaPlayerActivity owner;

    public DescriptionScrollView(ShortDramaPlayerActivity owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (owner.descriptionExpanded) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(owner.dpToPxInt(120), View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
