/*
 * Immutable menu row holding an item type, a title and an enable flag, all fixed by the
 * constructor and exposed through plain getters.
 */
package com.lanrolix.carble.Bean;

/**
 * 菜单项，itemType见Constants.SETTING_TYPE_*
 */
public class MenuBean {
    private int itemType;
    private String title;
    private boolean enable; // 是否可点击

    public MenuBean(int itemType, String title, boolean enable) {
        this.itemType = itemType;
        this.title = title;
        this.enable = enable;
    }

    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnable() {
        return enable;
    }
}
