/*
 * Holds one text token as a numeric type and value, together with its owning DialogueRenderer.
 */
package unnamed;

//文字记号: 字符、颜色或换行
class TextToken {
    int type;
    int value;
    private final DialogueRenderer owner;

    public TextToken(DialogueRenderer owner, int type, int value) {
        this.owner = owner;
        this.type = type;
        this.value = value;
    }
}
