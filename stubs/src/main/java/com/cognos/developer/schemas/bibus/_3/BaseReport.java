/*
 * Stand-in for the Cognos SDK (bibus 3) bean BaseReport: only the members the drivers and the
 * content store stand-in call.
 */
package com.cognos.developer.schemas.bibus._3;

public class BaseReport extends UiClass {
    private BaseClassArrayProp contact;
    private StringProp contactEMail;

    public BaseClassArrayProp getContact() {
        return contact;
    }

    public void setContact(BaseClassArrayProp contact) {
        this.contact = contact;
    }

    public StringProp getContactEMail() {
        return contactEMail;
    }

    public void setContactEMail(StringProp contactEMail) {
        this.contactEMail = contactEMail;
    }
}
