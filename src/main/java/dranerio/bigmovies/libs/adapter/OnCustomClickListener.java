/*
 * Callback that receives the clicked view and its list position.
 */
package dranerio.bigmovies.libs.adapter;

import android.view.View;

public interface OnCustomClickListener {
	public void OnCustomClick(View v, int position);
}
