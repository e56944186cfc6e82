/*
 * Draws a horizontal bar along the bottom third of the view, with a downward triangle above it
 * whose tip marks the current progress from 0 to 100; setProgress clamps the value and redraws.
 */
package com.apple.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音进度条：底部一条进度，上方一个指向当前进度的箭头（0..100）
 */
public class ArrowProgressBar extends View {

	private int progress;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path arrow = new Path();

	public ArrowProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth(), h = getHeight();
		float barH = h / 3, half = h / 3;// 进度条高度、箭头半宽
		// Bar and arrow are inset by half on each side so the arrow stays inside the view at 0 and
		// at 100: with w=300 and h=30, half is 10, and progress 50 gives x = 10 + 280*50/100 =
		// 150.
		float x = half + (w - 2 * half) * progress / 100;
		paint.setColor(0xFFC7C7C7);
		canvas.drawRect(half, h - barH, w - half, h, paint);
		paint.setColor(0xFFFD6620);
		canvas.drawRect(half, h - barH, x, h, paint);
		arrow.reset();
		arrow.moveTo(x - half, 0);
		arrow.lineTo(x + half, 0);
		arrow.lineTo(x, h - barH);
		arrow.close();
		canvas.drawPath(arrow, paint);
	}
}
