package app.core.main.books;

/**
 * 书本
 */
public class BookInfo {
    public String message;

    public String getMessage() {
        return message;
    }
}
