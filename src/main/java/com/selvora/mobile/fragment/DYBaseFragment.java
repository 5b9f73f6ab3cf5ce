/*
 * Gives IActionContainer and IResourceStore empty bodies, so every method either does nothing or
 * returns a default: 0 for the type and for every resource id, false for isShowing and
 * allowAccess, and null for the parent container and strings. Subclasses override only the parts
 * they use.
 */
package com.selvora.mobile.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IResourceStore;

public class DYBaseFragment extends Fragment implements IActionContainer, IResourceStore {

	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Empty hook; nothing in this class calls it.
	 */
	protected void initView() {
	}


	@Override
	public void close() {

	}

	@Override
	public boolean isShowing() {
		return false;
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public void notifyDataChanged(int cmd, Object object) {

	}

	@Override
	public void sendAction(int actionId, Bundle extra) {

	}

	@Override
	public IActionContainer getParentContainer() {
		return null;
	}

	@Override
	public void setParentContainer(IActionContainer container) {

	}

	@Override
	public boolean allowAccess() {
		return false;
	}

	/**
	 * Every loader here returns 0, which Android does not use as a valid resource id, so callers
	 * get no resource until a subclass overrides the loader.
	 */
	@Override
	public int loadLayout(String resKey) {
		return 0;
	}

	@Override
	public int loadId(String resKey) {
		return 0;
	}

	@Override
	public int loadDrawable(String resKey) {
		return 0;
	}

	@Override
	public int loadStyle(String resKey) {
		return 0;
	}

	@Override
	public int loadString(String resKey) {
		return 0;
	}

	@Override
	public int loadColor(String resKey) {
		return 0;
	}

	@Override
	public int loadDimen(String resKey) {
		return 0;
	}

	@Override
	public int loadAnim(String resKey) {
		return 0;
	}

	@Override
	public String getString(String key) {
		return null;
	}
}
