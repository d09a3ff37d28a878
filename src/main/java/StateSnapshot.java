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
  private int[] roll;
  private boolean frozenEnabled;
  private int[] motion;
  private int[] curve = new int[3];
  public int contacts;
  public int lastContacts;

  public StateSnapshot() {
    spin = 0;
    lastMode = -1;
    curveTicks = 0;
    delayTicks = 0;
    index = 0;
    roll = new int[2];
    roll[0] = 0;
    roll[1] = 0;
    motion = new int[3];
    motion[0] = 0;
    motion[1] = 0;
    motion[2] = 0;
    setFlag(-1);
    lastContacts = 0;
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

  /** Sets the given bit in contacts; -1 clears all contacts. */
  public final void setFlag(int bit) {
    // bit should be 0 to 31; setFlag(3) adds 8. Java masks shift counts, so 32 acts like 0.
    contacts = (bit == -1) ? 0 : contacts | (1 << bit);
  }

  public final int getMotionX() {
    return motion[0];
  }

  public final int getMotionY() {
    return motion[1];
  }

  public final void setLaunchVelocity(int a, int b, int c) {
    motion[0] = a;
    motion[1] = b;
    motion[2] = c;
  }

  public final void setMotionX(int a) {
    motion[0] = a;
  }

  public final void setMotionY(int b) {
    motion[1] = b;
  }

  private void setMotionZ(int c) {
    motion[2] = c;
  }

  public final int getRollX() {
    return roll[0];
  }

  public final int getRollY() {
    return roll[1];
  }

  public final void setRollX(int x) {
    roll[0] = x;
  }

  public final void setRollY(int y) {
    roll[1] = y;
  }

  /**
   * Only stores the values; applyCurve copies them into the acceleration and keeps them, so they
   * can be applied again.
   */
  public final void setCurve(int a, int b, int c) {
    curve[0] = a;
    curve[1] = b;
    curve[2] = c;
  }

  public final void applyCurve() {
    setAccX(curve[0]);
    setAccY(curve[1]);
    setAccZ(curve[2]);
  }

  public final void clearAcc() {
    setAccX(0);
    setAccY(0);
    setAccZ(0);
  }

  /**
   * Velocity is read after step, so motion hold the already accelerated velocity: vel 2 with acc 1
   * stores 3.
   */
  public final void commit() {
    step();
    setMotionX(getVelocityX());
    setMotionY(getVelocityY());
    setMotionZ(getVelZ());
    setFlag(-1);
  }
}
