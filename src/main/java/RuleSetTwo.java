/**
 * Rule set two. Every pocketed ball is put back on the table.
 */
public final class RuleSetTwo extends PathTracker {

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
    // Unlike rule set one, a pending value that differs from turns is not a failure; only still
    // balls with nothing pending are.
    if (!pt.anyBallMoving() && pending == -1)
      active |= true;
  }

  public final void applyMove(PoolTable pt) {
    int handPos[] = new int[3];
    int saveIdx = 9;
    do {
      if (pt.isBallPocketed(saveIdx)) {
        pt.pocketBall(saveIdx);
        handPos[0] = 2195456;
        handPos[1] = (saveIdx == 0) ? 5570560 : 2162688;
        handPos[2] = 0;
        pt.placeBall(saveIdx, handPos[0], handPos[1], handPos[2]);
      }
      saveIdx--;
    } while (saveIdx >= 0);
    // Collision passes run only after every pocketed ball has been placed.
    for (int i = 0; i < 10; i++)
      pt.collideWithBall(i, false);
  }

  public final boolean canContinue(PoolTable pt) {
    // True only with no failure and no object balls left.
    return !active && !pt.hasObjectBallsLeft();
  }
}
