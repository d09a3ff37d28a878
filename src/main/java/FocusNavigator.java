/**
 * Menu cursor over a list of items. handleKeys maps key bits to an action
 * code (stored in action) depending on the current navigation state.
 */
public final class FocusNavigator {
  /**
   * Count of items added since the last setState; it is the modulus for focus wrapping, so a move
   * key in state 0 or 1 with no items throws ArithmeticException.
   */
  private int itemCount = 0;
  /**
   * Value copied from items at focusIndex by select; it keeps the last selection until setState
   * zeroes it.
   */
  public int selectedItem = 0;
  public int focusIndex = 0;
  private int currentState = 0;
  /**
   * Capacity is 16, so a 17th addItem without a setState in between throws
   * ArrayIndexOutOfBoundsException; setState resets the count but leaves old values in the array.
   */
  private int[] items;
  public int action = 0;

  public FocusNavigator() {
    items = new int[16];
  }

  /**
   * Empties the menu, so addItem must be called again for the new state before keys are handled;
   * only states 0, 1, 3 and 4 react to keys.
   */
  public final void setState(int state) {
    this.currentState = state;
    this.itemCount = 0;
    this.focusIndex = 0;
    this.selectedItem = 0;
    this.action = 0;
  }

  public final void addItem(int item) {
    items[itemCount++] = item;
  }

  /**
   * action is cleared only when no keys are pressed, so a press that matches no mask keeps the
   * previous action. When several bits are set, the earlier mask wins.
   */
  public final void handleKeys(int keys) {
    if (keys == 0)
      action = 0;
    // States 0 and 1 move focus on different key pairs, 0x1004/0x8100 and 0x2010/0x4040, and turn
    // the other pair into actions 7/8 or 5/6; state 3 never moves focus, and state 4 answers only
    // the masks for actions 1, 4 and 3.
    switch (currentState) {
      case 0:
        if ((keys & 0x10020) != 0) {
          select(focusIndex, 1);
        } else if ((keys & 0x1004) != 0) {
          // Adding itemCount - 1 instead of subtracting 1 keeps the remainder non-negative: with 4
          // items, focus 0 goes to (0 + 3) % 4 = 3. Action 2 marks a focus move.
          focusIndex = (focusIndex + (itemCount - 1)) % itemCount;
          select(focusIndex, 2);
        } else if ((keys & 0x8100) != 0) {
          // Wraps forward: with 4 items, focus 3 goes to (3 + 1) % 4 = 0.
          focusIndex = (focusIndex + 1) % itemCount;
          select(focusIndex, 2);
        } else if ((keys & 0x2010) != 0) {
          select(focusIndex, 7);
        } else if ((keys & 0x4040) != 0) {
          select(focusIndex, 8);
        } else if ((keys & 0x20002) != 0) {
          select(focusIndex, 4);
        } else if ((keys & 0x40008) != 0) {
          select(focusIndex, 3);
        }
        break;
      case 1:
        if ((keys & 0x10020) != 0) {
          select(focusIndex, 1);
        } else if ((keys & 0x2010) != 0) {
          focusIndex = (focusIndex + (itemCount - 1)) % itemCount;
          select(focusIndex, 2);
        } else if ((keys & 0x4040) != 0) {
          focusIndex = (focusIndex + 1) % itemCount;
          select(focusIndex, 2);
        } else if ((keys & 0x1004) != 0) {
          select(focusIndex, 5);
        } else if ((keys & 0x8100) != 0) {
          select(focusIndex, 6);
        } else if ((keys & 0x20002) != 0) {
          select(focusIndex, 4);
        } else if ((keys & 0x40008) != 0) {
          select(focusIndex, 3);
        }
        break;
      case 3:
        if ((keys & 0x10020) != 0) {
          select(focusIndex, 1);
        } else if ((keys & 0x1004) != 0) {
          select(focusIndex, 5);
        } else if ((keys & 0x8100) != 0) {
          select(focusIndex, 6);
        } else if ((keys & 0x2010) != 0) {
          select(focusIndex, 7);
        } else if ((keys & 0x4040) != 0) {
          select(focusIndex, 8);
        } else if ((keys & 0x20002) != 0) {
          select(focusIndex, 4);
        } else if ((keys & 0x40008) != 0) {
          select(focusIndex, 3);
        }
        break;
      case 4:
        if ((keys & 0x10020) != 0) {
          select(focusIndex, 1);
        } else if ((keys & 0x20002) != 0) {
          select(focusIndex, 4);
        } else if ((keys & 0x40008) != 0) {
          select(focusIndex, 3);
        }
        break;
    }
  }

  private void select(int index, int value) {
    selectedItem = items[index];
    action = value;
  }
}
