package app.core.main.user;

/**
 * 推荐应用
 */
public class ShareInfo {
}
