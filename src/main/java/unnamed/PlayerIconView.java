/*
 * A custom View that draws a small white icon centred in its bounds, sized in dp through the
 * owning player activity's conversion. The Paint and Path are created once in the constructor and
 * reused on every draw. It reports itself to accessibility as a Button.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.ixmelio.digitalselection.make.ShortDramaPlayerActivity;

/**
 * 原生绘制的图标：chevron 为 true 时画向左的箭头，否则画三个圆点。
 */
public final class PlayerIconView extends View {
    public final ShortDramaPlayerActivity owner;
    public final boolean chevron;
    public final Paint paint;
    public final Path path;

    public PlayerIconView(ShortDramaPlayerActivity owner, boolean chevron) {
        super(owner);
        this.owner = owner;
        this.chevron = chevron;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // A 2dp stroke with round caps and joins gives the chevron rounded ends.
        paint.setStrokeWidth(owner.dpToPx(2));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint = paint;
        this.path = new Path();
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return "android.widget.Button";
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (chevron) {
            float s = owner.dpToPx(4);
            paint.setStyle(Paint.Style.STROKE);
            // rewind clears the previous draw's contour, so the lines do not pile up across
            // frames.
            path.rewind();
            // With s = 4dp, the points are (cx+2dp, cy-6dp), then (cx-4dp, cy), then (cx+2dp,
            // cy+6dp), which forms a left-pointing chevron.
            path.moveTo(cx + s / 2f, cy - s * 1.5f);
            path.lineTo(cx - s, cy);
            path.lineTo(cx + s / 2f, cy + s * 1.5f);
            canvas.drawPath(path, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            for (int i = -1; i <= 1; i++) {
                // i = -1, 0 and 1 give dot centres at cx-6dp, cx and cx+6dp, each with a 1.5dp
                // radius.
                float dotCx = cx + i * owner.dpToPx(6);
                canvas.drawCircle(dotCx, cy, owner.dpToPx(1.5f), paint);
            }
        }
    }
}
