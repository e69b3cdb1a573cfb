package app.game;

import dk.lantevik.aircontrolfull.inapppurchase.Consts.PurchaseState;

/**
 * The Class GameInfo.
 */
public final class GameInfo
{

	/** The kind. */
	public PurchaseState kind;

	/** The label. */
	public String label;

	/** The description. */
	public String description;

	/** The icon path. */
	public String iconPath;

	/** The timestamp. */
	public long timestamp;

	/** The url. */
	public String url;

	/**
	 * Instantiates a new game info.
	 * 
	 * @param kind the kind
	 * @param label the label
	 * @param description the description
	 * @param iconPath the icon path
	 * @param timestamp the timestamp
	 * @param url the url
	 */
	public GameInfo(PurchaseState kind, String label, String description, String iconPath, long timestamp, String url)
	{
		// Stores every argument exactly as given, with no checks, so any field may be null.
		this.kind = kind;
		this.label = label;
		this.description = description;
		this.iconPath = iconPath;
		this.timestamp = timestamp;
		this.url = url;
	}
}
