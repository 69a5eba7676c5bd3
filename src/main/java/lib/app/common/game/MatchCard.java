/*
 * A mutable bean with no logic. Every field starts at its Java default, so a new card is
 * invisible, not clicked, and has null text and null right.
 */
package lib.app.common.game;

/**
 * 连连看的一张卡片：单词或释义，matchText 是与之配对的另一张的文字
 */
public class MatchCard {

    private String text;
    private String matchText;
    private String type;        // 0 单词  1 释义
    private boolean visible;
    private boolean clicked;
    private Boolean right;      // null 未判定

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMatchText() {
        return matchText;
    }

    public void setMatchText(String matchText) {
        this.matchText = matchText;
    }

    /**
     * type is write-only in this class: it has a setter but no getter.
     */
    public void setType(String type) {
        this.type = type;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    /**
     * Boxed so that three states fit; unboxing it while it is null throws NullPointerException.
     */
    public Boolean getRight() {
        return right;
    }

    public void setRight(Boolean right) {
        this.right = right;
    }
}
