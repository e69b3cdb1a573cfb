package app.game;

/**
 * A loading view that runs an action once the frame after it was set has been drawn.
 */
public interface LoadingImageView {

	void setPostDrawAction(Runnable action);
}
