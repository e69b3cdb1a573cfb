/*
 * Runs one map session. onSurfaceChanged must come first: it builds the world, the wave schedule,
 * the touch controls and an ordered list of effects that the other callbacks use. Each drawFrame
 * applies any fade queued by pause or resume. It ends the game once nothing is in flight and the
 * end time has passed. Otherwise it advances the world and spawns aircraft by weighted random
 * choice, stepping wave size, interval and delay as each wave completes. handleEvent dispatches on
 * the event's class and releases the event to the pool, except for a FireEvent whose target
 * rejects the ball.
 */
package app.game;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import dk.lantevik.aircontrolfull.AirControlActivity;
import dk.lantevik.aircontrolfull.R;
import dk.lantevik.aircontrolfull.game.aircontrol.CarrierMap;

public final class GameEngine implements GameContext, GameLoopListener {
    /**
     * Set from SpeedChangeEvent; while it is true, the pause between waves is skipped.
     */
    boolean doubleSpeed = false;
    public BallWorld world;
    public TouchControlList eventManager;
    public MapDefinition map;
    public MapSession waveController;
    public int bestScore;
    public SimulationCallback aiController;
    protected EffectList effects;
    protected ProgressEffect selectionHolder;
    protected FadeEffect fader;
    protected ListStorage sprites;
    protected boolean effectsEnabled = Preferences.prefs.getBooleanByKey(R.string.prefKeyEffects);
    protected final boolean cloudsEnabled = Preferences.prefs.getBooleanByKey(R.string.prefKeyClouds);
    /**
     * Object limit passed to TaxiSettings and AircraftRenderer: 2000 on CarrierMap, 4000 on other
     * maps.
     */
    private final int maxObjects;
    private final TouchInput touchInput = new TouchInput();
    private final ObjectPool eventPool = new ObjectPool();
    /**
     * Arrivals counted by FireEvent while play runs; drawFrame compares it with the spawned total
     * to end the pause between waves, and its value goes to the end-of-game task.
     */
    public final MaskedCounter flightCounter = new MaskedCounter();
    /**
     * Starts at 1. While it is positive, play continues, touch input is live and arrivals are
     * counted; game over needs it at 0 or below.
     */
    public final MaskedCounter inFlightCounter = new MaskedCounter(1);
    private ProgressTracker scoreTracker;
    private TaxiSettings spawnConfig;
    /**
     * Largest number of colliding, in-bounds balls seen in a single frame.
     */
    private int peakCount;
    /**
     * Wall-clock milliseconds after which the game can end, once inFlightCounter is no longer
     * positive.
     */
    public long endTime;
    private long elapsedTime = 0;
    private HudEffect hudController;
    /**
     * Per aircraft type index, how many zone or base animations crashes have started, capped at
     * 10.
     */
    private int[] planeHits;
    private volatile boolean missionComplete;
    private ColorFilter[] colorFilters;
    /**
     * These three flags are written by onPause and onResume and consumed once by the next
     * drawFrame; volatile makes those writes visible to it.
     */
    private volatile boolean restartPending;
    private volatile boolean fadeOutMode;
    private volatile long fadeStartTime;

    public GameEngine(final MapDefinition map) {
        this.sprites = new ListStorage(10);
        this.map = map;
        this.maxObjects = map instanceof CarrierMap ? 2000 : 4000;
    }

    @Override
    public final void onSurfaceChanged(final int width, final int height, final TextureFactory factory, final GlObjectList cleanup) {
        Globals.clock = new GameClock();
        // layout fills map.planes, colors, waves and bases, which everything below reads, so
        // planeHits can only be sized after it.
        this.map.layout(width, height, factory);
        Globals.input = touchInput;
        Globals.showFps = Preferences.prefs.getBooleanByKey(R.string.prefKeyShowFPS);
        planeHits = new int[map.planes.length];
        effects = new EffectList();
        waveController = new MapSession(map, width, height);
        aiController = new SimulationCallback(this);
        world = new BallWorld(this, eventPool, width, height, map);
        spawnConfig = new TaxiSettings(this, world, maxObjects);
        eventManager = new TouchControlList();
        final FastForwardButton speedBtn;
        // The button is kept in a local so the start-fast-forward preference can switch it on
        // below.
        eventManager.add(speedBtn = new FastForwardButton(this, height));
        eventManager.add(new PauseButton(this, width, height));
        flightCounter.setValue(0);
        bestScore = HighscorePrefs.getAllTimeGreatestScore(map.getNameHash());
        if (Preferences.prefs.getBooleanByKey(R.string.prefKeyStartFastForward)) {
            speedBtn.enableFastForward();
        }
        effects.add(new SpriteEffect(this, Layers.BACKGROUND, map.getBackground(), -100, 0, 0, 1, 1));
        // Maps with lights draw highlights and markers at half size. Example: a height of 960
        // without lights gives 960/480 = 2 for highlights and 960/320 = 3 for markers.
        final float scale = map.hasLights ? 0.5f : 1;
        // sprites holds every object that notifyEffects resets; it is cleared so that a later
        // surface change does not register duplicates.
        sprites.clear();
        if (effectsEnabled) {
            final Texture helipad = Globals.layerA.load(R.raw.effect_fg_helipadhighlight_320);
            final Texture highlight = Globals.layerA.load(R.raw.effect_fg_runwayhighlight_320);
            for (ShotPath activePath : map.waves) {
                sprites.add(activePath.createSprite(highlight, height * scale / 480f));
            }
            for (ShotPoint base : map.bases) {
                final ListStorage queue = sprites;
                final ShotPoint point = base;
                final float size = height * scale / 480f;
                // A base's sprite and marker are created only once and then reused, so later
                // surface changes keep their first scale.
                if (point.sprite == null) {
                    point.sprite = new FadingSprite(null);
                    point.sprite.set(helipad, point.tipX, point.tipY, true);
                    point.sprite.scale = size;
                }
                queue.add(point.sprite);
            }
        }
        for (ShotPath activePath : map.waves) {
            sprites.add(activePath.createAnimation(height * scale / 320f));
        }
        for (ShotPoint base : map.bases) {
            final ListStorage queue = sprites;
            final ShotPoint point = base;
            final float size = height * scale / 320f;
            if (point.animation == null) {
                point.animation = new CornerMarkerSet(point, size);
            }
            queue.add(point.animation);
        }
        if (AppInfo.debug) {
            effects.add(new DebugOverlayRenderer(this, map));
        }

        effects.add(new EffectUpdater(this));
        if (map.type == MapType.CargoMap) {
            effects.add(new CargoLabelRenderer(this, map));
        }
        hudController = new HudEffect(this);
        effects.add(hudController);
        effects.add(new SmokeRenderer(this));
        selectionHolder = new ProgressEffect(this);
        effects.add(selectionHolder);
        effects.add(new TrackEffect(this, map));
        effects.add(new AircraftRenderer(this, map.planes, map, maxObjects));
        if (cloudsEnabled && map.isCloudy()) {
            final Texture cloud1 = Globals.layerA.load(R.raw.effect_bg_cloud1_480);
            final Texture cloud2 = Globals.layerA.load(R.raw.effect_bg_cloud2_480);
            // Each cloud is shifted a third of its scaled size off-screen: the first past the
            // top-right corner, the second past the bottom-left.
            final float sc = height / 320f;
            effects.add(new SpriteEffect(this, Layers.CLOUDS, cloud1, 30, width - cloud1.width * sc * 2 / 3, -cloud1.height * sc / 3, sc, .7f));
            effects.add(new SpriteEffect(this, Layers.CLOUDS, cloud2, 30, -cloud2.width * sc / 3, height - cloud2.height * sc * 2 / 3, sc, .7f));
        }
        effects.add(new ParticleEffect(this));
        // The fader is kept so pause, resume and game over can restart it; drawFrame advances the
        // world during this first fade only while no arrival has been counted.
        effects.add(fader = new FadeEffect(this, 0, 0, width, height, 1000, true));
        effects.add(new ScrollEffect(this));
        if (AppInfo.debug) {
            effects.add(new PointMarkerRenderer(this, false));
        }
        this.scoreTracker = new ProgressTracker(world);
        int[] planeColors = map.colors;
        colorFilters = new ColorFilter[planeColors.length];
        for (int i = 0; i < planeColors.length; i++) {
            colorFilters[i] = new PorterDuffColorFilter(planeColors[i], PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    public final void onStart() {
        world.clearBalls();
    }

    @Override
    public final boolean drawFrame(final int delta, final boolean isPaused) {
        // After onResume, the fader restarts with 500 and the HUD is turned on. After onPause, it
        // restarts with 1000, its start time is set back to when onPause ran, and the HUD stays
        // off.
        if (restartPending) {
            restartPending = false;
            hudController.enabled = fadeOutMode;
            if (fadeOutMode) {
                fader.restart(true, 500, false);
            } else {
                FadeEffect f = this.fader;
                long startTime = fadeStartTime;
                f.restart(false, 1000, true);
                f.startTime = startTime;
            }
        }
        // Once nothing is in flight and the end time is reached, the world stops advancing; the
        // block below runs once, guarded by missionComplete.
        if (inFlightCounter.getValue() <= 0 && System.currentTimeMillis() >= this.endTime) {
            if (!missionComplete && this.inFlightCounter.getValue() <= 0 && System.currentTimeMillis() > this.endTime) {
                missionComplete = true;
                hudController.enabled = false;
                this.fader.restart(false, 500, true);
                final MaskedCounter counterCopy = new MaskedCounter(this.flightCounter);
                final String mapName = map.getDisplayName();
                final String stamp = "" + GameStats.currentId();
                Globals.uiContext.handler.post(new SpawnTask(Globals.uiContext, new MaskedCounter(counterCopy),
                        this.peakCount, this.elapsedTime, mapName, stamp));
                eventManager.enabled = false;
            }
        } else if (!isPaused && (fader.isDone() || flightCounter.getValue() == 0)) {
            this.scoreTracker.tick(delta);
            if (inFlightCounter.getValue() > 0) {
                final Ball[] balls = world.balls;
                int inPlayfield = 0;
                // Counts live balls that still collide and are inside bounds. The peak of this
                // count is reported at game over.
                for (int i = 0; i < world.ballCount; i++) {
                    if (balls[i].checkCollisions && !balls[i].isOutOfBounds()) {
                        inPlayfield++;
                    }
                }
                this.peakCount = Math.max(this.peakCount, inPlayfield);
                // Adds the unscaled delta, so fast-forward does not raise the reported time.
                this.elapsedTime += delta;
            }
            Globals.clock.advance(delta);
            final MapSession waves = this.waveController;
            final float timeScale = Globals.clock.getScale();
            final int landed = flightCounter.getValue();
            final boolean normalSpeed = !doubleSpeed;
            // The world moves by delta times the clock scale: at scale 2, a frame of 16 advances
            // it by 32.
            world.update(delta * timeScale);
            // at normal speed the next wave waits until few aircraft are left in the air
            if (waves.pauseBetweenWaves) {
                if (normalSpeed) {
                    // Example: at wave 3, with 12 spawned and 8 counted, 4 are left, which is not
                    // above 3 + 2, so spawning resumes.
                    if (waves.spawnedTotal - landed <= waves.wave + 2) {
                        waves.pauseBetweenWaves = false;
                    }
                } else {
                    waves.pauseBetweenWaves = false;
                }
            }
            // At most one aircraft spawns per frame, and only once the scheduled time is behind
            // world time.
            if (!waves.pauseBetweenWaves && waves.nextSpawnTime < world.time) {
                if (!waves.specialPending) {
                    // weighted random pick among the types unlocked by the current wave
                    float totalFrequency = 0;
                    for (AircraftType type : waves.planeTypes) {
                        if (type.firstWave <= waves.wave) {
                            totalFrequency += type.frequency;
                        }
                    }
                    // Example: unlocked frequencies of 1 and 3 give a total of 4; a pick of 1.5 is
                    // past the first sum of 1 and under 4, so the second type is chosen.
                    final float pick = totalFrequency * BuildFlags.mersenneRandom.nextFloat();
                    AircraftType chosen = null;
                    float sum = 0;
                    for (AircraftType type : waves.planeTypes) {
                        if (type.firstWave <= waves.wave) {
                            sum += type.frequency;
                            if (pick < sum) {
                                chosen = type;
                                break;
                            }
                        }
                    }
                    // chosen stays null only when no type is unlocked: the total and the pick are
                    // then 0, and pick < sum never holds.
                    if (chosen == null) {
                        throw new IllegalStateException("Aircraft type not found, check that firstWaveToSpawn is set to zero for some air crafts");
                    }
                    waves.spawn(world, chosen);
                    waves.nextSpawnTime = world.time + waves.spawnInterval;
                    waves.spawnedInWave++;
                } else {
                    if (waves.specialType instanceof HeavyAircraftType) {
                        SoundManager.playSound(SoundManager.zeppelinSound);
                    } else {
                        SoundManager.playSound(SoundManager.fastPlaneSound);
                    }
                    waves.spawn(world, waves.specialType);
                    waves.specialPending = false;
                    waves.nextSpawnTime = world.time + waves.spawnInterval * 2;
                }
                // Counts both regular and special spawns; the between-waves check above compares
                // it with flightCounter.
                waves.spawnedTotal++;
                // A wave ends when its regular spawns reach waveSize. The next wave's values come
                // from the map arrays while the wave index is in range; after that they step down
                // from the last value.
                if (waves.spawnedInWave == waves.waveSize) {
                    waves.wave++;
                    waves.pauseBetweenWaves = waves.pauseAfterWave && normalSpeed;
                    // This adds the finished wave's delay before waveDelay is replaced below.
                    waves.nextSpawnTime += waves.waveDelay;
                    waves.spawnedInWave = 0;
                    waves.waveSize = waves.wave < waves.waveSizes.length ? waves.waveSizes[waves.wave]
                            : waves.waveSizes[waves.waveSizes.length - 1];
                    // Example: past the end of the array, an interval of 5 with a step of 2
                    // becomes 3, then 1, and then stays at 1.
                    waves.spawnInterval = waves.wave < waves.spawnIntervals.length ? waves.spawnIntervals[waves.wave]
                            : Math.max(1, waves.spawnInterval - waves.spawnIntervalStep);
                    // The special aircraft is queued when the new wave reaches nextSpecialWave,
                    // and the next one is scheduled nextSpawnCount waves later.
                    if (waves.nextSpecialWave == waves.wave) {
                        waves.specialPending = true;
                        waves.nextSpecialWave = waves.nextSpecialWave + waves.specialType.nextSpawnCount();
                    }
                    waves.waveDelay = waves.wave < waves.waveDelays.length ? waves.waveDelays[waves.wave]
                            : Math.max(0, waves.waveDelay - waves.waveDelayStep);
                    if (waves.map.type == MapType.CargoMap) {
                        while (waves.cargoIndex < waves.cargoItems.length && waves.wave >= waves.cargoWaves[waves.cargoIndex - 2]) {
                            waves.cargoIndex++;
                        }
                    }
                }
            }
            return true;
        }
        // Once the world stops advancing, the result reports whether the fade is still running.
        return !fader.isDone();
    }

    @Override
    public final void onPause() {
        // In debug mode a pause queues no fade; fadeStartTime lets drawFrame set the fade's start
        // back to this moment.
        this.restartPending = !AirControlActivity.debugEnabled;
        this.fadeOutMode = false;
        this.fadeStartTime = System.currentTimeMillis();
    }

    @Override
    public final void onResume() {
        this.touchInput.reset();
        this.restartPending = true;
        this.fadeOutMode = true;
    }

    @Override
    public final InputSource getInputSource() {
        // Once nothing is in flight, input goes to a no-op source, so touches do nothing during
        // the ending.
        return inFlightCounter.getValue() > 0 ? touchInput : NoOpInputSource.INSTANCE;
    }

    @Override
    public final ResultCallback getFlightController() {
        return aiController;
    }

    @Override
    public final boolean isMissionComplete() {
        return missionComplete;
    }

    @Override
    public final EffectList getRenderables() {
        return effects;
    }

    @Override
    public final boolean handleEvent(final GameEvent ev) {
        if (ev instanceof FireEvent) {
            FireEvent fe = (FireEvent) ev;
            final Targetable takeoffTarget = fe.target;
            final Ball fireBall = fe.ball;
            // A ball rejected by the target's filter leaves the event unreleased and returns
            // false; every other path releases the event and returns true.
            if (!takeoffTarget.getFilter().accepts(fireBall.definition, fireBall.color)) {
                return false;
            }
            final TaxiSettings tc = this.spawnConfig;
            final int inFlight = this.inFlightCounter.getValue();
            final int landed = this.flightCounter.getValue();
            // The ball stops colliding and is marked inactive; lastSeenTime records the arrival in
            // world time, which the expiry below builds on.
            fireBall.checkCollisions = false;
            fireBall.active = false;
            fireBall.lastSeenTime = tc.world.time;
            fireBall.needsUpdate = true;
            // Arrivals are counted only while play runs; the inner check repeats the test through
            // tc.engine before incrementing.
            if (inFlight > 0) {
                SoundManager.playSound(SoundManager.landedSound);
                final GameEngine engine = tc.engine;
                if (engine.inFlightCounter.getValue() > 0) {
                    engine.flightCounter.increment();
                }
            }
            if (takeoffTarget instanceof ShotPath && fireBall.behaviour instanceof BallPathController) {
                // Auto-routing applies to the first 50 arrivals, then to about one in ten until
                // 100, then not at all; landed is the count before this arrival, and routeIndex
                // moves on with each route given.
                if (tc.autoRouteEnabled && landed < 100 && (landed < 50 || BuildFlags.sharedRandom.nextInt(10) == 0)) {
                    final ShotPath path = (ShotPath) takeoffTarget;
                    fireBall.behaviour.launch(path.getRoute(tc.routeIndex++));
                }
            } else {
                // Balls that did not get a path route expire tc.stayTime time units after this event.
                fireBall.expiryTime = fireBall.lastSeenTime + tc.stayTime;
            }
        }
        if (ev instanceof HitEvent) {
            HitEvent he = (HitEvent) ev;
            Ball hitBall = he.ball;
            TaxiSettings tc = this.spawnConfig;
            if (he.target instanceof ShotPath) {
                if (hitBall.behaviour instanceof BallPathController && hitBall.behaviour.hasStarted) {
                    // A ball already following a path gets an extra tc.stayTime of time. Any other
                    // ball expires at the current world time.
                    hitBall.expiryTime = tc.stayTime + tc.world.time;
                } else {
                    hitBall.expiryTime = tc.world.time;
                }
            }
        }
        if (ev instanceof DropEvent) {
            DropEvent de = (DropEvent) ev;
            SoundManager.playSound(SoundManager.runwaySound);
            final Targetable bombTarget = de.target;
            // With effects on, a path's highlight is stopped, or a base's sprite is restarted with
            // tint -1; then every registered sprite and marker is reset.
            if (effectsEnabled) {
                if (bombTarget instanceof ShotPath) {
                    ((ShotPath) bombTarget).stop();
                } else if (bombTarget instanceof ShotPoint) {
                    final ShotPoint helipad = (ShotPoint) bombTarget;
                    helipad.sprite.tint = -1;
                    helipad.sprite.start();
                }
                notifyEffects();
            }
        }
        if (ev instanceof DestroyEvent) {
            DestroyEvent de = (DestroyEvent) ev;
            final Ball crashBall = de.ball;
            // The flash color is the map color at the ball's color index.
            final int flashColor = map.colors[crashBall.color];
            final int typeIndex = crashBall.definition.index;
            if (effectsEnabled) {
                crashBall.sprite.start();
            }
            SoundManager.playSound(SoundManager.planeSound);
            // Every zone and base whose filter matches the ball's type flashes in that color. Its
            // animation starts only while the type's count is under 10, and each match adds one,
            // so one crash can use several of the ten.
            for (int i = 0; i < this.world.zoneCount; i++) {
                final ShotPath wave = this.world.zones[i];
                if (wave.filter.matches(crashBall.definition)) {
                    if (effectsEnabled) {
                        wave.sprite.setTint(flashColor);
                    }
                    if (this.planeHits[typeIndex] < 10) {
                        this.planeHits[typeIndex]++;
                        final ArrowAnimation anim = wave.animation;
                        anim.color = flashColor;
                        anim.active = true;
                    }
                }
            }
            for (int i = 0; i < this.world.wallCount; i++) {
                final ShotPoint base = this.world.walls[i];
                if (base.filter.matches(crashBall.definition)) {
                    if (effectsEnabled) {
                        base.sprite.setTint(flashColor);
                    }
                    if (this.planeHits[typeIndex] < 10) {
                        this.planeHits[typeIndex]++;
                        final CornerMarkerSet anim = base.animation;
                        anim.color = flashColor;
                        anim.active = true;
                    }
                }
            }
        }
        if (ev instanceof ResetEvent) {
            if (effectsEnabled) {
                final ProgressEffect holder = selectionHolder;
                // The indicator ball stops colliding and is sent to its target before the holder
                // drops it; unlike the drop case, the sprites are reset even with effects off.
                if (holder.indicator != null) {
                    holder.indicator.checkCollisions = false;
                    holder.indicator.moveToTarget();
                    holder.indicator = null;
                }
            }
            notifyEffects();
        }
        if (ev instanceof SpeedChangeEvent) {
            final SpeedChangeEvent sce = (SpeedChangeEvent) ev;
            // The clock scale set here multiplies the world update in drawFrame.
            doubleSpeed = sce.doubled;
            Globals.clock.setScale(sce.doubled ? 2 : 1);
        }
        if (ev instanceof ScoreEvent) {
            Globals.uiContext.handler.post(new DelayedRedraw(Globals.uiContext));
        }
        // Released last, after every branch has read the event's fields.
        ev.release();
        return true;
    }

    private void notifyEffects() {
        // Each entry is cast to Resettable, so anything added to sprites must implement it.
        final Object[] arr = sprites.items;
        final int num = sprites.size();
        for (int i = 0; i < num; i++) {
            ((Resettable) arr[i]).reset();
        }
    }

    @Override
    public final BallWorld getWorld() {
        return world;
    }

    @Override
    public final TouchControlList getEventManager() {
        return eventManager;
    }

    @Override
    public final ObjectPool getObjectPool() {
        return eventPool;
    }
}
