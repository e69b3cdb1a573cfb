package dk.lantevik.opengl;

/**
 * Base font sizes. The ordinal indexes textSizeCache, so reordering entries changes which cache
 * slot each size uses.
 */
public enum
    GLRegistry$TextSize {
    Small(22),
    Medium(25),
    Large(30),
    XL(38),
    XXL(50);

    public final int size;
    GLRegistry$TextSize(int v) {
      size = v;
    }
  }
