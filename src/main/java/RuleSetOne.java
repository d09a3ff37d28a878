/**
 * Rule set one. Only the cue ball (0) and the 9 ball are put back on the
 * table after being pocketed.
 */
public final class RuleSetOne extends PathTracker {

  /**
   * Returns the lowest active ball from 1 to 9, or 10 when none of them is active.
   */
  public final int findLowestBall(PoolTable pt) {
    int slot = 1;
    while (slot < 10 && !pt.isBallActive(slot)) {
      slot++;
    }
    return slot;
  }

  public final void checkFoul(PoolTable pt) {
    if (!pt.isBallActive(0))
      foul = true;
    // While balls move, this is a failure only if a firstHit value differs from targetBall; once they
    // are still, nothing pending is also a failure.
    if (pt.anyBallMoving() ? (firstHit != -1 && firstHit != targetBall) : (firstHit == -1 || firstHit != targetBall))
      foul = true;
  }

  public final void respotBalls(PoolTable pt) {
    int handPos[] = new int[3];
    // Steps 9, then 0, then -9, so only the 9 ball and the cue ball are respotted; the cue ball
    // gets its own Y.
    int ball = 9;
    do {
      if (pt.isBallPocketed(ball)) {
        pt.restoreBall(ball);
        handPos[0] = 2195456;
        handPos[1] = (ball == 0) ? 5570560 : 2162688;
        handPos[2] = 0;
        pt.placeBall(ball, handPos[0], handPos[1], handPos[2]);
        pt.collideWithBall(ball, false);
      }
      ball -= 9;
    } while (ball >= 0);
  }

  public final boolean isRackWon(PoolTable pt) {
    return !foul && !pt.isBallActive(9);
  }
}
