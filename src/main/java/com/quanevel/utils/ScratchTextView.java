/*
 * Draws a scratch-off cover over the view's text and erases it where the user drags. onSizeChanged
 * paints a gradient and a pattern into an off-screen bitmap, and onDraw draws the text, then that
 * bitmap, then the stroke in progress. Touch moves extend a path, which finishStroke burns into
 * the bitmap with a clearing paint. After each burned segment, a background task runs
 * BitmapAnalyzer on the bitmap, stores the ratio as revealProgress and reports it to the
 * RevealListener.
 */
package com.quanevel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welritia.dhap.R;

public class ScratchTextView extends TextView {
  /**
   * Holds the last ratio from the background check, and isRevealed treats 0.9 or more as revealed.
   * Once it reaches that value, it is no longer updated.
   */
  private float revealProgress;

  public interface RevealListener {
    void onRevealed(ScratchTextView tv);
    void onRevealProgress(ScratchTextView tv, float percent);
  }

  private Canvas scratchCanvas;
  private Bitmap scratchBitmap;
  private Paint strokePaint, bitmapPaint, gradientPaint;
  private BitmapDrawable patternDrawable;
  private Path scratchPath,  circlePath;
  private float lastX, lastY;
  private RevealListener revealListener;

  private int[] getTextBounds()
  {
    return computeTextBounds(1f);
  }

  public int getColor() {
    return strokePaint.getColor();
  }


  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawBitmap(scratchBitmap, 0, 0, bitmapPaint);
    canvas.drawPath(scratchPath, strokePaint);
  }

  @Override
  protected void onSizeChanged(int width, int height, int oldW, int oldH) {
    super.onSizeChanged(width, height, oldW, oldH);
    // Each size change builds a fresh cover, so earlier scratches are lost. patternDrawable must
    // already exist, which every constructor ensures through initPaints.
    scratchBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    scratchCanvas = new Canvas(scratchBitmap);
    Rect canvasArea = new Rect(0, 0, scratchBitmap.getWidth(), scratchBitmap.getHeight());
    patternDrawable.setBounds(canvasArea);
    int startGrad = ContextCompat.getColor(getContext(), R.color.scratch_start_gradient);
    int endGrad = ContextCompat.getColor(getContext(), R.color.scratch_end_gradient);
    // The vertical gradient is filled first, so the pattern drawable lands on top of it.
    gradientPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), startGrad, endGrad, Shader.TileMode.MIRROR));
    scratchCanvas.drawRect(canvasArea, gradientPaint);
    patternDrawable.draw(scratchCanvas);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float motionX = event.getX();
    float motionY = event.getY();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        startStroke(motionX, motionY);
        invalidate();
        break;
      case MotionEvent.ACTION_MOVE:
        continueStroke(motionX, motionY);
        invalidate();
        break;
      case MotionEvent.ACTION_UP:
        finishStroke();
        invalidate();
        break;
    }
    // Returning true for every event keeps the view receiving the MOVE and UP events that follow a
    // DOWN.
    return true;
  }



  public ScratchTextView(Context context) {
    super(context);
    initPaints();
  }

  public void setRevealListener(RevealListener listener) {
    revealListener = listener;
  }

  public void setStrokeWidth(int dp) {
    // The width in pixels is 12 times the argument, with no density scaling; initPaints passes 6,
    // giving 72.
    strokePaint.setStrokeWidth(12f * dp);
  }



  public ScratchTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints();
  }

  private void startStroke(float x, float y) {
    scratchPath.reset();
    scratchPath.moveTo(x, y);
    lastX = x;
    lastY = y;
  }

  private void continueStroke(float x, float y) {
    float dX = Math.abs(x - lastX);
    float dY = Math.abs(y - lastY);
    // Moves under 4 px on both axes are skipped. A larger one adds a curve to the midpoint: going
    // from (10,10) to (20,14), the curve ends at (15,12). The segment is committed at once, so
    // each such move also starts a reveal check.
    if (dX >= 4 || dY >= 4) {
      scratchPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
      lastX = x;
      lastY = y;
      finishStroke();
    }

    float cx = lastX;
    float cy = lastY;
    circlePath.reset();
    circlePath.addCircle(cx, cy, 30,  Path.Direction.CW);

  }

  private void finishStroke() {
    // The clearing paint makes the burned pixels transparent. Restarting the path at the last
    // point joins the next segment to this one.
    scratchPath.lineTo(lastX, lastY);
    scratchCanvas.drawPath(scratchPath, strokePaint);
    circlePath.reset();
    scratchPath.reset();
    scratchPath.moveTo(lastX, lastY);

    checkRevealAsync();
  }

  private int pendingTasks = 0;
  private void checkRevealAsync()
  {
    // No check runs once revealed or while no listener is set, because the result is only reported
    // to the listener.
    if(isRevealed() || revealListener == null)
      return;
    final int[] bounds = getTextBounds();
    final int left    = bounds[0];
    final int top     = bounds[1];
    final int width   = bounds[2] - left;
    final int height  = bounds[3] - top;

    // pendingTasks changes only on the main thread. A new check starts only while at most one is
    // pending, so strokes made while two are running go unchecked until a later stroke.
    boolean alreadyRunning = pendingTasks > 1;
    if(alreadyRunning)
      return;
    pendingTasks++;
    new AsyncTask<Integer,Void,Float>()
    {
      @Override
      protected Float doInBackground(Integer... unused)
      {
        return BitmapAnalyzer.zeroByteRatio(scratchBitmap);
      }
      @Override
      public void onPostExecute(Float result)
      {
        pendingTasks--;
        // Returning here, before revealProgress is updated, makes onRevealed fire at most once.
        // onRevealProgress only fires when the value changed.
        if(isRevealed())
          return;  // further bitmap checking is irrelevant once finished
        final float prevProgress = revealProgress;
        revealProgress = result;
        if(prevProgress != result)
          revealListener.onRevealProgress(ScratchTextView.this, result);
        if(isRevealed())
          revealListener.onRevealed(ScratchTextView.this);
      }
    }.execute(left, top, width, height);
  }


  private void initPaints() {
    circlePath = new Path();
    this.strokePaint = new Paint();
    strokePaint.setAntiAlias(true);
    strokePaint.setDither(true);
    strokePaint.setColor(0xFFFF0000);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeJoin(Paint.Join.BEVEL);
    strokePaint.setStrokeCap(Paint.Cap.ROUND);
    // The CLEAR transfer mode makes the stroke erase pixels rather than paint its color.
    strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    setStrokeWidth(6);
    gradientPaint = new Paint();
    scratchPath = new Path();
    bitmapPaint = new Paint(Paint.DITHER_FLAG);
    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_scratch_pattern);
    patternDrawable = new BitmapDrawable(getResources(), bitmap);
  }

  public boolean isRevealed()
  {
    return revealProgress >= 0.9f;
  }

  /**
   * Returns the right edge of the text's bounds and its bottom plus height, as measured by
   * Paint.getTextBounds.
   */
  private static int[] measureText(String text, Paint paint)
  {
    final int length = text.length();
    Rect bounds = new Rect();
    paint.getTextBounds(text, 0, length, bounds);
    int[] result = new int[2];
    result[0] = bounds.left + bounds.width();
    result[1] = bounds.bottom + bounds.height();
    return result;
  }

  /**
   * The measured width is divided across the lines and the height multiplied by them; each is
   * clamped to the view minus padding when too large, otherwise scaled by percent. Gravity then
   * places the box: a 200x100 view with no padding, CENTER gravity and one 80x20 line gives {60,
   * 40, 140, 60}.
   */
  private int[] computeTextBounds(float percent)
  {
    final int paddingLeft   = getPaddingLeft();
    final int paddingTop    = getPaddingTop();
    final int paddingRight  = getPaddingRight();
    final int paddingBottom = getPaddingBottom();

    final int viewWidth   = getWidth();
    final int viewHeight  = getHeight();
    int centerX     = viewWidth / 2;
    int centerY     = viewHeight / 2;
    TextPaint textPaint = getPaint();
    int[] textSize      = measureText(getText().toString(), textPaint);
    int textWidth       = textSize[0];
    int textHeight      = textSize[1];

    final int lines     = getLineCount();
    final int totalTextHeight = lines*textHeight;
    final int totalTextWidth  = textWidth/lines;
    final int boundsHeight    = totalTextHeight > viewHeight ? viewHeight - (paddingBottom+paddingTop)
        : (int)(totalTextHeight*percent);
    final int boundsWidth     = totalTextWidth > viewWidth ? viewWidth - (paddingLeft+paddingRight)
        : (int)(totalTextWidth*percent);

    int left, right, top, bottom;

    final int gravity = getGravity();
    if((gravity & Gravity.LEFT) == Gravity.LEFT)
      left = paddingLeft;
    else if((gravity & Gravity.RIGHT) == Gravity.RIGHT)
      left = viewWidth-paddingRight-boundsWidth;
    else if((gravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL)
      left = centerX - (boundsWidth/2);
    else
      left = 0;

    if((gravity & Gravity.TOP) == Gravity.TOP)
      top = paddingTop;
    else if((gravity & Gravity.BOTTOM) == Gravity.BOTTOM)
      top = viewHeight-paddingBottom-boundsHeight;
    else if((gravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL)
      top = centerY - (boundsHeight/2);
    else
      top = 0;

    right   = left + boundsWidth;
    bottom  = top  + boundsHeight;

    return new int[] { left, top, right, bottom };
  }

  public ScratchTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaints();
  }
}
