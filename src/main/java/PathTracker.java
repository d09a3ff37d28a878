/**
 * Per-shot bookkeeping shared by the rule sets: target ball, count of potted non-zero balls, first
 * hit and foul, plus two logs of up to 20 entries in which -1 separates runs. resetRound clears
 * the shot values and resetAll also empties both logs. The abstract methods supply the
 * table-specific rules.
 */
public abstract class PathTracker {
  public int targetBall;

  public int pottedCount;

  /**
   * -1 means nothing is pending; setFirstHit only fills it while it is negative.
   */
  public int firstHit;

  public boolean foul;

  public int potRunLen = 0;

  public int numberRunLen = 0;

  /**
   * Separators take slots too; appending beyond 20 entries throws ArrayIndexOutOfBoundsException.
   */
  public int potRun[] = new int[20];

  public int numberRun[] = new int[20];

  /**
   * firstHit stays 0 here rather than -1, so setFirstHit records nothing until resetRound or
   * resetAll has run.
   */
  public PathTracker() {
    pottedCount = 0;
    targetBall = 0;
    potRunLen = 0;
    numberRunLen = 0;
  }

  public final void resetAll() {
    pottedCount = 0;
    firstHit = -1;
    foul = false;
    potRunLen = 0;
    numberRunLen = 0;
  }

  public final void resetRound() {
    pottedCount = 0;
    firstHit = -1;
    foul = false;
  }

  public final void setFirstHit(int t) {
    if (firstHit < 0)
      firstHit = t;
  }

  public final void addPotted(int ball) {
    if (ball != 0)
      pottedCount++;
  }

  /** Appends n entries; n == 0 ends the current run with a -1 separator. */
  public final void appendPotRun(int n, int balls[]) {
    int i;
    // A separator follows only a non-separator entry, so repeated n == 0 calls or an empty log add
    // nothing.
    if (n != 0) {
      for (i = 0; i < n; i++)
        potRun[potRunLen++] = balls[i];
    } else if (potRunLen > 0 && potRun[potRunLen - 1] != -1)
      potRun[potRunLen++] = -1;
  }

  /** Appends entries, inserting a -1 separator wherever a value does not follow its predecessor. */
  public final void appendNumberRun(int n, int balls[]) {
    int i;
    for (i = 0; i < n; i++) {
      // Example: a log of 3, 4 followed by balls 6, 7 becomes 3, 4, -1, 6, 7.
      if (numberRunLen > 0 && numberRun[numberRunLen - 1] + 1 != balls[i])
        numberRun[numberRunLen++] = -1;
      numberRun[numberRunLen++] = balls[i];
    }
  }

  public final int scorePotRun() {
    int score = 0;
    // Each adjacent pair of non-separator entries adds 500: 3, 4, -1, 6, 7 has two such pairs and
    // scores 1000.
    for (int i = 0; i < potRunLen - 1; i++) {
      if (potRun[i] == -1)
        continue;
      if (potRun[i + 1] == -1)
        continue;
      score += 500;
    }
    return score;
  }

  public final int scoreNumberRun() {
    int score = 0;
    for (int i = 0; i < numberRunLen - 1; i++) {
      if (numberRun[i] == -1)
        continue;
      if (numberRun[i + 1] == -1)
        continue;
      score += 500;
    }
    return score;
  }

  public abstract int findLowestBall(PoolTable pt);

  public abstract void checkFoul(PoolTable pt);

  public abstract void respotBalls(PoolTable pt);

  public abstract boolean isRackWon(PoolTable pt);
}
