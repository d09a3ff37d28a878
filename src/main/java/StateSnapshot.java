/**
 * Movable state with saved/restored mode and enabled flags, a pair of
 * values, a value triple and a pending acceleration.
 */
public final class StateSnapshot extends Vec3Base {
  public int spin;
  public boolean onTable;
  public int curveTicks;
  public int delayTicks;
  public int index;
  public int lastMode;
  /**
   * savedMode starts at 0, so restoreMode before any saveMode sets lastMode to 0.
   */
  private int savedMode;
  private boolean cachedEnabled;
  private int[] pair;
  private boolean frozenEnabled;
  private int[] vals;
  private int[] pending = new int[3];
  public int flags;
  public int depth;

  public StateSnapshot() {
    spin = 0;
    lastMode = -1;
    curveTicks = 0;
    delayTicks = 0;
    index = 0;
    pair = new int[2];
    pair[0] = 0;
    pair[1] = 0;
    vals = new int[3];
    vals[0] = 0;
    vals[1] = 0;
    vals[2] = 0;
    setFlag(-1);
    depth = 0;
    onTable = false;
  }

  public final void saveMode() {
    savedMode = lastMode;
  }

  public final void restoreMode() {
    lastMode = savedMode;
  }

  public final void saveEnabled() {
    cachedEnabled = onTable;
  }

  public final void restoreEnabled() {
    onTable = cachedEnabled;
  }

  /**
   * frozenEnabled is separate from cachedEnabled, so freeze/thaw and save/restore work
   * independently.
   */
  public final void freezeEnabled() {
    frozenEnabled = onTable;
  }

  public final void thawEnabled() {
    onTable = frozenEnabled;
  }

  /**
   * Compares against the last freeze; before any freeze the reference value is false.
   */
  public final boolean isEnabledChanged() {
    return frozenEnabled != onTable;
  }

  /** Sets the given bit in flags; -1 clears all flags. */
  public final void setFlag(int bit) {
    // bit should be 0 to 31; setFlag(3) adds 8. Java masks shift counts, so 32 acts like 0.
    flags = (bit == -1) ? 0 : flags | (1 << bit);
  }

  public final int getMotionX() {
    return vals[0];
  }

  public final int getMotionY() {
    return vals[1];
  }

  public final void setLaunchVelocity(int a, int b, int c) {
    vals[0] = a;
    vals[1] = b;
    vals[2] = c;
  }

  public final void setMotionX(int a) {
    vals[0] = a;
  }

  public final void setMotionY(int b) {
    vals[1] = b;
  }

  private void setValC(int c) {
    vals[2] = c;
  }

  public final int getRollX() {
    return pair[0];
  }

  public final int getRollY() {
    return pair[1];
  }

  public final void setRollX(int t0) {
    pair[0] = t0;
  }

  public final void setRollY(int t1) {
    pair[1] = t1;
  }

  /**
   * Only stores the values; applyPending copies them into the acceleration and keeps them, so they
   * can be applied again.
   */
  public final void setCurve(int a, int b, int c) {
    pending[0] = a;
    pending[1] = b;
    pending[2] = c;
  }

  public final void applyPending() {
    setAccX(pending[0]);
    setAccY(pending[1]);
    setAccZ(pending[2]);
  }

  public final void clearAcc() {
    setAccX(0);
    setAccY(0);
    setAccZ(0);
  }

  /**
   * Velocity is read after step, so vals hold the already accelerated velocity: vel 2 with acc 1
   * stores 3.
   */
  public final void commit() {
    step();
    setMotionX(getVelocityX());
    setMotionY(getVelocityY());
    setValC(getVelZ());
    setFlag(-1);
  }
}
