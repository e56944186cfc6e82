/*
 * Draws straight lines across the view's full width between rows of a left and a right column,
 * with num positions split into num/2 rows. setLine stores each pairing as a pair of row indices,
 * and onDraw maps each row to its vertical centre.
 */
package com.apple.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 中英对照的连线层：共 num 个位置，2i 为左列第 i 行，2i+1 为右列第 i 行
 */
public class MyView extends View {

	private int num;
	private List<int[]> lines = new ArrayList<int[]>();// {左行, 右行}
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFFFD6620);
		paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
	}

	public void setNum(int num) {
		this.num = num;
		invalidate();
	}

	// 连接两个位置；同一列的两个位置不连线，左侧一行只保留最新的一条线
	public void setLine(int a, int b) {
		if (a < 0 || b < 0 || a % 2 == b % 2) {
			return;
		}
		// left is whichever of the two is even. For example, setLine(5, 2) gives left 2 and right
		// 5, drops any earlier line from left row 1 and stores {1, 2}. A right row can still hold
		// several lines.
		int left = a % 2 == 0 ? a : b;
		int right = a + b - left;
		Iterator<int[]> it = lines.iterator();
		while (it.hasNext()) {
			if (it.next()[0] == left / 2) {
				it.remove();
			}
		}
		lines.add(new int[]{left / 2, right / 2});
		invalidate();
	}

	public void clearLine() {
		lines.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int rows = num / 2;
		// With num below 2 nothing is drawn, but stored lines are kept for a later setNum.
		if (rows == 0) {
			return;
		}
		float rowH = getHeight() / (float) rows;
		for (int[] line : lines) {
			canvas.drawLine(0, rowH * (line[0] + 0.5f), getWidth(), rowH * (line[1] + 0.5f), paint);
		}
	}
}
