/*
 * Holds a title and image address pair, filled by field name and changeable through the setters.
 */
package app.core.main.user;

/**
 * 推荐应用
 */
public class ShareInfo {
    public String title;
    public String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
