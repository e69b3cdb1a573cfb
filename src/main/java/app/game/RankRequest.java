/*
 * Rank id and screen title that showRequest reads from its Object argument.
 */
package app.game;

public final class RankRequest {
	int rankId;
	String title;

	public RankRequest(int rankId, String title) {
		this.rankId = rankId;
		this.title = title;
	}

}
