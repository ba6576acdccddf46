/*
 * A round progress view that, after start, draws a moving wave whose level follows progress. Over
 * the wave it draws the whole percent number, an optional % sign, a label, and either a border
 * ring or a scaled image. start sets status to RUNNING and launches a SinkingRunnable thread that
 * writes progress directly. dispatchDraw reads progress each frame, advances frameCount to shift
 * the wave phase, and reposts itself every 20 ms. While status is NONE only the circular clip is
 * applied; nothing here sets it back.
 */
package com.synono.library.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.synono.library.methods.util.AppCheck;

public class SinkingView extends View {

    public enum Status {
        RUNNING, NONE
    }

    private int textSize;
    private Paint paint = new Paint(); // 画笔
    /**
     * progress is a fraction from 0 to 1. It is package-visible so SinkingRunnable can write it
     * from its thread.
     */
    float progress; // 水位进度（高度）
    /**
     * frameCount is reset to 0 once it reaches 8388607, so the phase term stays bounded.
     */
    private long frameCount = 0; // 帧计数
    /**
     * Each frame shifts the wave by width*0.033 columns, so one full cycle passes in about 30
     * frames.
     */
    private final float waveFactor = 0.033F; // 控制水面波动频率
    private float waveHeight = 20; // 控制水面波动幅度
    private int colorBack; // 背景色
    private int colorWave; // 水面颜色
    private int colorBorder; // 边框颜色
    private Status status = Status.NONE; // 当前视图状态标记
    private Bitmap image; // 绘制的内容图
    private int borderWidth; // 圆环宽度
    private int textColor = Color.WHITE;
    private boolean showPercent;
    private String label = "";
    private Context context;

    public SinkingView(Context context) {
        super(context);
        showPercent = true;
        init(context);
    }

    public SinkingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showPercent = true;
        init(context);
    }

    public SinkingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        showPercent = true;
        init(context);
    }

    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTextSize(int size) {
        // The size is converted from dp using the context stored by init.
        textSize = new AppCheck().dipToPx(context, size);
    }

    /**
     * Starts a thread that raises progress from 0 to target. target is a fraction, so 0.75 shows "75". Each
     * call starts another thread.
     */
    public void start(float target) {
        // status is set before the thread starts, so the first redraw already draws the wave.
        status = Status.RUNNING;
        new Thread(new SinkingRunnable(this, target)).start();
        postInvalidate();
    }

    public void setImageResource(int id) {
        setImage(BitmapFactory.decodeResource(getContext().getResources(), id));
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // The view is drawn through a software layer; any exception from this call is ignored.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        } catch (Exception e) {
        }
    }

    private void init(Context ctx) {
        if (AppCheck.isValid(getContext())) {
			this.context = ctx;
			textSize = new AppCheck().dipToPx(ctx, 60);
			paint.setAntiAlias(true); // 画笔为抗锯齿
			colorBack = Color.parseColor("#cc493d"); // 圆圈背景色
			colorWave = Color.parseColor("#ec5a42"); // 绘制波浪的颜色
			colorBorder = Color.parseColor("#f25c43"); // 圆圈边框颜色
			borderWidth = new AppCheck().dipToPx(ctx, 10); // 圆圈宽度
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (AppCheck.isValid(getContext())) {
			int width = getWidth();
			int height = getHeight();
			if (width == 0 || height == 0)
				canvas.drawRect(0, height / 2, width, height, paint);
			else {
				Path path = new Path();
				canvas.save();
				// 裁剪为圆形区域
				path.reset();
				// The clip circle's radius is half the width, centred on the view.
				path.addCircle(width / 2, height / 2, width / 2, Path.Direction.CCW); // 逆时针绘制圆
				canvas.clipPath(path);

				if (status == Status.RUNNING) {
					canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
							Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
					if (frameCount >= 8388607L) {
						frameCount = 0;
					}
					frameCount += 1;

					// Example: with height 400 and progress 0.75, top is 100 and waveBottom is
					// 120.
					float top = height * (1.f - progress); // 获取进度Y轴偏移量（像素）
					int waveBottom = (int) (waveHeight + top); // 波浪底部Y坐标

					// 绘制背景
					paint.setColor(colorBack);
					paint.setStyle(Paint.Style.FILL); // 填充背景
					canvas.drawRect(0, 0, width, top + waveHeight, paint); // 绘制矩形背景

					// 绘制水面
					paint.setStrokeWidth(1); // 设置画笔宽度
					paint.setColor(colorWave); // 设置水面颜色
					canvas.drawRect(0, waveBottom, width, height, paint);

					// Each column draws two vertical lines down to waveBottom: one from a sine of
					// full amplitude, and one from an inverted sine of half amplitude. Both have
					// one period across the width and the same per-frame phase.
					for (int i = 0; i < width; i++) {
						canvas.drawLine(
								i,
								(int) (top - waveHeight
										* Math.sin((i + frameCount * width
												* waveFactor)
												* (2 * Math.PI) / width)), i,
								waveBottom, paint);
						canvas.drawLine(
								i,
								(int) (top + ((waveHeight / 2) * Math.sin((i + frameCount
										* width * waveFactor)
										* (2 * Math.PI)
										/ width))),
								i,
								waveBottom, paint);
					}
					// 绘制水面矩形
					canvas.drawRect(0, top + waveHeight, width, height, paint);
					// 绘制文字
					String progressTxt = ((int) (progress * 100)) + "";
					paint.setColor(textColor);// 画笔颜色
					paint.setTextSize(textSize);
					paint.setStyle(Paint.Style.FILL_AND_STROKE);
					paint.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD,
							Typeface.BOLD));
					float textWidth = paint.measureText(progressTxt);
					// The baseline sits textSize/4 below the centre, so the number appears roughly
					// centred.
					canvas.drawText(progressTxt, (getWidth() - textWidth) / 2,
							getHeight() / 2 + textSize / 2 - textSize / 4, paint);

					// 绘制文字
					paint.setTypeface(Typeface.DEFAULT);
					if (showPercent) {
						paint.setTextSize(textSize / 3);
						paint.setStyle(Paint.Style.FILL);
						// The % sign starts at the number's right edge, with its baseline
						// textSize/4 above the centre.
						canvas.drawText("%", (textWidth + getWidth()) / 2, getHeight() / 2 - textSize / 4, paint);
					}
					paint.setTextSize(textSize / 3);
					paint.setStyle(Paint.Style.FILL);
					// The label is centred below the number, with its baseline 2/3 of textSize
					// below the centre.
					canvas.drawText(label,
							(getWidth() - paint.measureText(label)) / 2, getHeight() / 2 + textSize
									- textSize / 3, paint);
					if (image == null) {

						// 绘制圆圈
						paint.setStyle(Paint.Style.STROKE);
						paint.setStrokeWidth(borderWidth); // 设置画笔宽度
						paint.setColor(colorBorder); // 设置圆圈颜色
						canvas.drawCircle(width / 2, height / 2, width / 2 - 2,
								paint); // 绘制空心圆
					} else {
						// The scaled bitmap replaces the field, so later frames skip scaling while
						// the width is unchanged.
						if (image.getWidth() != getWidth()) // 宽度不相等
							image = Bitmap.createScaledBitmap(image, getWidth(),
									getHeight(), false);
						paint.setStyle(Paint.Style.FILL);
						canvas.drawBitmap(image,
								(int) (width / 2.0 - image.getWidth() / 2.0),
								(int) (height / 2.0 - image.getHeight() / 2.0),
								paint);
					}
					// Reposting keeps the wave moving, even after progress stops changing.
					postInvalidateDelayed(20); // 20毫秒后重绘（自动更新视图）
				}
				// This restores the canvas saved before the circle clip.
				canvas.restore();
			}

        }
    }
}
