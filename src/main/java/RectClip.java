/**
 * Two sets of four int values on top of Vec3Base.
 */
public final class RectClip extends Vec3Base {
  /**
   * Both arrays store minX, maxX, minY, maxY in that order; each setter replaces all four
   * values.
   */
  private int[] outer;
  private int[] inner;
  /**
   * index starts at 0 and is not read or written anywhere else in this class.
   */
  public int index;

  public RectClip() {
    outer = new int[4];
    inner = new int[4];
    outer[0] = 0;
    outer[1] = 0;
    outer[2] = 0;
    outer[3] = 0;
    inner[0] = 0;
    inner[1] = 0;
    inner[2] = 0;
    inner[3] = 0;
    index = 0;
  }

  public final void setOuterBounds(int minX, int maxX, int minY, int maxY) {
    outer[0] = minX;
    outer[1] = maxX;
    outer[2] = minY;
    outer[3] = maxY;
  }

  public final int getOuterMinX() {
    return outer[0];
  }

  public final int getOuterMaxX() {
    return outer[1];
  }

  public final int getOuterMinY() {
    return outer[2];
  }

  public final int getOuterMaxY() {
    return outer[3];
  }

  public final void setInnerBounds(int minX, int maxX, int minY, int maxY) {
    inner[0] = minX;
    inner[1] = maxX;
    inner[2] = minY;
    inner[3] = maxY;
  }

  public final int getInnerMinX() {
    return inner[0];
  }

  public final int getInnerMaxX() {
    return inner[1];
  }

  public final int getInnerMinY() {
    return inner[2];
  }

  public final int getInnerMaxY() {
    return inner[3];
  }
}
