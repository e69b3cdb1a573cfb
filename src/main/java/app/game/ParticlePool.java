/*
 * Hands out pooled particles that place a layer at a position for one pass. emit queues them as
 * pending, getActive flushes pending ones into a sorted task list for drawing, and update recycles
 * every active particle together with its layer, leaving the list empty.
 */
package app.game;

/**
 * Pools particles and attaches to users as needed
 */
public final class ParticlePool extends AllocTracker {
    // Singleton instance
    static final ParticlePool instance = new ParticlePool();
    
    private final ParticleAllocator pool;
    private final SortedTaskManager activeList;
    
    private ParticlePool() {
        // Cannot instanciate
        pool = new ParticleAllocator(this, 128);
        activeList = new SortedTaskManager(128);
    }
    
    public final void emit(Layer layer, float x, float y, int priority) {
        Particle particle = (Particle)pool.obtain();
        // When obtain yields null, the emit is dropped silently.
        if (null != particle) {
            particle.init(layer, x, y, priority);
            activeList.addPending(particle);            
        }
    }
    
    public final void emitAt(Layer layer, Vec2 position) {
        // emitAt always uses priority 100, while HudTextures emits at -50.
        emit(layer, position.x, position.y, 100);
    }
    
    public final TaskManager getActive() {
        activeList.flushPending();
        return activeList;
    }
    
    public final void update() {
        this.activeList.flushPending();
        ListStorage tasks = activeList.tasks;
        int count = tasks.count;
        Object[] elements = tasks.items;
        
        // Recycle from the back of the list
        ParticleAllocator pool = this.pool;
        // Walking from the end lets each step pop the last slot in constant time; the slot is
        // nulled so the list keeps no stale references.
        for (int i = count - 1; i >= 0; --i) {
            final Particle particle = (Particle)elements[i];
            
            pool.recycle(particle);
            if(tasks.count > 0) {
                tasks.items[tasks.count - 1] = null;
                tasks.count--;
            }
        }
    }
}
