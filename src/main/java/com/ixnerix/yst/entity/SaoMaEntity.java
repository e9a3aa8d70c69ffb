/*
 * Plain Serializable holder filled field by field; the nested Data must stay Serializable, or
 * serializing the whole result fails.
 */
package com.ixnerix.yst.entity;

import java.io.Serializable;

/**
 * 扫码结果：model 为 "native"/"link" 等，path 为跳转路径，data 带活动ID
 */
public class SaoMaEntity implements Serializable {
    public String path;
    public String model;
    public Data data;

    public static class Data implements Serializable {
        public String active_id;
    }
}
