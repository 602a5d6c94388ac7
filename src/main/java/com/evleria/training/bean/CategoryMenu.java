/*
 * Menu entry built from an id and a title. Only id and title can change later, while jid and name
 * have getters only.
 */
package com.evleria.training.bean;

/**
 * 分类菜单（通用、专题、岗位分类）
 */
public class CategoryMenu {
    private int id;
    /**
     * Not set by the constructor, so it reads 0 and name reads null.
     */
    private int jid;
    private String name;
    private String title;

    public CategoryMenu(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getJid() {
        return jid;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
