package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// =====================================================================
// Block grid system — manages all blocks in a level
// =====================================================================
public class BlockGrid implements TickListener {

    private int blockWidth;
    private int blockHeight;

    private Vector blocks;

    private AnimatedSprite rewardSprite;
    private AnimatedSprite normalSprite;
    private AnimatedSprite raiseSprite;
    private AnimatedSprite ironSprite;
    private AnimatedSprite breakSprite;
    private AnimatedSprite starSprite;
    private AnimatedSprite raiseMoreSprite;

    private String breakSpritePath;
    private String breakImagePath;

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

    public void playRaiseMore() {
        raiseMoreSprite.setSequenceLoop(0, 1, 2);
        raiseMoreSprite.setListener(6, this);
    }

    public void playRaiseBlock() {
        raiseSprite.setSequenceLoop(0, 1, 2);
        raiseSprite.setListener(3, this);
    }

    public void addBlock(IniFile ini, int x, int y) {
        int blockType = ini.getInt("TYPE_ID", 0);
        Block block = new Block();
        block.x = x;
        block.y = y;
        block.type = blockType;
        block.stars = 7;
        blocks.addElement(block);
    }

    public boolean isBlockAt(int px, int py) {
        boolean found = false;
        for (int i = 0; i < blocks.size(); i++) {
            Block block = (Block) blocks.elementAt(i);
            if (block.type == 1) {
                // star block
                if (px > block.x && px <= block.x + blockWidth
                    && py < block.y && py >= block.y - blockHeight) {
                    found = true;
                    break;
                }
            } else if (block.type == 2) {
                // normal breakable block
                if (px > block.x && px <= block.x + blockWidth
                    && py < block.y && py >= block.y - blockHeight) {
                    found = true;
                    break;
                }
            } else if (block.type == 4) {
                // solid block
                if (px > block.x && px <= block.x + blockWidth
                    && py < block.y && py >= block.y - blockHeight) {
                    found = true;
                    break;
                }
            } else if (block.type == 7) {
                // reward block
                if (px > block.x && px <= block.x + blockWidth
                    && py < block.y && py >= block.y - blockHeight) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    public int getBlockTop(int px, int py) {
        for (int i = 0; i < blocks.size(); i++) {
            Block block = (Block) blocks.elementAt(i);
            if (block.type == 1) {
                if (px > block.x && px <= block.x + blockWidth
                    && py < block.y && py >= block.y - blockHeight) {
                    return block.y - blockHeight;
                }
            } else if (block.type == 2) {
                if (px > block.x && px <= block.x + blockWidth
                    && py < block.y && py >= block.y - blockHeight) {
                    return block.y - blockHeight;
                }
            } else if (block.type == 4) {
                if (px > block.x && px <= block.x + blockWidth
                    && py < block.y && py >= block.y - blockHeight) {
                    return block.y - blockHeight;
                }
            } else if (block.type == 7) {
                if (px > block.x && px <= block.x + blockWidth
                    && py < block.y && py >= block.y - blockHeight) {
                    return block.y - blockHeight;
                }
            }
        }
        return 0;
    }

    public int hitBlock(int px, int py) {
        int result = 0;
        for (int i = 0; i < blocks.size(); i++) {
            Block block = (Block) blocks.elementAt(i);
            if (block.type == 1) {
                if (px > block.x && px <= block.x + blockWidth
                    && py < block.y && py >= block.y - blockHeight) {
                    result = block.y;
                    block.type = 3;
                    playRaiseBlock();
                    Hud.collectStar(1, block.x, block.y);
                }
            } else if (block.type == 2) {
                if (px > block.x && px <= block.x + blockWidth
                    && py < block.y && py >= block.y - blockHeight) {
                    result = block.y;
                    block.type = 0;
                    EffectLists.spawnEffect(breakSpritePath, breakImagePath, block.x, block.y);
                }
            } else if (block.type == 4) {
                if (px > block.x && px <= block.x + blockWidth
                    && py < block.y && py >= block.y - blockHeight) {
                    result = block.y;
                }
            } else if (block.type == 7) {
                if (px > block.x && px <= block.x + blockWidth
                    && py < block.y && py >= block.y - blockHeight) {
                    result = block.y;
                    if (block.stars > 1) {
                        block.stars--;
                        block.type = 6;
                        playRaiseMore();
                    } else {
                        block.type = 3;
                        playRaiseBlock();
                    }
                    Hud.collectStar(1, block.x, block.y);
                }
            }
        }
        return result;
    }

    public int getBlockRight(int px, int py) {
        for (int i = 0; i < blocks.size(); i++) {
            Block block = (Block) blocks.elementAt(i);
            if (block.type == 1) {
                if (px > block.x && px <= block.x + blockWidth
                    && py < block.y && py >= block.y - blockHeight) {
                    return block.x + blockWidth + 1;
                }
            } else if (block.type == 2) {
                if (px > block.x && px <= block.x + blockWidth
                    && py < block.y && py >= block.y - blockHeight) {
                    return block.x + blockWidth + 1;
                }
            } else if (block.type == 4) {
                if (px > block.x && px <= block.x + blockWidth
                    && py < block.y && py >= block.y - blockHeight) {
                    return block.x + blockWidth + 1;
                }
            } else if (block.type == 7) {
                if (px > block.x && px <= block.x + blockWidth
                    && py < block.y && py >= block.y - blockHeight) {
                    return block.x + blockWidth + 1;
                }
            }
        }
        return 0;
    }

    public int getBlockLeft(int px, int py) {
        for (int i = 0; i < blocks.size(); i++) {
            Block block = (Block) blocks.elementAt(i);
            if (block.type == 1) {
                if (px > block.x && px <= block.x + blockWidth
                    && py < block.y && py >= block.y - blockHeight) {
                    return block.x;
                }
            } else if (block.type == 2) {
                if (px > block.x && px <= block.x + blockWidth
                    && py < block.y && py >= block.y - blockHeight) {
                    return block.x;
                }
            } else if (block.type == 4) {
                if (px > block.x && px <= block.x + blockWidth
                    && py < block.y && py >= block.y - blockHeight) {
                    return block.x;
                }
            } else if (block.type == 7) {
                if (px > block.x && px <= block.x + blockWidth
                    && py < block.y && py >= block.y - blockHeight) {
                    return block.x;
                }
            }
        }
        return 0;
    }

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
            if (block.type == 1) {
                starSprite.render(g, 0, block.x - cameraX, block.y - cameraY);
            } else if (block.type == 7) {
                rewardSprite.render(g, 0, block.x - cameraX, block.y - cameraY);
            } else if (block.type == 2) {
                normalSprite.render(g, 0, block.x - cameraX, block.y - cameraY);
            } else if (block.type == 3) {
                raiseSprite.render(g, 0, block.x - cameraX, block.y - cameraY);
            } else if (block.type == 4) {
                ironSprite.render(g, 0, block.x - cameraX, block.y - cameraY);
            } else if (block.type == 5) {
                breakSprite.render(g, 0, block.x - cameraX, block.y - cameraY);
            } else if (block.type == 6) {
                raiseMoreSprite.render(g, 0, block.x - cameraX, block.y - cameraY);
            }
        }
    }

    public void onTick(int type, int x, int y, int param, String name) {
        if (type == 3) {
            for (int i = 0; i < blocks.size(); i++) {
                Block block = (Block) blocks.elementAt(i);
                if (block.type == 3) {
                    block.type = 4;
                }
            }
        } else if (type == 6) {
            for (int i = 0; i < blocks.size(); i++) {
                Block block = (Block) blocks.elementAt(i);
                if (block.type == 6) {
                    block.type = 7;
                }
            }
        } else if (type == 5) {
            for (int i = 0; i < blocks.size(); i++) {
                Block block = (Block) blocks.elementAt(i);
                if (block.type == 5) {
                    block.type = 0;
                }
            }
        }
    }
}
