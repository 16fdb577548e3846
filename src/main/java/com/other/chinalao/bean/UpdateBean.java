/*
 * Gson matches JSON keys to these field names, so the underscored names have to stay as they are
 * or the field is left unfilled. The class offers only getters, so its values come from
 * deserialization.
 */
package com.other.chinalao.bean;

/**
 * The reply of getversion_zhiduoduo, read with Gson.
 */
public class UpdateBean {
    private String update;
    private String update_log;
    private String update_def_dialog_title;
    private String apk_file_url;
    private boolean delta;

    public String getUpdate() {
        return update;
    }

    public String getUpdate_log() {
        return update_log;
    }

    public String getUpdate_def_dialog_title() {
        return update_def_dialog_title;
    }

    public String getApk_file_url() {
        return apk_file_url;
    }

    public boolean isDelta() {
        return delta;
    }
}
