/**
 * Base 3D vector with delta-based position step and a single saved-position slot.
 * pos = position, vel = velocity (per step), acc = acceleration (per step),
 * dest = scratch/destination vector.
 */
public class Vec3Base {
  /**
   * Public, so callers can change position without the setters; step and restorePos write this
   * same array.
   */
  public int[] pos;
  private int[] vel;
  private int[] acc;
  /**
   * dest is written by setRotation and not read in this class.
   */
  private int[] dest;
  /**
   * A single slot: each savePos overwrites the previous one, and only position is kept, not
   * velocity or acceleration.
   */
  private int[] saved;

  /**
   * Everything starts at zero, so step changes nothing until a velocity or acceleration is set.
   */
  public Vec3Base() {
    this.pos = new int[3];
    this.vel = new int[3];
    this.acc = new int[3];
    this.dest = new int[3];
    this.saved = new int[3];
    pos[0] = 0;
    pos[1] = 0;
    pos[2] = 0;
    vel[0] = 0;
    vel[1] = 0;
    vel[2] = 0;
    acc[0] = 0;
    acc[1] = 0;
    acc[2] = 0;
    dest[0] = 0;
    dest[1] = 0;
    dest[2] = 0;
    saved[0] = 0;
    saved[1] = 0;
    saved[2] = 0;
  }

  public final void setVelocity(int x, int y, int z) {
    vel[0] = x;
    vel[1] = y;
    vel[2] = z;
  }

  public final void setVelocityX(int x) {
    vel[0] = x;
  }

  public final void setVelocityY(int y) {
    vel[1] = y;
  }

  public final int getVelocityX() {
    return vel[0];
  }

  public final int getVelocityY() {
    return vel[1];
  }

  public final int getVelZ() {
    return vel[2];
  }

  /**
   * Acceleration is not used up: step adds it to velocity again on every call until it is changed.
   */
  public final void setAcceleration(int x, int y, int z) {
    acc[0] = x;
    acc[1] = y;
    acc[2] = z;
  }

  public final void setAccX(int x) {
    acc[0] = x;
  }

  public final void setAccY(int y) {
    acc[1] = y;
  }

  public final void setAccZ(int z) {
    acc[2] = z;
  }

  public final int getAccX() {
    return acc[0];
  }

  public final int getAccY() {
    return acc[1];
  }

  public final void setRotation(int x, int y, int z) {
    dest[0] = x;
    dest[1] = y;
    dest[2] = z;
  }

  public final void setPosition(int x, int y, int z) {
    pos[0] = x;
    pos[1] = y;
    pos[2] = z;
  }

  public final void setX(int x) {
    pos[0] = x;
  }

  public final void setY(int y) {
    pos[1] = y;
  }

  public final int getX() {
    return pos[0];
  }

  public final int getY() {
    return pos[1];
  }

  public final void savePos() {
    saved[0] = pos[0];
    saved[1] = pos[1];
    saved[2] = pos[2];
  }

  public final void restorePos() {
    pos[0] = saved[0];
    pos[1] = saved[1];
    pos[2] = saved[2];
  }

  /**
   * Position moves by the velocity from before this step's acceleration: pos 0, vel 2, acc 1 gives
   * pos 2, vel 3, then pos 5, vel 4. Sums wrap on int overflow without error.
   */
  public final void step() {
    pos[0] = pos[0] + vel[0];
    pos[1] = pos[1] + vel[1];
    pos[2] = pos[2] + vel[2];
    vel[0] = vel[0] + acc[0];
    vel[1] = vel[1] + acc[1];
    vel[2] = vel[2] + acc[2];
  }
}
