/*
 * Base class for the SDK's dialogs. onCreateView inflates the layout the subclass names and passes
 * it to initView, so subclasses find and wire their views there.
 */
package com.belnemex.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A dialog whose view is the layout getLayoutId() names, handed to initView once inflated.
 */
public abstract class BaseDialogFragment extends DialogFragment {

	protected Activity mContext;

	public abstract int getLayoutId();

	public abstract void initView(View view);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before initView, so subclasses can use mContext there and in their click handlers.
		mContext = getActivity();
		View view = inflater.inflate(getLayoutId(), container, false);
		initView(view);
		return view;
	}
}
