/*
 * Keeps two reusable pools of one-shot effect animations, a primary list and a secondary list, so
 * effects can be drawn in two separate passes. clear() has to run before any other call, because
 * it is the only place the vectors are created and the other methods use them without a null
 * check. Spawning first looks for an Effect whose elapsed field is 0 and refills it, and appends a
 * new Effect only when no entry is free. The draw methods render only the entries whose elapsed is
 * 1, shifted by the camera position.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class EffectLists {
    private static Vector effects;
    private static Vector secondaryEffects;
    /**
     * Creates each vector on first use and empties it on later calls, so calling it again at a
     * level change drops every pooled effect.
     */
    public static void clear() {
        if (effects == null) {
            effects = new Vector();
        }
        effects.removeAllElements();
        if (secondaryEffects == null) {
            secondaryEffects = new Vector();
        }
        secondaryEffects.removeAllElements();
    }
    public static void spawnEffect(String spritePath, String imagePath, int x, int y) {
        Effect effect;
        for (int i = 0; i < effects.size(); ++i) {
            effect = (Effect)effects.elementAt(i);
            // An elapsed value of 0 marks a free slot. The slot is reused with a freshly loaded
            // animation instead of keeping its old sprite.
            if (effect.elapsed == 0) {
                effect.elapsed = 1;
                effect.sprite = ResourceLoader.loadAnimation(spritePath, imagePath);
                effect.sprite.setSequenceLoop(0, 1, 1);
                // Registering the effect as its sprite's listener lets the animation call back
                // into the effect that owns it.
                effect.sprite.setListener(0, effect);
                effect.offsetX = x;
                effect.offsetY = y;
                return;
            }
        }
        // No free slot was found, so the pool grows by one entry that is already marked active.
        effect = new Effect();
        effect.elapsed = 1;
        effect.sprite = ResourceLoader.loadAnimation(spritePath, imagePath);
        effect.sprite.setSequenceLoop(0, 1, 1);
        effect.sprite.setListener(0, effect);
        effect.offsetX = x;
        effect.offsetY = y;
        effects.addElement(effect);
    }
    /**
     * Works the same way as spawnEffect but fills the secondary pool, which is drawn on its own
     * through drawSecondaryEffects.
     */
    public static void spawnSecondaryEffect(String spritePath, String imagePath, int x, int y) {
        Effect effect;
        for (int i = 0; i < secondaryEffects.size(); ++i) {
            effect = (Effect)secondaryEffects.elementAt(i);
            if (effect.elapsed == 0) {
                effect.elapsed = 1;
                effect.sprite = ResourceLoader.loadAnimation(spritePath, imagePath);
                effect.sprite.setSequenceLoop(0, 1, 1);
                effect.sprite.setListener(0, effect);
                effect.offsetX = x;
                effect.offsetY = y;
                return;
            }
        }
        effect = new Effect();
        effect.elapsed = 1;
        effect.sprite = ResourceLoader.loadAnimation(spritePath, imagePath);
        effect.sprite.setSequenceLoop(0, 1, 1);
        effect.sprite.setListener(0, effect);
        effect.offsetX = x;
        effect.offsetY = y;
        secondaryEffects.addElement(effect);
    }
    /**
     * Turns world coordinates into screen coordinates by subtracting the camera. For example, an
     * effect at x 300 with cameraX 250 is drawn at x 50.
     */
    public static void drawEffects(Graphics graphics, long delta, int cameraX, int cameraY) {
        Effect effect;
        for (int i = 0; i < effects.size(); ++i) {
            effect = (Effect)effects.elementAt(i);
            if (effect.elapsed == 1) {
                effect.sprite.render(graphics, delta, effect.offsetX - cameraX, effect.offsetY - cameraY);
            }
        }
    }
    /**
     * Draws the secondary pool with the same elapsed-equals-1 filter and the same camera offset as
     * drawEffects.
     */
    public static void drawSecondaryEffects(Graphics graphics, long delta, int cameraX, int cameraY) {
        Effect effect;
        for (int i = 0; i < secondaryEffects.size(); ++i) {
            effect = (Effect)secondaryEffects.elementAt(i);
            if (effect.elapsed == 1) {
                effect.sprite.render(graphics, delta, effect.offsetX - cameraX, effect.offsetY - cameraY);
            }
        }
    }
}
