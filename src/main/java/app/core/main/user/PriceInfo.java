package app.core.main.user;

/**
 * 价格
 */
public class PriceInfo {
}
