/*
 * Vibrates the given display for 200 milliseconds, but only when the caller passes true.
 */
import javax.microedition.lcdui.Display;

public final class Haptics {
  private static boolean vibrateOn;

  public Haptics() {
    vibrateOn = true;
  }

  public static void vibrate(boolean enabled, Display disp) {
    if (enabled)
      disp.vibrate(200);
  }
}
