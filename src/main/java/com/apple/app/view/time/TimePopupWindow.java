/*
 * Shows a date picker popup with OK and cancel buttons and reports once per showing through
 * OnTimeSelectListener. OK gives the picked date; cancel, an outside tap or any other dismissal
 * gives null. showAtLocation loads the starting date into the shared calendar and the picker and
 * clears selected. onClick sets selected before dismissing, so the dismiss listener can tell the
 * two cases apart.
 */
package com.apple.app.view.time;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.apple.app.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 日期选择弹窗（系统 DatePicker 滚轮）。只选年月日，时分沿用初始日期的值
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {

	public enum Type {
		YEAR_MONTH_DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private DatePicker datePicker;
	private Calendar calendar = Calendar.getInstance();
	private OnTimeSelectListener listener;
	private boolean selected;

	public TimePopupWindow(Context context, Type type) {
		super(LayoutInflater.from(context).inflate(R.layout.popup_time, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		datePicker = (DatePicker) view.findViewById(R.id.time_picker);
		view.findViewById(R.id.time_ok).setOnClickListener(this);
		view.findViewById(R.id.time_cancel).setOnClickListener(this);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// 取消或点外部关闭时回调 null，调用方据此可以再次打开
				if (!selected && listener != null) {
					listener.onTimeSelect(null);
				}
			}
		});
	}

	public void setRange(int startYear, int endYear) {
		datePicker.setMinDate(new GregorianCalendar(startYear, Calendar.JANUARY, 1).getTimeInMillis());
		// The range runs from the start of January 1 of startYear to the start of December 31 of
		// endYear, in the default time zone.
		datePicker.setMaxDate(new GregorianCalendar(endYear, Calendar.DECEMBER, 31).getTimeInMillis());
	}

	// 系统滚轮本身就是循环滚动的
	public void setCyclic(boolean cyclic) {
	}

	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		calendar.setTime(date == null ? new Date() : date);
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		selected = false;
		super.showAtLocation(parent, gravity, x, y);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.time_ok) {
			selected = true;
			// Only year, month and day change, so the time of day of the date given to
			// showAtLocation is kept. Starting at 14:30 and picking another day returns that day
			// at 14:30.
			calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
			if (listener != null) {
				listener.onTimeSelect(calendar.getTime());
			}
		}
		dismiss();
	}
}
