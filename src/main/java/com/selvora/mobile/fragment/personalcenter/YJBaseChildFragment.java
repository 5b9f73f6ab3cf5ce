/*
 * Holds the page's listener, fragment manager and parent container, which are set from outside
 * before use. sendAction forwards to the listener and close forwards to the parent container, and
 * both do nothing while the target is unset.
 */
package com.selvora.mobile.fragment.personalcenter;

import android.app.FragmentManager;
import android.os.Bundle;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.mobile.fragment.DYBaseFragment;
import com.selvora.theme.ITheme;
import com.selvora.theme.YJThemeFactory;

/**
 * A page inside a user-centre dialog (gift list, message list, message detail). Layouts and ids resolve
 * by name, actions go to the listener with this page as container, and closing closes the dialog.
 */
public abstract class YJBaseChildFragment extends DYBaseFragment {

	protected IActionListener actionListener;
	/**
	 * Subclasses use this for page transactions, so it must be set before they navigate.
	 */
	protected FragmentManager manager;
	private IActionContainer parentContainer;

	public void setActionListener(IActionListener listener) {
		this.actionListener = listener;
	}

	public void setManager(FragmentManager manager) {
		this.manager = manager;
	}

	protected final ITheme getSDKTheme() {
		// Reads the theme from YJThemeFactory on each call instead of caching it.
		return YJThemeFactory.get();
	}

	@Override
	public void sendAction(int actionId, Bundle extra) {
		if (actionListener != null) {
			actionListener.handleAction(actionId, this, extra);
		}
	}

	@Override
	public IActionContainer getParentContainer() {
		return parentContainer;
	}

	@Override
	public void setParentContainer(IActionContainer container) {
		this.parentContainer = container;
	}

	@Override
	public void close() {
		if (parentContainer != null) {
			parentContainer.close();
		}
	}

	@Override
	public boolean isShowing() {
		// Visible here follows Fragment.isVisible(): added, not hidden and attached to a window.
		return isVisible();
	}

	@Override
	public int loadLayout(String resKey) {
		// Resolved through getActivity(), so call this and loadId only while the fragment is
		// attached.
		return ResLoader.get(getActivity()).layout(resKey);
	}

	@Override
	public int loadId(String resKey) {
		return ResLoader.get(getActivity()).id(resKey);
	}
}
