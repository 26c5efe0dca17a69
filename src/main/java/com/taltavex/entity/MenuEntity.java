package com.taltavex.entity;

/**
 * 底部tab菜单项
 * Serialised with Gson into AppFunctionEntity's tabJson, so the field names are the JSON keys of
 * that list: [{"name": "首页", "moduleCode": 1}, ...].
 */
public class MenuEntity {

    /**
     * Renaming name or moduleCode changes the JSON keys, and tabJson saved earlier would no longer
     * match.
     */
    private String name;
    private int moduleCode;

    public MenuEntity(String name, int moduleCode) {
        this.name = name;
        this.moduleCode = moduleCode;
    }

    public String getName() {
        return name;
    }

    public int getModuleCode() {
        return moduleCode;
    }
}
