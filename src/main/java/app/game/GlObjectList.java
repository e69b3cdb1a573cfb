/*
 * Keeps the BaseSprites whose GL buffers are managed together, with dirty marking that buffers
 * must be created on the next reload. add enables hardware mode and marks the list dirty, and
 * reload creates buffers once per dirty period. unload and destroyAll release or destroy the
 * buffers and mark the list dirty so that reload recreates them. These three GL methods do nothing
 * unless Globals.rendererSettings.useFiltering is set.
 */
package app.game;

import javax.microedition.khronos.opengles.GL10;

public final class GlObjectList
{
    private boolean dirty;
    private final ListStorage items;
    
    public GlObjectList() {
        super();
        this.dirty = true;
        this.items = new ListStorage(256);
    }
    
    /**
     * Turns hardware mode off for every sprite and empties the list; clearing dirty leaves reload
     * nothing to rebuild.
     */
    public final void releaseAll() {
        for (int i = 0; i < this.items.size(); ++i) {
            ((BaseSprite)this.items.get(i)).setHardwareEnabled(false);
        }
        this.items.clear();
        this.dirty = false;
    }
    
    final void add(final BaseSprite item) {
        this.items.add(item);
        item.setHardwareEnabled(true);
        this.dirty = true;
    }
    
    public final void reload(final GL10 gl) {
        if (Globals.rendererSettings.useFiltering && this.dirty) {
            final int count = this.items.size();
            for (int i = 0; i < count; ++i) {
                ((BaseSprite)this.items.get(i)).createBuffers(gl);
            }
            this.dirty = false;
        }
    }
    
    public final void unload(final GL10 gl) {
        if (Globals.rendererSettings.useFiltering) {
            final int count = this.items.size();
            for (int i = 0; i < count; ++i) {
                ((BaseSprite)this.items.get(i)).releaseBuffers(gl);
            }
            this.dirty = true;
        }
    }
    
    public final void destroyAll() {
        if (Globals.rendererSettings.useFiltering) {
            final int count = this.items.size();
            for (int i = 0; i < count; ++i) {
                ((BaseSprite)this.items.get(i)).destroy();
            }
            this.dirty = true;
        }
    }
}
