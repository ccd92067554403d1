/*
 * Serializable holder for a single website name string, which may be null.
 */
package com.talmevan.allphonebookcontactssdk;

import java.io.Serializable;

public class WebSiteData implements Serializable {
    /**
     * Fixing the UID keeps previously serialized instances readable after recompiling, unless the
     * fields change incompatibly.
     */
    private static final long serialVersionUID = 1l;
    String websiteName;

    public String getWebsiteName() {
        return websiteName;
    }

    public void setWebsiteName(String websiteName) {
        this.websiteName = websiteName;
    }

}
