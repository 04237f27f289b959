package unnamed;

// =====================================================================
// Effect that plays once; its slot is free again when the animation ends
// =====================================================================
public class Effect implements TickListener {

    public int playing;
    public AnimatedSprite sprite;
    public int posX;
    public int posY;

    public void onTick(int sender, int event, int x, int y, String text) {
        playing = 0;
    }
}
