package com.lanrolix.carble.base;

/**
 * @Description 多语言接口
 */
public interface IBaseLanguage {

    /**
     * 方法描述: 设置语言更改后对应控件ui更新
     */
    void changeLanguage();
}
