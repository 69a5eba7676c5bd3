package app.core.main.books;

/**
 * 书本
 */
public class BookInfo {
}
