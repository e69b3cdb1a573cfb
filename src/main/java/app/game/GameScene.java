package app.game;

/**
 * Shared scene plumbing: owns the map state, the world, the object pool and the render layers.
 */
public abstract class GameScene implements GameContext, GameLoopListener {

   /** The state of the scene. */
   protected final MapDefinition state;

   /** The core simulation model whose state is updated. */
   public BallWorld world;
   /** The pooled entity manager for temporary objects. */
   protected final ObjectPool entities = new ObjectPool();

   /** Layered rendering list for the game. */
   protected EffectList layers;

   /**
    * Base class for scene implementations.
    * 
    * @param state the scene state.
    */
   public GameScene(MapDefinition state) {
      this.state = state;
   }
   
   @Override
   public void onSurfaceChanged(int width, int height, TextureFactory tf, GlObjectList list) {
      // Layout comes before the world is built, since the world is constructed from the laid-out
      // state.
      state.layout(width, height, tf);
      // Each surface change builds a fresh world and layer list, discarding the earlier ones.
      this.world = new BallWorld(this, entities, width, height, state);
      this.layers = new EffectList();
   }
   
   @Override
   public final void onStart() {
      // onStart expects onSurfaceChanged to have run first, since world is null until then.
      this.world.clearBalls();
   }

   @Override
   public final void onPause() {
   }

   @Override
   public final void onResume() {
   }

   @Override
   public final ResultCallback getFlightController() {
      return NoOpResultCallback.INSTANCE;
   }

   @Override
   public final boolean isMissionComplete() {
      return false;
   }

   @Override
   public final EffectList getRenderables() {
      return layers;
   }

   @Override
   public final TouchControlList getEventManager() {
      // This scene supplies no touch controls.
      return null;
   }

   @Override
   public boolean handleEvent(GameEvent event) {
      // Any event is ignored in the default case
      event.release();
      return true;
   }
   
   @Override
   public final ObjectPool getObjectPool() {
      return this.entities;
   }
   
   @Override
   public final BallWorld getWorld() {
      return this.world;
   }

   @Override
   public final InputSource getInputSource() {
      // The shared input source that does nothing
      return NoOpInputSource.INSTANCE;
   }
}
