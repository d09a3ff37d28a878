/**
 * Shot settings shared by MatchData and Pathfinder and read by PoolTable.takeShot, 16.16 fixed
 * point: targetPos is the aim target, range[0] the power, bounds the cue offset (2, 2 is the
 * centre), limits the cue-ball placement, and airborne picks the curve shot.
 */
public abstract class ArrayBase {
  public int[] targetPos = new int[2];

  public int[] range = new int[2];

  public int[] bounds = new int[2];

  public int[] limits = new int[2];

  public boolean airborne;
}
