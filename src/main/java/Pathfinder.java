/**
 * Computer opponent for the pool table. think picks the lowest ball and then aims at it, and
 * placeCueBall chooses a cue ball spot. aimKey, cueOffsetKey and powerBarKey turn a current
 * position into key bits that steer toward the stored aim, cue offset and power. Aiming fires
 * trial shots through PoolTable (resetBalls, takeShot, simulate) and keeps the first target that
 * pots a ball, falling back to edge sweeps and random offsets. stallCount and lastDirection carry
 * over from one key call to the next.
 */
public final class Pathfinder extends ArrayBase {
  private int targetBall = 0;

  /**
   * Last key bits returned by aimKey or cueOffsetKey; 0 lets aimKey take any direction.
   */
  private int lastDirection;

  public int difficulty = 0;

  /**
   * Counts calls made while already at the goal; aimKey and cueOffsetKey share it, and each resets
   * it to 0 on the eighth such call.
   */
  private int stallCount = 0;

  public final int think(int stateWord, boolean breakShot, PoolTable pt) {
    int nextState;
    // Only the low 16 bits pick the step. Each result also carries 0x20000, so 0x20001 runs step 1
    // on the next call, and 0x20002 falls to default and comes back unchanged.
    switch (stateWord & 0xFFFF) {
      case 0:
        cueOffset[0] = 0x20000;
        cueOffset[1] = 0x20000;
        // Stores the lowest ball number; step 1 reads it back as a ball index.
        targetBall = pt.getLowestBall();
        stallCount = 0;
        lastDirection = 0;
        nextState = 0x20001;
        break;
      case 1: {
        int[] entity = pt.getBallPosition(targetBall);
        if (breakShot)
          setTarget(entity[0], entity[1]);
        else
          aimAt(pt, entity[0], entity[1]);
        nextState = 0x20002;
        break;
      }
      default:
        return stateWord;
    }
    return nextState;
  }

  private void setTarget(int tx, int ty) {
    power[0] = 90 << 16;
    targetPos[0] = tx;
    targetPos[1] = ty;
  }

  public final int[] placeCueBall(PoolTable pt, boolean breakShot) {
    if (breakShot) {
      cueBallSpot[0] = 0x210000;
      cueBallSpot[1] = 0x550000;
      pt.placeBall(0, cueBallSpot[0], cueBallSpot[1], 0);
      return cueBallSpot;
    } else {
      int[] pos = pt.getBallPosition(pt.getLowestBall());
      // Integer division picks a reference point: pos[0] = 1,000,000 gives quotient 0 and centerX
      // = 0x20000, while pos[0] = 3,000,000 gives 4128768 + 0x20000.
      long centerX = (pos[0]) / 2195456 * 4128768 + 0x20000;
      long centerY = pos[1] / 2555904 * 3702784 + 0x20000;
      long dist = PoolTable.integerSqrt(((centerX - pos[0]) * (centerX - pos[0]) + (centerY - pos[1]) * (centerY - pos[1])) >> 16);
      // dx and dy point from the ball toward that point; if integerSqrt returns 0, the long
      // division throws ArithmeticException.
      int dx = (int) (((centerX - pos[0]) << 16) / dist), dy = (int) (((centerY - pos[1]) << 16) / dist);
      int offset = 10;
      // Tries the cue ball on the far side of the ball from the reference point, 10 to 29 steps
      // away, and stops at the first spot where collides reports no hit with balls 1 to 9; if
      // every spot collides, the offset-29 spot stays.
      do {
        pt.placeBall(0, pos[0] - dx * offset, pos[1] - dy * offset, 0);
        int slot = 1;
        do {
          if (pt.collides(0, slot)) break;
        } while (++slot < 10);
        if (slot >= 10) break;
      } while (++offset < 30);
      pos = pt.getBallPosition(0);
      if (pos[0] < 688128)
        pos[0] = 688128;
      if (pos[0] > 3768320)
        pos[0] = 3768320;
      if (pos[1] < 688128)
        pos[1] = 688128;
      if (pos[1] > 7176192)
        pos[1] = 7176192;
      pt.placeBall(0, pos[0], pos[1], 0);
      pt.collideWithBall(0, false);
      // Read back after collideWithBall so cueBallSpot holds the position that call leaves.
      pos = pt.getBallPosition(0);
      cueBallSpot[0] = pos[0];
      cueBallSpot[1] = pos[1];
      return cueBallSpot;
    }
  }

  private void aimAt(PoolTable pt, int targetX, int targetY) {
    int sweepX, sweepY;
    boolean canShoot = false;
    pt.prepareBalls();
    int[] cuePos = pt.getBallPosition(0);
    long dx = (targetX - cuePos[0]);
    long dy = (targetY - cuePos[1]);
    long dist = PoolTable.integerSqrt((dx * dx + dy * dy) >> 16);
    // (perpX, perpY) is (-dy, dx) divided by dist, a sideways step across the cue-to-ball line
    // that spread multiplies to shift the aim.
    int perpX = (int) (-((dy << 16) / dist));
    int perpY = (int) (((dx) << 16) / dist);
    // Adds 0, 5 or 10 when nextRandom is non-negative, giving 90, 95 or 100 before the shift.
    power[0] = (90 + pt.nextRandom() % 3 * 5) << 16;
    // -100 marks that no spread has passed tryAim; otherwise it holds the last spread from -5 to 5
    // that passed.
    int bestOffset = -100;
    int spread = -5;
    do {
      if (canShoot) break;
      targetPos[0] = targetX + spread * perpX;
      targetPos[1] = targetY + spread * perpY;
      if (tryAim(pt))
        bestOffset = spread;
      if (pt.getPottedCount() > 0)
        canShoot = true;
    } while (++spread <= 5);
    if (!canShoot && bestOffset > -100) {
      targetPos[0] = targetX + bestOffset * perpX;
      targetPos[1] = targetY + bestOffset * perpY;
      canShoot = true;
    }
    if (!canShoot)
      power[0] = (110 + pt.nextRandom() % 5 * 5) << 16;
    // Fall back to sweeping target points around the table edges.
    sweepY = 0x80000;
    sweepX = 0x80000;
    // Four passes trace the rectangle x 0x80000..0x3C0000, y 0x80000..0x700000 in 0x50000 steps
    // and keep the first point tryAim accepts; each pass is skipped once canShoot is true.
    do {
      if (canShoot) break;
      targetPos[0] = sweepX;
      targetPos[1] = 0x80000;
      canShoot = tryAim(pt);
    } while ((sweepX += 0x50000) < 0x3C0000);
    do {
      if (canShoot) break;
      targetPos[0] = 0x3C0000;
      targetPos[1] = sweepY;
      canShoot = tryAim(pt);
    } while ((sweepY += 0x50000) < 0x700000);
    sweepX = 0x3C0000;
    do {
      if (canShoot) break;
      targetPos[0] = sweepX;
      targetPos[1] = 0x700000;
      canShoot = tryAim(pt);
    } while ((sweepX -= 0x50000) > 0x80000);
    sweepY = 0x700000;
    do {
      if (canShoot) break;
      targetPos[0] = 0x80000;
      targetPos[1] = sweepY;
      canShoot = tryAim(pt);
    } while ((sweepY -= 0x50000) > 0x80000);
    if (!canShoot) {
      targetPos[0] = targetX + (pt.nextRandom() % 9 - 4) * perpX;
      targetPos[1] = targetY + (pt.nextRandom() % 9 - 4) * perpY;
    }
    // Lower difficulty adds more random error to the target.
    int roll = pt.nextRandom() % 24;
    // For non-negative nextRandom, roll is 0 to 23, so difficulty 19 or more never adds error and
    // difficulty 0 adds it on 19 of 24 rolls.
    if (roll > difficulty + 4) {
      // The raw error spans -49152 to 49151 and is scaled by (20 - difficulty) / 20, so difficulty
      // 10 halves it.
      targetPos[0] = targetPos[0] + (pt.nextRandom() % (3 * (32 << 10)) - (3 << 14)) * (20 - difficulty) / 20;
      targetPos[1] = targetPos[1] + (pt.nextRandom() % (3 * (32 << 10)) - (3 << 14)) * (20 - difficulty) / 20;
    }
    pt.resetBalls();
  }

  /**
   * Fails on a foul before getFirstHit turns non-negative, or on a foul before getPottedCount turns
   * positive; it succeeds on a positive count or after 40 + 2 * difficulty further steps. A
   * skipped tick still counts, so higher difficulty looks further ahead.
   */
  private boolean tryAim(PoolTable pt) {
    boolean canPlay = false;
    pt.resetBalls();
    pt.takeShot(false, this);
    int ticks = 0;
    // Example: difficulty 5 allows 45 ticks to reach the first hit and then 50 more to pot a ball.
    do {
      pt.simulate();
      if (pt.isFoul()) {
        break;
      } else if (pt.getFirstHit() < 0)
        continue;
      canPlay = true;
      int extra = 0;
      do {
        pt.simulate();
        if (pt.getPottedCount() > 0) {
          break;
        } else if (pt.isFoul())
          return false;
      } while (++extra < 40 + difficulty * 2);
      break;
    } while (++ticks < 40 + difficulty);
    return canPlay;
  }

  public final int aimKey(int[] pos) {
    // The tolerance is more than 1 << 16 on either side, and x is corrected before y. A direction
    // is only kept or taken from 0, so a reversal first returns 0 for one call: after 1 << 15, a
    // position below the target x gives 0 and then 1 << 12.
    if ((pos[0] > (targetPos[0] + (1 << 16)))) {
      if (lastDirection == (1 << 15) || lastDirection == 0)
        return lastDirection = (1 << 15);
    } else if ((pos[0] < (targetPos[0] - (1 << 16)))) {
      if (lastDirection == (1 << 12) || lastDirection == 0)
        return lastDirection = (1 << 12);
    } else if (pos[1] > (targetPos[1] + (1 << 16))) {
      if (lastDirection == (1 << 13) || lastDirection == 0)
        return lastDirection = (1 << 13);
    } else if (pos[1] < (targetPos[1] - (1 << 16))) {
      if (lastDirection == (1 << 14) || lastDirection == 0)
        return lastDirection = (1 << 14);
    } else {
      // Inside the tolerance, -1 is returned for seven calls and 1 << 16 on the eighth; stallCount
      // is shared with cueOffsetKey.
      if (stallCount > 6) {
        stallCount = 0;
        return lastDirection = (1 << 16);
      }
      stallCount++;
      return lastDirection = -1;
    }
    return lastDirection = 0;
  }

  /**
   * Needs an exact match with cueOffset and has no lastDirection check; at home it returns 0 for
   * seven calls, then -1.
   */
  public final int cueOffsetKey(int[] pos) {
    int direction = 0;
    // x uses 1 << 13 and 1 << 14 and y uses 1 << 12 and 1 << 15, the opposite pairing to aimKey.
    if (pos[0] > cueOffset[0]) {
      direction = (1 << 13);
    } else if (pos[0] < cueOffset[0]) {
      direction = (1 << 14);
    } else if (pos[1] > cueOffset[1]) {
      direction = (1 << 12);
    } else if (pos[1] < cueOffset[1]) {
      direction = (1 << 15);
    } else {
      if (stallCount > 6) {
        stallCount = 0;
        direction = -1;
      } else {
        stallCount++;
        direction = 0;
      }
    }
    lastDirection = direction;
    return direction;
  }

  public final int powerBarKey(int[] pos) {
    // Example: with power[0] at 90 << 16, x from 82 << 16 to 98 << 16 inclusive gets the bonus.
    if ((pos[0] >= (power[0] - (8 << 16))) && pos[0] <= (power[0] + (8 << 16))) return 4 << 16;
    return 0;
  }
}
