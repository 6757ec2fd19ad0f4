package org.pridatra.comm.view;

import android.view.View;

/**
 * Applies one state to a child and, through APIconButton, to that child's own children.
 */
public final class ChildStateCallback implements APIconButton.OnChildCallback {
	/**
	 * 类型 0-selected 1-enabled
	 */
	public final int type;
	/**
	 * 按钮
	 */
	public final APIconButton button;
	/**
	 * 状态
	 */
	public final boolean enabled;

	/**
	 * @param button	按钮
	 * @param enabled	状态
	 * @param type 		0- selected 1-enabled
	 */
	public ChildStateCallback(APIconButton button, boolean enabled, int type) {
		super();
		this.type = type;
		this.button = button;
		this.enabled = enabled;
	}

	@Override
	public final void onChildView(View view) {
		// Any type other than 0 applies the enabled state, not only 1.
		switch (type) {
			case 0:
				APIconButton.applySelected(button, enabled, view);
				break;
			default:
				APIconButton.applyEnabled(button, enabled, view);
		}
	}
}
