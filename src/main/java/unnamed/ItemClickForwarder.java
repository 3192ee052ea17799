/*
 * Routes a list item click to one of two popup owners chosen by mode. A PopupHolder gets the
 * selection and a re-fired click on its own list view. A SpinnerPopup takes the clicked item and
 * relays the click to its listener. Both branches dismiss the popup afterwards.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickForwarder implements android.widget.AdapterView.OnItemClickListener {
	public final byte mode;
	public final Object target;

	public ItemClickForwarder (Object target, byte mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void onItemClick (android.widget.AdapterView parent, View view, int position, long id) {
		byte mode = this.mode;
		Object target = this.target;

		switch (mode) {
			case 0:
				PopupHolder holder = (PopupHolder) target;

				AdapterView listView = holder.listView;

				listView.setSelection(position);

				// The click is re-fired only when the list view has a listener, and it uses the
				// holder adapter's id rather than the incoming one.
				if (listView.getOnItemClickListener() != null) {
					id = holder.adapter.getItemId(position);
					listView.performItemClick(view, position, id);
				}

				holder.dismiss();
				return;

			default:
				SpinnerPopup spinner = (SpinnerPopup) target;
				PopupState popup = spinner.popup;

				Object item;

				if (position < 0) {
					if (!popup.popupWindow.isShowing()) {
						item = null;
					} else {
						item = popup.listView.getSelectedItem();
					}
				} else {
					item = spinner.getAdapter().getItem(position);
				}

				spinner.setDisplayedItem(item);

				android.widget.AdapterView.OnItemClickListener listener = spinner.getOnItemClickListener();

				if (listener != null) {
					// A missing view or negative position is filled from the popup list's current
					// selection; a hidden popup yields null, -1 and Long.MIN_VALUE.
					if (view == null || position < 0) {
						if (!popup.popupWindow.isShowing()) {
							view = null;
						} else {
							view = popup.listView.getSelectedView();
						}

						if (!popup.popupWindow.isShowing()) {
							position = -1;
						} else {
							position = popup.listView.getSelectedItemPosition();
						}

						if (!popup.popupWindow.isShowing()) {
							id = -9223372036854775808L;
						} else {
							id = popup.listView.getSelectedItemId();
						}
					}

					listener.onItemClick(popup.listView, view, position, id);
				}

				popup.dismiss();
				return;
		}
	}
}
