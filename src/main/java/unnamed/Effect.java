package unnamed;

// =====================================================================
// Tick listener that resets its counter on every callback
// =====================================================================
public class Effect implements TickListener {

    public int elapsed;
    public AnimatedSprite sprite;
    public int offsetX;
    public int offsetY;

    public void onTick(int type, int itemId, int x, int y, String name) {
        elapsed = 0;
    }
}
