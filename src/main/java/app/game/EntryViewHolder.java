/*
 * Caches the text views of one highscore row and fills them from an entry, widening the rank,
 * score and date columns to the adapter's measured widths so they line up across rows.
 */
package app.game;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

final class EntryViewHolder {
	final TextView[] columns;
	final HighscoreAdapter adapter;

	/**
	 * Views are looked up in the given order, so the ids must be rank, name, score, date and
	 * location to match bind; a missing view fails here rather than at bind time.
	 */
	EntryViewHolder(final HighscoreAdapter adapter, View view, final int[] columnIds) {
		this.adapter = adapter;
		columns = new TextView[columnIds.length];

		for (int i = 0; i < columnIds.length; ++i) {
			columns[i] = (TextView) view.findViewById(columnIds[i]);
			if (columns[i] == null) {
				throw new IllegalArgumentException("Unable to locate view by id: " + columnIds[i]);
			}
		}
	}

	/**
	 * The colour is reset on every bind because a recycled row may have shown the player's own
	 * yellow entry; -1 is opaque white.
	 */
	final void bind(final HighscoreEntry entry) {
		int color = -1;
		setColumnText(columns[0], entry.getRankText(), adapter.firstColumnWidth);
		setColumnText(columns[1], entry.name, -1);
		setColumnText(columns[2], entry.getScoreText(), adapter.thirdColumnWidth);
		setColumnText(columns[3], entry.getDateText(), adapter.fourthColumnWidth);
		setColumnText(columns[4], entry.location, -1);

		if (entry.isOwn) {
			color = Color.YELLOW;
		}

		for (int i = 0; i < columns.length; ++i) {
			columns[i].setTextColor(color);
		}

	}

	private static void setColumnText(final TextView view, final String text, final int minWidth) {
		if (minWidth >= 0) {
			// A negative width keeps the layout's own width; e.g. 30 at density 1.5 gives
			// ceil(45)+1 = 46 pixels.
			view.getLayoutParams().width = (int) Math.ceil(minWidth * ScreenInfo.density) + 1;
		}

		view.setText(text);
	}

}
