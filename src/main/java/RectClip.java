/**
 * Two sets of four int values on top of Vec3Base.
 */
public final class RectClip extends Vec3Base {
  /**
   * Both arrays store left, top, right, bottom in that order; each setter replaces all four
   * values.
   */
  private int[] rect;
  private int[] clip;
  /**
   * flags starts at 0 and is not read or written anywhere else in this class.
   */
  public int flags;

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
    flags = 0;
  }

  public final void setRect(int l, int t, int r, int b) {
    rect[0] = l;
    rect[1] = t;
    rect[2] = r;
    rect[3] = b;
  }

  public final int getRectLeft() {
    return rect[0];
  }

  public final int getRectTop() {
    return rect[1];
  }

  public final int getRectRight() {
    return rect[2];
  }

  public final int getRectBottom() {
    return rect[3];
  }

  public final void setClip(int l, int t, int r, int b) {
    clip[0] = l;
    clip[1] = t;
    clip[2] = r;
    clip[3] = b;
  }

  public final int getClipLeft() {
    return clip[0];
  }

  public final int getClipTop() {
    return clip[1];
  }

  public final int getClipRight() {
    return clip[2];
  }

  public final int getClipBottom() {
    return clip[3];
  }
}
