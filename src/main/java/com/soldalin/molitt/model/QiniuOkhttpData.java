/*
 * Gson model holding the key and hash strings of a JSON reply.
 */
package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;

public class QiniuOkhttpData {

    @SerializedName("key")
    public String key;
  @SerializedName("hash")
  public String hash;
}
