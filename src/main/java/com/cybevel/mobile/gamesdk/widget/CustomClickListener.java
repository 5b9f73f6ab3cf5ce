/*
 * Debounces taps: a tap more than timeInterval ms after the last accepted tap goes to
 * onSingleClick, and any earlier tap goes to onFastClick.
 */
package com.cybevel.mobile.gamesdk.widget;

import android.view.View;

public abstract class CustomClickListener implements View.OnClickListener{
	// 两次点击按钮之间的点击间隔默认需大于1000毫秒
	private long timeInterval = 1000;
	// 上一次点击的时间
	private long mLastClickTime; 
	public CustomClickListener(){
		
	}
	public CustomClickListener(long timeInterval){
		this.timeInterval=timeInterval;
	}
    @Override
    public void onClick(View v) {
        // 获取当前的系统时间
        long currentTime = System.currentTimeMillis();
        // mLastClickTime starts at 0, so the first tap always passes, and only accepted taps move
        // it. With the 1000 ms default, taps at t, t+600 and t+1100 give single, fast, single.
        if ((currentTime - mLastClickTime) > timeInterval) {
			// 调用子类实现好的单击事件
			onSingleClick();
            // 更新最后一次点击时间
            mLastClickTime = currentTime;
        } else {
			// 调用子类实现好的快速点击事件
			onFastClick();
		}
    }

    /**
     * 单击事件
     */
	protected abstract void onSingleClick();

    /**
     * 快速点击事件
     */
	protected abstract void onFastClick();
}
