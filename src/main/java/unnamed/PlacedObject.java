package unnamed;

//摆放物体
class PlacedObject {
    int tileX;
    int tileY;
    private final DialogueRenderer owner;

    public PlacedObject(DialogueRenderer owner, int tileX, int tileY) {
        this.owner = owner;
        this.tileX = tileX;
        this.tileY = tileY;
    }
}
