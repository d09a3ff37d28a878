/*
 * Entry MIDlet: init stores the instance, builds Haptics, Assets and the game screen and shows it;
 * resuming calls game.stop().
 */
import javax.microedition.midlet.MIDlet;

public class SidePocket extends GmodeBoot {
  public GameScreen game;
  public static MIDlet instance;

  public final void init() {
    instance = this;
    new Haptics();
    new Assets();
    game = new GameScreen();
    showScene(game, 0);
  }

  public final void onResume() {
    game.stop();
  }
}
