/*
 * Describes a home-screen shortcut: an int image id, a label and the URL it jumps to.
 */
package product.youyou.com.Model;

/**
 * 首页快捷操作
 */
public class QuickOptionJumpModel {
    public int imageId;
    public String name;
    public String jumpUrl;
}
