/*
 * Holds the fixed id, title and icon of one QuickAction entry. The listener receives the id, which
 * is separate from the entry's position in the menu.
 */
package dranerio.bigmovies.libs.controls;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction menu: the id that its listener receives, its title and its icon.
 */
public class ActionItem {
	private int actionId;
	private String title;
	private Drawable icon;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}
}
