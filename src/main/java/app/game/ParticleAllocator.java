/*
 * Pool of Particle objects whose recycle also returns each particle's layer to that layer's own
 * pool before clearing the particle.
 */
package app.game;

public final class ParticleAllocator extends TypedObjectPool {
    final ParticlePool owner;
    
    ParticleAllocator(ParticlePool owner, int initialSize) {
        super(Particle.class, initialSize);
        this.owner = owner;
    }
    
    @Override
    public final void recycle(Object object) {
        Particle particle = (Particle)object;
        
        // Recycle the target into its own pool
        Layer target = particle.target;
        // target must be non-null here; a layer whose getPool returns null is only dropped from
        // the particle.
        TypedObjectPool targetPool = target.getPool();
        if (null != targetPool) {
            targetPool.recycle(target);
        }
        particle.update();
        super.recycle(particle);
    }

    
    /**
     * Fills slots start through start + increment - 1 with new particles tied to the owning
     * ParticlePool.
     */
    @Override
    protected final void fillPool(int increment, int start) {
        Object[] particles = this.objects;
        for (int i = start; i < increment + start; ++i) {
            particles[i] = new Particle(owner);
        }
    }
}
