/**
 * Rule set two. Every pocketed ball is put back on the table.
 */
public final class RuleSetTwo extends PathTracker {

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
    // Unlike rule set one, a firstHit value that differs from targetBall is not a failure; only still
    // balls with nothing pending are.
    if (!pt.anyBallMoving() && firstHit == -1)
      foul = true;
  }

  public final void respotBalls(PoolTable pt) {
    int handPos[] = new int[3];
    int ball = 9;
    do {
      if (pt.isBallPocketed(ball)) {
        pt.restoreBall(ball);
        handPos[0] = 2195456;
        handPos[1] = (ball == 0) ? 5570560 : 2162688;
        handPos[2] = 0;
        pt.placeBall(ball, handPos[0], handPos[1], handPos[2]);
      }
      ball--;
    } while (ball >= 0);
    // Collision passes run only after every pocketed ball has been placed.
    for (int i = 0; i < 10; i++)
      pt.collideWithBall(i, false);
  }

  public final boolean isRackWon(PoolTable pt) {
    // True only with no failure and no object balls left.
    return !foul && !pt.hasObjectBallsLeft();
  }
}
