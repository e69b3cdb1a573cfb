/*
 * Polls every 100 ms until the presenter's client reports it was requested, or until cancelled,
 * then hands that client to onRankLoaded. An interrupted sleep just continues polling.
 */
package app.game;

final class RankWaitTask extends CancellableTask {
	final HighscorePresenter presenter;

	RankWaitTask(final HighscorePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	protected final void onResult(final Object o) {
		final HighscoreClient rankData = (HighscoreClient) o;		
		presenter.onRankLoaded(rankData);
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		return waitForRankData();
	}

	private HighscoreClient waitForRankData() {
		while (!presenter.rankData.isRequested()) {
			if (cancelled) {
				return presenter.rankData;
			}

			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {

			}
		}

		return presenter.rankData;
	}
}
