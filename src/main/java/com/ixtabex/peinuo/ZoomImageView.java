/*
 * Draws one bitmap that first fits and centers in the view, then supports pinch zoom between the
 * fit scale and four times it, and single-finger panning. onTouchEvent only updates state
 * (touchMode, scale, scaleFactor, focus, deltas) and calls invalidate. onDraw then rebuilds the
 * matrix according to touchMode and writes back the image's new position and size. At the fit
 * scale the parent may intercept touches; once zoomed, the view keeps them. onLayout must record
 * the view size before the first draw, because every placement uses it.
 */
package com.ixtabex.peinuo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ZoomImageView extends View {

	private int viewWidth;
	private int viewHeight;
	private float scaledWidth;
	private float scaledHeight;
	/**
	 * Drag offset since the last move event, already zeroed on an axis where the move would open a
	 * gap at an edge.
	 */
	private float deltaX;
	private float deltaY;
	private float focusX;
	private float focusY;
	/**
	 * Current left and top of the drawn image in view coordinates; the clamping in the drag and
	 * zoom code treats these as values at or below 0 once the image is larger than the view.
	 */
	private float transX;
	private float transY;
	private float scale;
	private float scaleFactor;
	private Bitmap bitmap;
	/**
	 * Fit-to-view scale set by drawInitial; zoom is kept between this and four times it.
	 */
	private float baseScale;


	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	
	}

	private Matrix matrix = new Matrix();

	private double lastDistance;
	/**
	 * -1 marks that no drag has started; the first move then uses its own position, so the first
	 * delta is 0.
	 */
	private float lastX = -1;
	private float lastY = -1;
	/**
	 * Only drawInitial runs in mode 1, and nothing in this class sets touchMode back to 1, so the
	 * fit-and-center layout is computed only until the first gesture.
	 */
	private int touchMode = 1; // 1表示初始触摸状态，2表示放大状态，3表示缩小状态，4表示拖动状态

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Compares scale with baseScale exactly; only at the fit scale is the parent allowed to
		// take the gesture, such as a swipe in an enclosing pager.
		if (baseScale == scale) {
			getParent().requestDisallowInterceptTouchEvent(false);
		} else {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	
		switch (event.getActionMasked()) {
			// 手指移动时（单指拖动或双指缩放）
		case MotionEvent.ACTION_MOVE:
		// A cancel is handled the same way as a move.
		case MotionEvent.ACTION_CANCEL:
			if (event.getPointerCount() == 1) {
				float currX = event.getX();
				float currY = event.getY();
				if (lastX == -1 && lastY == -1) {
					lastX = currX;
					lastY = currY;
				}
				touchMode = 4;
				deltaX = currX - lastX;
				deltaY = currY - lastY;
				// 下面判断移动的位置是否超出我们的预留空间，如果超出的话就不在该方向上移动
				if (transX + deltaX > 0) {
					deltaX = 0;
				} else if (viewWidth - (transX + deltaX) > scaledWidth) {
					deltaX = 0;
				}

				if (transY + deltaY > 0) {
					deltaY = 0;
				} else if (viewHeight - (transY + deltaY) > scaledHeight) {
					deltaY = 0;
				}
				invalidate();
				lastX = currX;
				lastY = currY;
			} else if (event.getPointerCount() == 2) {
				// 开始缩放逻辑
				midPoint(event);
				double disNow = spacing(event);

				// Fingers moving apart means zoom in (2), otherwise zoom out (3).
				if (disNow > lastDistance) {
					touchMode = 2;
				} else {
					touchMode = 3;
				}
				if ((touchMode == 2 && scale < baseScale * 4)
						|| (touchMode == 3 && scale > baseScale)) {
					// 进行缩放
					scaleFactor = (float) (disNow / lastDistance);
					scale = scale * scaleFactor;
					// The ratio of spacings multiplies the scale, then the result is clamped. For
					// example, baseScale 0.5, scale 1.8 and a ratio of 1.2 give 2.16, which is
					// capped at 2.0. lastDistance is only updated when zoom is allowed.
					if (scale > baseScale * 4) {
						scale = baseScale * 4;
					} else if (scale < baseScale) {
						scale = baseScale;
					}
					invalidate();
					lastDistance = disNow;
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// The pointer count includes the finger just landing, so 2 means the second finger
			// arrived; this sets the base spacing for the pinch.
			if (event.getPointerCount() == 2) {
				lastDistance = spacing(event);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The pointer count still includes the lifting finger, so 2 means one finger remains;
			// resetting lastX and lastY lets the drag restart without a jump.
			if (event.getPointerCount() == 2) {
				lastX = -1;
				lastY = -1;
			}
			break;
		case MotionEvent.ACTION_UP:
			lastX = -1;
			lastY = -1;
		default:
			break;
		}
		return true;
	}

	// 计算两个触摸点之间的距离
	private double spacing(MotionEvent event) {
		// Straight-line distance between pointers 0 and 1, in pixels.
		float x = Math.abs(event.getX(0) - event.getX(1));
		float y = Math.abs(event.getY(0) - event.getY(1));
		return Math.sqrt(x * x + y * y);
	}

	// 计算两个触摸点的中点位置
	private void midPoint(MotionEvent event) {
		float x0 = event.getX(0);
		float y0 = event.getY(0);
		float x1 = event.getX(1);
		float y1 = event.getY(1);
		// The midpoint becomes the zoom focus that drawScaled keeps fixed on screen.
		focusX = (x0 + x1) / 2;
		focusY = (y0 + y1) / 2;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Sizes are refreshed only when the layout actually changed.
		if (changed) {
			viewWidth = this.getWidth();
			viewHeight = this.getHeight();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		switch (touchMode) {
		case 1: // 1表示初始触摸状态
			drawInitial(canvas);
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, matrix, null);
			}
			break;
		case 2: // 2表示放大状态，3表示缩小状态
		case 3:
			drawScaled(canvas);
			break;
		case 4: // 4表示拖动状态
			drawTranslated(canvas);
			break;
		default:
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, matrix, null);
			}
			break;
		}
	}

	private void drawInitial(Canvas canvas) {
		if (bitmap != null) {
			matrix.reset();
			int bitWidth = bitmap.getWidth();
			int bitHeight = bitmap.getHeight();
			// A bitmap that fits in both dimensions is drawn unscaled and centered.
			if (bitWidth <= viewWidth && bitHeight <= viewHeight) {
				float dx = (viewWidth - bitmap.getWidth()) / 2.0f;
				float dy = (viewHeight - bitmap.getHeight()) / 2.0f;
				matrix.postTranslate(dx, dy);
				transX = dx;
				transY = dy;
				baseScale = 1;
				scale = 1;
				scaledWidth = bitWidth;
				scaledHeight = bitHeight;
			} else {
				// 这里对图片做了处理，如果我们要显示的图片超出了我们的屏幕大小
				// 就对这张图片进行等比例缩放，缩放的比例是按照宽大于高还是高大于宽来算
				if ((long) bitWidth * viewHeight > (long) bitHeight * viewWidth) {
					// The long cross-multiplication compares aspect ratios without int overflow.
					// For example, a 1000x500 bitmap in a 500x800 view gives 800000 > 250000, so
					// it is width-bound: scale 0.5, drawn height 250, dy (800-250)/2 = 275.
					float topBaseScale = viewWidth / (bitWidth * 1.0f);
					matrix.postScale(topBaseScale, topBaseScale);
					float dy = (viewHeight - bitHeight * topBaseScale) / 2;
					matrix.postTranslate(0, dy);
					transY = dy;
					baseScale = topBaseScale;
					scale = topBaseScale;
				} else {
					float topBaseScale = viewHeight / (bitHeight * 1.0f);
					matrix.postScale(topBaseScale, topBaseScale);
					float dx = (viewWidth - bitWidth * topBaseScale) / 2;
					matrix.postTranslate(dx, 0);
					transX = dx;
					baseScale = topBaseScale;
					scale = topBaseScale;
				}
				scaledWidth = bitWidth * baseScale;
				scaledHeight = bitHeight * baseScale;
			}
			canvas.drawBitmap(bitmap, matrix, null);
		}
	}

	private void drawScaled(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		matrix.reset();
		matrix.postScale(scale, scale);
		float width = bitmap.getWidth() * scale;
		float height = bitmap.getHeight() * scale;
		
		float mleft;
		float mTop;
		// 防止图片显示超过我们的预留空间
		if (scaledWidth < viewWidth) {
			// The branch is chosen by the size before this zoom step; while that size is narrower
			// than the view, the image stays centered.
			mleft = (viewWidth - width) / 2;
		} else {
			// Keeps the point under the focus fixed: new left = focus - (focus - old left) *
			// factor. For example, transX -100, focusX 250 and factor 1.2 give -120 - 50 = -170.
			// The result is then clamped between viewWidth - width and 0.
			mleft = transX * scaleFactor + focusX * (1 - scaleFactor);
			if (mleft > 0) {
				mleft = 0;
			} else if (viewWidth - mleft > width) {
				mleft = viewWidth - width;
			}
		}

		if (scaledHeight < viewHeight) {
			mTop = (viewHeight - height) / 2;
		} else {
			mTop = transY * scaleFactor + focusY * (1 - scaleFactor);
			if (mTop > 0) {
				mTop = 0;
			} else if (viewHeight - mTop > height) {
				mTop = viewHeight - height;
			}
		}
		// Stores the new position and size; the next drag's clamping and the next zoom step start
		// from them.
		matrix.postTranslate(mleft, mTop);
		transX = mleft;
		transY = mTop;
		scaledWidth = width;
		scaledHeight = height;
		canvas.drawBitmap(bitmap, matrix, null);


	}

	private void drawTranslated(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		matrix.reset();
		// Adds the already clamped deltas to the stored position and keeps the current scale.
		float mLeft = transX + deltaX;
		float mTop = transY + deltaY;
		matrix.postScale(scale, scale);
		matrix.postTranslate(mLeft, mTop);
		transX = mLeft;
		transY = mTop;
		canvas.drawBitmap(bitmap, matrix, null);
	}

	public void setImageBitmap(Bitmap bitmap) {
		// Stores the bitmap and redraws it using the current touchMode.
		this.bitmap = bitmap;
		invalidate();
	}

}
