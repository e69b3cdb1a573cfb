package dk.lantevik.aircontrolfull.views;

import android.content.Context;
import android.util.AttributeSet;

import dk.lantevik.aircontrolfull.gameplatform.GameSurfaceView;

import unnamed.Game;
import unnamed.GameListener;
import unnamed.GameThread;
import unnamed.GameViewHandler;

/**
 * The FcGameView extend GameSurfaceView, making the game able to create the correct GameThread
 *
 */
public class FcGameView extends GameSurfaceView {
	
	/**
	 * Stored for callers through setListener.
	 */
	public GameListener listener;

	public FcGameView(Context context) {
        super(context);
        
    }

    /**
     * Constructor is needed so we can instantiate the constructor from an XML
     * layout
     * 
     * @param context
     * @param attrs
     */
    public FcGameView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected GameThread createGameThread(Context context,
            Game game) {
        // A new handler is made for every thread, so each restart gets its own handler bound to
        // this view.
        GameViewHandler handler = new GameViewHandler(this);
        // Uses this view's holder so the thread draws onto this surface.
        return new GameThread(getHolder(), context, handler, game);
    }

    public void setListener(GameListener listener) {
    	this.listener = listener;
    }
    
}
