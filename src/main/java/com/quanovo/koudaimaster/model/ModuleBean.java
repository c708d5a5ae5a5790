/*
 * Maps a list of modules, each an id, a name and an icon address.
 */
package com.quanovo.koudaimaster.model;

import java.util.List;

/**
 * 模块列表数据模型（首页模块、优思eduX模块）
 */

public class ModuleBean {

    private List<ModuleParam> data;//模块列表

    public List<ModuleParam> getData() {
        return data;
    }

    public static class ModuleParam {

        private int moduleId;//模块Id
        private String name;//模块名称
        private String moduleUrl;//模块图标

        /**
         * The empty constructor serves parsing; the other builds a module in code.
         */
        public ModuleParam() {
        }

        /**
         * The argument order is name, icon, id, which differs from the field order.
         */
        public ModuleParam(String name, String moduleUrl, int moduleId) {
            this.name = name;
            this.moduleUrl = moduleUrl;
            this.moduleId = moduleId;
        }

        public int getModuleId() {
            return moduleId;
        }

        public String getName() {
            return name;
        }

        public String getModuleUrl() {
            return moduleUrl;
        }
    }
}
