/*
 * A pooled record that pairs a layer with a position and a sort priority; init fills it on emit,
 * and update clears it when ParticleAllocator recycles it.
 */
package app.game;

public class Particle extends PriorityTask {
    public Layer target;
    public float posX;
    public float posY;
    public boolean active;
    final ParticlePool owner;
    
    public Particle(ParticlePool owner) {
        super();
        this.owner = owner;
    }
    
    public final void init(Layer target, float x, float y, int priority) {
        this.target = target;
        this.posX = x;
        this.posY = y;
        this.active = false;
        this.priority = priority;
    }
    
    /**
     * Clears the fields instead of advancing any state, so a pooled particle no longer holds its
     * layer.
     */
    @Override
    public final void update() {
        this.target = null;
        this.posX = 0f;
        this.posY = 0f;
        this.active = false;
    }
}
