/*
 * Holds a single string constant: the key that names the data-dictionary version.
 */
package product.youyou.com.LocalCache;

public class Contants {

    /**
     * 数据字典版本号
     */
    public static final String DICT_VERSION = "dict_version";

}
