/*
 * Holds one bound view and sets its enabled or selected state, then pushes the same state to each
 * direct child through a ChildStateCallback. That callback calls back into applyEnabled or
 * applySelected, so the walk repeats on each child's children. Before bind is called, the setters
 * do nothing and both getters return false.
 */
package org.pridatra.comm.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * 同步按钮及其所有子控件的enabled和selected状态
 */
public class APIconButton {
	/**
	 * 按钮每个子控件的回调
	 */
	public interface OnChildCallback {
		void onChildView(View view);
	}
	
	/**
	 * 此按钮，为ViewGroup时其子控件同步状态
	 */
	private View button = null;
	
	/**
	 * 遍历child
	 * @param callback
	 */
	private void foreachChild(View target, OnChildCallback callback) {
		// Only ViewGroups are walked; for any other view the callback is never invoked.
		if (target instanceof ViewGroup) {
			ViewGroup vginner = ((ViewGroup)target);
			for (int i = 0; i < vginner.getChildCount(); i++) {
				callback.onChildView(vginner.getChildAt(i));
			}
		}
	}
	
	private void enableEx(boolean value, View target) {
		setEnabledEx(target, value);
	}
	
	private void selectEx(boolean value, View target) {
		setSelectedEx(target, value);
	}
	
	private void setEnabledEx(View target, boolean enable) {
		target.setEnabled(enable);
		// Type 1 sends each child back through applyEnabled, so the whole subtree is updated depth
		// first.
		foreachChild(target, new ChildStateCallback(this, enable, 1));
	}
	
	private void setSelectedEx(View target, boolean value) {
		target.setSelected(value);
		// Type 0 takes the callback's selected branch.
		foreachChild(target, new ChildStateCallback(this, value, 0));
	}
	
	public void bind(View target) {
		this.button = target;
	}
	
	public boolean isEnabled() {
		return (this.button != null) && this.button.isEnabled();
	}
	
	public boolean isSelected() {
		return (this.button != null) && this.button.isSelected();
	}

	// 在此处手动修改所有子元素的状态
	public void setEnabled(boolean value) {
		if (this.button != null) {
			setEnabledEx(this.button, value);
		}
	}
	
	public void setSelected(boolean value) {
		if (this.button != null) {
			setSelectedEx(this.button, value);
		}
	}

	public static void applyEnabled(APIconButton self, boolean value, View target) {
		self.enableEx(value, target);
	}
	
	public static void applySelected(APIconButton self, boolean value, View target) {
		self.selectEx(value, target);
	}
}
