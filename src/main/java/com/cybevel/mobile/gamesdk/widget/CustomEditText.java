/*
 * EditText that shows a clear icon in its right compound-drawable slot while it is focused and
 * holds text, and empties the text when that icon is tapped. init picks the icon, sets its bounds
 * and registers the view as its own focus and text listener. onFocusChange and onTextChanged show
 * or hide the icon through setClearIconVisible, and onTouchEvent hit-tests ACTION_UP events
 * against the icon area. The hasFocus field carries the focus state from the focus callback to the
 * text callback.
 */
package com.cybevel.mobile.gamesdk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cybevel.mobile.gamesdk.util.RUtil;

public class CustomEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

	private Drawable mClearDrawable;//x图标
	private boolean hasFocus;//是否获取焦点
	private Context context;
	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		//这里构造方法注意三个参数的时候不能漏掉第三个，否则在布局中使用不了，导致无效
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public CustomEditText(Context context) {
		this(context, null);
	}

	private void init() {
		//获取EditText左右的drawable，如果没有设置就返回null ,0表示左边，1表示上边，2表示右边，3表示下边
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			// When the layout set no right drawable, the ddy_del drawable, looked up by name
			// through RUtil, is used instead.
			mClearDrawable = getResources().getDrawable( RUtil.addRInfo( getContext(), "drawable", "ddy_del"));
		}
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());	
		setClearIconVisible(false);//默认隐藏图标
		// A view holds one focus listener, so a listener set later by a caller would replace this
		// one and the icon would no longer follow focus.
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	/**
	 * 当被焦点改变时，调用的方法
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFocus = hasFocus;
		if (hasFocus) {// 获得焦点
			if(getText().length()> 0){//有内容  显示叉叉
				setClearIconVisible(true);
			}else{//没有内容 不显示
				setClearIconVisible(false);
			}
		} else {//失去焦点  隐藏叉叉
			setClearIconVisible(false);
		}
	}

	/*
	 * 设置叉叉是否显示，true显示，false隐藏
	 * setCompoundDrawables()要求Drawable已设置bounds，否则控件上无法绘制Drawable
	 */
	private void setClearIconVisible(boolean visible) {
		Drawable dr= visible ? mClearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], dr, getCompoundDrawables()[3]);
	}

	/**
	 * 当被触摸时，调用的方法
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mClearDrawable != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				int x = (int) event.getX();
				// 判断触摸点是否在水平范围内
				boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight())) && (x < (getWidth() - getPaddingRight()));
				// 获取删除图标的边界，返回一个Rect对象
				Rect rect = mClearDrawable.getBounds();
				// 获取删除图标的高度
				int height = rect.height();
				int y = (int) event.getY();
				// 判断触摸点是否在图标的垂直范围内（图标垂直居中）
				boolean isInnerHeight = (y > (getHeight() - height) / 2) && (y < ((getHeight() - height) / 2+height));
				if (isInnerWidth && isInnerHeight) {
					// 点击叉叉，清空内容
					setText("");
				}
			}
		}
		// The event still goes to EditText after a clear, so cursor placement and focus handling
		// keep working.
		return super.onTouchEvent(event);
	}

	/**
	 * 当输入框里面内容发生变化的时候回调的方法
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		// While unfocused the icon stays hidden even if text is set in code. A setText("") from
		// the icon tap hides the icon through this path.
		if(hasFocus){
			setClearIconVisible(s.length() > 0);
		}
	}



	/**
	 * 当输入框里面内容发生变化的时候回调的方法
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {	
	}	


	/**
	 * 当输入框里面内容发生变化的时候回调的方法
	 */
	@Override
	public void afterTextChanged(Editable s) {	
	}	


}
