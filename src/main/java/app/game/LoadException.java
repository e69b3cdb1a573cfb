package app.game;

/**
 * The Class LoadException.
 */
public final class LoadException
    extends
        Exception
{
    /**
     * Instantiates a new load exception.
     */
    public LoadException()
    {
    }

    /**
     * Instantiates a new load exception.
     * 
     * @param detailMessage the detail message
     */
    public LoadException(String detailMessage)
    {
        // Passes the detail message on to Exception. The no-argument constructor leaves the
        // message null.
        super(detailMessage);
    }
}
