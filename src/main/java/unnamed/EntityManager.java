package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class EntityManager {
    private Vector objects;
    private TileCollider level;
    private Vector monsters;

    public void setLevel(TileCollider level) {
        this.level = level;
    }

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
	public Vector getObjects()
	{
		return objects;
	}
	public Vector getMonsters()
	{
		return monsters;
	}
	public void spawnMonster(int flags, int x, int y, AnimatedSprite sprite)
	{
		int position;
		Hopper object;
		Hopper next;
		// reuse an inactive monster before creating a new one
		for(position = 0; position < monsters.size(); position = position + 1)
		{
			object = (Hopper)monsters.elementAt(position);
			if (!object.visible)
			{
				if (flags == 1)
				{
					object.faceLeft();
				}
				else if (flags == 2)
				{
					object.faceRight();
				}
				object.setPosition(x, y);
				object.init();
				return;
			}
		}
		next = new Hopper();
		next.setLevel(2, 3, level);
		if (flags == 1)
		{
			next.faceLeft();
		}
		else if (flags == 2)
		{
			next.faceRight();
		}
		next.setPosition(x, y);
		next.setSprite(ResourceLoader.loadAnimation("/actor/snail1.sprite", "/actor/snail1.png"));
		next.init();
		monsters.addElement(next);
	}
	public void spawnFromConfig(IniFile config, int x, int y)
	{
        GroundEnemy horizontalMonster;
        WalkingEnemy enemy;
        Enemy normalMonster;
        int spriteKey;
        spriteKey = config.getInt("TYPE_ID", 0);
        if (spriteKey == 4) {
            enemy = new WalkingEnemy();
            enemy.setMovePattern(1);
            enemy.setPosition(x, y);
            enemy.setLevel(2, spriteKey, level);
            enemy.setSprite(ResourceLoader.loadAnimation(config.getString("SPRITE", ""), config.getString("PNG", "")));
            enemy.initialize();
            enemy.score = config.getInt("SCORE", 0);
            objects.addElement(enemy);
            return;
        }
        if (spriteKey == 6) {
            enemy = new WalkingEnemy();
            enemy.setMovePattern(3);
            enemy.setPosition(x, y);
            enemy.setLevel(2, spriteKey, level);
            enemy.setSprite(ResourceLoader.loadAnimation(config.getString("SPRITE", ""), config.getString("PNG", "")));
            enemy.initialize();
            enemy.score = config.getInt("SCORE", 0);
            objects.addElement(enemy);
            return;
        }
        if (spriteKey == 5) {
            enemy = new WalkingEnemy();
            enemy.setMovePattern(2);
            enemy.setPosition(x, y);
            enemy.setLevel(2, spriteKey, level);
            enemy.setSprite(ResourceLoader.loadAnimation(config.getString("SPRITE", ""), config.getString("PNG", "")));
            enemy.initialize();
            enemy.score = config.getInt("SCORE", 0);
            objects.addElement(enemy);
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
	
	public void draw(Graphics g, long delta, int offsetX, int offsetY) {
		GameObject obj;
		Hopper hopper;
		for (int i = 0; i < objects.size(); ++i) {
			obj = (GameObject)objects.elementAt(i);
            // skip objects too far outside the visible area
            if (obj.x < offsetX - ScreenConfig.screenWidth / 2 || obj.x > offsetX + ScreenConfig.screenWidth * 3 / 2) {
                continue;
            }
			obj.render(g, delta, offsetX, offsetY);
		}
		for (int i = 0; i < monsters.size(); ++i) {
			hopper = (Hopper)monsters.elementAt(i);
			hopper.render(g, delta, offsetX, offsetY);
		}
	}
}
