package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class EntityManager {
    private Vector objects;
    private TileCollider level;
    private Vector shells;

    public void setLevel(TileCollider level) {
        this.level = level;
    }

    public void clear() {
        if (objects == null) {
            objects = new Vector();
        }
        objects.removeAllElements();
        
		if (shells == null) {
			shells = new Vector();
		}
		shells.removeAllElements();
	}
	public Vector getObjects()
	{
		return objects;
	}
	public Vector getShells()
	{
		return shells;
	}
	public void spawnShell(int side, int x, int y, AnimatedSprite sprite)
	{
		int position;
		Shell object;
		Shell next;
		// reuse a shell that is gone before creating a new one
		for(position = 0; position < shells.size(); position = position + 1)
		{
			object = (Shell)shells.elementAt(position);
			if (!object.visible)
			{
				if (side == 1)
				{
					object.faceLeft();
				}
				else if (side == 2)
				{
					object.faceRight();
				}
				object.setPosition(x, y);
				object.init();
				return;
			}
		}
		next = new Shell();
		next.setLevel(2, 3, level);
		if (side == 1)
		{
			next.faceLeft();
		}
		else if (side == 2)
		{
			next.faceRight();
		}
		next.setPosition(x, y);
		next.setSprite(ResourceLoader.loadAnimation("/actor/snail1.sprite", "/actor/snail1.png"));
		next.init();
		shells.addElement(next);
	}
	public void spawnFromConfig(IniFile config, int x, int y)
	{
        GroundEnemy groundEnemy;
        WalkingEnemy walkingEnemy;
        Enemy enemy;
        int typeId;
        typeId = config.getInt("TYPE_ID", 0);
        if (typeId == 4) {
            walkingEnemy = new WalkingEnemy();
            walkingEnemy.setMovePattern(1);
            walkingEnemy.setPosition(x, y);
            walkingEnemy.setLevel(2, typeId, level);
            walkingEnemy.setSprite(ResourceLoader.loadAnimation(config.getString("SPRITE", ""), config.getString("PNG", "")));
            walkingEnemy.initialize();
            walkingEnemy.score = config.getInt("SCORE", 0);
            objects.addElement(walkingEnemy);
            return;
        }
        if (typeId == 6) {
            walkingEnemy = new WalkingEnemy();
            walkingEnemy.setMovePattern(3);
            walkingEnemy.setPosition(x, y);
            walkingEnemy.setLevel(2, typeId, level);
            walkingEnemy.setSprite(ResourceLoader.loadAnimation(config.getString("SPRITE", ""), config.getString("PNG", "")));
            walkingEnemy.initialize();
            walkingEnemy.score = config.getInt("SCORE", 0);
            objects.addElement(walkingEnemy);
            return;
        }
        if (typeId == 5) {
            walkingEnemy = new WalkingEnemy();
            walkingEnemy.setMovePattern(2);
            walkingEnemy.setPosition(x, y);
            walkingEnemy.setLevel(2, typeId, level);
            walkingEnemy.setSprite(ResourceLoader.loadAnimation(config.getString("SPRITE", ""), config.getString("PNG", "")));
            walkingEnemy.initialize();
            walkingEnemy.score = config.getInt("SCORE", 0);
            objects.addElement(walkingEnemy);
            return;
        }
        if (typeId == 2) {
            groundEnemy = new GroundEnemy();
            groundEnemy.setPosition(x, y);
            groundEnemy.setLevel(2, typeId, level);
            groundEnemy.setSprite(ResourceLoader.loadAnimation(config.getString("SPRITE", ""), config.getString("PNG", "")));
            groundEnemy.initialize();
            groundEnemy.score = config.getInt("SCORE", 0);
            objects.addElement(groundEnemy);
            return;
        }
        if (typeId == 7) {
            PatrolEnemy patrolEnemy = new PatrolEnemy();
            patrolEnemy.setPosition(x, y);
            patrolEnemy.setLevel(2, typeId, level);
            patrolEnemy.setSprite(ResourceLoader.loadAnimation(config.getString("SPRITE", ""), config.getString("PNG", "")));
            patrolEnemy.initialize();
            patrolEnemy.score = config.getInt("SCORE", 0);
            objects.addElement(patrolEnemy);
            return;
        }
        if (typeId == 8) {
            enemy = new Enemy();
            enemy.setPosition(x, y);
            enemy.setLevel(2, typeId, level);
            enemy.setSprite(ResourceLoader.loadAnimation(config.getString("SPRITE", ""), config.getString("PNG", "")));
            enemy.initialize();
            enemy.score = config.getInt("SCORE", 0);
            objects.addElement(enemy);
            return;
        }
	}
	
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
		for (int i = 0; i < shells.size(); ++i) {
			shell = (Shell)shells.elementAt(i);
			shell.render(g, delta, offsetX, offsetY);
		}
	}
}
