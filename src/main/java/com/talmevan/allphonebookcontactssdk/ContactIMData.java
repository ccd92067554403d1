/*
 * Mutable holder that pairs an instant-messaging type string with its address, both nullable and
 * unvalidated.
 */
package com.talmevan.allphonebookcontactssdk;

public class ContactIMData {
    /**
     * Package-private, so same-package code can assign these directly without the setters.
     */
    String im_type;
    String im_address;

    public String getIm_type() {
        return im_type;
    }

    public void setIm_type(String im_type) {
        this.im_type = im_type;
    }

    public String getIm_address() {
        return im_address;
    }

    public void setIm_address(String im_address) {
        this.im_address = im_address;
    }
}
