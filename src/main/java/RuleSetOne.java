/**
 * Rule set one. Only the cue ball (0) and the 9 ball are put back on the
 * table after being pocketed.
 */
public final class RuleSetOne extends PathTracker {

  /**
   * Returns the lowest active ball from 1 to 9, or 10 when none of them is active.
   */
  public final int findFreeSlot(PoolTable pt) {
    int slot = 1;
    while (slot < 10 && !pt.isBallActive(slot)) {
      slot++;
    }
    return slot;
  }

  public final void checkFailure(PoolTable pt) {
    if (!pt.isBallActive(0))
      active |= true;
    // While balls move, this is a failure only if a pending value differs from turns; once they
    // are still, nothing pending is also a failure.
    if (pt.anyBallMoving() ? (pending != -1 && pending != turns) : (pending == -1 || pending != turns))
      active |= true;
  }

  public final void applyMove(PoolTable pt) {
    int handPos[] = new int[3];
    // Steps 9, then 0, then -9, so only the 9 ball and the cue ball are respotted; the cue ball
    // gets its own Y.
    int saveIdx = 9;
    do {
      if (pt.isBallPocketed(saveIdx)) {
        pt.pocketBall(saveIdx);
        handPos[0] = 2195456;
        handPos[1] = (saveIdx == 0) ? 5570560 : 2162688;
        handPos[2] = 0;
        pt.placeBall(saveIdx, handPos[0], handPos[1], handPos[2]);
        pt.collideWithBall(saveIdx, false);
      }
      saveIdx -= 9;
    } while (saveIdx >= 0);
  }

  public final boolean canContinue(PoolTable pt) {
    return !active && !pt.isBallActive(9);
  }
}
