/*
 * Adds no fields. Its toString only wraps the BaseResponse text with this class's label.
 */
package huawei.mossel.winenotetest.bean.drinkwanted;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

public class DrinkWantedResponse extends BaseResponse {
    @Override
    public String toString() {
        return "DrinkWantedResponse ( "+super.toString()+"    "+" )";
    }
}
