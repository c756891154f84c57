/*
 * Draws a horizontal seek bar near the bottom of the view: a rounded track, secondary and primary
 * progress, optional mark dots and a round thumb. Above a selected or nearby mark it draws a
 * scaled tips image with a small triangle pointer, and for text marks the text either fits or
 * scrolls under a java.util.Timer. Touches go through onTouch into a GestureDetector: dragging
 * near the thumb moves progress, a tap on the track jumps to that spot, and a tap on a mark
 * selects it. mProgressWidth and each mark's hit rectangle are computed during onDraw, so touch
 * mapping uses the layout of the last draw. stopCountDown is the shared reset for the selected
 * mark, the scroll window and both timers.
 */
package net.ralrivel.project.livesdk.widget.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.core.math.MathUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.ralrivel.project.livesdk.R;

/**
 * The view registers itself as its own touch listener in initGesture, so every touch reaches
 * onTouch before the gesture detector.
 */
public class LivePointSeekBar extends View implements View.OnTouchListener {
	
	/**SeekBar高度*/
	public int mProgressHeight;
	/**进度最大值*/
	public int mMax;
	/**进度值*/
	public int mProgress;
	/**二级进度值*/
	public int mSecondaryProgress;
	/**SeekBar的背景颜色*/
	public int mBgColor;
	/**SeekBar的进度颜色*/
	public int mProgressColor;
	/**SeekBar的二级进度颜色*/
	public int mSecondaryProgressColor;
	/**进度控制圆点半径*/
	public int mThumbRadius;
	/**进度条长度*/
	public float mProgressWidth;
	/**标注点半径大小*/
	public int mPointRadius;
	/**Tips文本大小*/
	public float mTipsTextSize;
	/**点击down时x位置*/
	public float mDownPoint;
	/**标注点集合*/
	public List<Mark> mMarks;
	/**背景纯色画笔*/
	public Paint mPaint;
	
	/**标注点画笔*/
	public Paint mMarkPaint;
	/**滚动监听者*/
	public OnSeekBarChangeListener onSeekBarChangeListener;
	/**是否画标注点*/
	public boolean mDrawMarkPoint;
	/**是否改变进度*/
	public boolean mChangeProgress;
	/*向上转发事件*/
	public ViewParent mParent;
	/**显示tips字符串的头部字符位置*/
	public int mShowTipsStartIndex = 0;
	/**显示tips字符串的尾部字符位置*/
	public int mShowTipsEndIndex = 1;
	/**定时更新TextTips定义*/
	public Timer mUpdateTextTimer;
	/**
	 * Created together with mUpdateTextTimer in drawTextTips and cleared together with it in
	 * cancelTextTimer.
	 */
	public TextTimerTask mTextTimerTask;
	/**tips三角形画笔*/
	public Paint mTipsPaint;
	/**Tips文本画笔*/
	public Paint mTextPaint;
	/**三角形每个点坐标*/
	public Point point1, point2, point3;
	/**触屏*/
	public GestureDetector mGestureDetector;
	/**
	 * Index into mMarks of the mark whose tips are shown, or -1 for none; set by taps and reset to
	 * -1 by stopCountDown.
	 */
	public int mShowPointIndex = -1;
	/**定时三秒倒计时*/
	public CountDownTimer mCountDownTimer;
	
    /**标注点类型*/
    public enum MarkType {
        /**
         * Each constant carries a numeric value, the drawable decoded as the tips image in
         * drawPoint, and a label.
         */
        TextMark(1, R.mipmap.sdk_live_res_replay_text_point_tips, "文本标记"),
        StressMark(2, R.mipmap.sdk_live_res_replay_stress_point_tips, "重要标记"),
        UnKnowMark(3, R.mipmap.sdk_live_res_replay_red_point_tips, "没懂标记");
        /**
         * These fields belong to enum singletons, so a setter call changes the value for every
         * mark of that type.
         */
        public int value;
        public int imageId;
        public String table;

        MarkType(int value, int imageId, String table) {
            this.value = value;
            this.imageId = imageId;
            this.table = table;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getImageId() {
            return imageId;
        }

        public void setImageId(int imageId) {
            this.imageId = imageId;
        }

        public String getTable() {
            return table;
        }

        public void setTable(String table) {
            this.table = table;
        }
    }
	
	public LivePointSeekBar(Context context) {
		super(context);
		init(context, null);
	}
	
	public LivePointSeekBar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	/**
	 * Attribute defaults are in pixels: track height 10, thumb radius twice the resolved height
	 * (20 by default), mark radius 15, text size 25, max 100.
	 */
	private void init(Context context, @Nullable AttributeSet attrs) {
		try {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LivePointSeekBar);
			mProgressHeight = typedArray.getDimensionPixelOffset(R.styleable.LivePointSeekBar_live_point_progress_height, 10);
			mThumbRadius = typedArray.getDimensionPixelOffset(R.styleable.LivePointSeekBar_live_point_thumb_radius, mProgressHeight * 2);
			mPointRadius = typedArray.getDimensionPixelOffset(R.styleable.LivePointSeekBar_live_point_point_radius, 15);
			mTipsTextSize = typedArray.getDimensionPixelOffset(R.styleable.LivePointSeekBar_live_point_tips_text_size, 25);
			mProgress = typedArray.getInt(R.styleable.LivePointSeekBar_live_point_progress, 0);
			mMax = typedArray.getInt(R.styleable.LivePointSeekBar_live_point_max, 100);
			mBgColor = typedArray.getColor(R.styleable.LivePointSeekBar_live_point_progress_background_color, Color.parseColor("#FFFFFF"));
			mProgressColor = typedArray.getColor(R.styleable.LivePointSeekBar_live_point_progress_color, Color.parseColor("#34B95D"));
			mSecondaryProgressColor = typedArray.getColor(R.styleable.LivePointSeekBar_live_point_secondary_progress_color, Color.parseColor("#268c9b"));
			typedArray.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These objects are created after the try block, so the lists, paints and gesture detector
		// exist even if reading attributes throws.
		mMarks = new ArrayList<>();
		point1 = new Point();
		point2 = new Point();
		point3 = new Point();
		trianglePath = new Path();
		//画笔
		initPaint();
		initGesture(context);
	}
	
	private void initPaint() {
		// mPaint is shared by the background, both progress layers and the thumb, so each draw
		// method sets its color before drawing.
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setAntiAlias(true);
		mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mMarkPaint.setAntiAlias(true);
		mTipsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTipsPaint.setAntiAlias(true);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setAntiAlias(true);
	}
	
	private void initGesture(Context context) {
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){

			@Override
			public boolean onDown(MotionEvent e) {
				// Records where the gesture started; onScroll compares this x with the thumb
				// position.
				mDownPoint = e.getX();
				return true;
			}

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return super.onSingleTapUp(e);
            }

            @Override
            public void onShowPress(MotionEvent e) {
                super.onShowPress(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }

            @Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				//当手指的TouchX和拖动条初始位置大于50则不拖动
				float progressTouchX = ((float)LivePointSeekBar.this.mProgress / LivePointSeekBar.this.mMax);
				// The thumb offset here excludes mThumbRadius. Example: progress 30 of 100 on a
				// 500 px track puts the thumb at 150, so a press at x=180 drags and one at x=220
				// does not.
				if (Math.abs(mDownPoint - LivePointSeekBar.this.mProgressWidth * (progressTouchX)) < 50) {
					// Moving mDownPoint to the finger keeps later scroll steps within 50 px of the
					// thumb, because progress follows the finger.
					mDownPoint = e2.getX();
					// Fraction of the track under the finger, measured from the view's left edge.
					// Example: x=260 on a 500 px track with max 100 gives 52.
					float currTouchX = e2.getX() / LivePointSeekBar.this.mProgressWidth;
					// While set, drawPoint shows tips for marks within 2 of progress, and onTouch
					// ends the drag on up or cancel.
					mChangeProgress = true;
					// Start tracking and parent interception blocking happen only when a listener
					// is set. setProgressInternal clamps the value, moves the thumb and reports
					// the change to the listener, if any.
					if (onSeekBarChangeListener != null) {
						onSeekBarChangeListener.onStartTrackingTouch(LivePointSeekBar.this);
						attemptClaimDrag();
					}
					setProgressInternal((int) (mMax * currTouchX), true);
					postInvalidate();
				}
				return true;
			}

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float touchY = e.getY();
                // Only touches below the top of the mark dots count, which is the band holding the
                // track, dots and thumb.
                if (getHeight() - mThumbRadius - mPointRadius < touchY) {
                    // Clears any earlier selection first, so mShowPointIndex reflects only this
                    // tap.
                    stopCountDown();
                    int markSize = mMarks.size();
                    for (int i = 0; i < markSize; i++) {
                        Mark mark = mMarks.get(i);
                        // contains uses the rectangle drawPoint stored on the mark during the last
                        // draw.
                        if (mark != null && mark.contains(e.getX(), e.getY())) {
                            mShowPointIndex = i;
                            break;
                        }
                    }
                    if (mShowPointIndex != -1) {
                        Mark clickMark = mMarks.get(mShowPointIndex);
                        if (clickMark != null) {
                            // Progress jumps to the mark's position; the listener learns of it
                            // through onStopTrackingTouch and not onProgressChanged.
                            mProgress = clickMark.position;
                        }
                        mProgress = MathUtils.clamp(mProgress, 0, mMax);
                        if (onSeekBarChangeListener != null) {
                            onSeekBarChangeListener.onStopTrackingTouch(LivePointSeekBar.this);
                        }
                    }
                }
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return super.onDoubleTapEvent(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                float touchY = e.getY();
                // Taps above the dot band fall through without changing progress or selection.
                if (!(getHeight() - mThumbRadius - mPointRadius < touchY)) {
                    return super.onSingleTapConfirmed(e);
                }
                stopCountDown();
                int markSize = mMarks.size();
                for (int i = 0; i < markSize; i++) {
                    Mark mark = mMarks.get(i);
                    if (mark != null && mark.contains(e.getX(), e.getY())) {
                        mShowPointIndex = i;
                        break;
                    }
                }
                if (mShowPointIndex == -1) {
                    // A tap in the band that misses every mark sets progress from x. Example:
                    // x=125 on a 500 px track with max 100 gives 25.
                    float currProgressX = e.getX() / LivePointSeekBar.this.mProgressWidth;
                    mProgress = (int) (mMax * currProgressX);
                    mProgress = MathUtils.clamp(mProgress, 0, mMax);
                    if (onSeekBarChangeListener != null) {
                        onSeekBarChangeListener.onStopTrackingTouch(LivePointSeekBar.this);
                    }
                } else {
                    // A tap on a mark only redraws, so drawPoint shows that mark's tips.
                    invalidate();
                }
                return super.onSingleTapConfirmed(e);
            }
		});
		setOnTouchListener(this);
	}
	
	private void drawBackground(Canvas canvas) {
		mPaint.setColor(mBgColor);
		// The track is centered on height minus mThumbRadius, so the thumb circle touches the
		// bottom edge. Example: height 100, thumb 20, track 10 gives top 75 and bottom 85.
		float top = getHeight() - mThumbRadius - mProgressHeight / 2f;
		float bottom = (getHeight() - mThumbRadius) + mProgressHeight / 2f;
		// This is the only place mProgressWidth is set, which is why onDraw calls drawBackground
		// first. Example: width 540 with thumb radius 20 gives 500.
		mProgressWidth = getWidth() - 2 * mThumbRadius;
		canvas.drawRoundRect(new RectF(mThumbRadius, top, getWidth() - mThumbRadius, bottom), mProgressHeight / 2f, mProgressHeight / 2f, mPaint);
	}
	
	private void drawProgress(Canvas canvas) {
		mPaint.setColor(mProgressColor);
		// Float division gives the fraction of the track. Example: 50 of 100 on a 500 px track
		// fills 250 px from x=mThumbRadius.
		float currPercent = (float)mProgress / mMax;
		float top = getHeight() - mThumbRadius - mProgressHeight / 2f;
		float bottom = (getHeight() - mThumbRadius) + mProgressHeight / 2f;
		float currProgressWidth = mProgressWidth * currPercent;
		canvas.drawRoundRect(new RectF(mThumbRadius, top, mThumbRadius + currProgressWidth, bottom), mProgressHeight / 2f, mProgressHeight / 2f, mPaint);
	}

	private void drawSecondaryProgress(Canvas canvas) {
		mPaint.setColor(mSecondaryProgressColor);
		float currSPercent = (float)mSecondaryProgress / mMax;
		float top = getHeight() - mThumbRadius - mProgressHeight / 2f;
		float bottom = (getHeight() - mThumbRadius) + mProgressHeight / 2f;
		float currProgressWidth = mProgressWidth * currSPercent;
		canvas.drawRoundRect(new RectF(mThumbRadius, top, mThumbRadius + currProgressWidth, bottom), mProgressHeight / 2f, mProgressHeight / 2f, mPaint);
	}
	
	private void drawThumb(Canvas canvas) {
		mPaint.setColor(mProgressColor);
		float currPercent = (float)mProgress / mMax;
		// The thumb center follows the progress end, shifted by mThumbRadius like the track.
		canvas.drawCircle(mProgressWidth * currPercent + mThumbRadius, getHeight() - mThumbRadius, mThumbRadius, mPaint);
	}
	
	public Path trianglePath;
	private void drawPoint(Canvas canvas) {
		int markSize = mMarks.size();
		// Nothing is drawn unless setDrawMarkPoint(true) was called and at least one mark exists.
		if (!mDrawMarkPoint || markSize <= 0) {
			return;
		}
		for (int i = 0; i < markSize; i++) {
			Mark mark = mMarks.get(i);
			float pointStartX = (float)mark.position / mMax * mProgressWidth;
			float top = getHeight() - mThumbRadius;
			float left = pointStartX + mThumbRadius;
			// Marks at or before the current progress take the progress color.
			if (mark.position <= mProgress) {
				mMarkPaint.setColor(mProgressColor);
			} else {
				mMarkPaint.setColor(mark.pointColor);
			}
			// The hit rectangle is 20 px wider than the dot on each side, which makes taps easier;
			// it is rewritten on every draw.
			mark.left = left - mPointRadius - 20F;
			mark.top = top - mPointRadius;
			mark.right = left + mPointRadius + 20F;
			mark.bottom = top + mPointRadius;
			canvas.drawCircle(left, top, mPointRadius, mMarkPaint);

			// The tips image is decoded for each mark on every draw, even when no tips are shown
			// for it.
			Bitmap tipsBitmap = BitmapFactory.decodeResource(getResources(), mark.markType.getImageId());
			if (mShowPointIndex == i) {
                drawTips(canvas, tipsBitmap, mark.tipsColor, left, mark);
			}
			// While dragging, tips appear when progress is within 2 of the mark. Example: a mark
			// at 40 shows for progress 38 through 42.
			if (mProgress <= mark.position + 2 && mProgress >= mark.position - 2 && mChangeProgress) {
                drawTips(canvas, tipsBitmap, mark.tipsColor, left, mark);
			}
		}
	}

	//绘制tips
	private void drawTips(Canvas canvas, Bitmap tipsBitmap, int tipsColor, float left, Mark mark) {
        //指定图片的大小
		float tipsBitmapHeight = getHeight() - mThumbRadius * 2f - mPointRadius;
        //宽等比缩放
		float tipsBitmapWidth = tipsBitmapHeight / tipsBitmap.getHeight() * tipsBitmap.getWidth();
        //判断图片边界位置
        float indexLeft = 0;
        // The image height is the space above the dots, for example 100 - 40 - 15 = 45 px, and the
        // width keeps the aspect ratio. It is centered on the dot but kept inside the view.
        // Example: width 540 and image width 100 give x 0 for a dot at 30, 440 for a dot at 520,
        // and 150 for a dot at 200.
        if (left < tipsBitmapWidth / 2) {
            indexLeft = 0;
        } else if (left > getWidth() - tipsBitmapWidth / 2) {
            indexLeft = getWidth() - tipsBitmapWidth;
        } else {
            indexLeft = left - tipsBitmapWidth / 2;
        }
        //实例化Matrix，设置目标宽和高
        float sx = tipsBitmapHeight / (float)tipsBitmap.getHeight();
        // Both axes use the height ratio, so the image scales to tipsBitmapHeight without
        // distortion.
        float sy = tipsBitmapHeight / (float)tipsBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy);
        // The translation is applied after the scale, so indexLeft stays in view pixels.
        matrix.postTranslate(indexLeft, 0);
        canvas.drawBitmap(tipsBitmap, matrix, new Paint());
		//画文本
        if (mark.markType == MarkType.TextMark) {
            String tipsText = "";
            if (!TextUtils.isEmpty(mark.tipsText)) {
                tipsText = mark.tipsText;
            }
            drawTextTips(canvas, indexLeft, tipsBitmapWidth, tipsText);
        } else {
            // Non-text tips hide after a three-second countdown when not dragging. startCountDown
            // ignores repeat calls, so redraws do not restart it. While dragging the countdown is
            // cancelled and tips follow the progress.
            if (!mChangeProgress) {
                //图片，倒计时三秒钟隐藏
                startCountDown();
            } else {
                //取消定时
                stopCountDown();
            }
        }

		//tips下方的三角形
		mTipsPaint.setColor(tipsColor);
        // The triangle sits under the image and points down at the dot. Example: left 200, image
        // height 45 and radius 15 give (185,45), (215,45) and (200,60).
        int pointLeft = (int)left;
		int topPoint = (int) tipsBitmapHeight;
		point1.set(pointLeft - mPointRadius, topPoint);
		point2.set(pointLeft + mPointRadius, topPoint);
		point3.set(pointLeft, topPoint + mPointRadius);
		trianglePath.reset();
		trianglePath.moveTo(point1.x, point1.y);
		trianglePath.lineTo(point2.x, point2.y);
		trianglePath.lineTo(point3.x, point3.y);
		trianglePath.lineTo(point1.x, point1.y);
		trianglePath.close();
		canvas.drawPath(trianglePath, mTipsPaint);
	}

	private void drawTextTips(Canvas canvas, float left, float bitmapWidth, String tipsText) {
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(mTipsTextSize);
        float indexTop = getHeight() - mThumbRadius * 2f - mPointRadius;
        Paint.FontMetricsInt metricsInt = mTextPaint.getFontMetricsInt();
        // Starts from half the image height and shifts by the font metrics, so the text's vertical
        // middle lands at the image's middle.
        indexTop = indexTop / 2 - metricsInt.descent + (metricsInt.descent - metricsInt.ascent) / 2f;
        float textWith = mTextPaint.measureText(tipsText);

        int textLen = tipsText.length();
        // Text that fits is drawn whole from the image's left edge; longer text scrolls through a
        // window of characters.
        if (bitmapWidth >= textWith) {
            canvas.drawText(tipsText, 0, tipsText.length(), left, indexTop, mTextPaint);
        } else {
            //每个字符的平均宽度
            float perLen = textWith / tipsText.length();
            //获取图片能容下的文字的数量
            int showMax = (int) Math.ceil(bitmapWidth / perLen);
            // Shifts the text right so the growing window fills in from the right. Example: image
            // 100 px, 20 px per character and end index 3 give an offset of 40; the offset stops
            // at 0 once the window is wider than the image.
            float tempWidth = bitmapWidth - perLen * mShowTipsEndIndex;
            if (tempWidth < 0) {
                tempWidth = 0;
            }
            // The timer keeps incrementing the indices, so both are clamped to the text
            // length before drawText. Otherwise they would exceed the string bounds.
            if (mShowTipsEndIndex > textLen) {
                mShowTipsEndIndex = textLen;
            }
            if (mShowTipsStartIndex > textLen) {
                mShowTipsStartIndex = textLen;
            }
            canvas.drawText(tipsText, mShowTipsStartIndex, mShowTipsEndIndex, tempWidth + left, indexTop, mTextPaint);
            //滚动显示完毕后重置
            if (mShowTipsStartIndex == textLen) {
                mShowTipsStartIndex = 0;
                mShowTipsEndIndex = 1;
                if (!mChangeProgress) {
                    //图片，倒计时三秒钟隐藏
                    startCountDown();
                } else {
                    //取消定时
                    stopCountDown();
                }
            }
            //创建定时器
            if (mUpdateTextTimer == null) {
                // Only one timer runs; it ticks every 300 ms from now until cancelTextTimer, and a
                // later draw creates a new one. Example: 10 characters of 20 px in a 100 px image
                // give showMax 5.
                mUpdateTextTimer = new Timer();
                mTextTimerTask = new TextTimerTask(showMax);
                mUpdateTextTimer.schedule(mTextTimerTask, 0, 300);
            }
        }
    }
	
	/**
	 * Stops a scrolling parent from taking over the drag; mParent is captured in
	 * onAttachedToWindow.
	 */
	private void attemptClaimDrag() {
		if (mParent != null) {
			mParent.requestDisallowInterceptTouchEvent(true);
		}
	}
	
	/**
	 * Returns false and skips the listener when the clamped value is unchanged, so repeated scroll
	 * events at one value report nothing.
	 */
	private synchronized boolean setProgressInternal(int progress, boolean fromUser) {
	    progress = MathUtils.clamp(progress, 0, mMax);
		if (progress == mProgress) {
			return false;
		}
		mProgress = progress;
		if (onSeekBarChangeListener != null) {
			onSeekBarChangeListener.onProgressChanged(this, mProgress, fromUser);
		}
		return true;
	}
	
	/**
	 * Fields are nulled so that drawTextTips creates a fresh timer and task next time.
	 */
	private void cancelTextTimer() {
		if (mUpdateTextTimer != null) {
			mUpdateTextTimer.cancel();
			mUpdateTextTimer = null;
		}
		if (mTextTimerTask != null) {
			mTextTimerTask.cancel();
			mTextTimerTask = null;
		}
	}

	/**
	 * The null check keeps only one countdown. When it finishes, it clears the selection and
	 * scroll state and redraws, which hides the tips.
	 */
	private void startCountDown() {
		if (mCountDownTimer ==  null) {
			mCountDownTimer = new CountDownTimer(3000, 1000) {
				@Override
				public void onTick(long l) {

				}

				@Override
				public void onFinish() {
					stopCountDown();
					invalidate();
				}
			};
			mCountDownTimer.start();
		}
	}

	/**
	 * Shared reset: stops text scrolling, rewinds the window to the first character, clears the
	 * selected mark and cancels the countdown.
	 */
	private void stopCountDown() {
		cancelTextTimer();
		mShowTipsStartIndex = 0;
		mShowTipsEndIndex = 1;
		mShowPointIndex = -1;
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBackground(canvas);
		drawSecondaryProgress(canvas);
		drawProgress(canvas);
		drawPoint(canvas);
		drawThumb(canvas);
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mParent == null) {
			mParent = getParent();
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A drag ends on up or cancel only if a listener is set. The event then still goes to the
		// detector, and returning true keeps the gesture stream coming.
		if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && null != onSeekBarChangeListener && mChangeProgress) {
			stopCountDown();
			mChangeProgress = false;
			onSeekBarChangeListener.onStopTrackingTouch(this);
		}
		mGestureDetector.onTouchEvent(event);
		return true;
	}
	
	public void addMark(int position, MarkType markType) {
		// Duplicate positions are allowed; marks stay hidden until setDrawMarkPoint(true).
		mMarks.add(new Mark(position, markType));
		invalidate();
	}

	public void addMark(int position, String tipsText, MarkType markType) {
		mMarks.add(new Mark(position, tipsText, markType));
		invalidate();
	}
	
	public void addMarks(List<Mark> marks) {
		if (marks != null) {
			mMarks.addAll(marks);
			invalidate();
		}
	}
	
	/**
	 * Clamps to 0..mMax and redraws without calling the listener.
	 */
	public void setProgress(int progress) {
		this.mProgress = progress;
		if (mProgress < 0) {
			mProgress = 0;
		}
		if (mProgress > mMax) {
			mProgress = mMax;
		}
        invalidate();
	}

	/**
	 * Reports the change with fromUser false. Passing true clears tips and timers, then shows tips
	 * for marks near the new progress as if dragging.
	 */
	public void setProgress(int progress, boolean changeProgress) {
        if (changeProgress) {
            stopCountDown();
        }
	    setProgressInternal(progress, false);
		mChangeProgress = changeProgress;
		invalidate();
	}

	public int getProgress() {
		return mProgress;
	}
	
	public void setSecondaryProgress(int secondaryProgress) {
		this.mSecondaryProgress = secondaryProgress;
		if (mSecondaryProgress < 0) {
			mSecondaryProgress = 0;
		}
		if (mSecondaryProgress > mMax) {
			mSecondaryProgress = mMax;
		}
		invalidate();
	}
	
	/**
	 * Stores the maximum only; it does not re-clamp the progress values or redraw.
	 */
	public void setMax(int max) {
		this.mMax = max;
	}

	public void setDrawMarkPoint(boolean drawMarkPoint) {
		this.mDrawMarkPoint = drawMarkPoint;
		invalidate();
	}
	
	/**
	 * onStartTrackingTouch comes only from a drag; onStopTrackingTouch comes from a drag ending, a
	 * tap on the track, or a double tap on a mark.
	 */
	public interface OnSeekBarChangeListener {
		void onProgressChanged(LivePointSeekBar seekBar, int progress, boolean fromUser);
		
		void onStartTrackingTouch(LivePointSeekBar seekBar);
		
		void onStopTrackingTouch(LivePointSeekBar seekBar);
	}
	
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
		this.onSeekBarChangeListener = onSeekBarChangeListener;
	}

    /**
     * 释放资源
     */
    public void release() {
       // Stops the scroll timer and the countdown so neither fires for a view that is no longer
       // used.
       cancelTextTimer();
       stopCountDown();
    }

	/**
	 * The RectF bounds are the hit rectangle filled in by drawPoint; they stay empty until the
	 * first draw, so contains returns false before then.
	 */
	public class Mark extends RectF {
		public int position;
		public MarkType markType;
		public int pointColor;
		public int tipsColor;
        public String tipsText;

        public Mark(int position, MarkType markType) {
            init(position, null, markType);
        }

        public Mark(int position, String tipsText, MarkType markType) {
            init(position, tipsText, markType);
        }

        private void init(int pos, String tips, MarkType type) {
            position = pos;
            // Null or empty text becomes "", so drawTips can measure it safely.
            if (!TextUtils.isEmpty(tips)) {
                tipsText = tips;
            } else {
                tipsText = "";
            }
            markType = type;
            // Colors come only from the three listed types; any other value leaves both colors at
            // 0.
            if (markType == MarkType.TextMark) {
                pointColor = Color.parseColor("#2f505c");
                tipsColor = Color.parseColor("#008194");
        } else if (markType == MarkType.StressMark) {
                pointColor = Color.parseColor("#2f505c");
                tipsColor = Color.parseColor("#008194");
            } else if (markType == MarkType.UnKnowMark) {
                pointColor = Color.parseColor("#ff5f5d");
                tipsColor = Color.parseColor("#ff4d49");
            }
        }
    }

	/**
	 * showMax is fixed at creation from the width of the text being scrolled.
	 */
	public class TextTimerTask extends TimerTask {
		public int showMax;
		public TextTimerTask(int showMax) {
			this.showMax = showMax;
		}

		@Override
		public void run() {
			// The window grows by one character per tick until it holds showMax characters. After
			// that, start and end both advance so the window slides along the text. This runs on
			// the Timer thread, so the step is posted to the UI thread, where onDraw reads the indices.
			post(() -> {
				if (mShowTipsEndIndex >= showMax) {
					mShowTipsStartIndex += 1;
				}
				mShowTipsEndIndex += 1;
				invalidate();
			});
		}
	}

}
