package app.game;

/**
 * Scene drawn behind the loading screen: background and a few aircraft, with the frame rate
 * capped.
 */
public final class LoadingScene extends GameScene {

   /** Picks the spawn points of the aircraft. */
   SpawnPointSelector spawnSelector = new SpawnPointSelector();
   private long lastFrameTime;

   public LoadingScene(MapDefinition state) {
      super(state);
   }

   @Override
   public final void onSurfaceChanged(int width, int height, TextureFactory tf, GlObjectList list) {
      super.onSurfaceChanged(width, height, tf, list);

      // Initialize the ad cache after the surface is initialized
      Globals.cache = new AdCache();

      // Add the background sprite
      layers.add(new SpriteEffect(this, Textures.BACKGROUND, state.getBackground(), -100, 0, 0, 1, 1));

      // Add the aircrafts to the render layers
      layers.add(new AircraftRenderer(this, state.planes, state, 4000));

      // Full-screen fade laid over the background and aircraft.
      layers.add(new FadeEffect(this, 0, 0, width, height, 0, false));

      AircraftType[] planes = state.planes;
      // Create three aircraft
      for (int i = 0; i < 3; i++) {
         // Cycles through the aircraft types, so fewer than three types still works.
         Ball ball = spawnSelector.pickSpawn(planes[i % planes.length], world, 0, 0);
         ball.color = 0;
      }

      // Advance the animation of all sprites
      this.world.update(5000);
   }

   @Override
   public final boolean drawFrame(int elapsedMs, boolean paused) {
      long startTime = System.nanoTime() / 1000000;
      int frameTime = 50;
      // Sleeps what is left of a 50 ms frame; a 20 ms frame sleeps 30 ms, a slow frame sleeps 0.
      int idleSleep = frameTime - (int) (startTime - lastFrameTime);
      idleSleep = Tolerance.clamp(idleSleep, 0, frameTime); // 0 to 50
      lastFrameTime = startTime + idleSleep;

      try {
         // An interrupt only shortens one frame, so it is ignored.
         Thread.sleep(idleSleep);
      } catch (InterruptedException ignored) {
         // ignore
      }

      // Render the aircraft movement
      this.world.update(elapsedMs);
      return true;
   }
}
