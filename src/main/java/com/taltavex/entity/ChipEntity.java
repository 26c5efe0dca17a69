package com.taltavex.entity;

/**
 * chipCount is a string, so it must be parsed before any arithmetic.
 */
public class ChipEntity {
    //#	chipId	int	芯片ID
    //#   chipImageUrl    String  芯片图片URL
    //#   chipCount   String 获取的芯片数量

    private int chipId;
    private String chipImageUrl;
    private String chipCount;

    public int getChipId() {
        return chipId;
    }

    public String getChipImageUrl() {
        return chipImageUrl;
    }

    public String getChipCount() {
        return chipCount;
    }
}
