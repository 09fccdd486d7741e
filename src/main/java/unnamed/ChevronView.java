/*
 * Draws a white, round-capped ">" stroke centred in the view, sized in dp through the owning
 * activity, and rebuilds one reused path on each draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.ixmelio.digitalselection.make.ShortDramaPlayerActivity;

/**
 * Right-pointing chevron drawn in code at the end of the episode picker.
 */
public final class ChevronView extends View {
    public final ShortDramaPlayerActivity owner;
    public final Paint paint;
    /**
     * Allocated once so that onDraw allocates nothing.
     */
    public final Path path = new Path();

    public ChevronView(ShortDramaPlayerActivity owner) {
        super(owner);
        this.owner = owner;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 2dp wide, converted by the owner so it scales with screen density.
        paint.setStrokeWidth(owner.dpToPx(2));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // For example, if s is 6px on a 48×48 view, the points are (21,15), (30,24) and (21,33).
        float s = owner.dpToPx(3);
        // rewind clears the previous frame's lines but keeps the path's storage.
        path.rewind();
        path.moveTo(cx - s / 2f, cy - s * 1.5f);
        path.lineTo(cx + s, cy);
        path.lineTo(cx - s / 2f, cy + s * 1.5f);
        canvas.drawPath(path, paint);
    }
}
