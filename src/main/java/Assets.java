import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public final class Assets {
    /**
     * Creating this instance at class load allocates the image and string tables. Every later new
     * Assets() replaces them with empty ones.
     */
    private static Assets instance = new Assets();

    public static Image[] images;
    public static String[] strings;
    /**
     * Player indexes run from 0 to 11.
     */
    public static Player[] players = new Player[12];

    private static Player currentPlayer;


    //---------------------------------------------

    /**
     * Creates a new instance of Assets
     */
    public Assets() {
        // Image ids run from 0 to 86 and string ids from 0 to 192. The setters and getters check
        // no bounds, so other ids throw ArrayIndexOutOfBoundsException.
        Assets.images = new Image[87];
        Assets.strings = new String[193];
    }

    /**
     * Sets image.
     *
     * @param id
     * @param image
     */
    public static void setImage(final int id, final Image image) {
        Assets.images[id] = image;
    }

    /**
     * Sets string.
     *
     * @param id
     * @param string
     */
    public static void setString(final int id, final String string) {
        Assets.strings[id] = string;
    }

    /**
     * Obtains image.
     *
     * @param id
     * @return image
     */
    public static Image getImage(final int id) {
        return Assets.images[id];
    }

    /**
     * Obtains string.
     *
     * @param id
     * @return string
     */
    public static String getString(final int id) {
        return Assets.strings[id];
    }

    /**
     * Release the assets of midlet.
     */
    public static void release() {

        // Only the current player is stopped; players stored with setPlayer are left as they are.
        stopCurrentPlayer();
    }

    /**
     *  Stops and closes the current player.
     */
    private static void stopCurrentPlayer() {
        try {
            // Failures from stop or close are ignored; if one of them throws, currentPlayer keeps
            // its reference.
            if (Assets.currentPlayer != null) {
                Assets.currentPlayer.stop();
                Assets.currentPlayer.close();
                Assets.currentPlayer = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets a player of sounds.
     *
     * @param index
     * @param player
     */
    public static void setPlayer(final int index, final Player player) {
        Assets.players[index] = player;
    }
}
