/*
 * List adapter for highscore rows. The constructor measures the widest rank, score and date texts
 * over all entries once, and getView builds or reuses a row whose EntryViewHolder reads those
 * widths when binding each entry.
 */
package app.game;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import dk.lantevik.aircontrolfull.R;
import dk.lantevik.highscore.HighscoreActivity;

import java.util.List;

public final class HighscoreAdapter extends ArrayAdapter {
	private final LayoutInflater inflater;
	private final int layoutId;
	private final int[] columnIds;
	private final List entries;

	public HighscoreAdapter(final LayoutInflater inflater, final Context context, final int layoutId, final int[] columnIds, final List entries, Typeface typeface) {
		super(context, layoutId, columnIds[0], entries);
		this.inflater = inflater;
		this.layoutId = layoutId;
		this.columnIds = columnIds;
		this.entries = entries;
		this.typeface = typeface;
		Paint p = new Paint();
		p.setTypeface(typeface);
		// The text size is divided by density so the measured widths are density-independent;
		// EntryViewHolder multiplies them back by density.
		p.setTextSize(context.getResources().getDimension(R.dimen.smallTextSize) / ScreenInfo.density);
		
		float rankWidth = 0f;
		float scoreWidth = 0f;
		float dateWidth = 0f;
		for (Object o : entries) {
			HighscoreEntry e = (HighscoreEntry) o;
			rankWidth = Math.max(rankWidth, p.measureText(e.getRankText()));
			scoreWidth = Math.max(scoreWidth, p.measureText(e.getScoreText()));
			dateWidth = Math.max(dateWidth, p.measureText(e.getDateText()));
		}
		
		// Each width is rounded up plus one pixel of slack, e.g. a widest rank text of 17.2 gives
		// 19; an empty list leaves all three at 1.
		this.firstColumnWidth = (int) Math.ceil(rankWidth) + 1;
		this.thirdColumnWidth = (int) Math.ceil(scoreWidth) + 1;
		this.fourthColumnWidth = (int) Math.ceil(dateWidth) + 1;
	}
	
	Typeface typeface;
	final int firstColumnWidth;
	final int thirdColumnWidth;
	final int fourthColumnWidth;

	@Override
	public final View getView(final int position, final View recycledView, final ViewGroup parent) {
		View view;
		EntryViewHolder holder;
		// A new row is inflated, given the typeface and tagged with its holder; a recycled row
		// reuses the holder from its tag, so every row view must come from this method.
		if (recycledView == null) {
			view = inflater.inflate(layoutId, null);
			if (view == null) {
				throw new IllegalArgumentException("Unable to inflate view by id: " + layoutId);
			}

			if (typeface != null) {
				HighscoreActivity.applyTypeface((ViewGroup) view, typeface);
			}
			holder = new EntryViewHolder(this, view, columnIds);
			view.setTag(holder);
		} else {
			view = recycledView;
			holder = (EntryViewHolder) view.getTag();
		}

		holder.bind((HighscoreEntry) entries.get(position));
		return view;
	}
}
