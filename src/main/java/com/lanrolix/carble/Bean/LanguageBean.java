/*
 * Value object for one language list row; only the display name is read back, while id and code
 * are stored but never returned.
 */
package com.lanrolix.carble.Bean;

/**
 * 语言列表项
 */
public class LanguageBean {
    private int id;
    private String name; //显示名称
    private String code; //语言代码

    public LanguageBean(int id, String name, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }
}
