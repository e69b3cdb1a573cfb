package app.game;

/**
 * The Enum AdMode.
 */
enum AdMode
{
	/** Ads and the other games view. */
	AdsAndOtherGames,

	/** Ads only. */
	Ads,

	/** The Adless. */
	Adless
}
