/*
 * Loads highscores for one rank id: it reuses the cached client unless that is missing or failed,
 * in which case it creates one, stores it in RankCache and requests its scores. The result goes to
 * the presenter's onRankLoaded.
 */
package app.game;

final class RankLoadTask extends CancellableTask {
	final HighscorePresenter presenter;

	RankLoadTask(final HighscorePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	protected final void onResult(final Object o) {
		final HighscoreClient rankData = (HighscoreClient) o;		
		presenter.onRankLoaded(rankData);
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		final Integer[] ranks = (Integer[]) params;
		final RankCache cache = RankCache.getInstance();
		final int rankId = ranks[0];
		HighscoreClient rankData = (HighscoreClient) cache.cachedClients.get(rankId);
		if (rankData == null || rankData.isFailed()) {
			rankData = new HighscoreClient(rankId, cache.width, cache.height);
			cache.cachedClients.put(rankId, rankData);
			rankData.requestHighscores();
		}
		return rankData;
	}
}
