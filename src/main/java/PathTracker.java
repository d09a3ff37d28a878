public abstract class PathTracker {
  public int turns;

  public int pieceCount;

  /**
   * -1 means nothing is pending; setPending only fills it while it is negative.
   */
  public int pending;

  public boolean active;

  public int pathALen = 0;

  public int pathBLen = 0;

  /**
   * Both paths hold 20 ints with no bounds check, so entries plus -1 separators must stay within
   * 20.
   */
  public int pathA[] = new int[20];

  public int pathB[] = new int[20];

  public PathTracker() {
    pieceCount = 0;
    turns = 0;
    pathALen = 0;
    pathBLen = 0;
  }

  public final void resetAll() {
    pieceCount = 0;
    pending = -1;
    active = false;
    pathALen = 0;
    pathBLen = 0;
  }

  /**
   * Same as resetAll but keeps both paths, and so their scores.
   */
  public final void resetRound() {
    pieceCount = 0;
    pending = -1;
    active = false;
  }

  public final void setPending(int t) {
    if (pending < 0)
      pending = t;
  }

  public final void addPiece(int pocketed) {
    if (pocketed != 0)
      pieceCount++;
  }

  /** Appends n entries; n == 0 ends the current run with a -1 separator. */
  public final void appendPath(int n, int rowBuf[]) {
    int i;
    if (n != 0) {
      for (i = 0; i < n; i++)
        pathA[pathALen++] = rowBuf[i];
    } else if (pathALen > 0 && pathA[pathALen - 1] != -1)
      pathA[pathALen++] = -1;
  }

  /** Appends entries, inserting a -1 separator wherever a value does not follow its predecessor. */
  public final void appendSecondPath(int n, int rowBuf[]) {
    int i;
    for (i = 0; i < n; i++) {
      // Example: appending 2, 3, 5 stores 2, 3, -1, 5, which scores 500.
      if (pathBLen > 0 && pathB[pathBLen - 1] + 1 != rowBuf[i])
        pathB[pathBLen++] = -1;
      pathB[pathBLen++] = rowBuf[i];
    }
  }

  /**
   * Scores 500 per adjacent pair inside a run: 3, 4, -1, 7 has one pair and gives 500; a run of k
   * entries gives (k - 1) * 500.
   */
  public final int scorePath() {
    int score = 0;
    for (int i = 0; i < pathALen - 1; i++) {
      if (pathA[i] == -1)
        continue;
      if (pathA[i + 1] == -1)
        continue;
      score += 500;
    }
    return score;
  }

  public final int scoreSecondPath() {
    int score = 0;
    for (int i = 0; i < pathBLen - 1; i++) {
      if (pathB[i] == -1)
        continue;
      if (pathB[i + 1] == -1)
        continue;
      score += 500;
    }
    return score;
  }

  public abstract int findFreeSlot(PoolTable pt);

  public abstract void checkFailure(PoolTable pt);

  public abstract void applyMove(PoolTable pt);

  public abstract boolean canContinue(PoolTable pt);
}
