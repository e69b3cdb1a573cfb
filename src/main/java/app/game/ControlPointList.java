package app.game;

import java.util.ArrayList;

/**
 * Points a path controller records for the debug overlay.
 */
public final class ControlPointList extends ArrayList<Vec2> {
}
