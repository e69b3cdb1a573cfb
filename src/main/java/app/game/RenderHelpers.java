/*
 * Empty final class with no members, state or behavior.
 */
package app.game;

public final class RenderHelpers {
}
