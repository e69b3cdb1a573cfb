/*
 * Fixed array of preallocated Vec2 points that callers overwrite in place; fillAll sets every
 * point from one value, and cursor starts at 0.
 */
package app.game;

public final class PointBuffer {
   
   public final Vec2[] points;
   
   public int cursor;
   public final int size;
   
   
   public PointBuffer(int size) {
      this.points = new Vec2[size];
      for (int i = 0; i < size; i++) {
         points[i] = new Vec2();
      }
      this.cursor = 0;
      this.size = size;
   }

   public final void fillAll(Vec2 p) {
      for (int i = 0; i < this.size; i++) {
         points[i].set( p);
      }
   }
   

}
