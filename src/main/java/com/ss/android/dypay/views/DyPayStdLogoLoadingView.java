/*
 * Draws an animated loading mark in a 124 by 120 design space scaled to the view's size. The mark
 * is a 40-unit circle at (42, 27) whose colour, rotating shimmer band and outline pulse over one
 * cycle, plus a second path swept left to right by a moving gradient highlight. A ValueAnimator
 * running 0 to 1 every 1960 ms drives the shared progress field, and onDraw derives every phase
 * from it. Attach and visibility callbacks start the animator only when both the view and its
 * window are visible, and each hide or detach stops it and redraws the resting frame at progress
 * 0.
 */
package com.ss.android.dypay.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import kotlin.ranges.RangesKt;

public final class DyPayStdLogoLoadingView extends View {
  /**
   * Stops for a gradient spanning local x -40 to 40, so positions 0.4, 0.5 and 0.6 place the band
   * at x -8, 0 and 8.
   */
  public static final int[] SHIMMER_COLORS = {0x00FFFFFF, -855638017, 0x00FFFFFF};
  public static final float[] SHIMMER_POSITIONS = {0.4f, 0.5f, 0.6f};
  /**
   * Both end stops use the same value as COLOR_BUTTON, so outside the highlight the sweep paint
   * matches logoPaint's colour.
   */
  public static final int[] SWEEP_COLORS = {-3947581, -1, -3947581};
  public static final float[] SWEEP_POSITIONS = {0f, 0.5f, 1f};
  /**
   * Equals 240 ms of the 1960 ms cycle; with onDraw's divisor 0.75510204 (1480 ms), turn reaches 1
   * at progress 0.8776 and holds there for the last 240 ms.
   */
  private static final float TURN_ENTER = 0.12244898f;
  /**
   * Turn value at which bodyFill peaks at 1; it rises linearly before this point and falls back to
   * 0 over the remaining 0.35.
   */
  private static final float BODY_HOLD = 0.65f;
  /**
   * Used as the sweep gradient's start x, not as a progress value; before translation the gradient
   * spans x -62 to 0.
   */
  private static final float SWEEP_PROGRESS_FROM = -62f;
  /**
   * Shift applied at turn 1, which moves the gradient from -62..0 to 186..248, wholly to the right
   * of the text path.
   */
  private static final float SWEEP_PROGRESS_DELTA = 248f;
  /**
   * The outline's alpha is 0 below turn 0.38, rises to 1 at 0.68, then falls back to 0 over the
   * final 0.32 of turn.
   */
  private static final float BUTTON_FILL_ENTER = 0.38f;
  private static final float BUTTON_FILL_END = 0.68f;
  private static final int COLOR_BUTTON = -3947581;
  private static final int COLOR_BUTTON_FILL = -1579033;
  /**
   * Width in the circle's 40-unit local space; onDraw insets the outline radius by half of it.
   */
  private static final float OUTLINE_STROKE_WIDTH = 0.7f;
  public final Paint circlePaint;
  public final Paint shimmerPaint;
  public final Paint innerPaint;
  public final Paint outlinePaint;
  public final Path circlePath;
  public final Path bodyPath;
  public final Path textPath;
  public final Paint logoPaint;
  public final Paint sweepPaint;
  public final Matrix shaderMatrix;
  /**
   * Null whenever the animation is stopped; startAnimation builds a new animator only when this is
   * null or not started.
   */
  public ValueAnimator animator;
  /**
   * Cycle position read by onDraw; every value derived from it is clamped, so out-of-range values
   * pin each phase at its end. stopAnimation resets it to 0.
   */
  public float progress;

  public DyPayStdLogoLoadingView(Context context) {
    // Mask 6 has bit 2 set, so attrs is null here even though it is already null.
    this(context, null, 6);
  }

  public DyPayStdLogoLoadingView(Context context, AttributeSet attrs) {
    // Mask 4 leaves bit 2 clear, so the given attrs reach View.
    this(context, attrs, 4);
  }

  // Bit 2 of mask drops attrs; defStyleAttr is always 0.
  public DyPayStdLogoLoadingView(Context context, AttributeSet attrs, int mask) {
    super(context, (mask & 2) != 0 ? null : attrs, 0);
    circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    circlePaint.setStyle(Paint.Style.FILL);
    new Paint(Paint.ANTI_ALIAS_FLAG).setStyle(Paint.Style.FILL);
    shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    shimmerPaint.setStyle(Paint.Style.FILL);
    // The gradient stays fixed in local coordinates; onDraw rotates the canvas rather than the
    // shader to move the band.
    shimmerPaint.setShader(new LinearGradient(
        -40f,
        0f,
        40f,
        0f,
        SHIMMER_COLORS,
        SHIMMER_POSITIONS,
        Shader.TileMode.CLAMP
    ));
    innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    innerPaint.setColor(-13026492);
    innerPaint.setStyle(Paint.Style.FILL);
    outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    outlinePaint.setStyle(Paint.Style.STROKE);
    outlinePaint.setStrokeWidth(OUTLINE_STROKE_WIDTH);
    // onDraw overwrites the alpha each frame, so only the RGB part of this colour lasts.
    outlinePaint.setColor(0x66FFFFFF);
    circlePath = new Path();
    bodyPath = new Path();
    bodyPath.reset();
    // Coordinates lie in the circle's 40 by 40 local space and are drawn after the circle's
    // translate and scale.
    bodyPath.moveTo(27.037903f, 10.823002f);
    bodyPath.cubicTo(26.092003f, 9.733299f, 25.508598f, 8.3237f, 25.483704f, 6.7779007f);
    bodyPath.cubicTo(25.482803f, 6.7210007f, 25.436798f, 6.674801f, 25.379898f, 6.674801f);
    bodyPath.lineTo(21.036598f, 6.674801f);
    bodyPath.cubicTo(20.979801f, 6.674801f, 20.933601f, 6.7209015f, 20.933601f, 6.7778015f);
    bodyPath.lineTo(20.9248f, 24.9029f);
    bodyPath.cubicTo(20.848999f, 26.9436f, 19.1692f, 28.583302f, 17.110699f, 28.583302f);
    bodyPath.cubicTo(15.836399f, 28.583302f, 14.7047f, 27.955002f, 14.009602f, 26.988201f);
    bodyPath.cubicTo(13.5550995f, 26.359901f, 13.2832985f, 25.5891f, 13.2832985f, 24.7603f);
    bodyPath.cubicTo(13.2832985f, 22.652802f, 14.998699f, 20.9374f, 17.1063f, 20.9374f);
    bodyPath.cubicTo(17.449402f, 20.9374f, 17.782398f, 20.988602f, 18.099098f, 21.076f);
    bodyPath.cubicTo(18.1661f, 21.094501f, 18.233501f, 21.044998f, 18.233501f, 20.975498f);
    bodyPath.lineTo(18.233501f, 16.563099f);
    bodyPath.cubicTo(18.233501f, 16.511398f, 18.195301f, 16.467701f, 18.144001f, 16.4613f);
    bodyPath.cubicTo(17.803299f, 16.418999f, 17.4585f, 16.392601f, 17.1063f, 16.392601f);
    bodyPath.cubicTo(17.039398f, 16.392601f, 16.972599f, 16.392601f, 16.910198f, 16.397099f);
    bodyPath.cubicTo(12.387699f, 16.4995f, 8.738499f, 20.211102f, 8.738499f, 24.7603f);
    bodyPath.cubicTo(8.738499f, 26.9614f, 9.594002f, 28.9665f, 10.988602f, 30.459099f);
    bodyPath.cubicTo(12.516899f, 32.0988f, 14.695702f, 33.1325f, 17.110699f, 33.1325f);
    bodyPath.cubicTo(21.726799f, 33.1325f, 25.482903f, 29.3764f, 25.482903f, 24.7603f);
    bodyPath.lineTo(25.482903f, 15.7155f);
    bodyPath.cubicTo(25.482903f, 15.631699f, 25.578003f, 15.582699f, 25.647003f, 15.630299f);
    bodyPath.cubicTo(27.3723f, 16.8209f, 29.4608f, 17.5295f, 31.706802f, 17.550598f);
    bodyPath.cubicTo(31.763702f, 17.551102f, 31.809898f, 17.504902f, 31.809898f, 17.448002f);
    bodyPath.lineTo(31.809898f, 13.1049f);
    bodyPath.cubicTo(31.809898f, 13.048f, 31.763802f, 13.0019f, 31.706902f, 13.000999f);
    bodyPath.cubicTo(31.288101f, 12.994202f, 30.877502f, 12.945702f, 30.482101f, 12.859299f);
    bodyPath.cubicTo(29.118698f, 12.569599f, 27.920097f, 11.834499f, 27.037903f, 10.823002f);
    bodyPath.close();
    textPath = new Path();
    textPath.reset();
    // Coordinates are in the full 124 by 120 design space (x about 34 to 89, y 78.8 to 91.4), so
    // onDraw only scales this path and never translates it.
    textPath.moveTo(43.394f, 82.342f);
    textPath.cubicTo(42.302f, 81.95f, 41.21f, 81.614f, 40.118f, 81.334f);
    textPath.lineTo(40.118f, 79.696f);
    textPath.cubicTo(41.21f, 79.976f, 42.302f, 80.312f, 43.394f, 80.704f);
    textPath.lineTo(43.394f, 82.342f);
    textPath.close();
    textPath.moveTo(43.394f, 85.492f);
    textPath.cubicTo(42.344f, 85.114f, 41.168f, 84.778f, 40.118f, 84.512f);
    textPath.lineTo(40.118f, 82.874f);
    textPath.cubicTo(41.168f, 83.126f, 42.344f, 83.448f, 43.394f, 83.812f);
    textPath.lineTo(43.394f, 85.492f);
    textPath.close();
    textPath.moveTo(45.844f, 87.97f);
    textPath.lineTo(45.844f, 91.4f);
    textPath.lineTo(44.164f, 91.4f);
    textPath.lineTo(44.164f, 88.166f);
    textPath.lineTo(39.306f, 88.74f);
    textPath.lineTo(39.082f, 87.242f);
    textPath.lineTo(44.164f, 86.654f);
    textPath.lineTo(44.164f, 78.8f);
    textPath.lineTo(45.844f, 78.8f);
    textPath.lineTo(45.844f, 86.472f);
    textPath.lineTo(47.272f, 86.304f);
    textPath.lineTo(47.272f, 87.802f);
    textPath.lineTo(45.844f, 87.97f);
    textPath.close();
    textPath.moveTo(38.074f, 86.164f);
    textPath.lineTo(38.074f, 89.664f);
    textPath.cubicTo(38.074f, 90.728f, 37.486f, 91.232f, 36.478f, 91.302f);
    textPath.cubicTo(36.058f, 91.33f, 35.596f, 91.302f, 35.134f, 91.204f);
    textPath.lineTo(34.742f, 89.762f);
    textPath.cubicTo(35.204f, 89.86f, 35.652f, 89.888f, 36.058f, 89.86f);
    textPath.cubicTo(36.282f, 89.846f, 36.478f, 89.692f, 36.478f, 89.37f);
    textPath.lineTo(36.478f, 86.458f);
    textPath.lineTo(34.868f, 86.752f);
    textPath.lineTo(34.616f, 85.226f);
    textPath.lineTo(36.478f, 84.918f);
    textPath.lineTo(36.478f, 82.65f);
    textPath.lineTo(34.966f, 82.65f);
    textPath.lineTo(34.826f, 81.194f);
    textPath.lineTo(36.478f, 81.194f);
    textPath.lineTo(36.478f, 78.8f);
    textPath.lineTo(38.074f, 78.8f);
    textPath.lineTo(38.074f, 81.194f);
    textPath.lineTo(39.502f, 81.194f);
    textPath.lineTo(39.502f, 82.65f);
    textPath.lineTo(38.074f, 82.65f);
    textPath.lineTo(38.074f, 84.652f);
    textPath.lineTo(39.474f, 84.414f);
    textPath.lineTo(39.474f, 85.898f);
    textPath.lineTo(38.074f, 86.164f);
    textPath.close();
    textPath.moveTo(59.074f, 84.988f);
    textPath.cubicTo(59.802f, 84.988f, 60.194f, 85.38f, 60.194f, 86.094f);
    textPath.lineTo(60.194f, 89.972f);
    textPath.cubicTo(60.194f, 90.7f, 59.802f, 91.078f, 59.074f, 91.078f);
    textPath.lineTo(50.912f, 91.078f);
    textPath.cubicTo(50.17f, 91.078f, 49.792f, 90.7f, 49.792f, 89.972f);
    textPath.lineTo(49.792f, 86.094f);
    textPath.cubicTo(49.792f, 85.38f, 50.17f, 84.988f, 50.912f, 84.988f);
    textPath.lineTo(59.074f, 84.988f);
    textPath.close();
    textPath.moveTo(58.626f, 82.706f);
    textPath.lineTo(61.244f, 82.706f);
    textPath.lineTo(61.244f, 84.106f);
    textPath.lineTo(48.84f, 84.106f);
    textPath.lineTo(48.7f, 82.706f);
    textPath.lineTo(51.43f, 82.706f);
    textPath.lineTo(51.052f, 81.53f);
    textPath.lineTo(52.788f, 81.53f);
    textPath.lineTo(53.152f, 82.706f);
    textPath.lineTo(56.876f, 82.706f);
    textPath.lineTo(57.254f, 81.53f);
    textPath.lineTo(59.004f, 81.53f);
    textPath.lineTo(58.626f, 82.706f);
    textPath.close();
    textPath.moveTo(58.514f, 88.642f);
    textPath.lineTo(51.472f, 88.642f);
    textPath.lineTo(51.472f, 89.468f);
    textPath.cubicTo(51.472f, 89.594f, 51.556f, 89.678f, 51.682f, 89.678f);
    textPath.lineTo(58.304f, 89.678f);
    textPath.cubicTo(58.43f, 89.678f, 58.514f, 89.594f, 58.514f, 89.468f);
    textPath.lineTo(58.514f, 88.642f);
    textPath.close();
    textPath.moveTo(58.514f, 87.368f);
    textPath.lineTo(58.514f, 86.598f);
    textPath.cubicTo(58.514f, 86.486f, 58.43f, 86.388f, 58.304f, 86.388f);
    textPath.lineTo(51.682f, 86.388f);
    textPath.cubicTo(51.556f, 86.388f, 51.472f, 86.486f, 51.472f, 86.598f);
    textPath.lineTo(51.472f, 87.368f);
    textPath.lineTo(58.514f, 87.368f);
    textPath.close();
    textPath.moveTo(55.826f, 79.822f);
    textPath.lineTo(60.502f, 79.822f);
    textPath.lineTo(60.502f, 81.222f);
    textPath.lineTo(49.568f, 81.222f);
    textPath.lineTo(49.428f, 79.822f);
    textPath.lineTo(54.118f, 79.822f);
    textPath.lineTo(54.118f, 78.8f);
    textPath.lineTo(55.826f, 78.8f);
    textPath.lineTo(55.826f, 79.822f);
    textPath.close();
    textPath.moveTo(70.68f, 88.502f);
    textPath.cubicTo(72.038f, 89.076f, 73.578f, 89.468f, 75.384f, 89.72f);
    textPath.lineTo(74.964f, 91.428f);
    textPath.cubicTo(72.668f, 91.022f, 70.694f, 90.378f, 69.0f, 89.468f);
    textPath.cubicTo(67.334f, 90.322f, 65.402f, 90.994f, 63.33f, 91.428f);
    textPath.lineTo(62.658f, 89.832f);
    textPath.cubicTo(64.324f, 89.538f, 65.934f, 89.048f, 67.334f, 88.432f);
    textPath.cubicTo(66.144f, 87.578f, 65.122f, 86.556f, 64.24f, 85.38f);
    textPath.lineTo(66.312f, 85.38f);
    textPath.cubicTo(67.138f, 86.276f, 68.006f, 87.004f, 68.972f, 87.62f);
    textPath.cubicTo(70.372f, 86.822f, 71.436f, 85.898f, 72.024f, 84.974f);
    textPath.lineTo(64.128f, 84.974f);
    textPath.lineTo(63.988f, 83.462f);
    textPath.lineTo(68.188f, 83.462f);
    textPath.lineTo(68.188f, 81.922f);
    textPath.lineTo(63.022f, 81.922f);
    textPath.lineTo(62.882f, 80.466f);
    textPath.lineTo(68.188f, 80.466f);
    textPath.lineTo(68.188f, 78.8f);
    textPath.lineTo(69.896f, 78.8f);
    textPath.lineTo(69.896f, 80.466f);
    textPath.lineTo(75.132f, 80.466f);
    textPath.lineTo(75.132f, 81.922f);
    textPath.lineTo(69.896f, 81.922f);
    textPath.lineTo(69.896f, 83.462f);
    textPath.lineTo(72.738f, 83.462f);
    textPath.cubicTo(73.942f, 83.462f, 74.516f, 84.358f, 73.942f, 85.31f);
    textPath.cubicTo(73.228f, 86.486f, 72.094f, 87.564f, 70.68f, 88.502f);
    textPath.close();
    textPath.moveTo(81.306f, 83.896f);
    textPath.lineTo(82.972f, 83.896f);
    textPath.lineTo(84.064f, 87.592f);
    textPath.lineTo(82.398f, 87.592f);
    textPath.lineTo(81.306f, 83.896f);
    textPath.close();
    textPath.moveTo(87.648f, 82.776f);
    textPath.lineTo(87.648f, 89.678f);
    textPath.cubicTo(87.648f, 90.574f, 86.864f, 91.302f, 85.926f, 91.316f);
    textPath.cubicTo(85.142f, 91.33f, 84.274f, 91.316f, 83.322f, 91.134f);
    textPath.lineTo(82.944f, 89.636f);
    textPath.cubicTo(83.728f, 89.804f, 84.484f, 89.888f, 85.184f, 89.846f);
    textPath.cubicTo(85.66f, 89.818f, 85.94f, 89.58f, 85.94f, 89.132f);
    textPath.lineTo(85.94f, 82.776f);
    textPath.lineTo(80.928f, 82.776f);
    textPath.lineTo(80.788f, 81.32f);
    textPath.lineTo(85.94f, 81.32f);
    textPath.lineTo(85.94f, 78.8f);
    textPath.lineTo(87.648f, 78.8f);
    textPath.lineTo(87.648f, 81.32f);
    textPath.lineTo(89.398f, 81.32f);
    textPath.lineTo(89.398f, 82.776f);
    textPath.lineTo(87.648f, 82.776f);
    textPath.close();
    textPath.moveTo(78.058f, 83.644f);
    textPath.lineTo(78.814f, 83.644f);
    textPath.cubicTo(79.444f, 83.644f, 79.794f, 83.994f, 79.794f, 84.624f);
    textPath.lineTo(79.794f, 91.4f);
    textPath.lineTo(78.086f, 91.4f);
    textPath.lineTo(78.086f, 84.666f);
    textPath.lineTo(76.952f, 84.666f);
    textPath.lineTo(76.434f, 83.168f);
    textPath.cubicTo(77.96f, 81.894f, 78.982f, 80.354f, 79.332f, 78.8f);
    textPath.lineTo(81.138f, 78.8f);
    textPath.cubicTo(80.69f, 80.886f, 79.626f, 82.454f, 78.058f, 83.644f);
    textPath.close();
    logoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Base fill for the text path; sweepPaint is drawn over it each frame.
    logoPaint.setColor(COLOR_BUTTON);
    logoPaint.setStyle(Paint.Style.FILL);
    logoPaint.setAlpha(255);
    sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    sweepPaint.setStyle(Paint.Style.FILL);
    // CLAMP repeats the end stops left of -62 and right of 0; onDraw shifts the whole gradient
    // through shaderMatrix.
    sweepPaint.setShader(new LinearGradient(
        SWEEP_PROGRESS_FROM,
        0f,
        0f,
        0f,
        SWEEP_COLORS,
        SWEEP_POSITIONS,
        Shader.TileMode.CLAMP
    ));
    // Reused each frame to hold the sweep translation.
    shaderMatrix = new Matrix();
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Attach can happen while hidden; startAnimation's own visibility check covers that case.
    startAnimation();
  }

  @Override
  public final void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    // changedView may be an ancestor, but startAnimation still checks only this view's and the
    // window's visibility before starting.
    if (visibility == VISIBLE) {
      startAnimation();
    } else {
      stopAnimation();
    }
  }

  @Override
  public final void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    if (visibility == VISIBLE) {
      startAnimation();
    } else {
      stopAnimation();
    }
  }

  @Override
  public final void onDetachedFromWindow() {
    // Cancels and drops the infinitely repeating animator, then resets progress, before the view
    // leaves its window.
    stopAnimation();
    super.onDetachedFromWindow();
  }

  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // A zero size would give zero scale factors, so nothing is drawn.
    if (getWidth() <= 0 || getHeight() <= 0) {
      return;
    }

    // Maps the 124 by 120 design space onto the actual size; for example, a 248 by 240 view gives
    // sx = sy = 2.
    float sx = getWidth() / 124f;
    float sy = getHeight() / 120f;

    // --- Draw logo circle with rotating shimmer ---
    canvas.save();
    // Moves to the circle's top-left corner at (42, 27) in design units; the scale then sizes its
    // 40-unit local space like the rest of the design.
    canvas.translate(42f * sx, 27f * sy);
    canvas.scale(sx * 40f / 40f, sy * 40f / 40f);

    // Rebuilt each frame; it serves both as the filled circle and as the shimmer's clip.
    circlePath.reset();
    circlePath.addCircle(20f, 20f, 20f, Path.Direction.CW);

    // Maps progress to turn: 0 until 0.1224, then linear up to 1 at 0.8776. For example, progress
    // 0.5 gives (0.5 - 0.1224) / 0.7551 = 0.5.
    float turn = RangesKt.coerceIn((progress - TURN_ENTER) / 0.75510204f, 0f, 1f);
    // Triangle over turn: 0.325 gives 0.325 / 0.65 = 0.5, 0.65 gives 1, 0.825 gives 1 - 0.175 /
    // 0.35 = 0.5, and 1 gives 0.
    float bodyFill = RangesKt.coerceIn(turn <= BODY_HOLD ? turn / BODY_HOLD : 1f - ((turn - BODY_HOLD) / 0.35f), 0f, 1f);
    int red = Color.red(COLOR_BUTTON);
    int green = Color.green(COLOR_BUTTON);
    int blue = Color.blue(COLOR_BUTTON);
    // Per-channel linear blend from COLOR_BUTTON at bodyFill 0 to COLOR_BUTTON_FILL at 1,
    // truncated to int; the result is fully opaque.
    int circleColor = Color.rgb((int) ((Color.red(COLOR_BUTTON_FILL) - red) * bodyFill + red),
        (int) ((Color.green(COLOR_BUTTON_FILL) - green) * bodyFill + green),
        (int) ((Color.blue(COLOR_BUTTON_FILL) - blue) * bodyFill + blue));
    circlePaint.setColor(circleColor);
    canvas.drawPath(circlePath, circlePaint);

    // The inner save holds the clip and rotation so they apply only to the shimmer and are popped
    // before the outline and body are drawn.
    canvas.save();
    canvas.clipPath(circlePath);
    // Rotating about the centre (20, 20) carries the band, which starts across the circle's left
    // edge at x -8..8, around the rim; -135 sets its angle at turn 0, and one cycle makes one full
    // turn.
    canvas.rotate(360f * turn + -135f, 20f, 20f);
    // The shimmer fades with bodyFill, reaching alpha 184 at bodyFill 1 and disappearing at turn 0
    // and 1.
    shimmerPaint.setAlpha((int) (184f * bodyFill));
    // The rect reaches at least 60 units from the centre in every direction, enough to cover the
    // clipped radius-20 circle under any rotation.
    canvas.drawRect(-40f, -40f, 80f, 80f, shimmerPaint);
    // Acts like restore(), popping the inner save together with its clip and rotation.
    canvas.restoreToCount(canvas.getSaveCount() - 1);

    float fillAlpha;
    if (turn < BUTTON_FILL_ENTER) {
      fillAlpha = 0f;
    } else if (turn < BUTTON_FILL_END) {
      // For example, turn 0.53 gives (0.53 - 0.38) / 0.3 = 0.5, and turn 0.84 in the next branch
      // gives 1 - 0.16 / 0.32 = 0.5.
      fillAlpha = RangesKt.coerceIn((turn - BUTTON_FILL_ENTER) / 0.3f, 0f, 1f);
    } else {
      fillAlpha = RangesKt.coerceIn(1f - (turn - BUTTON_FILL_END) / 0.32f, 0f, 1f);
    }

    if (fillAlpha > 0f) {
      outlinePaint.setAlpha((int) (136f * fillAlpha));
      // Radius 20 minus 0.35 keeps the 0.7-wide stroke just inside the circle's edge.
      canvas.drawCircle(20f, 20f, 20f - OUTLINE_STROKE_WIDTH / 2f, outlinePaint);
    }

    // Drawn last under the circle transform, so the inner path sits on top of the circle, shimmer
    // and outline; it is not clipped.
    canvas.drawPath(bodyPath, innerPaint);
    // Pops the circle's translate and scale before the text pass.
    canvas.restoreToCount(canvas.getSaveCount() - 1);

    // --- Draw text shimmer ---
    canvas.save();
    // Scale only, with no translate, because textPath is already in design coordinates.
    canvas.scale(sx, sy);
    canvas.drawPath(textPath, logoPaint);

    // Uses the same turn value as above, times 248. The highlight's midpoint sits at -31 plus the
    // shift, so it crosses the text's x range 34..89 while turn is about 0.26 to 0.49.
    float shimmerProgress = RangesKt.coerceIn((progress - TURN_ENTER) / 0.75510204f, 0f, 1f) * SWEEP_PROGRESS_DELTA;
    shaderMatrix.setTranslate(shimmerProgress, 0f);
    Shader shader = sweepPaint.getShader();
    if (shader != null) {
      shader.setLocalMatrix(shaderMatrix);
    }
    // Drawn over the logoPaint pass; wherever the clamped end colour covers the text, it matches
    // the base colour.
    canvas.drawPath(textPath, sweepPaint);
    canvas.restoreToCount(canvas.getSaveCount() - 1);
  }

  public final void startAnimation() {
    // Checks only this view's and its window's visibility, not those of ancestors.
    if (getVisibility() != VISIBLE || getWindowVisibility() != VISIBLE) {
      return;
    }
    // Leaves a running animator in place, so repeated calls from the attach and visibility
    // callbacks never stack animators.
    if (animator == null || !animator.isStarted()) {
      ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
      valueAnimator.setDuration(1960L);
      // Repeats until stopAnimation cancels it; linear interpolation keeps progress proportional
      // to elapsed time.
      valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
      valueAnimator.setInterpolator(new LinearInterpolator());
      valueAnimator.addUpdateListener(new ProgressUpdateListener(this));
      valueAnimator.start();
      animator = valueAnimator;
    }
  }

  public final void stopAnimation() {
    if (animator != null) {
      // The null checks let hide and detach both call this method when nothing is running;
      // listeners are removed before the cancel.
      animator.removeAllUpdateListeners();
    }
    if (animator != null) {
      animator.cancel();
    }
    animator = null;
    // Resetting and invalidating draws the resting frame: turn 0, circle in COLOR_BUTTON, shimmer
    // and outline invisible, and the sweep at its start offset, so the text shows one uniform
    // colour.
    progress = 0f;
    invalidate();
  }
}
