/*
 * Plain holder for the sender's phone number and name, filled field by field.
 */
package cn.com.ixmezo.neightapplication.config;

/**
 * 说明：用来存储发件自动补全配置信息
 */

public class AutoCompleteConfigInfor {
    public String phone;//发件人手机号
    public String name;//发件人姓名

    public AutoCompleteConfigInfor() {
    }
}
