/*
 * Base for SDK dialog fragments that look up their resources by name at runtime and send user
 * actions to an IActionListener. A subclass builds its view in getContentView, which the final
 * onCreateView calls. It then uses the helpers here to show the logo or the title, pick a close
 * button, and size, place and dim the dialog window from the current theme. Closing goes through
 * dismiss or onCancel, and both report the current buttonId to the IDismissListener given to
 * setCloseListener. Most helpers pass getActivity() to ResLoader, so they need the fragment
 * attached.
 */
package com.selvora.mobile.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.game.sdk.base.IResourceStore;
import com.selvora.mobile.ActionContainerSet;
import com.selvora.mobile.utils.Utils;
import com.selvora.theme.ITheme;
import com.selvora.theme.YJThemeFactory;

/**
 * Abstract base for the SDK's dialogs. Subclasses supply the view through getContentView. show
 * registers the instance in ActionContainerSet, and dismiss or a cancel removes it again.
 */
public abstract class YJBaseDialogFragment extends DialogFragment implements IActionContainer, IResourceStore {

	public static final String KEY_BUTTON = "IActionContainer.button";
	protected IActionListener actionListener;
	private IActionContainer parentContainer;
	/**
	 * Passed unchanged to the close listener on dismiss and on cancel; it keeps this initial value
	 * unless a subclass assigns it before closing.
	 */
	protected int buttonId = -3;

	private IDismissListener onCloseListener;
	/**
	 * Set by calling the overridable getDefaultLayoutParams while the object is being constructed,
	 * so an override runs before its own class's field initialisers.
	 */
	private ViewGroup.LayoutParams mLayoutParams = getDefaultLayoutParams();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A result above zero means the named style was found; otherwise the fragment keeps
		// DialogFragment's default style.
		if (getThemeStyle() > 0) {
			setStyle(STYLE_NORMAL, getThemeStyle());
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so the theme's window size is applied again each time the dialog
		// becomes visible.
		resetWindowSize();
	}

	protected int getThemeStyle(){
		return loadStyle("yj_LoginDialog_Transparent");
	}
	
	@Nullable
	@Override
	public final View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, final Bundle savedInstanceState) {
		return getContentView(inflater, container, savedInstanceState);
	}

	protected abstract View getContentView(final LayoutInflater inflater, @Nullable final ViewGroup container, final Bundle savedInstanceState);

	public void setActionListener(IActionListener listener) {
		this.actionListener = listener;
	}

	@Override
	public boolean allowAccess() {
		return false;
	}
	
	public boolean isHideLogo(){
		// Returns false when the meta-data value is 1 or absent (default 1), so that callers'
		// showLogo(!isHideLogo()) makes the logo view visible and hides the title text.
		int hideLogo = Utils.getIntFromMateData(getActivity(), "YJSDK_LOGO_SHOW", 1);
		// With YJSDK_LOGO_SHOW set to 0 the value read is 0, so this returns true and the logo is
		// hidden.
		return hideLogo != 1;
	}
	
	protected final void showLogo(View contentView, boolean show){
		int logoId = getLogoId();
		// Zero comes from getId when the logo id could not be resolved; a layout without the logo
		// view is left untouched by the next check.
		if(logoId == 0){
			return;
		}
		View logo = contentView.findViewById(logoId);
		if(logo == null){
			return;
		}
		// The logo and the title text are shown one at a time: true makes the logo visible and the
		// title gone, false does the reverse.
		if(show){
			updateTitle(contentView, logoId, View.VISIBLE,View.GONE);
		} else {
			updateTitle(contentView,logoId, View.GONE,View.VISIBLE);
		}
	}

	private void updateTitle(View contentView, int logoId,int imageVisible,int textVisible){
		View logo = contentView.findViewById(logoId);
		logo.setVisibility(imageVisible);
		int textId = getTitleId();
		View titleView = contentView.findViewById(textId);
		// The title is optional: with no resolved id or no such view, only the logo's visibility
		// changes.
		if(textId <= 0 || titleView == null){
			return;
		}
		titleView.setVisibility(textVisible);
	}

	
	protected void setBackgroundAlpha(float alpha){
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// dimAmount runs from 0 (no dimming behind the dialog) to 1 (fully dark); the dialog must
		// exist, as getDialog() is dereferenced.
		lp.dimAmount = alpha;
		window.setAttributes(lp);
	}
	
	protected void updateWindowGravity(){
		int gravity = getSDKTheme().getFloatViewWindowGravity();
		// Only a non-center gravity is written to the window; a CENTER theme value leaves the
		// window's gravity as it is.
		if (gravity != Gravity.CENTER) {
			Window window = getDialog().getWindow();
			window.setGravity(gravity);
		}
	}

	protected void resetWindowSize(){
		int[] windowSize = getSDKTheme().getFloatViewWindowSize();
		// The theme array must hold at least two entries, width then height; for example {600,
		// 400} gives a 600 by 400 pixel window. While there is no dialog yet, nothing changes.
		if (windowSize != null && windowSize.length > 1 && getDialog() != null) {
			Window window = getDialog().getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = windowSize[0];
			lp.height = windowSize[1];
			window.setAttributes(lp);
		}
	}
	
	protected void applyDialogCompat(){
		Utils.applyDialogCompat(getDialog());
	}
	
	protected final ViewGroup.LayoutParams getLayoutParams() {
		return mLayoutParams;
	}
	
	public void setViewSize(ViewGroup.LayoutParams lp) {
		// Replaces the default object entirely; subclasses read it back through getLayoutParams.
		mLayoutParams = lp; 
	}
	
	protected ViewGroup.LayoutParams getDefaultLayoutParams() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
		        ViewGroup.LayoutParams.MATCH_PARENT,
		        ViewGroup.LayoutParams.WRAP_CONTENT);
		return lp;  
	}

	/**
	 * Each load method turns a resource name into its id through a ResLoader for the current
	 * activity, so it must be called while the fragment is attached.
	 */
	public final int loadLayout(String layoutName) {
		return ResLoader.get(getActivity()).layout(layoutName);
	}

	public final int loadId(String resName) {
		return ResLoader.get(getActivity()).id(resName);
	}
	
	@Override
	public final int loadDrawable(String name) {
		return ResLoader.get(getActivity()).drawable(name);
	}

	@Override
	public final int loadStyle(String name) {
		return ResLoader.get(getActivity()).style(name);
	}

	@Override
	public final int loadString(String name) {
		return ResLoader.get(getActivity()).string(name);
	}

	@Override
	public final int loadColor(String name) {
		return ResLoader.get(getActivity()).color(name);
	}

	@Override
	public final int loadDimen(String name) {
		return ResLoader.get(getActivity()).dimen(name);
	}

	@Override
	public final int loadAnim(String resName) {
		return ResLoader.get(getActivity()).anim(resName);
	}

	protected final ITheme getSDKTheme(){
		return YJThemeFactory.get();
	}

	@Override
	public final String getString(String resName) {
		// Takes a resource name rather than an id, so it overloads Fragment.getString(int) and
		// does not replace it.
		return ResLoader.get(getActivity()).getString(resName);
	}

	protected final void setTitleText(View contentView, String title){
		int titleId = getTitleId();
		if(titleId <= 0){
			return;
		}
		TextView titleTextView = (TextView) contentView.findViewById(titleId);
		if (titleTextView != null) {
			titleTextView.setText(title);
		}
	}

	protected final void setTitleText(View contentView, int resId){
		// Resolves the string through the content view's own context, then applies the same title
		// rules as the String overload.
		String str = contentView.getContext().getString(resId);
		setTitleText(contentView, str);
	}


	protected final View getCloseButton(View contentView, int which){
		View btn;
		// BUTTON_POSITIVE keeps the left button and hides the right; any other value, for example
		// BUTTON_NEGATIVE, keeps the right and hides the left. Both button views must exist in
		// contentView, because both are dereferenced.
		if(which == DialogInterface.BUTTON_POSITIVE){
			btn = contentView.findViewById(getLeftButtonId());
			View right = contentView.findViewById(getRightButtonId());
			right.setVisibility(View.GONE);
		}else {
			btn = contentView.findViewById(getRightButtonId());
			View left = contentView.findViewById(getLeftButtonId());
			left.setVisibility(View.GONE);
		}
		btn.setVisibility(View.VISIBLE);
		return btn;
	}
	
	protected final <T> T getArguments(String key, T def) {
		// Falls back to def when there are no arguments or the key is absent. A key stored with a
		// null value returns null, and a value of another type throws ClassCastException where the
		// result is assigned.
		if(getArguments() == null){
			return def;
		}
		if (getArguments().containsKey(key)) {
			return (T) getArguments().get(key);
		}
		return def;
	}

	protected int getTitleId(){
		// Title and logo ids go through getId and may be 0, while the left and right button ids
		// come straight from loadId without that fallback.
		return getId("yj_tv_dialog_title");
	}
	protected int getLogoId(){
		return getId("gr_dialog_title_bar_button");
	}
	protected int getLeftButtonId(){
		return loadId("gr_dialog_title_bar_button_left");
	}

	protected int getRightButtonId(){
		return loadId("gr_dialog_title_bar_button_right");
	}

	private int getId(String name){
		int id = 0;
		try{
			id = loadId(name);
		}catch (Exception e){
			// resource not found, 0 means no such view
		}
		return id;
	}


	@Override
	public final void setParentContainer(IActionContainer container) {
		this.parentContainer = container;
	}

	@Override
	public final IActionContainer getParentContainer() {
		return parentContainer;
	}


	@Override
	public int getType() {
		return -11;
	}

	@Override
	public void notifyDataChanged(int actionId, Object data) {
	}

	@Override
	public void sendAction(int actionId, Bundle data) {
		// With no listener set the action is dropped; otherwise this fragment is passed as the
		// source container.
		if (actionListener != null) {
			actionListener.handleAction(actionId, this, data);
		}
	}

	@Override
	public void close() {
		// Goes through dismiss, so removal from the container set and the close callback also run.
		dismiss();
	}

	public void dismiss() {
		// The DialogFragment dismiss runs first, then the set entry is removed and the listener is
		// told, in that order.
		super.dismiss();
		ActionContainerSet.get().remove(this);
		if (onCloseListener != null) {
			onCloseListener.onDismiss(getDialog(), buttonId);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// A cancel (back key, outside touch) closes without dismiss, so it leaves the set here. It
		// also reports to the close listener, with the same buttonId.
		ActionContainerSet.get().remove(this);
		if (onCloseListener != null) {
			onCloseListener.onDismiss(getDialog(), buttonId);
		}
	}

	public boolean isShowing() {
		// False before the dialog is created as well as after it is hidden.
		return getDialog() == null ? false : getDialog().isShowing();
	}

	protected void addEmptyView(ListView lv){
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		int resId = loadLayout("yj_layout_empty_view");
		// Inflated with no parent, so the layout root's own layout params are not kept; the next
		// line sets full-size RelativeLayout params instead.
		View emptyView = inflater.inflate(resId,null);
		emptyView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		emptyView.setVisibility(View.GONE);
		// The ListView must already sit inside a ViewGroup. The empty view is added beside it, and
		// the ListView then shows or hides it as its adapter becomes empty or filled.
		ViewGroup parent = (ViewGroup) lv.getParent();
		parent.addView(emptyView);
		lv.setEmptyView(emptyView);
	}

	/**
	 * 显示fragment
	 * @param activity
	 */
	public void show(Activity activity){
		// Registration happens before the transaction, so the instance is already in the set while
		// the add is still pending.
		if (isAddContainerSet()) {
			ActionContainerSet.get().add(this);
		}
		// The fragment is added with its simple class name as its tag. commitAllowingStateLoss
		// lets the add run after the activity has saved its state, though the transaction can then
		// be lost if that state is restored.
		activity.getFragmentManager().beginTransaction()
				.add(this, this.getClass().getSimpleName())
				.commitAllowingStateLoss();

	}

	protected boolean isAddContainerSet(){
		// Subclasses return false to stay out of ActionContainerSet; dismiss and onCancel still
		// call remove either way.
		return true;
	}

	public void setCloseListener(IDismissListener listener) {
		this.onCloseListener = listener;
	}

	public IDismissListener getCloseListener(){
		return onCloseListener;
	}
}
