/*
 * Gson model of the task-center counters that UserInfo holds in task_center. It covers picture
 * completion counts, the free_gold current and over values, and an easter egg reward count, each
 * an int that stays 0 when its key is absent.
 */
package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;

public class taskCenter {

    /**
     * complete_picture_curr
     * 完成总任务数
     * complete_picture_1_over
     * 完成第一次奖励任务数
     * complete_picture_2_over
     * 完成第二次奖励任务数
     */
    @SerializedName("complete_picture_curr")
    public int complete_picture_curr;

    @SerializedName("complete_picture_1_over")
    public int complete_picture_1_over;

    @SerializedName("complete_picture_2_over")
    public int complete_picture_2_over;

    /**
     * free_gold_curr and free_gold_over are plain counters read under their snake_case keys.
     */
    @SerializedName("free_gold_curr")
    public int free_gold_curr;

    @SerializedName("free_gold_over")
    public int free_gold_over;

    //彩蛋奖励
    @SerializedName("easter_egg")
    public int easter_egg;



}
