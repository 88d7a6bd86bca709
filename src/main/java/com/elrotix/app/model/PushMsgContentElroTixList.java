package com.elrotix.app.model;

import android.text.TextUtils;

import com.orm.SugarRecord;

/**
 * One smart-cross app of a message, shown in the popup; stored as a row of its message (pubId).
 */
public class PushMsgContentElroTixList extends SugarRecord {
    /**
     * Set by PushMsgData.save; it links the row to its message and is what deleteSubData matches.
     */
    private int pubId;
    private String app_name;
    private String pkgname;
    private String title;
    private String description;
    private String referrer;
    private String h5_url;
    private String impression_url;
    private int impression_url_width;
    private int impression_url_height;
    /** 1: Play listing, 2: h5 page. */
    private int open_type;
    /** Seconds the popup stays. */
    private int duration;
    private long smart_cross_id;

    public PushMsgContentElroTixList() {
    }

    /**
     * Package-private, so only the model package sets it.
     */
    void setPubId(int pubId) {
        this.pubId = pubId;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getPkgname() {
        return pkgname;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getImpression_url() {
        return impression_url;
    }

    public int getImpression_url_width() {
        return impression_url_width;
    }

    public int getImpression_url_height() {
        return impression_url_height;
    }

    public int getOpen_type() {
        return open_type;
    }

    public int getDuration() {
        return duration;
    }

    public long getSmart_cross_id() {
        return smart_cross_id;
    }

    /**
     * An app can be offered only with its package, and an h5 one only with its url.
     */
    public boolean verification() {
        // open_type 2 with an empty h5_url fails; open_type 1 with a package passes; any other
        // open_type needs only the package.
        return !TextUtils.isEmpty(pkgname) && (open_type != 2 || !TextUtils.isEmpty(h5_url));
    }
}
