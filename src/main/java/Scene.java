import javax.microedition.lcdui.Graphics;

public abstract class Scene {
  /**
   * Set only through attach and null until then.
   */
  public GameCanvas view;

  /**
   * Stores the view that shows this scene; the second argument is not used.
   */
  public final void attach(GameCanvas v, int previousId) {
    this.view = v;
  }

  public abstract void update();

  public abstract void draw(Graphics g);

  public abstract void init();

}
