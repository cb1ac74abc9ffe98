/*
 * Event object that carries one success string in a public field.
 */
package com.soldalin.molitt.model.event;

public class AdSuccessEvent {
    public String successStr;
    public AdSuccessEvent(String successStr) {
        this.successStr = successStr;
    }
}
