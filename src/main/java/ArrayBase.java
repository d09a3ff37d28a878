/**
 * Shot settings shared by MatchData and Pathfinder and read by PoolTable.takeShot, 16.16 fixed
 * point: targetPos is the aim target, power[0] the power, cueOffset the cue offset (2, 2 is the
 * centre), cueBallSpot the cue-ball placement, and curveShot picks the curve shot.
 */
public abstract class ArrayBase {
  public int[] targetPos = new int[2];

  public int[] power = new int[2];

  public int[] cueOffset = new int[2];

  public int[] cueBallSpot = new int[2];

  public boolean curveShot;
}
