/**
 * Holds four int values on top of Vec3Base.
 */
public final class QuadState extends Vec3Base {
  /**
   * Kept in setBounds order minX, maxX, minY, maxY; each getter returns its slot, and all are 0
   * until setBounds runs.
   */
  private int[] values = new int[4];
  public int type;

  public QuadState() {
    values[0] = 0;
    values[1] = 0;
    values[2] = 0;
    values[3] = 0;
  }

  /**
   * Stores the four values as given, with no check that min is at most max.
   */
  public final void setBounds(int minX, int maxX, int minY, int maxY) {
    values[0] = minX;
    values[1] = maxX;
    values[2] = minY;
    values[3] = maxY;
  }

  public final int getMinX() {
    return values[0];
  }

  public final int getMaxX() {
    return values[1];
  }

  public final int getMinY() {
    return values[2];
  }

  public final int getMaxY() {
    return values[3];
  }
}
