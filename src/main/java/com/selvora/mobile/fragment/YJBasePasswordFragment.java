/*
 * Password-entry dialog base that, on attach, creates a YJPasswordObserver bound to the activity
 * and this fragment. The observer's three callbacks are routed to abstract methods that a subclass
 * implements. The protected helpers forward edit-text registration, state and tip strings to that
 * observer, so they need onAttach to have run first.
 */
package com.selvora.mobile.fragment;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvora.mobile.utils.YJPasswordObserver;

public abstract class YJBasePasswordFragment extends YJBaseDialogFragment {

	/**
	 * Null until onAttach; each attach replaces it with a new observer.
	 */
	private YJPasswordObserver passwordObserver;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The anonymous subclass forwards each of the observer's callbacks to this fragment's
		// matching abstract method, so the observer reaches subclass code through them.
		passwordObserver = new YJPasswordObserver(activity, this){
			@Override
			public void initInputMap() {
				YJBasePasswordFragment.this.initInputMap();
			}

			@Override
			public void updateView(EditText editText) {
				YJBasePasswordFragment.this.updateView(editText);
			}

			@Override
			public void onTextEmpty(EditText editText) {
				YJBasePasswordFragment.this.onTextEmpty(editText);
			}
		};
	}

	protected abstract void updateView(EditText editText);

	protected abstract void onTextEmpty(EditText editText);

	protected abstract void initInputMap();

	protected ImageView getCurrentTipView(EditText editText){
		return passwordObserver.getCurrentTipView(editText);
	}

	/**
	 * Hands the input and its image to the observer; the helpers below likewise delegate without
	 * adding any logic of their own.
	 */
	protected void addEditText(EditText text, ImageView image){
		passwordObserver.addEditText(text,image);
	}

	protected boolean getEditState(EditText et){
		return passwordObserver.getEditState(et);
	}

	protected ImageView setEditState(EditText et, boolean state){
		return passwordObserver.setEditState(et,state);
	}

	protected boolean getInputState(){
		return passwordObserver.getInputState();
	}

	protected void updateState(boolean enable, EditText editText){
		passwordObserver.updateState(enable,editText);
	}

	protected String getPasswordShortNumericalTips(){
		return passwordObserver.getPasswordShortNumericalTips();
	}

	protected String getPasswordEmptyTips(){
		return passwordObserver.getEmptyPasswordTips();
	}

	protected String getEnterPasswordAgainTips(){
		return passwordObserver.getEnterPasswordAgainTips();
	}

	protected String getPasswordNotIdenticalTips(){
		return passwordObserver.getPasswordNotIdenticalTips();
	}
}
