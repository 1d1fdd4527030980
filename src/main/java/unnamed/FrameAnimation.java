package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a sequence of bitmap frames decoded from raw resources. It advances one frame whenever
 * more than 100 ms have passed since the last advance, measured at draw time. A non-looping
 * animation sets isFinished after its last frame and stops drawing, while a looping one wraps to
 * frame 0. Callers drive it by calling draw on each redraw and polling isFinished.
 */
public class FrameAnimation {

	/** 用于渲染动画,更新动画 */
	private Bitmap[] mBitmapFrame = null;

	/** 上一次切换帧的时间 */
	private long lastFrameTime = 0L;

	/** 当前帧索引 */
	private int frameIndex = 0;

	/** 帧数 */
	private int frameCount = 0;

	private boolean isLoop = false;	

	private boolean isFinished = false;

	/**
	 * 初始化并创建动画
	 * 
	 * @param frames
	 *            用于保存动画资源ID的数组
	 * @param isLoop
	 *            是否循环播放
	 */
	public FrameAnimation(Context context, int[] frames, boolean isLoop) {
		frameCount = frames.length;
		mBitmapFrame = new Bitmap[frameCount];
		// Every frame is decoded up front, one bitmap per resource ID, in array order.
		for (int i = 0; i < frameCount; ++i)
			mBitmapFrame[i] = this.loadFrame(context, frames[i]);
		this.isLoop = isLoop;
	}

	public Bitmap loadFrame(Context context, int id) {
	    BitmapFactory.Options opts = new BitmapFactory.Options();
	    //这里如果用 Bitmap.Config.ARGB_8888 效果就是彩色的。
	    opts.inPreferredConfig=Bitmap.Config.ARGB_8888; 
	    // The purgeable and input-shareable flags let the system reclaim pixel memory on older
	    // platforms. Newer platform versions deprecate and ignore them.
	    opts.inPurgeable=true;
	    opts.inInputShareable=true;  
	    InputStream is = context.getResources().openRawResource(id);
	    Bitmap bitmap = BitmapFactory.decodeStream(is,null,opts);
	    try {
	        is.close();
	    } catch (IOException e) {
	    }
	    
	    return bitmap;
	}

	/**
	 * draw animation
	 * 
	 * @param canvas
	 * @param p
	 */
	public void draw(Canvas canvas, Paint p, int x, int y) {
		if(!isFinished){
			// Offsetting by half the width and height centres the frame on (x, y).
			canvas.drawBitmap(mBitmapFrame[frameIndex], x - mBitmapFrame[frameIndex].getWidth() / 2, y- mBitmapFrame[frameIndex].getHeight() / 2,p);
			long now = System.currentTimeMillis();
			// lastFrameTime starts at 0, so the very first draw shows frame 0 and then advances
			// straight to frame 1.
			if (now - lastFrameTime > 100) {
				frameIndex++;
				lastFrameTime = now;
				if (frameIndex >= frameCount) {
					this.isFinished = true;
					if (isLoop) {
						isFinished = false;
						frameIndex = 0;
					}

				}				
			}
		}

	}

	public boolean isFinished() {
		return isFinished;
	}

}
