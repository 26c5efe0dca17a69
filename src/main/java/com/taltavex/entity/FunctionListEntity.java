/*
 * Describes one menu entry and its nested second-level entries, each carrying separate Android and
 * iOS URLs, an icon name and a module code. The outer entry stores its own fields plus a list of
 * SendLevelMenuBean items. Both classes implement Serializable, so an entry together with its
 * sub-items can be written by Java serialization when the list implementation is serializable too.
 * Nothing here links the two levels: parentId in a sub-item is just an int that callers set and
 * compare.
 */
package com.taltavex.entity;

import java.io.Serializable;
import java.util.List;

public class FunctionListEntity implements Serializable{
    /**
     * androidUrl : android加载的url
     * columnId : 2
     * iconName : gift_image
     * id : 1
     * iosUrl : IOS加载的url
     * moduleCode : 8
     * name : 活动管理
     * parentId : 0
     * sendLevelMenu : [{"androidUrl":"sendLevelMenu的androidUrl","columnId":2,"iconName":"order_my","id":61,"iosUrl":"sendLevelMenu的iosUrl","moduleCode":16,"name":"100过户莫名工号","parentId":1},{"androidUrl":"sendLevelMenu的androidUrl","columnId":3,"iconName":"order_bl","id":6,"iosUrl":"sendLevelMenu的iosUrl","moduleCode":1,"name":"友情提示","parentId":1},{"androidUrl":"sendLevelMenu的androidUrl","columnId":4,"iconName":"order_mff","id":7,"iosUrl":"sendLevelMenu的iosUrl","moduleCode":103,"name":"demo","parentId":1},{"androidUrl":"sendLevelMenu的androidUrl","columnId":5,"iconName":"order_scf","id":6,"iosUrl":"sendLevelMenu的iosUrl","moduleCode":102,"name":"企业","parentId":1}]
     */

    private String androidUrl;
    private int columnId;
    private String iconName;
    private int id;
    private String iosUrl;
    private int moduleCode;
    private String name;
    private int parentId;
    /**
     * androidUrl : sendLevelMenu的androidUrl
     * columnId : 2
     * iconName : order_my
     * id : 61
     * iosUrl : sendLevelMenu的iosUrl
     * moduleCode : 16
     * name : 100过户莫名工号
     * parentId : 1
     */

    private List<SendLevelMenuBean> sendLevelMenu;

    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIosUrl() {
        return iosUrl;
    }

    public void setIosUrl(String iosUrl) {
        this.iosUrl = iosUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParentId() {
        return parentId;
    }

    /**
     * moduleCode is exposed here without a matching setter in the outer class, so within these
     * methods it keeps its default 0 unless assigned from outside them.
     */
    public int getModuleCode() {
        return moduleCode;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * Returns the stored list itself, and the setter keeps the caller's reference, so later
     * changes to that list are seen through this entry; null is returned if no list was ever set.
     */
    public List<SendLevelMenuBean> getSendLevelMenu() {
        return sendLevelMenu;
    }

    public void setSendLevelMenu(List<SendLevelMenuBean> sendLevelMenu) {
        this.sendLevelMenu = sendLevelMenu;
    }

    /**
     * A second-level menu item. Its four constructors each fill a different subset of fields, and
     * any field a constructor skips keeps its default (0, false or null) until a setter runs.
     */
    public static class SendLevelMenuBean implements Serializable{
        private String androidUrl;
        private int columnId;
        private String iconName;
        private int id;
        private String iosUrl;
        private String name;
        private int parentId;
        private int moduleCode;
        /**
         * hasNew and showBadge are stored independently; no method here derives one from the
         * other.
         */
        private int hasNew;
        private boolean showBadge;

        private String param;

        /**
         * Sets isOpen along with icon, name, URL and module code. iconName comes first here but
         * second in the columnId constructor, so both String arguments must be passed in the right
         * slot.
         */
        public SendLevelMenuBean(String iconName, String name, String androidUrl, int isOpen, int moduleCode) {
            this.name = name;
            this.androidUrl = androidUrl;
            this.iconName = iconName;
            this.isOpen = isOpen;
            this.moduleCode = moduleCode;
        }

        public int getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(int isOpen) {
            this.isOpen = isOpen;
        }

        private int isOpen ;

        /**
         * For tab-style items: sets tabValue but leaves iconName null and columnId 0.
         */
        public SendLevelMenuBean(String name, String tabValue, String androidUrl,int moduleCode) {
            this.moduleCode = moduleCode;
            this.androidUrl = androidUrl;
            this.name = name;
            this.tabValue = tabValue;
        }



        /**
         * tab标识
         */
        private String tabValue;

    /**
     * new SendLevelMenuBean("Orders", "order_my", 3, 16, "url") gives name Orders, iconName
     * order_my, columnId 3 and moduleCode 16, while id, parentId, isOpen and hasNew stay 0 and
     * tabValue and param stay null. Java tells this constructor from the isOpen one by where the
     * int arguments sit, since both take five parameters.
     */
    public SendLevelMenuBean(String name, String iconName, int columnId,  int moduleCode,String androidUrl) {
        this.androidUrl = androidUrl;
        this.iconName = iconName;
        this.name = name;
        this.columnId = columnId;
        this.moduleCode = moduleCode;
    }

    /**
     * Leaves every field at its default, for callers that fill the item through setters.
     */
    public SendLevelMenuBean() {
    }

    public String getAndroidUrl() {
            return androidUrl;
        }

        public void setAndroidUrl(String androidUrl) {
            this.androidUrl = androidUrl;
        }

        public int getColumnId() {
            return columnId;
        }

        public void setColumnId(int columnId) {
            this.columnId = columnId;
        }

        public String getIconName() {
            return iconName;
        }

        public void setIconName(String iconName) {
            this.iconName = iconName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIosUrl() {
            return iosUrl;
        }

        public void setIosUrl(String iosUrl) {
            this.iosUrl = iosUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public int getModuleCode() {
            return moduleCode;
        }
        public int getHasNew() {
            return hasNew;
        }

        public void setHasNew(int hasNew) {
            this.hasNew = hasNew;
        }
        public void setModuleCode(int moduleCode) {
            this.moduleCode = moduleCode;
        }

        public String getTabValue() {
            return tabValue;
        }

        public void setTabValue(String tabValue) {
            this.tabValue = tabValue;
        }

        public boolean isShowBadge() {
            return showBadge;
        }

        public void setShowBadge(boolean showBadge) {
            this.showBadge = showBadge;
        }

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }
    }
}
