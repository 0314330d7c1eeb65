/*
 * Draws a horizontal rainbow bar with a draggable thumb bitmap and turns the thumb's position into
 * a fully saturated, full-brightness color. Sizes come from layout attributes at construction. Bar
 * and thumb geometry is computed in onSizeChanged from the view size and the thumb bitmap's aspect
 * ratio. Touches set the thumb offset, changColor maps it to a hue and the listener gets the
 * result. Each draw derives the thumb position back from currentColor, so both touches and
 * setCurrentColor move the thumb through that one value.
 */
package com.cytavan.lkage.wuxian.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.ResourceIds;

/**
 * 彩虹条拾色器
 *
 */

public class ColorBarView extends View {

  /**
   * Static, so every instance shares one array, which each constructor refills with the same 13
   * colors.
   */
  private static int[] colors; // 彩虹渐变色数组

  private float barHeight; // 彩虹条高

  private Paint barPaint; // 彩虹条画笔

  private float barStartX, barStartY; // 画彩虹条起点的x坐标，y坐标确保彩虹条在彩虹条图片的中心

  private float barWidth; // 彩虹条的宽度

  private Bitmap thumbBitmap; // 取色滑块位图

  private int thumbDrawable; // 滑块图片文件

  private Paint thumbPaint; // 滑块画笔

  private float thumbHeight; // 滑块高度

  private float thumbWidth; // 显示的滑块宽度

  private float currentThumbOffset; // 当前滑块x坐标

  private float height; // 控件高度

  private int currentColor; // 保存当前选择的颜色

  private OnColorChangeListener onColorChangeListener; // 滑块改变监听器

  public ColorBarView(Context context) {
    this(context, null);
  }

  public ColorBarView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * init must run first so the paints exist, and initView must follow initCustomAttrs because it
   * decodes the drawable id those attributes set.
   */
  public ColorBarView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
    initCustomAttrs(context, attrs);
    initView();
  }

  /**
   * 当滑块移动时，获取对应的颜色
   */
  private void changColor() {
    // Subtracting half the thumb width makes pos 0 at the bar's left end and barWidth at its right
    // end.
    float pos = currentThumbOffset - thumbWidth / 2;
    float rate = pos / barWidth;// 取色点的位置在彩条上的比例
    float hue = rate * 360; // 计算色度值

    float[] hsv = new float[3];
    // Hue runs from 360 at the left end down to 0 at the right, matching the gradient order. With
    // barWidth 300 and pos 75, rate is 0.25, hue is 90 and hsv[0] is 270.
    hsv[0] = 360 - hue;
    hsv[1] = 1;
    hsv[2] = 1;

    currentColor = Color.HSVToColor(hsv);
  }

  /**
   * 画彩虹条
   */
  private void drawBar(Canvas canvas) {
    // 定义LinearGradient渐变对象Shader
    Shader shader = new LinearGradient(barStartX, (barStartY + barHeight / 2), barStartX + barWidth, (barStartY + barHeight / 2), colors, null,
        Shader.TileMode.CLAMP);
    // With null positions the 13 colors are spread evenly along the bar's vertical center line. A
    // corner radius of half the bar height gives fully round ends.
    barPaint.setShader(shader); // 设置渐变
    RectF rectf = new RectF(barStartX, barStartY, barStartX + barWidth, barStartY + barHeight); // 创建位图画矩形的区域
    canvas.drawRoundRect(rectf, barHeight / 2, barHeight / 2, barPaint); // 画矩形
  }

  /**
   * 画滑块
   */
  private void drawThumb(Canvas canvas) {
    float[] hsv = new float[3];
    Color.RGBToHSV(Color.red(currentColor), Color.green(currentColor), Color.blue(currentColor), hsv);
    // This inverts changColor. With hue 270, barWidth 300 and thumbWidth 10, the offset is 300 -
    // 225 + 5 = 80, the same offset a touch at x 80 produces.
    currentThumbOffset = (barWidth - hsv[0] * barWidth / 360) + thumbWidth / 2;
    canvas.drawBitmap(thumbBitmap, null, getThumbRect(), thumbPaint);
  }

  private int getCurrentColor() {
    return currentColor;
  }

  private RectF getThumbRect() {
    return new RectF(currentThumbOffset - thumbWidth / 2, height / 2 - thumbHeight / 2, currentThumbOffset + thumbWidth / 2, height / 2 + thumbHeight / 2);
  }

  /**
   * 初始化画笔
   */
  private void init() {
    initColors();

    barPaint = new Paint(); // 彩虹条画笔
    barPaint.setAntiAlias(true);
    barPaint.setStrokeCap(Paint.Cap.ROUND);

    thumbPaint = new Paint(); // 滑块画笔
    thumbPaint.setAntiAlias(true);
    thumbPaint.setStrokeCap(Paint.Cap.ROUND);
  }

  /**
   * 生成彩虹条颜色组
   */
  private void initColors() {
    colors = new int[13]; // 渐变颜色
    float[] hsv = new float[] { 0, 1, 1 };
    for (int i = 0; i < colors.length; i++) {
      // Modulo binds before subtraction, so hues run 360, 330 and so on down to 30, then 360 again
      // for i = 12. Values of 360 become 359, so both ends of the bar are red.
      hsv[0] = 360 - i * 30 % 360;
      hsv[0] = hsv[0] == 360 ? 359 : hsv[0];
      colors[i] = Color.HSVToColor(hsv);
    }
  }

  /**
   * 初始化自定义属性及其默认值
   */
  private void initCustomAttrs(Context context, AttributeSet attrs) {
    TypedArray typed = context.obtainStyledAttributes(attrs, ResourceIds.colorBarViewAttrs);
    if (typed != null) {
      // Indexes 0 to 2 follow the order of ResourceIds.colorBarViewAttrs. The default sizes 10 and 20
      // are raw pixels.
      thumbDrawable = typed.getResourceId(1, R.mipmap.ic_color_pointer);
      barHeight = typed.getDimension(0, 10);
      thumbHeight = typed.getDimension(2, 20);
      typed.recycle();
    }

  }

  /**
   * 初始化控件UI
   */
  private void initView() {
    thumbBitmap = BitmapFactory.decodeResource(getResources(), thumbDrawable);
  }

  /**
   * 计算当前控件高度
   */
  private int measureHeight(int measureSpec) {
    int result = 0;
    int mode = MeasureSpec.getMode(measureSpec);
    int size = MeasureSpec.getSize(measureSpec);

    if (mode == MeasureSpec.EXACTLY) {
      // 当控件尺寸为精确值设置为此模式,比如某个控件设置了具体长度或者为match_parent
      result = size;
      // An exact size smaller than the thumb or bar height is raised to the larger of the two.
      result = Math.max(Math.max((int) thumbHeight, (int) barHeight), result);
    } else if (mode == MeasureSpec.AT_MOST) {
      // 当控件尺寸为wrap_content的时候
      result = (int) barHeight + getPaddingTop() + getPaddingBottom();
      result = Math.max((int) thumbHeight, result);
    } else {
      result = size;
    }

    return result;
  }

  /**
   * 计算当前控件的宽度
   */
  private int measureWidth(int measureSpec) {
    int result = 0;
    int mode = MeasureSpec.getMode(measureSpec);
    int size = MeasureSpec.getSize(measureSpec);
    if (mode == MeasureSpec.EXACTLY) {
      result = size;
    } else if (mode == MeasureSpec.AT_MOST) {
      // With wrap_content the width is a fixed 200 pixels. In UNSPECIFIED mode result stays 0.
      result = 200;
    }

    return result;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    drawBar(canvas); // 画彩虹条
    drawThumb(canvas); // 画取色滑块
    super.onDraw(canvas);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    this.height = h;
    // A 40 by 80 bitmap with thumbHeight 20 gives scale 0.5 and thumbWidth 10. With w 310 the bar
    // is 300 wide and starts at x 5, which leaves half a thumb of room at each end.
    float scale = (float) thumbBitmap.getWidth() / (float) thumbBitmap.getHeight();
    thumbWidth = thumbHeight * scale; // 根据高度拉伸滑块
    barWidth = w - thumbWidth;
    barStartX = thumbWidth / 2;
    barStartY = height / 2 - barHeight / 2; // 使彩虹条落在中间
    super.onSizeChanged(w, h, oldw, oldh);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getAction();
    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
      // X is truncated to whole pixels, then clamped so the thumb center stays on the bar. The
      // left limit sits one pixel inside the end.
      currentThumbOffset = (int) event.getX();
      if (currentThumbOffset <= thumbWidth / 2) {
        currentThumbOffset = thumbWidth / 2 + 1;
      }
      if (currentThumbOffset >= barWidth + thumbWidth / 2) {
        currentThumbOffset = barWidth + thumbWidth / 2;
      }
    }

    // This runs for every action, including UP and CANCEL, and reuses the last offset, so the
    // listener also gets a color on release.
    changColor();

    if (onColorChangeListener != null) {
      onColorChangeListener.onColorChange(currentColor);
    }
    invalidate();

    // Returning true consumes the DOWN event, so later MOVE events keep coming to this view.
    return true;
  }

  public void setCurrentColor(int color) {
    // The listener is not called here. The thumb moves on the next draw, when drawThumb derives
    // its offset from this color's hue.
    currentColor = color;
    invalidate();
  }

  public void setOnColorChangerListener(OnColorChangeListener onColorChange) {
    this.onColorChangeListener = onColorChange;
  }

  public interface OnColorChangeListener {
    void onColorChange(int color);
  }
}
