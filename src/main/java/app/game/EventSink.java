/*
 * Destination for recorded scores, with explicit flush and close steps.
 */
package app.game;

import java.util.Collection;
import java.util.Map;

interface EventSink
{
    public abstract void recordScore(Map map, long l, String s, Collection collection);

    public abstract void flush();

    public abstract void close();
}
