/*
 * Draws the race background by stretching one bitmap over the whole view twice, side by side, with
 * both copies shifted left by a scroll offset. In moving mode each onDraw advances the offset and
 * asks for the next animation frame, so the view keeps redrawing itself. In still mode the offset
 * stays 0 and a draw happens only when something else invalidates the view.
 */
package soltaria.tf.health.running;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * Race background: the background image fills the view. Built with 0 it stands still; built with
 * 1 it scrolls left without end, so that the runners seem to move.
 */
public class MovingBackGround extends View {

	private static final int SCROLL_STEP = 4; // 한 프레임에 이동하는 픽셀 수

	private final Bitmap mBackground;
	private final int mMode; // 0 정지, 1 이동
	private final Rect mDest = new Rect();
	/**
	 * Pixels the copies are shifted left. The modulo below keeps it within 0 to width-1.
	 */
	private int mOffset;

	public MovingBackGround(Context context, int mode) {
		super(context);
		mMode = mode;
		mBackground = BitmapFactory.decodeResource(getResources(), R.drawable.game_background);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		// Two copies side by side, so the one scrolling out is followed by the next.
		mDest.set(-mOffset, 0, width - mOffset, getHeight());
		canvas.drawBitmap(mBackground, null, mDest, null);
		mDest.offset(width, 0);
		canvas.drawBitmap(mBackground, null, mDest, null);
		if (mMode == 1 && width > 0) {
			// With a width of 100 the offset goes 0, 4, ..., 96 and then wraps to 0. At that point
			// the second copy has taken the first one's place, so the wrap shows no jump. The
			// width check avoids a modulo by zero before layout.
			mOffset = (mOffset + SCROLL_STEP) % width;
			// Schedules the next onDraw on the next display frame, which keeps the scroll going.
			postInvalidateOnAnimation();
		}
	}
}
