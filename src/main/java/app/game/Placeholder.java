/*
 * Empty type passed only to select the public constructors of the default EGL factories.
 */
package app.game;

public final class Placeholder
{
}
