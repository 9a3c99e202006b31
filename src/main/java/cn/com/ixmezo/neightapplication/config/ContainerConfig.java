package cn.com.ixmezo.neightapplication.config;

/**
 * 说明：快件箱结构配置接口
 */
public class ContainerConfig {
    /**
     * Every count and layout here is held as a string, not a number.
     */
    public String maxnum;//容器可提供大尺寸件格子数量上限
    public String number;//容器可提供大尺寸件格子数量
    public String speednum;//快件箱尺寸大小的顺序排列配置 0：不存在格子 1：超小格子 2：普通格子 3：大格子 4：超大格子
    public String attribute;//快件箱尺寸大小属性排列配置 体积,重量,状态
}
