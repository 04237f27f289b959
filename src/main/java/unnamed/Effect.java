package unnamed;

// =====================================================================
// Effect that plays once; its slot is free again when the animation ends
// =====================================================================
public class Effect implements TickListener {

    public int elapsed;
    public AnimatedSprite sprite;
    public int offsetX;
    public int offsetY;

    /**
     * Every notification resets elapsed to zero, whatever its arguments.
     */
    public void onTick(int type, int itemId, int x, int y, String name) {
        elapsed = 0;
    }
}
