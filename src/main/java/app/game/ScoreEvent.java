/*
 * Pooled event carrying points and a combo count; GameEngine only posts a redraw to the UI handler
 * for it.
 */
package app.game;

public class ScoreEvent extends GameEvent {
    public int points;
    public int combo;

    public ScoreEvent(ObjectPool pool) {
        super(pool);
    }

    public static ScoreEvent obtain(ObjectPool pool, int points, int combo) {
        ScoreEvent score = pool.obtain(ScoreEvent.class);
        score.points = points;
        score.combo = combo;
        return score;
    }
}
