/*
 * Builds the pop-up row by row: each addActionItem appends the item to a list and a TextView to a
 * LinearLayout held by a focusable PopupWindow. show then places the window below an anchor. A
 * click looks the action id up by the item's position and closes the window.
 */
package dranerio.bigmovies.libs.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Pop-up menu shown at an anchor view, listing each item's icon and title. The orientation is that
 * of LinearLayout: 0 lays the items side by side, 1 stacks them. A tap on an item calls the listener
 * with the item's position and action id, then closes the pop-up.
 */
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private Context context;
	private ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
	private LinearLayout track;
	private PopupWindow window;
	private OnActionItemClickListener listener;

	public QuickAction(Context context, int orientation) {
		this.context = context;
		track = new LinearLayout(context);
		track.setOrientation(orientation);
		track.setBackgroundColor(Color.DKGRAY);
		window = new PopupWindow(track, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
		// With a background drawable set, a touch outside the window reaches it and closes the
		// pop-up.
		window.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem action) {
		// The position is read before the add, so the first item gets 0, which matches its index
		// in actionItems for the click handler.
		final int pos = actionItems.size();
		actionItems.add(action);

		TextView item = new TextView(context);
		item.setText(action.getTitle());
		item.setTextColor(Color.WHITE);
		item.setTextSize(16);
		item.setGravity(Gravity.CENTER_VERTICAL);
		item.setPadding(20, 14, 30, 14);
		item.setCompoundDrawablePadding(14);
		item.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
		item.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The listener is read at click time, so it may be set after the items are added.
				// The window closes whether or not a listener is set.
				if (listener != null) {
					listener.onItemClick(QuickAction.this, pos, actionItems.get(pos).getActionId());
				}
				window.dismiss();
			}
		});
		track.addView(item);
	}

	public ActionItem getActionItem(int pos) {
		return actionItems.get(pos);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}
}
