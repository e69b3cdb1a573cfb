/*
 * Interpolates between two values with a cubic curve that speeds up over the first 250 time units
 * and slows down over the next 250, clamping to start at or below 0 and to finish from 500 on.
 */
package app.game;

public final class Easing {
    
    // Cubic ease-in-out from start to finish over 500 time units
    public static float easeInOut(float start, float finish, float time) {
        
        final float intervalSize = finish - start;
        float value;
        
        // Written as !(time > 0) so a NaN time also yields start.
        if (!(time > 0)) {
            value = start;
        }
        else if (time < 500) {
            // Example: time 125 gives tRel 0.5 and start + interval/16; time 250 takes the second
            // branch with tRel -1, giving exactly the midpoint.
            float tRel = time / (500f / 2f);
            if (tRel < 1) {
                value = start + intervalSize / 2f * tRel * tRel * tRel;
            }
            else {
                tRel -= 2;
                value = start + intervalSize / 2f * (tRel * tRel * tRel + 2);
            }
        }
        else {
            value = finish;
        }
        
        return value;
    }
    
}
