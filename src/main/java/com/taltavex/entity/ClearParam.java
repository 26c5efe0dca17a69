/*
 * Pairs a device string with a state string, both set by the constructor, with no getters.
 */
package com.taltavex.entity;

public class ClearParam {
    private String device;
    private String state;
    public ClearParam(String mDevice,String mState){
        this.device=mDevice;
        this.state=mState;
    }
}
