/*
 * A ProgressBar that draws, over the bar, how many steps are left out of 12 as two-digit black
 * text. setProgress updates the text before the bar redraws, and onDraw centres the text using its
 * measured bounds. Because onDraw needs the text, setProgress must run before the first draw.
 */
package com.alvebex.twig.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 自定义进度条，在进度条上覆盖剩余时间的文字
 * */
public class TimeProgressBar extends ProgressBar {

	public TimeProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public TimeProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public TimeProgressBar(Context context) {
		super(context);
		initPaint();
	}
	String text;
	Paint paint;
	private void initPaint() {
		paint = new Paint();
		paint.setColor(Color.BLACK);
	}
	private void setText(int progress){
		// Progress 5 gives 7 left, shown as "07"; progress 0 gives "12".
		int remaining=12-progress;
		text=remaining<10?"0"+remaining:remaining+"";
	}
	// 首次绘制时使用固定偏移
	boolean firstDraw = true;
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect bounds=new Rect();
		// On the first draw the bounds are measured before the size becomes 55, so they reflect
		// the default size and fixed offsets are used; later draws measure at 55.
		paint.getTextBounds(text, 0, text.length(), bounds);
		float x,y;
		if(firstDraw){
			firstDraw=false;
			x=this.getWidth()/2-40;
			y=this.getHeight()/2+18;
		}else{
			// Subtracting the bounds' centre from the view's centre puts the middle of the text,
			// not its baseline start, at the middle of the bar.
			x = this.getWidth()/2-bounds.centerX();
			y = this.getHeight()/2-bounds.centerY();
		}
		paint.setTextSize(55);
		canvas.drawText(text, x, y, paint);
	}
	@Override
	public synchronized void setProgress(int progress) {
		// The text must change before super.setProgress, which triggers the redraw.
		setText(progress);
		super.setProgress(progress);
	}
}
