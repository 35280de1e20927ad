/*
 * Response to the drink-wanted action; it has no fields of its own, and toString only wraps the
 * BaseResponse text.
 */
package huawei.mossel.winenote.bean.drinkwanted;

import huawei.mossel.winenote.common.bean.BaseResponse;

/**
 * 向用户要酒返回数据
 *
 */
public class DrinkWantedResponse extends BaseResponse {

    @Override
    public String toString() {
        return "DrinkWantedResponse" +
                " ( " +
                super.toString() +
                "     )";
    }
}
