/*
 * Plain event holder with public fields for error code, open id, transaction and two message
 * strings.
 */
package com.soldalin.molitt.model.event;

public class MiniProgramEvent {

    public int errCode;

    public String openId;

    public String transaction;

    public String extMsg;

    public String errStr;

}
