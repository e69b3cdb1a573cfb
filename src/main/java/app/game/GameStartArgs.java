package app.game;

/**
 * The Class GameStartArgs.
 */
public final class GameStartArgs
{
	/** True if a new game starts when the help screen is left. */
	boolean newGame;

	/** The map type. */
	MapType mode;

	/**
	 * Instantiates a new game start args.
	 * 
	 * @param newGame the new game
	 * @param mode the map type
	 */
	public GameStartArgs(boolean newGame, MapType mode)
	{
		// newGame decides whether leaving the help screen starts a game.
		this.newGame = newGame;
		this.mode = mode;
	}
}
