/*
 * Holds every block of a level as a Block whose left and top give its position, whose right holds
 * a state code and whose bottom counts remaining rewards. Other code asks for collisions through
 * isBlockAt and the getBlock methods, strikes blocks through hitBlock, and draws them through
 * render. A hit moves a block into an animated state, and the shared animation for that state
 * calls back onTick, which moves on every block in that state at once. States 1, 2, 4 and 7 are
 * solid, 0 is gone, and 3, 5 and 6 are only drawn.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// =====================================================================
// Block grid system — manages all blocks in a level
// =====================================================================
public class BlockGrid implements TickListener {

    /**
     * init fixes both at 24, and every hit box and edge result below uses them.
     */
    private int blockWidth;
    private int blockHeight;

    /**
     * Blocks in insertion order; every query except hitBlock stops at the first match.
     */
    private Vector blocks;

    /**
     * One shared sprite per visual state rather than one per block, so all blocks in a state draw
     * from the same animation.
     */
    private AnimatedSprite rewardSprite;
    private AnimatedSprite normalSprite;
    private AnimatedSprite raiseSprite;
    private AnimatedSprite ironSprite;
    private AnimatedSprite breakSprite;
    private AnimatedSprite starSprite;
    private AnimatedSprite raiseMoreSprite;

    /**
     * Passed to the effect list whenever a breakable block shatters.
     */
    private String breakSpritePath;
    private String breakImagePath;

    /**
     * Empties the existing list instead of replacing it, so the grid can be reused for a new
     * level. It must run before addBlock or render, which rely on the vector and the sprites.
     */
    public void init() {
        if (blocks == null) blocks = new Vector();
        blocks.removeAllElements();

        starSprite = ResourceLoader.loadAnimation("/block/starBlock.sprite", "/block/starBlock.png");
        rewardSprite = ResourceLoader.loadAnimation("/block/rewardBlock.sprite", "/block/rewardBlock.png");
        normalSprite = ResourceLoader.loadAnimation("/block/normalBlock.sprite", "/block/normalBlock.png");
        raiseSprite = ResourceLoader.loadAnimation("/block/raiseBlock.sprite", "/block/raiseBlock.png");
        ironSprite = ResourceLoader.loadAnimation("/block/ironBlock.sprite", "/block/ironBlock.png");
        breakSprite = ResourceLoader.loadAnimation("/block/breakBlock.sprite", "/block/breakBlock.png");
        raiseMoreSprite = ResourceLoader.loadAnimation("/block/raiseMore.sprite", "/block/raiseMore.png");

        breakSpritePath = "/block/breakBlock.sprite";
        breakImagePath = "/block/breakBlock.png";

        blockWidth = 24;
        blockHeight = 24;
    }

    /**
     * Restarts the shared raise-more animation and registers callback code 6, which onTick uses to
     * return blocks from state 6 to 7.
     */
    public void playRaiseMore() {
        raiseMoreSprite.setSequenceLoop(0, 1, 2);
        raiseMoreSprite.setListener(6, this);
    }

    /**
     * Registers callback code 3, which onTick uses to settle blocks from state 3 into state 4.
     */
    public void playRaiseBlock() {
        raiseSprite.setSequenceLoop(0, 1, 2);
        raiseSprite.setListener(3, this);
    }

    /**
     * The reward counter starts at 7, so a state-7 block yields seven stars. Hits one to six count
     * it down from 7 to 1 and bounce the block through state 6, and the seventh hit sends it to
     * state 3 and then 4. A missing TYPE_ID gives state 0, which is neither drawn nor solid.
     */
    public void addBlock(IniFile ini, int x, int y) {
        int blockType = ini.getInt("TYPE_ID", 0);
        Block block = new Block();
        block.left = x;
        block.top = y;
        block.right = blockType;
        block.bottom = 7;
        blocks.addElement(block);
    }

    /**
     * A solid block spans x in (left, left+24] and y in [top-24, top), so a block at (48, 96)
     * contains (60, 80) but not (48, 80). Blocks in states 3, 5 and 6 are skipped, so a block in
     * the middle of its animation cannot be stood on.
     */
    public boolean isBlockAt(int px, int py) {
        boolean found = false;
        for (int i = 0; i < blocks.size(); i++) {
            Block block = (Block) blocks.elementAt(i);
            if (block.right == 1) {
                // star block
                if (px > block.left && px <= block.left + blockWidth
                    && py < block.top && py >= block.top - blockHeight) {
                    found = true;
                    break;
                }
            } else if (block.right == 2) {
                // normal breakable block
                if (px > block.left && px <= block.left + blockWidth
                    && py < block.top && py >= block.top - blockHeight) {
                    found = true;
                    break;
                }
            } else if (block.right == 4) {
                // solid block
                if (px > block.left && px <= block.left + blockWidth
                    && py < block.top && py >= block.top - blockHeight) {
                    found = true;
                    break;
                }
            } else if (block.right == 7) {
                // reward block
                if (px > block.left && px <= block.left + blockWidth
                    && py < block.top && py >= block.top - blockHeight) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Returns the upper edge of the first solid block that contains the point, 72 for the block at
     * (48, 96). It returns 0 when none does, and callers cannot tell that apart from a real edge
     * at 0.
     */
    public int getBlockTop(int px, int py) {
        for (int i = 0; i < blocks.size(); i++) {
            Block block = (Block) blocks.elementAt(i);
            if (block.right == 1) {
                if (px > block.left && px <= block.left + blockWidth
                    && py < block.top && py >= block.top - blockHeight) {
                    return block.top - blockHeight;
                }
            } else if (block.right == 2) {
                if (px > block.left && px <= block.left + blockWidth
                    && py < block.top && py >= block.top - blockHeight) {
                    return block.top - blockHeight;
                }
            } else if (block.right == 4) {
                if (px > block.left && px <= block.left + blockWidth
                    && py < block.top && py >= block.top - blockHeight) {
                    return block.top - blockHeight;
                }
            } else if (block.right == 7) {
                if (px > block.left && px <= block.left + blockWidth
                    && py < block.top && py >= block.top - blockHeight) {
                    return block.top - blockHeight;
                }
            }
        }
        return 0;
    }

    /**
     * Unlike the lookups, this keeps scanning, so every solid block that contains the point is
     * struck and the result is the top of the last one; 0 means nothing was hit.
     */
    public int hitBlock(int px, int py) {
        int result = 0;
        for (int i = 0; i < blocks.size(); i++) {
            Block block = (Block) blocks.elementAt(i);
            if (block.right == 1) {
                if (px > block.left && px <= block.left + blockWidth
                    && py < block.top && py >= block.top - blockHeight) {
                    result = block.top;
                    // A star block sits in state 3 until callback 3 arrives and then rests in
                    // solid state 4, so it scores only once.
                    block.right = 3;
                    playRaiseBlock();
                    Hud.collectStar(1, block.left, block.top);
                }
            } else if (block.right == 2) {
                if (px > block.left && px <= block.left + blockWidth
                    && py < block.top && py >= block.top - blockHeight) {
                    result = block.top;
                    // The block disappears at once; the shatter is a separate effect and this grid
                    // does not draw it.
                    block.right = 0;
                    EffectLists.spawnEffect(breakSpritePath, breakImagePath, block.left, block.top);
                }
            } else if (block.right == 4) {
                if (px > block.left && px <= block.left + blockWidth
                    && py < block.top && py >= block.top - blockHeight) {
                    result = block.top;
                }
            } else if (block.right == 7) {
                if (px > block.left && px <= block.left + blockWidth
                    && py < block.top && py >= block.top - blockHeight) {
                    result = block.top;
                    if (block.bottom > 1) {
                        block.bottom--;
                        block.right = 6;
                        playRaiseMore();
                    } else {
                        block.right = 3;
                        playRaiseBlock();
                    }
                    Hud.collectStar(1, block.left, block.top);
                }
            }
        }
        return result;
    }

    /**
     * Gives the first x past the block's right edge, left+24+1, which is 73 for left 48; 0 when no
     * solid block contains the point.
     */
    public int getBlockRight(int px, int py) {
        for (int i = 0; i < blocks.size(); i++) {
            Block block = (Block) blocks.elementAt(i);
            if (block.right == 1) {
                if (px > block.left && px <= block.left + blockWidth
                    && py < block.top && py >= block.top - blockHeight) {
                    return block.left + blockWidth + 1;
                }
            } else if (block.right == 2) {
                if (px > block.left && px <= block.left + blockWidth
                    && py < block.top && py >= block.top - blockHeight) {
                    return block.left + blockWidth + 1;
                }
            } else if (block.right == 4) {
                if (px > block.left && px <= block.left + blockWidth
                    && py < block.top && py >= block.top - blockHeight) {
                    return block.left + blockWidth + 1;
                }
            } else if (block.right == 7) {
                if (px > block.left && px <= block.left + blockWidth
                    && py < block.top && py >= block.top - blockHeight) {
                    return block.left + blockWidth + 1;
                }
            }
        }
        return 0;
    }

    /**
     * Gives left itself, a value the hit test excludes; 0 when nothing matches.
     */
    public int getBlockLeft(int px, int py) {
        for (int i = 0; i < blocks.size(); i++) {
            Block block = (Block) blocks.elementAt(i);
            if (block.right == 1) {
                if (px > block.left && px <= block.left + blockWidth
                    && py < block.top && py >= block.top - blockHeight) {
                    return block.left;
                }
            } else if (block.right == 2) {
                if (px > block.left && px <= block.left + blockWidth
                    && py < block.top && py >= block.top - blockHeight) {
                    return block.left;
                }
            } else if (block.right == 4) {
                if (px > block.left && px <= block.left + blockWidth
                    && py < block.top && py >= block.top - blockHeight) {
                    return block.left;
                }
            } else if (block.right == 7) {
                if (px > block.left && px <= block.left + blockWidth
                    && py < block.top && py >= block.top - blockHeight) {
                    return block.left;
                }
            }
        }
        return 0;
    }

    /**
     * Every sprite is updated before any block is drawn. Each block is then drawn at its world
     * position minus the camera offset, and state 0 or an unknown code draws nothing.
     */
    public void render(Graphics g, long time, int cameraX, int cameraY) {
        rewardSprite.update(time);
        normalSprite.update(time);
        raiseSprite.update(time);
        ironSprite.update(time);
        breakSprite.update(time);
        raiseMoreSprite.update(time);
        starSprite.update(time);

        for (int i = 0; i < blocks.size(); i++) {
            Block block = (Block) blocks.elementAt(i);
            if (block.right == 1) {
                starSprite.render(g, 0, block.left - cameraX, block.top - cameraY);
            } else if (block.right == 7) {
                rewardSprite.render(g, 0, block.left - cameraX, block.top - cameraY);
            } else if (block.right == 2) {
                normalSprite.render(g, 0, block.left - cameraX, block.top - cameraY);
            } else if (block.right == 3) {
                raiseSprite.render(g, 0, block.left - cameraX, block.top - cameraY);
            } else if (block.right == 4) {
                ironSprite.render(g, 0, block.left - cameraX, block.top - cameraY);
            } else if (block.right == 5) {
                breakSprite.render(g, 0, block.left - cameraX, block.top - cameraY);
            } else if (block.right == 6) {
                raiseMoreSprite.render(g, 0, block.left - cameraX, block.top - cameraY);
            }
        }
    }

    /**
     * The codes match those given to setListener. Because blocks in a state share one animation,
     * each code moves every block in that state at once: 3 ends a raise, 6 restores a reward block
     * and 5 removes a breaking block.
     */
    public void onTick(int type, int x, int y, int param, String name) {
        if (type == 3) {
            for (int i = 0; i < blocks.size(); i++) {
                Block block = (Block) blocks.elementAt(i);
                if (block.right == 3) {
                    block.right = 4;
                }
            }
        } else if (type == 6) {
            for (int i = 0; i < blocks.size(); i++) {
                Block block = (Block) blocks.elementAt(i);
                if (block.right == 6) {
                    block.right = 7;
                }
            }
        } else if (type == 5) {
            for (int i = 0; i < blocks.size(); i++) {
                Block block = (Block) blocks.elementAt(i);
                if (block.right == 5) {
                    block.right = 0;
                }
            }
        }
    }
}
