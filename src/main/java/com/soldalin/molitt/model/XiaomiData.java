/*
 * Gson model with a conv_type string and a ct timestamp that the constructor sets to 0.
 */
package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;

public class XiaomiData {
  @SerializedName("conv_type")
  public String conv_type;
  @SerializedName("ct")
  public long ct;//时间戳

  public XiaomiData(){
    this.ct = 0;
  }
}
