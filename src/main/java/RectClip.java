/**
 * Two sets of four int values on top of Vec3Base.
 */
public final class RectClip extends Vec3Base {
  /**
   * Both arrays store minX, maxX, minY, maxY in that order; each setter replaces all four
   * values.
   */
  private int[] rect;
  private int[] clip;
  /**
   * index starts at 0 and is not read or written anywhere else in this class.
   */
  public int index;

  public RectClip() {
    rect = new int[4];
    clip = new int[4];
    rect[0] = 0;
    rect[1] = 0;
    rect[2] = 0;
    rect[3] = 0;
    clip[0] = 0;
    clip[1] = 0;
    clip[2] = 0;
    clip[3] = 0;
    index = 0;
  }

  public final void setOuterBounds(int l, int t, int r, int b) {
    rect[0] = l;
    rect[1] = t;
    rect[2] = r;
    rect[3] = b;
  }

  public final int getOuterMinX() {
    return rect[0];
  }

  public final int getOuterMaxX() {
    return rect[1];
  }

  public final int getOuterMinY() {
    return rect[2];
  }

  public final int getOuterMaxY() {
    return rect[3];
  }

  public final void setInnerBounds(int l, int t, int r, int b) {
    clip[0] = l;
    clip[1] = t;
    clip[2] = r;
    clip[3] = b;
  }

  public final int getInnerMinX() {
    return clip[0];
  }

  public final int getInnerMaxX() {
    return clip[1];
  }

  public final int getInnerMinY() {
    return clip[2];
  }

  public final int getInnerMaxY() {
    return clip[3];
  }
}
