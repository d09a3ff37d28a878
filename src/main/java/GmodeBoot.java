import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Base MIDlet. Creates the canvas, makes it current, calls init() and starts
 * the canvas thread.
 */
public abstract class GmodeBoot extends MIDlet {
  private GameCanvas view;
  private static boolean paused;

  /**
   * init runs after the canvas is current and before the canvas thread starts, so a subclass can
   * show its first scene before the loop runs.
   */
  public GmodeBoot() {
    view = new GameCanvas(this);
    Display.getDisplay(this).setCurrent(view);
    init();
    new Thread(view).start();
  }

  public abstract void init();

  /** Delegates to GameCanvas.showScene. */
  public final void showScene(Scene scene, int delay) {
    view.showScene(scene, delay);
  }

  /**
   * Does nothing on the first start, because only pauseApp sets paused; after a pause it resumes
   * the canvas, then calls onResume.
   */
  public final void startApp() {
    if (paused) {
      view.resume();
      onResume();
    }
  }

  public final void pauseApp() {
    paused = true;
    GameCanvas.returnHintVisible = true;
  }

  public final void destroyApp(boolean unconditional) {
  }

  /** Called by startApp when the MIDlet is started again after a pause. */
  public void onResume() {
  }
}
