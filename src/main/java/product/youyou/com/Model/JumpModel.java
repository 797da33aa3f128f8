/*
 * Describes a jump target by name and type, with a list of parameters that each hold one extra
 * value.
 */
package product.youyou.com.Model;

import java.util.ArrayList;

/**
 * 跳转Model
 */
public class JumpModel {

    public String name;
    public String type;
    public ArrayList<Param> params;

    public class Param {
        public String extraValue;
    }

}
