/*
 * Holds a level's spawned enemies in one list and a separate pool of Shell monsters, and ties
 * every one of them to the TileCollider given through setLevel. clear() must run before spawning,
 * because it is where both vectors are first created. spawnFromConfig turns an IniFile section
 * into one enemy chosen by its TYPE_ID. spawnMonster reuses any invisible Shell before it creates
 * a new one. draw renders the enemies that fall inside a horizontal window around the camera, and
 * then renders every shell.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class EntityManager {
    private Vector objects;
    /**
     * Passed to each newly built object through setLevel, so it should be set before spawning.
     */
    private TileCollider level;
    private Vector monsters;

    public void setLevel(TileCollider level) {
        this.level = level;
    }

    /**
     * Creates the vectors on first use and empties them afterwards, so one manager can be reused
     * across levels.
     */
    public void clear() {
        if (objects == null) {
            objects = new Vector();
        }
        objects.removeAllElements();
        
		if (monsters == null) {
			monsters = new Vector();
		}
		monsters.removeAllElements();
	}
	/**
	 * Returns the internal vector itself, so callers see and change the same list that draw walks.
	 */
	public Vector getObjects()
	{
		return objects;
	}
	public Vector getMonsters()
	{
		return monsters;
	}
	/**
	 * A shell that is not visible counts as free. A flags value of 1 activates the shell, 2
	 * deactivates it, and any other value leaves that state as it was. A reused shell keeps the
	 * level and sprite it was given when it was created; only new shells get setLevel and the
	 * snail sprite here.
	 */
	public void spawnMonster(int flags, int x, int y, AnimatedSprite sprite)
	{
		int position;
		Shell object;
		Shell next;
		// reuse an inactive monster before creating a new one
		for(position = 0; position < monsters.size(); position = position + 1)
		{
			object = (Shell)monsters.elementAt(position);
			if (!object.visible)
			{
				if (flags == 1)
				{
					object.activate();
				}
				else if (flags == 2)
				{
					object.deactivate();
				}
				object.setPosition(x, y);
				// init is called after setPosition, in both the reuse path and the new-shell path.
				object.init();
				return;
			}
		}
		next = new Shell();
		next.setLevel(2, 3, level);
		if (flags == 1)
		{
			next.activate();
		}
		else if (flags == 2)
		{
			next.deactivate();
		}
		next.setPosition(x, y);
		next.setSprite(ResourceLoader.loadAnimation("/actor/snail1.sprite", "/actor/snail1.png"));
		next.init();
		monsters.addElement(next);
	}
	/**
	 * TYPE_ID values 4, 6 and 5 all build a WalkingEnemy, with move patterns 1, 3 and 2. Value 2
	 * builds a GroundEnemy, 7 a PatrolEnemy and 8 an Enemy. Any other value, including the default
	 * 0 when the key is missing, spawns nothing. The type id is also passed as the second argument
	 * of setLevel.
	 */
	public void spawnFromConfig(IniFile config, int x, int y)
	{
        GroundEnemy horizontalMonster;
        WalkingEnemy player;
        Enemy normalMonster;
        int spriteKey;
        spriteKey = config.getInt("TYPE_ID", 0);
        if (spriteKey == 4) {
            player = new WalkingEnemy();
            player.setMovePattern(1);
            player.setPosition(x, y);
            player.setLevel(2, spriteKey, level);
            // A missing SPRITE or PNG key falls back to an empty path passed to the loader.
            player.setSprite(ResourceLoader.loadAnimation(config.getString("SPRITE", ""), config.getString("PNG", "")));
            player.initialize();
            // The score is assigned after initialize, and it is what ScoreStreak.nextScore
            // receives when the enemy is defeated.
            player.score = config.getInt("SCORE", 0);
            objects.addElement(player);
            return;
        }
        if (spriteKey == 6) {
            player = new WalkingEnemy();
            player.setMovePattern(3);
            player.setPosition(x, y);
            player.setLevel(2, spriteKey, level);
            player.setSprite(ResourceLoader.loadAnimation(config.getString("SPRITE", ""), config.getString("PNG", "")));
            player.initialize();
            player.score = config.getInt("SCORE", 0);
            objects.addElement(player);
            return;
        }
        if (spriteKey == 5) {
            player = new WalkingEnemy();
            player.setMovePattern(2);
            player.setPosition(x, y);
            player.setLevel(2, spriteKey, level);
            player.setSprite(ResourceLoader.loadAnimation(config.getString("SPRITE", ""), config.getString("PNG", "")));
            player.initialize();
            player.score = config.getInt("SCORE", 0);
            objects.addElement(player);
            return;
        }
        if (spriteKey == 2) {
            horizontalMonster = new GroundEnemy();
            horizontalMonster.setPosition(x, y);
            horizontalMonster.setLevel(2, spriteKey, level);
            horizontalMonster.setSprite(ResourceLoader.loadAnimation(config.getString("SPRITE", ""), config.getString("PNG", "")));
            horizontalMonster.initialize();
            horizontalMonster.score = config.getInt("SCORE", 0);
            objects.addElement(horizontalMonster);
            return;
        }
        if (spriteKey == 7) {
            PatrolEnemy verticalMonster = new PatrolEnemy();
            verticalMonster.setPosition(x, y);
            verticalMonster.setLevel(2, spriteKey, level);
            verticalMonster.setSprite(ResourceLoader.loadAnimation(config.getString("SPRITE", ""), config.getString("PNG", "")));
            verticalMonster.initialize();
            verticalMonster.score = config.getInt("SCORE", 0);
            objects.addElement(verticalMonster);
            return;
        }
        if (spriteKey == 8) {
            normalMonster = new Enemy();
            normalMonster.setPosition(x, y);
            normalMonster.setLevel(2, spriteKey, level);
            normalMonster.setSprite(ResourceLoader.loadAnimation(config.getString("SPRITE", ""), config.getString("PNG", "")));
            normalMonster.initialize();
            normalMonster.score = config.getInt("SCORE", 0);
            objects.addElement(normalMonster);
            return;
        }
	}
	
	/**
	 * Objects are rendered in list order and shells after them, so shells are drawn on top.
	 */
	public void draw(Graphics g, long delta, int offsetX, int offsetY) {
		GameObject obj;
		Shell shell;
		for (int i = 0; i < objects.size(); ++i) {
			obj = (GameObject)objects.elementAt(i);
            // skip objects too far outside the visible area
            if (obj.x < offsetX - ScreenConfig.screenWidth / 2 || obj.x > offsetX + ScreenConfig.screenWidth * 3 / 2) {
                continue;
            }
			obj.render(g, delta, offsetX, offsetY);
		}
		// Shells are not culled, so each one renders every frame wherever it is.
		for (int i = 0; i < monsters.size(); ++i) {
			shell = (Shell)monsters.elementAt(i);
			shell.render(g, delta, offsetX, offsetY);
		}
	}
}
